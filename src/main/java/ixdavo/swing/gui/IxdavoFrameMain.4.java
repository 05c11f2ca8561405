package ixdavo.swing.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import ixdavo.swing.actions.IxdavoAboutAction;
import ixdavo.swing.actions.IxdavoAbrirAction;
import ixdavo.swing.actions.IxdavoArcoAction;
import ixdavo.swing.actions.IxdavoAyudaAction;
import ixdavo.swing.actions.IxdavoBnfAction;
import ixdavo.swing.actions.IxdavoBorrarAction;
import ixdavo.swing.actions.IxdavoCAction;
import ixdavo.swing.actions.IxdavoCerrarAction;
import ixdavo.swing.actions.IxdavoCodigoCNodoCAction;
import ixdavo.swing.actions.IxdavoComienzoAction;
import ixdavo.swing.actions.IxdavoConectorAction;
import ixdavo.swing.actions.IxdavoCopiarAction;
import ixdavo.swing.actions.IxdavoCortarAction;
import ixdavo.swing.actions.IxdavoEliminarFiguraAction;
import ixdavo.swing.actions.IxdavoFinAction;
import ixdavo.swing.actions.IxdavoImprimirAction;
import ixdavo.swing.actions.IxdavoMensajesAction;
import ixdavo.swing.actions.IxdavoNoTerminalAction;
import ixdavo.swing.actions.IxdavoNodoCAction;
import ixdavo.swing.actions.IxdavoNodoGlobalAction;
import ixdavo.swing.actions.IxdavoNodoReglaAction;
import ixdavo.swing.actions.IxdavoNuevoAction;
import ixdavo.swing.actions.IxdavoParametrosFiguraAction;
import ixdavo.swing.actions.IxdavoPegarAction;
import ixdavo.swing.actions.IxdavoRatonAction;
import ixdavo.swing.actions.IxdavoRedoAction;
import ixdavo.swing.actions.IxdavoReglaAction;
import ixdavo.swing.actions.IxdavoReiniciarAction;
import ixdavo.swing.actions.IxdavoRejillaAction;
import ixdavo.swing.actions.IxdavoRenombrarFiguraAction;
import ixdavo.swing.actions.IxdavoSalirAction;
import ixdavo.swing.actions.IxdavoSalvarAction;
import ixdavo.swing.actions.IxdavoSalvarComoAction;
import ixdavo.swing.actions.IxdavoTerminalAction;
import ixdavo.swing.actions.IxdavoTerminalSegAction;
import ixdavo.swing.actions.IxdavoToolsNoTerminalAction;
import ixdavo.swing.actions.IxdavoToolsReglaAction;
import ixdavo.swing.actions.IxdavoToolsTerminalAction;
import ixdavo.swing.actions.IxdavoUndoAction;
import ixdavo.swing.actions.IxdavoZoomAction;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.tree.IxdavoTreeMain;
import ixdavo.swing.gui.tree.IxdavoTreeSelectionHandler;
import ixdavo.swing.tools.IxdavoFileChooser;
import ixdavo.swing.tools.IxdavoFileFilter;
import ixdavo.swing.tools.IxdavoFrame;
import ixdavo.swing.tools.IxdavoMenuBar;
import ixdavo.swing.tools.IxdavoOptionPane;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoScrollPane;
import ixdavo.swing.tools.IxdavoSplitPane;
import ixdavo.swing.tools.print.IxdavoPrintableComponent;
import ixdavo.swing.tools.print.IxdavoPrintableView;
import ixdavo.swing.tools.tree.IxdavoTree;
import ixdavo.swing.tools.tree.IxdavoTreeDataNode;
import ixdavo.swing.tools.tree.IxdavoTreeUserInfo;
import ixdavo.swing.tools.undo.IxdavoUndoManager;

/**
 * Main editor window. Its panels, tree, menus and undo/print helpers are built lazily by getters
 * that create each one on first call and return the same instance afterwards.
 */
