/*
 * Saves the project in the background: construct() turns the frame's state into text with a_texto,
 * writes it to the PrintWriter and records any failure in bWriteError. finished() then, on the
 * event thread, marks the project saved or reports the error, and disposes the information dialog
 * in both cases.
 */
package ixdavo.swing.gui;

import java.io.PrintWriter;

import ixdavo.swing.gui.dialog.DialogUtil;
import ixdavo.swing.tools.SwingWorker;

final class SaveProjectWorker extends SwingWorker {

	String sWriterText;
	boolean bWriteError;

	final IxdavoFrameMain frame;
	private final PrintWriter out;
	
	SaveProjectWorker (IxdavoFrameMain frame, PrintWriter writer) {
		this.frame = frame;
		this.out = writer;
		sWriterText = null;
		bWriteError = false;
	}

	public Object construct(){
		try {
			sWriterText = frame.a_texto();
		} catch (Exception exc) {
			IxdavoFrameMain.handleException(exc);
			bWriteError = true;
			out.close();
			return null;
		}
		try {
			out.print(sWriterText);
			out.close();
			// A PrintWriter keeps its write and close errors to itself until asked.
			bWriteError = out.checkError();
		} catch (Exception exc) {
			IxdavoFrameMain.handleException(exc);
			bWriteError = true;
			return null;
		} finally {
			// Closing a PrintWriter twice has no effect, so this only ensures the writer is closed
			// on the exception path.
			out.close();
		}
		// The return value is not kept; finished() echoes sWriterText in the messages area.
		return sWriterText;
	}

	//Runs on the event-dispatching thread.
	public void finished() {
		if (!bWriteError) {
			frame.onMessages_setPlain(sWriterText);
			
			frame.saveAction.setEnabled( false );
			// After the save, undo history is cleared and the undo and redo actions follow the
			// now-empty manager.
			frame.ixdavoUndoManager.discardAllEdits();
			frame.undoAction.setEnabled( frame.ixdavoUndoManager.canUndo() );
			frame.redoAction.setEnabled( frame.ixdavoUndoManager.canRedo() );
			
			// Clearing each panel's modified flag means closeIFrame no longer treats these rules
			// as changed when deciding on confirmation.
			for (int i = 0; i < frame.reglas.size(); i++) {
				((PanelEscala)frame.reglas.elementAt(i)).setModified(false);
			}
		}
		else {
			DialogUtil.showErrorMsg( frame
								   , "Se produjo un error al guardar el proyecto."
								   , "Guardar proyecto" );
			// sWriterText is still null here when a_texto itself threw.
			frame.onMessages_setError(sWriterText);
		}
		frame.dlgInformacion.dispose();
	}
	
}
