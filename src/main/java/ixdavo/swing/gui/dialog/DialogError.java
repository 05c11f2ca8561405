/*
 * Shows an error text in a read-only, scrollable text area, red on light gray, above a single
 * Aceptar button. Callers set the text with setTextError and then show the dialog. Aceptar clears
 * the text and hides the dialog without disposing it, so the same instance can be filled and shown
 * again.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.border.Border;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoScrollPane;
import ixdavo.swing.tools.IxdavoTextArea;

public final class DialogError extends IxdavoDialog {

	private static final String TITLE = "Error";

	IxdavoPanel ixdavoPanelError = new IxdavoPanel();
	BorderLayout borderLayoutError = new BorderLayout();
	IxdavoScrollPane ixdavoScrollPane = new IxdavoScrollPane();
	IxdavoTextArea ixdavoTextAreaError = new IxdavoTextArea();
	IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
	IxdavoButton ixdavoButtonAceptar = new IxdavoButton();
	FlowLayout flowLayoutButtons = new FlowLayout();
	BorderLayout borderLayout = new BorderLayout();
	Border borderError;
	
	public DialogError(JFrame owner) {  
		this(owner, TITLE);
	}

	public DialogError(JFrame owner, String title) {
		super(owner, title);
		try {
			// Any exception while building the layout goes to IxdavoHandleException instead of
			// leaving the constructor, so the dialog may exist with only some of its components
			// added.
			jbInit();
		} catch (Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
	}

	private void jbInit() throws Exception {
		setSize(500, 400);
		// The 5-pixel empty border keeps the text area off the dialog edges on every side.
		borderError = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		getContentPane().setLayout(borderLayout);
		ixdavoPanelError.setLayout(borderLayoutError);
		ixdavoPanelButtons.setLayout(flowLayoutButtons);
		ixdavoPanelError.setBorder(borderError);
		ixdavoTextAreaError.setForeground(new Color(220, 0, 0));
		ixdavoTextAreaError.setBackground(Color.lightGray);
		// Not editable, so the user cannot change the message shown.
		ixdavoTextAreaError.setEditable(false);
		ixdavoButtonAceptar.setMnemonic('A');
		ixdavoButtonAceptar.setText("Aceptar");
		ixdavoButtonAceptar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ixdavoButtonAceptar_actionPerformed(e);
			}
		});
		getContentPane().add(ixdavoPanelError, BorderLayout.CENTER);
		ixdavoPanelError.add(ixdavoScrollPane, BorderLayout.CENTER);
		getContentPane().add(ixdavoPanelButtons, BorderLayout.SOUTH);
		ixdavoPanelButtons.add(ixdavoButtonAceptar, null);
		// The text area goes into the scroll pane's viewport, so long messages scroll inside the
		// fixed 500x400 dialog.
		ixdavoScrollPane.getViewport().add(ixdavoTextAreaError, null);
	}

	void ixdavoButtonAceptar_actionPerformed(ActionEvent e) {
		onClose(true);
	}

	public void setTextError(String sError) {
		ixdavoTextAreaError.setText(sError);
	}
    
	/**
	 * Only a true argument acts. It empties the text so an old error is not shown next time, then
	 * hides the dialog. False leaves everything as it is.
	 */
	protected void onClose(boolean bAceptar) {
		if(bAceptar) {
			ixdavoTextAreaError.setText("");
			setVisible(false);
		}
	}
}
