/*
 * Lets the user pick one entry from a list and then delete it, rename it or cancel; the dialog
 * then closes and leaves the choice for the caller to read. The caller fills the list with
 * setListData, shows the dialog, and afterwards reads getOpcion, getDato and, after a rename,
 * getNuevoDato. Borrar asks for confirmation first, and Renombrar gets the new name from a
 * DialogNuevo. Every exit goes through onClose, which records the result and disposes the dialog.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoList;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoScrollPane;

public final class DialogEtiquetaNoTerminal_Terminal extends IxdavoDialog {

	private static final String TITLE = "Herramientas";

	public static final int OPCION_BORRAR = 1;
	public static final int OPCION_RENOMBRAR = 2;
	public static final int OPCION_CANCELAR = 0;

	
	/**
	 * Result values read by the caller after closing; nOpcion holds one of the OPCION_ constants.
	 */
	private int nOpcion = OPCION_CANCELAR;
	private String sDato = null;
	private String sNuevoDato = null;
	/**
	 * Buttons that need a selected entry; enabledButtons toggles exactly these, and Cancelar is
	 * not among them.
	 */
	private Vector vButtons = new Vector();
	private Frame owner = null;
	private DialogNuevo dlgNuevo = null;
	
	IxdavoPanel ixdavoPanelList = new IxdavoPanel();
	IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
	GridBagLayout gridBagLayoutButtons = new GridBagLayout();
	IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
	IxdavoButton ixdavoButtonRenombrar = new IxdavoButton();
	IxdavoButton ixdavoButtonBorrar = new IxdavoButton();
	IxdavoScrollPane ixdavoScrollPaneList = new IxdavoScrollPane();
	BorderLayout borderLayoutList = new BorderLayout();
	IxdavoList ixdavoListDatos = new IxdavoList();
	BorderLayout borderLayout = new BorderLayout();
	
	public DialogEtiquetaNoTerminal_Terminal(JFrame owner) {
		this(owner, TITLE);
	}

	public DialogEtiquetaNoTerminal_Terminal(JFrame owner, String title) {
		super(owner, title);
		this.owner = owner;
		try {
			jbInit();
			initState();
			initDialogs();
		} catch (Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
	}

	private void jbInit() throws Exception {
		setSize(400, 200);
		getContentPane().setLayout(borderLayout);
		ixdavoPanelButtons.setLayout(gridBagLayoutButtons);
		ixdavoPanelList.setLayout(borderLayoutList);
		ixdavoPanelList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		ixdavoPanelButtons.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		ixdavoPanelButtons.setPreferredSize(new Dimension(150, 91));
		ixdavoButtonBorrar.setMnemonic('B');
		ixdavoButtonBorrar.setText("Borrar");
		ixdavoButtonBorrar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ixdavoButtonBorrar_actionPerformed(e);
			}
		});
		ixdavoButtonRenombrar.setMnemonic('R');
		ixdavoButtonRenombrar.setText("Renombrar");
		ixdavoButtonRenombrar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ixdavoButtonRenombrar_actionPerformed(e);
			}
		});
		ixdavoButtonCancelar.setMnemonic('C');
		ixdavoButtonCancelar.setText("Cancelar");
		ixdavoButtonCancelar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ixdavoButtonCancelar_actionPerformed(e);
			}
		});
		ixdavoListDatos.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				ixdavoListDatos_valueChanged(e);
			}
		});
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
		getContentPane().add(ixdavoPanelList, BorderLayout.CENTER);
		ixdavoPanelList.add(ixdavoScrollPaneList, BorderLayout.CENTER);
		ixdavoScrollPaneList.getViewport().add(ixdavoListDatos, null);
		getContentPane().add(ixdavoPanelButtons, BorderLayout.EAST);
		ixdavoPanelButtons.add(ixdavoButtonCancelar, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Renombrar spans two grid columns and gets 17 pixels of extra internal width. Borrar is
		// in row 0, Renombrar in row 1 and Cancelar in row 4, and 5-pixel bottom insets separate
		// the top two.
		ixdavoPanelButtons.add(ixdavoButtonRenombrar, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 17, 0));
		ixdavoPanelButtons.add(ixdavoButtonBorrar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		vButtons.addElement(ixdavoButtonBorrar);
		vButtons.addElement(ixdavoButtonRenombrar);
	}

	public String getDato() {
		return sDato;
	}

	public String getNuevoDato() {
		return sNuevoDato;
	}

	public int getOpcion() {
		return nOpcion;
	}

	/**
	 * Result and selection are reset first, so a cancel always reports OPCION_CANCELAR with a null
	 * entry. Any other code is stored along with the selected entry, which is null if nothing is
	 * selected. sNuevoDato is left alone here, so it keeps what the rename handler set.
	 */
	void onClose(int nOptionType) {
		nOpcion = OPCION_CANCELAR;
		sDato = null;
		if(nOptionType != OPCION_CANCELAR) {
			nOpcion = nOptionType;
			sDato = (String) ixdavoListDatos.getSelectedValue();
		}
		dispose();
	}

	void enabledButtons(boolean enabled) {
		for(int i = 0; i < vButtons.size(); i++) ((IxdavoButton) vButtons.elementAt(i)).setEnabled(enabled);
	}

	/**
	 * A null vector leaves the current list untouched. Otherwise the elements are copied into a
	 * new model, so later additions to or removals from the vector do not show in the list.
	 */
	public void setListData(Vector data) {
		if(data == null) return;
		DefaultListModel listModel = new DefaultListModel();
		for(int i = 0; i < data.size(); i++) {
			listModel.addElement(data.elementAt(i));
		}
		ixdavoListDatos.setModel(listModel);
	}

	/**
	 * Starting state: no result, no selection, selection buttons off, and Cancelar as the default
	 * button so Enter cancels.
	 */
	protected void initState() {
		nOpcion = OPCION_CANCELAR;
		sDato = null;
		sNuevoDato = null;
		ixdavoListDatos.clearSelection();
		enabledButtons(false);
		getRootPane().setDefaultButton(ixdavoButtonCancelar);
	}

	private void initDialogs() {
		dlgNuevo = new DialogNuevo(this, DialogNuevo.TITLE);
	}

	void ixdavoButtonBorrar_actionPerformed(ActionEvent e) {
		// The deletion needs a Yes in the confirmation; No or closing the prompt leaves
		// this dialog open.
		StringBuffer sBuffer = new StringBuffer("¿Está seguro de eliminar '");
		sBuffer.append((String) ixdavoListDatos.getSelectedValue()).append("'?");
		if(DialogUtil.showConfirmMsg(this, sBuffer.toString(), getTitle(), DialogUtil.NO_VALUE) == DialogUtil.YES_VALUE) {
			onClose(OPCION_BORRAR);
		}
	}

	/**
	 * A fresh DialogNuevo is created for each rename and prefilled with the selected entry. Its
	 * name is read as soon as setVisible returns. A null name leaves this dialog open with no
	 * result; any other value is stored and the dialog closes with OPCION_RENOMBRAR.
	 */
	void ixdavoButtonRenombrar_actionPerformed(ActionEvent e) {
		dlgNuevo = new DialogNuevo(this, DialogNuevo.TITLE);
		dlgNuevo.setNuevoNombre((String) ixdavoListDatos.getSelectedValue());
		dlgNuevo.setVisible(true);
		if(dlgNuevo.getNuevoNombre() != null) {
			sNuevoDato = dlgNuevo.getNuevoNombre();
			onClose(OPCION_RENOMBRAR);
		}
	}

	/**
	 * Buttons are switched on at the first selection change and never switched off here; only
	 * initState disables them again.
	 */
	void ixdavoListDatos_valueChanged(ListSelectionEvent e) {
		if(!ixdavoButtonBorrar.isEnabled()) enabledButtons(true);
	}

	void ixdavoButtonCancelar_actionPerformed(ActionEvent e) {
		onClose(OPCION_CANCELAR);
	}

	/**
	 * Closing the window counts as Cancelar.
	 */
	void this_windowClosing(WindowEvent e) {
		onClose(OPCION_CANCELAR);
	}
}
