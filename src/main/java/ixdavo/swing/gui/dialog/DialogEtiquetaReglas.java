/*
 * Shows a list of rules and lets the user pick one and choose delete, restart, edit, copy or
 * cancel. Each choice closes the dialog at once and leaves the option code and the selected rule
 * name for the caller. The caller fills the list with setListReglas, shows the dialog, then reads
 * getOpcion and getNombreRegla. Unlike DialogEtiquetaNoTerminal_Terminal, no confirmation or
 * second dialog comes before closing. Cancelar, the default button, and closing the window report
 * OPCION_CANCELAR with a null rule.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoList;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoScrollPane;

public final class DialogEtiquetaReglas extends IxdavoDialog {

	public static final int OPCION_BORRAR = 1;
	public static final int OPCION_REINICIAR = 2;
	public static final int OPCION_EDITAR = 3;
	public static final int OPCION_COPIAR = 4;
	public static final int OPCION_CANCELAR = 0;
	public static final String TITLE = "Reglas";
	
	private Component owner = null;
	private DialogNuevo dlgNuevo = null;
	/**
	 * Built in initialize rather than at declaration. It must exist before initState, whose
	 * enabledButtons call loops over it.
	 */
	private Vector vButtons;
	private String sRegla = null;
	private String sNuevaRegla = null;
	private int nOpcion = OPCION_CANCELAR;
	
	IxdavoPanel ixdavoPanelList = new IxdavoPanel();
	BorderLayout borderLayout = new BorderLayout();
	IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
	GridBagLayout gridBagLayoutButtons = new GridBagLayout();
	IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
	IxdavoButton ixdavoButtonCopiar = new IxdavoButton();
	IxdavoButton ixdavoButtonEditar = new IxdavoButton();
	IxdavoButton ixdavoButtonReiniciar = new IxdavoButton();
	IxdavoButton ixdavoButtonBorrar = new IxdavoButton();
	IxdavoScrollPane ixdavoScrollPaneList = new IxdavoScrollPane();
	BorderLayout borderLayoutList = new BorderLayout();
	IxdavoList ixdavoListReglas = new IxdavoList();

	/**
	 * The no-owner constructor leaves owner null and uses the title from the IxdavoDialog default
	 * constructor.
	 */
	public DialogEtiquetaReglas() {
		try {
			jbInit();
			// initialize fills vButtons, then resets the state and creates the DialogNuevo. Any
			// exception from these steps goes to IxdavoHandleException.
			initialize();
		} catch (Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
	}

	public DialogEtiquetaReglas(JFrame owner) {
		this(owner, TITLE);
	}

	public DialogEtiquetaReglas(JFrame owner, String title) {
		super(owner, title);
		this.owner = owner;
		try {
			jbInit();
			initialize();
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
		ixdavoButtonBorrar.setMnemonic('B');
		ixdavoButtonBorrar.setText("Borrar");
		ixdavoButtonBorrar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ixdavoButtonBorrar_actionPerformed(e);
			}
		});
		ixdavoButtonReiniciar.setMnemonic('R');
		ixdavoButtonReiniciar.setText("Reiniciar");
		ixdavoButtonReiniciar.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				ixdavoButtonReiniciar_actionPerformed(e);
			}
		});
		ixdavoButtonEditar.setMnemonic('E');
		ixdavoButtonEditar.setText("Editar");
		ixdavoButtonEditar.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				ixdavoButtonEditar_actionPerformed(e);
			}
		});
		ixdavoButtonCopiar.setMnemonic('P');
		ixdavoButtonCopiar.setText("Copiar");
		ixdavoButtonCopiar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ixdavoButtonCopiar_actionPerformed(e);
			}
		});
		ixdavoButtonCancelar.setMnemonic('C');
		ixdavoButtonCancelar.setText("Cancelar");
		ixdavoButtonCancelar.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				ixdavoButtonCancelar_actionPerformed(e);
			}
		});
		ixdavoPanelButtons.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		addWindowListener(new WindowAdapter() {
			
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
		// getResource gives null when the icon is not on the classpath, and ImageIcon then throws
		// a NullPointerException. That stops jbInit here, so the list and buttons below are never
		// added, and the constructor hands the exception to IxdavoHandleException.
		ixdavoListReglas.setIcon(new ImageIcon(getClass().getResource("/ixdavo/images/general/Rule16.gif")));
		ixdavoListReglas.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				ixdavoListReglas_valueChanged(e);
			}
		});
		getContentPane().add(ixdavoPanelList, BorderLayout.CENTER);
		ixdavoPanelList.add(ixdavoScrollPaneList, BorderLayout.CENTER);
		ixdavoScrollPaneList.getViewport().add(ixdavoListReglas, null);
		getContentPane().add(ixdavoPanelButtons, BorderLayout.EAST);
		// Buttons stack in column 0, from Borrar in row 0 down to Cancelar in row 4, and each but
		// Cancelar has a 5-pixel bottom inset. All of them fill horizontally, so they share one
		// width.
		ixdavoPanelButtons.add(ixdavoButtonCancelar, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		ixdavoPanelButtons.add(ixdavoButtonCopiar, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		ixdavoPanelButtons.add(ixdavoButtonEditar, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		// Only Reiniciar has a horizontal weight of 1.0, which lets the single button column take
		// any extra width of the panel.
		ixdavoPanelButtons.add(ixdavoButtonReiniciar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		ixdavoPanelButtons.add(ixdavoButtonBorrar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
	}

	/**
	 * Order matters: vButtons must be filled before initState disables its buttons. Cancelar is
	 * left out, so it stays usable with nothing selected.
	 */
	private void initialize() {
		vButtons = new Vector();
		vButtons.addElement(ixdavoButtonBorrar);
		vButtons.addElement(ixdavoButtonReiniciar);
		vButtons.addElement(ixdavoButtonCopiar);
		vButtons.addElement(ixdavoButtonEditar);
		initState();
		initDialogs();
	}

	public int getOpcion() {
		return nOpcion;
	}

	public String getNombreRegla() {
		return sRegla;
	}

	public String getNuevoNombre() {
		return sNuevaRegla;
	}
	
	/**
	 * A null vector keeps the current model. Otherwise the elements are copied one by one, in the
	 * vector's order, into a new DefaultListModel.
	 */
	public void setListReglas(Vector reglas) {
		if(reglas == null) return;
		DefaultListModel listModel = new DefaultListModel();
		for(int i = 0; i < reglas.size(); i++) listModel.addElement(reglas.elementAt(i));
		ixdavoListReglas.setModel(listModel);
	}

	/**
	 * The option is stored as given. The selected rule is recorded for every code but
	 * OPCION_CANCELAR, and it is still null if nothing is selected. Example: Editar with the third
	 * rule selected leaves nOpcion = 3 and sRegla = that third entry.
	 */
	private void onClose(int nOptionType) {
		nOpcion = nOptionType;
		sRegla = null;
		if(nOptionType != OPCION_CANCELAR) sRegla = (String) ixdavoListReglas.getSelectedValue();
		dispose();
	}

	void enabledButtons(boolean enabled) {
		for(int i = 0; i < vButtons.size(); i++) ((IxdavoButton) vButtons.elementAt(i)).setEnabled(enabled);
	}

	void this_windowClosing(WindowEvent e) {
		onClose(OPCION_CANCELAR);
	}

	void ixdavoButtonCancelar_actionPerformed(ActionEvent e) {
		onClose(OPCION_CANCELAR);
	}

	void ixdavoListReglas_valueChanged(ListSelectionEvent e) {
		// Buttons are enabled only while Borrar is still off and the list component has at least
		// one child component. Once they are on, nothing here turns them off again.
		if(!ixdavoButtonBorrar.isEnabled()&&ixdavoListReglas.getComponentCount() > 0) enabledButtons(true);
	}

	void ixdavoButtonBorrar_actionPerformed(ActionEvent e) {
		onClose(OPCION_BORRAR);
	}

	void ixdavoButtonReiniciar_actionPerformed(ActionEvent e) {
		onClose(OPCION_REINICIAR);
	}

	void ixdavoButtonEditar_actionPerformed(ActionEvent e) {
		onClose(OPCION_EDITAR);
	}
	
	void ixdavoButtonCopiar_actionPerformed(ActionEvent e) {
		onClose(OPCION_COPIAR);
	}

	/**
	 * Resets the result to cancel with no rule, clears the selection and disables the four action
	 * buttons. Cancelar becomes the default button, so Enter cancels.
	 */
	protected void initState() {
		sRegla = null;
		nOpcion = OPCION_CANCELAR;
		sNuevaRegla = null;
		ixdavoListReglas.clearSelection();
		enabledButtons(false);
		getRootPane().setDefaultButton(ixdavoButtonCancelar);
	}

	private void initDialogs() {
		dlgNuevo = new DialogNuevo(this, DialogNuevo.TITLE);
	}
}
