/*
 * Lets the user pick one non-terminal name from a list the caller supplies. The caller builds the
 * dialog, fills the list with setListNoTerminales, shows it and reads getNoTerminal once it
 * closes. Aceptar stores the selected value and Cancelar stores null, and both dispose the dialog.
 * Aceptar starts disabled and turns on with the first selection change, while Cancelar stays the
 * root pane's default button.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoList;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoScrollPane;

public final class DialogAddNoTerminal extends IxdavoDialog {

	private static final String TITLE = "Insertar No Terminal";

	/**
	 * Result read by getNoTerminal. It is null until a close through Aceptar with a selection.
	 */
	private String sNoTerminal = null;

	IxdavoPanel ixdavoPanelList = new IxdavoPanel();
	IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
	IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
	IxdavoButton ixdavoButtonAceptar = new IxdavoButton();
	IxdavoScrollPane ixdavoScrollPane = new IxdavoScrollPane();
	IxdavoList ixdavoList = new IxdavoList();
	BorderLayout borderLayoutList = new BorderLayout();

	Border borderList;
	Border borderButtons;

	GridBagLayout gridBagLayoutButtons = new GridBagLayout();
	BorderLayout borderLayout = new BorderLayout();

	/**
	 * initState runs after jbInit and installs an empty model, so the list must be filled with
	 * setListNoTerminales after construction. Any failure goes to the handler, and the dialog is
	 * still returned.
	 */
	public DialogAddNoTerminal(JFrame owner, String title) {
		super(owner, title);
		try {
			jbInit();
			initState();

		} catch (Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
	}

	public DialogAddNoTerminal(JFrame owner) {
		this(owner, TITLE);
	}

	/**
	 * Puts the list, inside a scroll pane, in the center and a one-column GridBagLayout of buttons
	 * in the east, each with a 5-pixel empty border.
	 */
	private void jbInit() throws Exception {
		setSize(300, 200);
		borderList = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		borderButtons = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		getContentPane().setLayout(borderLayout);
		ixdavoPanelList.setLayout(borderLayoutList);
		ixdavoPanelButtons.setLayout(gridBagLayoutButtons);
		ixdavoPanelList.setBorder(borderList);
		ixdavoPanelButtons.setBorder(borderButtons);
		ixdavoButtonAceptar.setMnemonic('A');
		ixdavoButtonAceptar.setText("Aceptar");
		ixdavoButtonAceptar
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						ixdavoButtonAceptar_actionPerformed(e);
					}
				});
		ixdavoButtonCancelar.setMnemonic('C');
		ixdavoButtonCancelar.setText("Cancelar");
		ixdavoButtonCancelar
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						ixdavoButtonCancelar_actionPerformed(e);
					}
				});
		ixdavoList.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				ixdavoList_valueChanged(e);
			}
		});
		getContentPane().add(ixdavoPanelList, java.awt.BorderLayout.CENTER);
		ixdavoPanelList.add(ixdavoScrollPane, java.awt.BorderLayout.CENTER);
		getContentPane().add(ixdavoPanelButtons, java.awt.BorderLayout.EAST);
		// Aceptar sits in row 1 and Cancelar in row 2 of column 0. The 8-pixel bottom inset spaces
		// them apart, and fill NONE keeps each button at its natural size.
		ixdavoPanelButtons.add(ixdavoButtonAceptar,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(0, 0, 8, 0),
						0, 0));
		ixdavoPanelButtons.add(ixdavoButtonCancelar,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
						0, 0));
		ixdavoScrollPane.getViewport().add(ixdavoList, null);
	}

	/**
	 * Resets the result, disables Aceptar and makes Cancelar the default button, so Enter cancels.
	 */
	protected void initState() {
		sNoTerminal = null;

		ixdavoButtonAceptar.setEnabled(false);
		this.getRootPane().setDefaultButton(ixdavoButtonCancelar);
		ixdavoList.setModel(new DefaultListModel<String>());
	}

	/**
	 * The result is cleared first, so a cancel always yields null. On Aceptar, getSelectedValue
	 * gives null when nothing is selected.
	 */
	protected void onClose(boolean bAceptar) {
		sNoTerminal = null;

		if (bAceptar) {
			sNoTerminal = (String) ixdavoList.getSelectedValue();
		}
		dispose();
	}

	/**
	 * Runs on every selection event but only enables Aceptar once. The button is never disabled
	 * again, so if the selection is later cleared, Aceptar stores null.
	 */
	void ixdavoList_valueChanged(ListSelectionEvent e) {
		if (ixdavoButtonAceptar.isEnabled() == false)
			ixdavoButtonAceptar.setEnabled(true);
	}

	void ixdavoButtonAceptar_actionPerformed(ActionEvent e) {
		onClose(true);
	}

	void ixdavoButtonCancelar_actionPerformed(ActionEvent e) {
		onClose(false);
	}

	public String getNoTerminal() {
		return sNoTerminal;
	}

	/**
	 * A null Vector leaves the current list untouched. Otherwise the elements are copied in order,
	 * duplicates included, into a new model that replaces the old one and drops any selection. An
	 * empty Vector gives an empty list, so no selection can enable Aceptar.
	 */
	public void setListNoTerminales(Vector vNoTerminales) {
		if (vNoTerminales != null) {
			DefaultListModel listModel = new DefaultListModel<String>();
			for (int i = 0; i < vNoTerminales.size(); i++) {
				listModel.addElement(vNoTerminales.elementAt(i));
			}
			ixdavoList.setModel(listModel);
		}
	}
}