public final class IxdavoFrameMain extends IxdavoFrame
		implements
			ActionListener,
			PropertyChangeListener {
	private final ImageIcon ICON_STATUS_TREE = new ImageIcon(
			getClass().getResource("/ixdavo/images/ixdavoSwing.gif"));
	private IxdavoNuevoAction newAction = null;
	private IxdavoReiniciarAction initAction = null;
	private IxdavoAbrirAction openAction = null;
	private IxdavoCerrarAction closeAction = null;
	IxdavoSalvarAction saveAction = null;
	private IxdavoSalvarComoAction saveAsAction = null;
	private IxdavoSalirAction exitAction = null;
	IxdavoUndoAction undoAction = null;
	IxdavoRedoAction redoAction = null;
	private IxdavoCortarAction cutAction = null;
	private IxdavoCopiarAction copyAction = null;
	private IxdavoPegarAction pasteAction = null;
	private IxdavoBorrarAction deleteAction = null;
	private IxdavoZoomAction zoomAction = null;
	private IxdavoRejillaAction gridAction = null;
	private IxdavoMensajesAction smsAction = null;
	private IxdavoReglaAction ruleAction = null;
	private IxdavoComienzoAction beginAction = null;
	private IxdavoFinAction endAction = null;
	private IxdavoConectorAction connAction = null;
	private IxdavoNoTerminalAction notermAction = null;
	private IxdavoTerminalAction termAction = null;
	private IxdavoTerminalSegAction termSegAction = null;
	private IxdavoArcoAction archAction = null;
	private IxdavoNodoCAction cNodeAction = null;
	private IxdavoNodoReglaAction ruleNodeAction = null;
	private IxdavoNodoGlobalAction globalNodeAction = null;

	private IxdavoRatonAction mouseAction = null;

	private IxdavoToolsNoTerminalAction toolNoTermAction = null;
	private IxdavoToolsTerminalAction toolTermAction = null;
	private IxdavoToolsReglaAction toolRuleAction = null;

	private IxdavoBnfAction bnfAction = null;
	private IxdavoCAction cAction = null;

	private IxdavoAyudaAction helpAction = null;
	private IxdavoAboutAction aboutAction = null;
	private IxdavoEliminarFiguraAction deleteShapeAction = null;
	private IxdavoCodigoCNodoCAction cCodeCNodeAction = null;
	private IxdavoRenombrarFiguraAction renameShapeAction = null;
	private IxdavoParametrosFiguraAction paramShapeAction = null;
	private IxdavoImprimirAction printAction = null;

	private Vector vFileActions = null;
	private Vector vEditActions = null;
	private Vector vConfigActions = null;
	private Vector vInsertActions = null;
	private Vector vToolsActions = null;
	private Vector vMetaCompActions = null;
	private Vector vHelpActions = null;

	private Hashtable pEscalaHash = null;
	private PanelEscala pEscalaActual = null;

	private IxdavoMenuBar ixdavoMenuBar = null;

	private BorderLayout borderLayoutDibujo = null;
	private BorderLayout borderLayoutArbol = null;
	private BorderLayout borderLayoutMensajes = null;

	private IxdavoSplitPane ixdavoSplitPane = null;
	private IxdavoSplitPane ixdavoSplitPaneCentral = null;
	private IxdavoPanel ixdavoPanelArbol = null;
	private IxdavoPanel ixdavoPanelDibujo = null;
	private IxdavoPanel ixdavoPanelMensajes = null;
	private IxdavoScrollPane ixdavoScrollPaneArbol = null;
	private IxdavoScrollPane ixdavoScrollPaneMensajes = null;
	private IxdavoTextAreaMain ixdavoTextAreaMensajes = null;
	private IxdavoTreeMain ixdavoTreeReglas = null;
	private IxdavoDesktopMain ixdavoDesktopDibujo = null;
	private IxdavoOptionPane ixdavoOPaneInfo = null;
	private IxdavoTreeSelectionHandler ixdavoTreeSelectionHandler = null;

	IxdavoUndoManager ixdavoUndoManager = null;
	IxdavoPrintableComponent ixdavoPrintableComponent = null;
	IxdavoPrintableView ixdavoPrintableView = null;

	// Variables necesarias
	Vector reglas = null; // Vector donde se guardan las reglas del proyecto
	String directorio = null;
	String nombre_Fichero = null;

	private Vector lreglas = null;
	private Vector lterminales = null;
	public String nodoC_general = "";// String donde se guarda el nodo C general
	private int dibujar = -1;// flag de dibujo; -1 en el estado inicial
	private boolean bDrawing = false;
	private PanelEscala pDrawingPanel = null;

	private boolean bExistsOpenProject = false;

	// ----------------------------------------------------//

	private IxdavoTree getIxdavoTreeReglas() throws Exception {
		// The project icon is loaded from the classpath. If the resource is missing, getResource
		// returns null and the ImageIcon constructor fails.
		if (ixdavoTreeReglas == null) {
			ImageIcon ICON_PROJECT = new ImageIcon(
					getClass().getResource("/ixdavo/images/ixdavoSwing.gif"));
			
			// The root node shows the project's file name and directory as they are when the tree
			// is first built. Both are null before a project is opened.
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(
					new IxdavoTreeDataNode(
							  ICON_PROJECT
							, ICON_PROJECT
							, new IxdavoTreeUserInfo(nombre_Fichero, directorio)
							, true
							, getIxdavoPopupTreeRoot())
							, true) ;
			DefaultTreeModel ixdavoTreeModel = new DefaultTreeModel(root);
			ixdavoTreeReglas = new IxdavoTreeMain(this, ixdavoTreeModel);
			// Rule nodes are built from the current rules vector, so that vector must already hold
			// the project's rules before the tree is first requested. A later change to the rules
			// does not rebuild a tree that already exists.
			ixdavoTreeReglas.createRuleNodes(root, this.reglas);
			// The drawing desktop listens to the tree, so building the tree also builds the
			// desktop if it did not exist yet.
			ixdavoTreeReglas.addTreeListener(getIxdavoDesktopDibujo());
			// The selection handler writes into the tree's status label, the same label the tree
			// panel places above the scroll pane.
			ixdavoTreeSelectionHandler = new IxdavoTreeSelectionHandler(
					getIxdavoStatusArbol());
			// listener que actualiza la etiqueta de estado del arbol
			ixdavoTreeReglas
					.addTreeSelectionListener(ixdavoTreeSelectionHandler);
		}
		return ixdavoTreeReglas;
	}

	private IxdavoScrollPane getIxdavoScrollPaneArbol() throws Exception {
		if (ixdavoScrollPaneArbol == null) {
			ixdavoScrollPaneArbol = new IxdavoScrollPane();
		}
		return ixdavoScrollPaneArbol;
	}

	private IxdavoPanel getIxdavoPanelArbol() throws Exception {
		if (ixdavoPanelArbol == null) {
			ixdavoPanelArbol = new IxdavoPanel();
			borderLayoutArbol = new BorderLayout();
			ixdavoPanelArbol.setLayout(borderLayoutArbol);
			ixdavoPanelArbol.add(getIxdavoStatusArbol(), BorderLayout.NORTH);
			ixdavoPanelArbol.add(getIxdavoScrollPaneArbol(),
					BorderLayout.CENTER);
		}
		return ixdavoPanelArbol;
	}

	private IxdavoDesktopMain getIxdavoDesktopDibujo() throws Exception {
		if (ixdavoDesktopDibujo == null) {
			ixdavoDesktopDibujo = new IxdavoDesktopMain();
			ixdavoDesktopDibujo.setFrameOwner(this);
			ixdavoDesktopDibujo.setBorder(BorderFactory
					.createBevelBorder(BevelBorder.LOWERED));
		}
		return ixdavoDesktopDibujo;
	}

	private IxdavoPanel getIxdavoPanelDibujo() throws Exception {
		if (ixdavoPanelDibujo == null) {
			ixdavoPanelDibujo = new IxdavoPanel();
			borderLayoutDibujo = new BorderLayout();
			ixdavoPanelDibujo.setLayout(borderLayoutDibujo);

			ixdavoPanelDibujo.add(getIxdavoToolBarDibujo(), BorderLayout.NORTH);
			ixdavoPanelDibujo
					.add(getIxdavoDesktopDibujo(), BorderLayout.CENTER);
		}
		return ixdavoPanelDibujo;
	}

	private IxdavoTextAreaMain getIxdavoTextAreaMensajes() throws Exception {
		if (ixdavoTextAreaMensajes == null) {
			ixdavoTextAreaMensajes = new IxdavoTextAreaMain();
			ixdavoTextAreaMensajes.setFrameOwner(this);
			ixdavoTextAreaMensajes.setEditable(false);
		}
		return ixdavoTextAreaMensajes;
	}

	private IxdavoScrollPane getIxdavoScrollPaneMensajes() throws Exception {
		if (ixdavoScrollPaneMensajes == null) {
			ixdavoScrollPaneMensajes = new IxdavoScrollPane();
			ixdavoScrollPaneMensajes.getViewport().add(
					getIxdavoTextAreaMensajes());
			ixdavoScrollPaneMensajes.setBorder(null);
		}
		return ixdavoScrollPaneMensajes;
	}

	private IxdavoPanel getIxdavoPanelMensajes() throws Exception {
		if (ixdavoPanelMensajes == null) {
			ixdavoPanelMensajes = new IxdavoPanel();
			borderLayoutMensajes = new BorderLayout();
			ixdavoPanelMensajes.setLayout(borderLayoutMensajes);
			ixdavoPanelMensajes.setBorder(null);
			ixdavoPanelMensajes.add(getIxdavoScrollPaneMensajes(),
					BorderLayout.CENTER);
		}
		return ixdavoPanelMensajes;
	}

	private IxdavoSplitPane getIxdavoSplitPane() throws Exception {
		if (ixdavoSplitPane == null) {
			ixdavoSplitPane = new IxdavoSplitPane();
			ixdavoSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			ixdavoSplitPane.setBorder(null);
			ixdavoSplitPane.setContinuousLayout(true);
			ixdavoSplitPane.setDividerSize(8);
			// The divider sits 500 pixels from the top, and the last location is set to the same
			// value so that showing the messages pane again restores this split.
			ixdavoSplitPane.setDividerLocation(500);
			ixdavoSplitPane.setLastDividerLocation(500);
			ixdavoSplitPane.add(getIxdavoSplitPaneCentral(),
					JSplitPane.LEFT);
			ixdavoSplitPane.add(getIxdavoPanelMensajes(),
					JSplitPane.RIGHT);
			// The messages pane starts hidden, after both sides of the split are added, so the
			// drawing area takes the whole height until the messages view is switched on.
			onMessages_setVisible(false);
		}
		return ixdavoSplitPane;
	}

	private IxdavoSplitPane getIxdavoSplitPaneCentral() throws Exception {
		if (ixdavoSplitPaneCentral == null) {
			ixdavoSplitPaneCentral = new IxdavoSplitPane();
			ixdavoSplitPaneCentral.setContinuousLayout(true);
			ixdavoSplitPaneCentral.setDividerSize(8);
			// The rule tree gets the first 200 pixels on the left, and the drawing panel takes the
			// rest.
			ixdavoSplitPaneCentral.setDividerLocation(200);
			ixdavoSplitPaneCentral.setLastDividerLocation(200);
			ixdavoSplitPaneCentral.setOneTouchExpandable(true);
			ixdavoSplitPaneCentral.add(getIxdavoPanelArbol(),
					JSplitPane.LEFT);
			ixdavoSplitPaneCentral.add(getIxdavoPanelDibujo(),
					JSplitPane.RIGHT);
		}
		return ixdavoSplitPaneCentral;
	}

	// ----------------------------------------------------//

	private IxdavoMenuBar getIxdavoMenuBar() throws Exception {
		if (ixdavoMenuBar == null) {
			ixdavoMenuBar = new IxdavoMenuBar();
			// The menus are added in a fixed order, which sets their left-to-right order in the
			// bar.
			ixdavoMenuBar.add(getIxdavoMenuArchivo()); // 1 - File
			ixdavoMenuBar.add(getIxdavoMenuEdicion()); // 2 - Edit
			ixdavoMenuBar.add(getIxdavoMenuConfiguracion()); // 3 - Settings
			ixdavoMenuBar.add(getIxdavoMenuInsertar()); // 4 - Insert
			ixdavoMenuBar.add(getIxdavoMenuHerramientas()); // 5 - Tools
			ixdavoMenuBar.add(getIxdavoMenuMetacompilacion()); // 6 -
																// Metacompilation
			ixdavoMenuBar.add(getIxdavoMenuAyuda()); // 7 - Help
		}
		return ixdavoMenuBar;
	}

	/**
	 * The option pane is created once and reused. Each call only swaps the message and builds a
	 * new dialog from it.
	 */
	private JDialog getDialogInformacion(String message) {
		if (ixdavoOPaneInfo == null) {
			ixdavoOPaneInfo = new IxdavoOptionPane();
			// An empty options array gives a dialog with no buttons, so it has to be closed from
			// code or from the window controls.
			ixdavoOPaneInfo.setOptions(new Object[0]);
			ixdavoOPaneInfo.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		}
		ixdavoOPaneInfo.setMessage(message);
		return ixdavoOPaneInfo.createDialog(this, "Información");
	}
 
	private IxdavoFileChooser getIxdavoFileChooser(String sCurrentDirectory,
			String sDescription, String[] asExtensions) {
		IxdavoFileChooser mFChooser = new IxdavoFileChooser();
		mFChooser.setMultiSelectionEnabled(false);
		// A null directory falls back to the process's working directory.
		if (sCurrentDirectory == null)
			mFChooser.setCurrentDirectory(new File("."));
		else
			mFChooser.setCurrentDirectory(new File(sCurrentDirectory));
		// The catch-all filter is removed only when both a description and extensions are given.
		// If either one is null, the chooser still accepts every file.
		if (sDescription != null && asExtensions != null) {
			mFChooser.removeChoosableFileFilter(mFChooser
					.getAcceptAllFileFilter());
			IxdavoFileFilter mFFilter = new IxdavoFileFilter(sDescription,
					asExtensions);
			mFChooser.addChoosableFileFilter(mFFilter);
		}
		return mFChooser;
	}

	private void getIxdavoDialogs() throws Exception {
	}

	private IxdavoUndoManager getIxdavoUndoManager() throws Exception {
		if (ixdavoUndoManager == null) {
			ixdavoUndoManager = new IxdavoUndoManager();
		}
		return ixdavoUndoManager;
	}

	private IxdavoPrintableComponent getIxdavoPrintableComponent()
			throws Exception {
		if (ixdavoPrintableComponent == null) {
			ixdavoPrintableComponent = new IxdavoPrintableComponent();
		}
		return ixdavoPrintableComponent;
	}

	private IxdavoPrintableView getIxdavoPrintableView() throws Exception {
		if (ixdavoPrintableView == null) {
			ixdavoPrintableView = new IxdavoPrintableView();
		}
		return ixdavoPrintableView;
	}

	// -------------------------------------------------------//

	private void getIxdavoActions() throws Exception {
		vFileActions = new Vector();
		vEditActions = new Vector();
		vConfigActions = new Vector();
		vInsertActions = new Vector();
		vMetaCompActions = new Vector();
		vToolsActions = new Vector();
		vHelpActions = new Vector();

		// Menu Archivo
		newAction = new IxdavoNuevoAction();
		vFileActions.addElement(newAction);
		registerAction(newAction);
		initAction = new IxdavoReiniciarAction();
		vFileActions.addElement(initAction);
		registerAction(initAction);
		openAction = new IxdavoAbrirAction();
		vFileActions.addElement(openAction);
		registerAction(openAction);
		closeAction = new IxdavoCerrarAction();
		vFileActions.addElement(closeAction);
		registerAction(closeAction);
		saveAction = new IxdavoSalvarAction();
		vFileActions.addElement(saveAction);
		registerAction(saveAction);
		saveAsAction = new IxdavoSalvarComoAction();
		vFileActions.addElement(saveAsAction);
		registerAction(saveAsAction);
		exitAction = new IxdavoSalirAction();
		vFileActions.addElement(exitAction);
		registerAction(exitAction);

		// Menu Edicion
		undoAction = new IxdavoUndoAction();
		vEditActions.addElement(undoAction);
		registerAction(undoAction);
		redoAction = new IxdavoRedoAction();
		registerAction(redoAction);
		vEditActions.addElement(redoAction);
		cutAction = new IxdavoCortarAction();
		registerAction(cutAction);
		vEditActions.addElement(cutAction);
		copyAction = new IxdavoCopiarAction();
		registerAction(copyAction);
		vEditActions.addElement(copyAction);
		pasteAction = new IxdavoPegarAction();
		registerAction(pasteAction);
		vEditActions.addElement(pasteAction);
		deleteAction = new IxdavoBorrarAction();
		registerAction(deleteAction);
		vEditActions.addElement(deleteAction);

		// Menu Configuracion
		zoomAction = new IxdavoZoomAction();
		registerAction(zoomAction);
		vConfigActions.addElement(zoomAction);
		gridAction = new IxdavoRejillaAction();
		registerAction(gridAction);
		vConfigActions.addElement(gridAction);
		smsAction = new IxdavoMensajesAction();
		registerAction(smsAction);
		vConfigActions.addElement(smsAction);

		// Menu Insertar
		mouseAction = new IxdavoRatonAction();
		registerAction(mouseAction);
		vInsertActions.addElement(mouseAction);
		// The rule action is registered but kept out of the insert group, so setActionsEnabled on
		// that group leaves it alone. Its state has to be set on its own field.
		ruleAction = new IxdavoReglaAction();
		registerAction(ruleAction);
		beginAction = new IxdavoComienzoAction();
		registerAction(beginAction);
		vInsertActions.addElement(beginAction);
		endAction = new IxdavoFinAction();
		registerAction(endAction);
		vInsertActions.addElement(endAction);
		connAction = new IxdavoConectorAction();
		registerAction(connAction);
		vInsertActions.addElement(connAction);
		notermAction = new IxdavoNoTerminalAction();
		registerAction(notermAction);
		vInsertActions.addElement(notermAction);
		termAction = new IxdavoTerminalAction();
		registerAction(termAction);
		vInsertActions.addElement(termAction);
		termSegAction = new IxdavoTerminalSegAction();
		registerAction(termSegAction);
		vInsertActions.addElement(termSegAction);
		archAction = new IxdavoArcoAction();
		registerAction(archAction);
		vInsertActions.addElement(archAction);
		cNodeAction = new IxdavoNodoCAction();
		registerAction(cNodeAction);
		vInsertActions.addElement(cNodeAction);
		// The rule-node and global-node actions are left out of every menu group for the same
		// reason, so initActionsState turns them off one at a time.
		ruleNodeAction = new IxdavoNodoReglaAction();
		registerAction(ruleNodeAction);
		globalNodeAction = new IxdavoNodoGlobalAction();
		registerAction(globalNodeAction);

		// Menu Herramientas
		toolNoTermAction = new IxdavoToolsNoTerminalAction();
		registerAction(toolNoTermAction);
		vToolsActions.addElement(toolNoTermAction);
		toolTermAction = new IxdavoToolsTerminalAction();
		registerAction(toolTermAction);
		vToolsActions.addElement(toolTermAction);
		toolRuleAction = new IxdavoToolsReglaAction();
		registerAction(toolRuleAction);
		vToolsActions.addElement(toolRuleAction);

		// Menu Metacompilacion
		bnfAction = new IxdavoBnfAction();
		registerAction(bnfAction);
		vMetaCompActions.addElement(bnfAction);
		cAction = new IxdavoCAction();
		registerAction(cAction);
		vMetaCompActions.addElement(cAction);

		// Menu Ayuda
		helpAction = new IxdavoAyudaAction();
		registerAction(helpAction);
		vHelpActions.addElement(helpAction);
		aboutAction = new IxdavoAboutAction();
		registerAction(aboutAction);
		vHelpActions.addElement(aboutAction);

		// Acciones sobre las imagenes
		deleteShapeAction = new IxdavoEliminarFiguraAction();
		registerAction(deleteShapeAction);
		cCodeCNodeAction = new IxdavoCodigoCNodoCAction();
		registerAction(cCodeCNodeAction);
		renameShapeAction = new IxdavoRenombrarFiguraAction();
		registerAction(renameShapeAction);
		paramShapeAction = new IxdavoParametrosFiguraAction();
		registerAction(paramShapeAction);
		printAction = new IxdavoImprimirAction();
		registerAction(printAction);
	}

	/**
	 * Initializes the application's actions state.
	 */
	private void initActionsState() {
		try {
			newAction.setEnabled(true);
			initAction.setEnabled(false);
			openAction.setEnabled(true);
			closeAction.setEnabled(false);
			saveAction.setEnabled(false);
			saveAsAction.setEnabled(false);
			deleteAction.setEnabled(false);
			exitAction.setEnabled(true);
			// Turning off the whole edit group also turns off delete, so the earlier single call
			// for delete has no separate effect.
			setActionsEnabled(vEditActions, false);
			zoomAction.setEnabled(false);
			gridAction.setEnabled(false);
			smsAction.setEnabled(true);
			setActionsEnabled(vToolsActions, false);
			setActionsEnabled(vInsertActions, false);
			ruleAction.setEnabled(false);
			ruleNodeAction.setEnabled(false);
			globalNodeAction.setEnabled(false);
			setActionsEnabled(vMetaCompActions, false);
			helpAction.setEnabled(true);
			aboutAction.setEnabled(true);

		} catch (Exception exc) {
			// Exceptions are passed to handleException and not rethrown, so a failure part way
			// through leaves the later actions in whatever state they had before.
			handleException(exc);
		}
	}

	/**
	 * Initializes the application's variables state.
	 */
	private void initVariablesState() {
		try {
			// Inicializacion de las variables

			reglas = new Vector(1, 1);
			lterminales = new Vector(1, 1);
			lreglas = new Vector(1, 1);
			nodoC_general = "";
			dibujar = -1; // Estado de dibujar
			directorio = null;
			nombre_Fichero = null;
			// Resets a static counter kept in Codigo_C. That counter is shared by the whole
			// process, not kept per window.
			Codigo_C.resetCountCodigoC();
			pEscalaActual = null;
			pDrawingPanel = null;
			// A fresh table drops every scale panel stored for the previous project, and the
			// current scale panel is cleared just above.
			pEscalaHash = new Hashtable();
			bExistsOpenProject = false;
			bDrawing = false;
		} catch (Exception exc) {
			handleException(exc);
		}
	}

	/**
	 * Initializes the application's status of the tree.
	 */
	private void initStatusArbol() {
		try {
			getIxdavoStatusArbol().setText("");
			getIxdavoStatusArbol().setIcon(ICON_STATUS_TREE);
		} catch (Exception exc) {
			handleException(exc);
		}
	}

}
