/*
 * Shows a short informational message in an option pane of information message type, with no
 * buttons and a window width sized to the message length.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoOptionPane;

/**
 * Ventana de Información, en esta se muestra un mensaje informativo.
 *
 */
public final class DialogInformacion extends IxdavoDialog {

	private static final String TITLE = "Información";
	private IxdavoOptionPane ixdavoOptionPane = new IxdavoOptionPane();
	private BorderLayout borderLayout = new BorderLayout();

	public DialogInformacion(JFrame owner, String message) {
		super(owner, TITLE);
		// The message is set before jbInit because jbInit sizes the window from its length.
		setMessage(message);
		try {
			jbInit();
		} catch (Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
	}

	private void jbInit() throws Exception {
		// Width is 7 pixels per character, so a 40-character message gives a 280x100 window. A
		// null message makes length() throw, and the constructor passes that to
		// IxdavoHandleException.
		setSize(7 * ((String) ixdavoOptionPane.getMessage()).length(), 100);
		getContentPane().setLayout(borderLayout);
		ixdavoOptionPane.setAlignmentX(0.5F);
		getContentPane().add(ixdavoOptionPane, BorderLayout.CENTER);
		ixdavoOptionPane.setOptions(new String[0]);
		ixdavoOptionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
	}

	public void setMessage(String msg) {
		ixdavoOptionPane.setMessage(msg);
	}
}
