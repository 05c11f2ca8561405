package ixdavo.swing.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import ixdavo.swing.gui.dialog.DialogUtil;

final class OpenProjectThread extends Thread {

	String sFileText;
	String sFileLine;

	final IxdavoFrameMain frame;
	private final File file;
	private final JDialog dlgInfo;
	
	OpenProjectThread (IxdavoFrameMain frame, File file, JDialog dialog) {
		this.frame = frame;
		this.file = file;
		this.dlgInfo = dialog;
		sFileText = "";
		sFileLine = "";
	}

	public void run(){
		BufferedReader reader = null;
		
		//reader para enlazar a un fichero
		try {
			reader = new BufferedReader(new FileReader(file.getAbsolutePath()));

			while ((sFileLine = reader.readLine()) != null) {
				// Lines are rejoined with "\n" whatever the file's original line endings.
				sFileText += sFileLine + "\n";
			}

		} catch (FileNotFoundException exc) {
			// The progress dialog is closed before the warning so the two do not overlap; both on
			// the event thread, once the dialog is shown.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dlgInfo.dispose();
					DialogUtil.showWarningMsg(frame,
									   "Fichero no encontrado o es un directorio.",
									   "Abrir Proyecto");
				}
			});
			return;
		}
		catch (IOException exc) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dlgInfo.dispose();
					DialogUtil.showWarningMsg(frame,
									   "Error en la lectura del fichero.",
									   "Abrir Proyecto");
				}
			});
			return;
		}
		finally {
			try {
				if (reader != null) reader.close();
			} catch (Exception exc) {
				IxdavoFrameMain.handleException(exc);
			}
		}
		// The data is restored on the event thread, which builds the rule panels, the tree and the
		// frame's state; there it runs while the information dialog is shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// An empty file is treated as a restore failure; restaurar returning -1 also signals
				// failure.
				if ( (sFileText.length() == 0) ||
						( frame.restaurar(sFileText) == -1) ) {
					// The rules read before the failure are dropped, so a later Abrir or Nuevo starts
					// from an empty project.
					frame.crear_nuevo();
					dlgInfo.dispose();
					DialogUtil.showWarningMsg(
									   frame,
									   "Error en la restauraci\u00f3n de los datos.",
									   "Abrir Proyecto" );
				}
				else {
					// The file location is stored only after a successful restore, so a failed open keeps
					// the previous project path.
					frame.directorio = file.getAbsolutePath();
					frame.nombre_Fichero = file.getName();

					// A partir de los datos restaurados se construye el arbol.
					frame.onOpen_createTree();
					frame.onOpen_enableActions(true);

					dlgInfo.dispose();
				}
			}
		});
	}
}
