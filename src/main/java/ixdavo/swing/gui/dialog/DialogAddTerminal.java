/*
 * The caller builds the dialog, passes the known terminals with setListTerminales, shows it and
 * then reads getTerminal and isNewTerminal. Nuevo opens a DialogNuevo, checks the typed name, then
 * appends it to the list model and selects it. New names therefore always sit after the first
 * nTerminales entries, and onClose uses that position to set bNewTerminal. Aceptar and Cancelar
 * both end in onClose, which stores the result and disposes the dialog.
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

/**
 * Picker for one terminal that also lets the user add a new name through DialogNuevo; getTerminal
 * returns the selected value, or null on cancel, and isNewTerminal says whether that value is a
 * name added here.
 */
public final class DialogAddTerminal extends IxdavoDialog {
	
	private static final String TITLE = "Insertar Terminal";
	
	/**
	 * Value selected when Aceptar closed the dialog. It is null after Cancelar or when nothing was
	 * selected. It is typed Object because the list holds whatever the Vector held.
	 */
	private Object terminal = null;
	/**
	 * Name returned by the last DialogNuevo, or null if that dialog was cancelled. It only carries
	 * the name from DialogNuevo into the checks below.
	 */
	private String sNewTerminal = null;
	/**
	 * Set on each Aceptar: true when the chosen name is one added here.
	 */
	private boolean bNewTerminal = false;
	/**
	 * How many names setListTerminales gave; the names after them in the list were added here.
	 */
	private int nTerminales = 0;
	
	/**
	 * A new DialogNuevo is created on each Nuevo press.
	 */
	private DialogNuevo dlgNuevo = null;
	
	IxdavoPanel ixdavoPanelList = new IxdavoPanel();
	IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
	IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
	IxdavoButton ixdavoButtonAceptar = new IxdavoButton();
	IxdavoScrollPane ixdavoScrollPane = new IxdavoScrollPane();
	IxdavoList ixdavoList = new IxdavoList();
	BorderLayout borderLayoutList = new BorderLayout();
	
	Border borderList;
	Border borderButtons;
	
	IxdavoButton ixdavoButtonNuevo = new IxdavoButton();
	GridBagLayout gridBagLayoutButtons = new GridBagLayout();
	BorderLayout borderLayout = new BorderLayout();

