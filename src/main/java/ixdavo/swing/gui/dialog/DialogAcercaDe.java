/*
 * Shows an about box: a fixed 430 by 320 dialog with caller-supplied text in a read-only text
 * area, an icon on the left and an Aceptar button below. The caller builds it, passes the text
 * with setTextAcerca and then shows it. Aceptar and onClose only hide the dialog, so one instance
 * can be shown again with its text kept.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoTextArea;

public final class DialogAcercaDe extends IxdavoDialog {

	/**
	 * Title used by the one-argument constructor.
	 */
	private static final String TITLE = "Acerca de...";

	IxdavoPanel ixdavoPanelTexto = new IxdavoPanel();
	IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
	BorderLayout borderLayoutTexto = new BorderLayout();
	FlowLayout flowLayoutButtons = new FlowLayout();
	IxdavoButton ixdavoButtonAceptar = new IxdavoButton();
	BorderLayout borderLayout1 = new BorderLayout();
	IxdavoTextArea ixdavoTextAreaTexto = new IxdavoTextArea();
	IxdavoPanel ixdavoPanelIcon = new IxdavoPanel();
	IxdavoLabel ixdavoLabelIcon = new IxdavoLabel();
	FlowLayout flowLayoutIcon = new FlowLayout();

	public DialogAcercaDe(JFrame owner) {
		this(owner, TITLE);
	}

	public DialogAcercaDe(JFrame owner, String title) {
		super(owner, title);
		// Layout errors are passed to IxdavoHandleException rather than thrown, so the dialog is
		// still built, possibly only partly laid out.
		try {
			jbInit();
		} catch (Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
	}

	/**
	 * Builds the content pane with a BorderLayout: the text panel goes in the center, the button
	 * panel in the south and the icon panel in the west.
	 */
	private void jbInit() throws Exception {
		setSize(430, 320);
		getContentPane().setLayout(borderLayout1);
		ixdavoPanelTexto.setLayout(borderLayoutTexto);
		ixdavoPanelButtons.setLayout(flowLayoutButtons);
		ixdavoButtonAceptar.setMnemonic('A');
		ixdavoButtonAceptar.setText("Aceptar");
		ixdavoButtonAceptar
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						ixdavoButtonAceptar_actionPerformed(e);
					}
				});
		ixdavoPanelTexto.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		// The area is both disabled and not editable, so the user can neither focus nor change it.
		// The black disabled text color set below keeps the text from being drawn greyed out.
		ixdavoTextAreaTexto.setEnabled(false);
		// Style 1 is Font.BOLD.
		ixdavoTextAreaTexto.setFont(new Font("SansSerif", 1, 11));
		ixdavoTextAreaTexto.setBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(178, 178, 178)));
		ixdavoTextAreaTexto.setDisabledTextColor(Color.black);
		ixdavoTextAreaTexto.setEditable(false);
		ixdavoLabelIcon.setText("");
		// The image is looked up on the classpath. If it is absent, ImageIcon receives a null URL
		// and throws, and the panel adds below never run because the exception goes to the
		// constructor's handler.
		ixdavoLabelIcon.setIcon(new ImageIcon(getClass().getResource(
				"/ixdavo/images/general/About24.gif")));
		ixdavoPanelIcon.setLayout(flowLayoutIcon);
		getContentPane().add(ixdavoPanelTexto, BorderLayout.CENTER);
		ixdavoPanelTexto.add(ixdavoTextAreaTexto, BorderLayout.CENTER);
		getContentPane().add(ixdavoPanelButtons, BorderLayout.SOUTH);
		ixdavoPanelButtons.add(ixdavoButtonAceptar, null);
		getContentPane().add(ixdavoPanelIcon, BorderLayout.WEST);
		ixdavoPanelIcon.add(ixdavoLabelIcon, null);
	}

	/**
	 * Replaces the whole text. It works before or after the dialog is shown.
	 */
	public void setTextAcerca(String text) {
		ixdavoTextAreaTexto.setText(text);
	}

	/**
	 * Hides rather than disposes, so a later setVisible(true) shows the same text again.
	 */
	void ixdavoButtonAceptar_actionPerformed(ActionEvent e) {
		this.setVisible(false);
	}

	/**
	 * The flag is ignored, since accept and close lead to the same result.
	 */
	protected void onClose(boolean bAceptar) {
		this.setVisible(false);
	}
}