	/**
	 * jbInit runs before initState, so the list starts empty until setListTerminales is called.
	 * Failures go to the handler.
	 */
	public DialogAddTerminal(JFrame owner, String title) {
		super(owner, title);
		try {
			jbInit();
			initState();

		} catch (Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
	}

	public DialogAddTerminal(JFrame owner) {
		this(owner, TITLE);
	}

	/**
	 * The buttons stack in one column: Nuevo in row 0, Aceptar in row 2 and Cancelar in row 3. The
	 * 76-pixel top inset on Nuevo and bottom inset on Cancelar center the stack. The ipadx values
	 * 30, 24 and 14 widen Nuevo, Aceptar and Cancelar by 60, 48 and 28 pixels.
	 */
	private void jbInit() throws Exception {		
		this.setSize(300, 200);
		borderList = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		borderButtons = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		getContentPane().setLayout(borderLayout);
		ixdavoPanelList.setLayout(borderLayoutList);
		ixdavoPanelButtons.setLayout(gridBagLayoutButtons);
		ixdavoPanelList.setBorder(borderList);
		ixdavoPanelButtons.setBorder(borderButtons);
		ixdavoButtonAceptar.setEnabled(false);
		ixdavoButtonAceptar.setMnemonic('A');
		ixdavoButtonAceptar.setText("Aceptar");
		ixdavoButtonAceptar.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ixdavoButtonAceptar_actionPerformed(e);
					}
				});
		ixdavoButtonCancelar.setMnemonic('C');
		ixdavoButtonCancelar.setText("Cancelar");
		ixdavoButtonCancelar.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ixdavoButtonCancelar_actionPerformed(e);
					}
				});
		ixdavoButtonNuevo.setMnemonic('N');
		ixdavoButtonNuevo.setText("Nuevo");
		ixdavoButtonNuevo
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ixdavoButtonNuevo_actionPerformed(e);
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
		ixdavoPanelButtons.add(ixdavoButtonAceptar,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(16, 0, 0, 0),
						24, 0));
		ixdavoPanelButtons.add(ixdavoButtonCancelar,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(17, 0, 76, 0),
						14, 0));
		ixdavoPanelButtons.add(ixdavoButtonNuevo,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(76, 0, 0, 0),
						30, 0));
		ixdavoScrollPane.getViewport().add(ixdavoList, null);
	}

	/**
	 * nTerminales and bNewTerminal are not reset here. After a cancel, isNewTerminal therefore
	 * keeps its earlier value, which is false on a fresh dialog.
	 */
	protected void initState() {
		dlgNuevo = null;
		terminal = null;
		sNewTerminal = null;
		ixdavoButtonAceptar.setEnabled(false);
		this.getRootPane().setDefaultButton(ixdavoButtonCancelar);
		ixdavoList.setModel(new DefaultListModel<String>());
	}

	/**
	 * Example: if setListTerminales gave 3 names, indexes 0 to 2 are existing names. Two Nuevo
	 * additions land at 3 and 4, and selecting either sets bNewTerminal to true. With no selection
	 * the index is -1, so terminal is null and bNewTerminal is false.
	 */
	protected void onClose(boolean bAceptar) {
		terminal = null;
		if (bAceptar) {
			terminal = ixdavoList.getSelectedValue();
			// Any name added here counts as new, whichever was added last; a name already in the
			// list does not, even if it was typed again in Nuevo.
			bNewTerminal = ixdavoList.getSelectedIndex() >= nTerminales;
		}
		dispose();
	}

	/**
	 * Enables Aceptar on the first selection event, including the selection Nuevo makes. It is
	 * never disabled again.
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

	/**
	 * Handles Nuevo. A cancelled DialogNuevo gives null, and nothing else happens.
	 */
	void ixdavoButtonNuevo_actionPerformed(ActionEvent e) {
		//se muestra el dialogo de inserción del nuevo elemento terminal
		dlgNuevo = new DialogNuevo(this);
	    dlgNuevo.setVisible(true);
	    //si se pulsa en el botón cancelar la variable siguiente será null
	    sNewTerminal = dlgNuevo.getNuevoNombre();
	    
	    if(sNewTerminal != null) {
	    	// The duplicate check runs before the prefix check. Both are case-sensitive, so "Num"
	    	// is refused but "num" is accepted. A refused name leaves the list and selection
	    	// unchanged. An accepted one is appended at the end and selected with scrolling, which
	    	// enables Aceptar through the selection listener.
	    	if(existsNewTerminal(sNewTerminal)) {
	    		DialogUtil.showWarningMsg(this, "Terminal existente.", "A\u00f1adir Terminal");
	    	} else if(sNewTerminal.startsWith("N") == true) {
	    		DialogUtil.showWarningMsg(this, "Un terminal no puede empezar por 'N'.", "A\u00f1adir Terminal");
	    	} else {
				//se agrega la nueva terminal
				((DefaultListModel) ixdavoList.getModel()).addElement(sNewTerminal);				
				//se selecciona
				ixdavoList.setSelectedValue(sNewTerminal, true);
	    	}
	    } 
	}

	public Object getTerminal() {
		return terminal;
	}
	
	/**
	 * Only meaningful after a close through Aceptar.
	 */
	public boolean isNewTerminal() {
		return bNewTerminal;
	}
	
	/**
	 * A null Vector changes neither the list nor nTerminales. Otherwise the new model replaces any
	 * names added through Nuevo, and nTerminales becomes the Vector's size. Call this before the
	 * user can press Nuevo, or added names are lost.
	 */
	public void setListTerminales(Vector vTerminales) {
		if (vTerminales != null) {
			DefaultListModel listModel = new DefaultListModel<String>();
			for (int i = 0; i < vTerminales.size(); i++) {
				listModel.addElement(vTerminales.elementAt(i));
			}
			ixdavoList.setModel(listModel);
			nTerminales = vTerminales.size();
		}
	}
	
	/**
	 * DefaultListModel.contains compares with equals, so this is an exact match against every
	 * entry, both given and added.
	 */
	private boolean existsNewTerminal(String sNewTerminal) {		
		DefaultListModel listModel = (DefaultListModel) ixdavoList.getModel();
		return listModel.contains(sNewTerminal);
	}
}
