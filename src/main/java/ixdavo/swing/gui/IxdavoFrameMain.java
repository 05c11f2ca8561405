/*
 * Runs the main window of a diagram editor whose rules are drawn as shapes joined by arcs, and
 * turns those diagrams into BNF text or C code. Each rule is a PanelEscala held in reglas, found
 * by name in pEscalaHash and listed by name in lreglas, while lterminales holds the terminal
 * labels; every add, rename and delete must keep these four in step with the rule tree. Menu,
 * toolbar and popup actions report to actionPerformed, which picks an on* handler by action
 * command. Inserting a shape is a small state machine: a tool sets dibujar and the bDrawing*
 * flags, panel clicks pass through panel_MouseClick to a dibujar_* method, and
 * onInsertShape_ActionFinish resets it, with inserts and deletes recorded as undoable edits.
 * Projects are written by a_texto and rebuilt from the same token format by restaurar and the
 * reconstruir_* methods, and the chequeo_* checks must pass before a_bnf or accion_a_C generate
 * output.
 */
package ixdavo.swing.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.javacc.CParser;
import ixdavo.javacc.ParseException;
import ixdavo.javacc.TokenMgrError;
import ixdavo.metac.Conversion_BNF;
import ixdavo.metac.Conversion_C;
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
import ixdavo.swing.gui.dialog.DialogAcercaDe;
import ixdavo.swing.gui.dialog.DialogAddNoTerminal;
import ixdavo.swing.gui.dialog.DialogAddTerminal;
import ixdavo.swing.gui.dialog.DialogAdd_EditRegla;
import ixdavo.swing.gui.dialog.DialogCodigoC;
import ixdavo.swing.gui.dialog.DialogCodigoCGlobal;
import ixdavo.swing.gui.dialog.DialogEtiquetaNoTerminal_Terminal;
import ixdavo.swing.gui.dialog.DialogEtiquetaReglas;
import ixdavo.swing.gui.dialog.DialogMetacompilacion;
import ixdavo.swing.gui.dialog.DialogNuevo;
import ixdavo.swing.gui.dialog.DialogParametro;
import ixdavo.swing.gui.dialog.DialogParametros;
import ixdavo.swing.gui.dialog.DialogReglaPrincipal;
import ixdavo.swing.gui.dialog.DialogRejilla;
import ixdavo.swing.gui.dialog.DialogUtil;
import ixdavo.swing.gui.dialog.DialogZoom;
import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.Comienzo;
import ixdavo.swing.gui.draw.Conector;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoRectangle;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.draw.Terminal_Seguridad;
import ixdavo.swing.gui.tree.IxdavoTreeMain;
import ixdavo.swing.gui.tree.IxdavoTreeSelectionHandler;
import ixdavo.swing.tools.IxdavoAbstractAction;
import ixdavo.swing.tools.IxdavoActionMouseHandler;
import ixdavo.swing.tools.IxdavoEditorPane;
import ixdavo.swing.tools.IxdavoFileChooser;
import ixdavo.swing.tools.IxdavoFileFilter;
import ixdavo.swing.tools.IxdavoFrame;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoMenu;
import ixdavo.swing.tools.IxdavoMenuBar;
import ixdavo.swing.tools.IxdavoMenuItem;
import ixdavo.swing.tools.IxdavoOptionPane;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoPopupMenu;
import ixdavo.swing.tools.IxdavoScrollPane;
import ixdavo.swing.tools.IxdavoSplitPane;
import ixdavo.swing.tools.IxdavoToolBar;
import ixdavo.swing.tools.IxdavoToolBarButton;
import ixdavo.swing.tools.IxdavoToolBarSeparator;
import ixdavo.swing.tools.IxdavoToolBarToggleButton;
import ixdavo.swing.tools.print.IxdavoPrintableComponent;
import ixdavo.swing.tools.print.IxdavoPrintableView;
import ixdavo.swing.tools.tree.IxdavoTree;
import ixdavo.swing.tools.tree.IxdavoTreeDataNode;
import ixdavo.swing.tools.tree.IxdavoTreeUserInfo;
import ixdavo.swing.tools.undo.IxdavoUndoManager;

/**
 * The frame listens to every action passed to registerAction and to the property changes of each
 * rule panel created by addregla. From those panels it copies the modified flag into the enabled
 * state of the save action.
 */
public final class IxdavoFrameMain extends IxdavoFrame implements ActionListener, PropertyChangeListener
{

  /**
   * Width of the divider in both split panes. onMessages_setVisible sets the main divider to 0
   * while the messages area is hidden and puts this width back when it is shown again.
   */
  private final int SPLITPANE_DIVIDER_SIZE = 8;

  /**
   * Loaded from the classpath when the frame is built. initStatusArbol sets this icon on the tree
   * status label again each time a project is closed, since selection updates may have changed it.
   */
  private final ImageIcon ICON_STATUS_TREE = new ImageIcon(getClass().getResource("/ixdavo/images/ixdavoSwing.gif"));
  private final ImageIcon ICON_STATUS_BAR = new ImageIcon(getClass().getResource("/ixdavo/images/general/Information16.gif"));
  /**
   * actionPerformed calls initStatusBar after each dispatched command, which puts this text back
   * on the status bar once the handler has finished.
   */
  private final String INIT_STATUS_BAR_TEXT = "Listo...";

  private final String ABOUT_TEXT 
  = "UNIVERSIDAD DE MÁLAGA\n" + "ESCUELA TÉCNICA SUPERIOR DE INGENIERÍA INFORMÁTICA\n" + "INGENIERIA TÉCNICA EN INFORMATICA DE SISTEMAS\n\n" + "Proyecto Fin de Carrera:\n\n" + "OPTIMIZACIÓN DE LA INTERFAZ GRÁFICA PARA UN\n" + "METACOMPILADOR BASADO EN DIAGRAMAS DE SINTAXIS.\n\n"
      + "Tutor del proyecto: Andrés Molina Vega\n" + "Realizado por: Carlos Ruiz Navarro.\n" + "Año realización : 2002\n";

  // Datos ---------------------------------------------------------
  private IxdavoApplicationMain appFrameMain = null;

  private IxdavoNuevoAction newAction = null;
  private IxdavoReiniciarAction initAction = null;
  private IxdavoAbrirAction openAction = null;
  private IxdavoCerrarAction closeAction = null;
  /**
   * Package-visible like undoAction and redoAction. Its enabled state also serves as the project's
   * unsaved-changes flag: onClose_saveProject asks about saving only while it is enabled, and most
   * editing paths enable it after a change.
   */
  IxdavoSalvarAction saveAction = null;
  private IxdavoSalvarComoAction saveAsAction = null;
  private IxdavoSalirAction exitAction = null;
  /**
   * After each recorded edit and after each undo or redo, setInsertUndoableEditHappened,
   * setDeleteUndoableEditHappened, onUndo and onRedo set this from ixdavoUndoManager.canUndo, and
   * redoAction from canRedo.
   */
  IxdavoUndoAction undoAction = null;
  IxdavoRedoAction redoAction = null;
  private IxdavoCortarAction cutAction = null;
  private IxdavoCopiarAction copyAction = null;
  private IxdavoPegarAction pasteAction = null;
  /**
   * Enabled only while desktopCurrentPopupShape points at a selected shape. The shape mouse
   * handler, the Delete key handler, setCurrentDesktopShape, the undoable edits and the delete
   * paths all change the field and this action together.
   */
  private IxdavoBorrarAction deleteAction = null;
  // Accesos rapidos --------------------------------------------
  private IxdavoZoomAction zoomAction = null;
  private IxdavoRejillaAction gridAction = null;
  /**
   * Its up-state tracks whether the messages area is visible, and onMessages uses it to toggle.
   * Its enabled state decides whether onMessages_setPlain and onMessages_setError write anything.
   */
  private IxdavoMensajesAction smsAction = null;
  // Accesos directos -------------------------------------------
  private IxdavoReglaAction ruleAction = null;
  /**
   * Each insert action from here to cNodeAction has a toggle button made in
   * getIxdavoToolBarDibujo. onInsertShape stores that button, not the action, as the active tool.
   */
  private IxdavoComienzoAction beginAction = null;
  private IxdavoFinAction endAction = null;
  private IxdavoConectorAction connAction = null;
  private IxdavoNoTerminalAction notermAction = null;
  private IxdavoTerminalAction termAction = null;
  private IxdavoTerminalSegAction termSegAction = null;
  private IxdavoArcoAction archAction = null;
  private IxdavoNodoCAction cNodeAction = null;
  /**
   * Left out of vInsertActions, so onDesktopEnabled_Action does not change it. It follows
   * setRuleActionsEnabled, which enables it only while at least one rule exists, and
   * onInsertShape_ActionEnabled.
   */
  private IxdavoNodoReglaAction ruleNodeAction = null;
  /**
   * Also left out of vInsertActions. onOpen_enableActions enables it once a project is open, and
   * onInsertShape_ActionEnabled disables it while a shape is being inserted.
   */
  private IxdavoNodoGlobalAction globalNodeAction = null;
  /**
   * The pointer tool. Its command ends any insertion through onInsertShape_ActionFinish.
   * onDesktopEnabled_Action reads its enabled state to tell whether the insert tools are already
   * on.
   */
  private IxdavoRatonAction mouseAction = null;
  // Herramientas -------------------------------------------------
  private IxdavoToolsNoTerminalAction toolNoTermAction = null;
  private IxdavoToolsTerminalAction toolTermAction = null;
  private IxdavoToolsReglaAction toolRuleAction = null;
  // Meta-compilirar ---------------------------------------------
  private IxdavoBnfAction bnfAction = null;
  private IxdavoCAction cAction = null;
  // Ayuda -------------------------------------------------------
  private IxdavoAyudaAction helpAction = null;
  private IxdavoAboutAction aboutAction = null;
  // Dibujo ------------------------------------------------------
  private IxdavoEliminarFiguraAction deleteShapeAction = null;
  /**
   * Appears only in the C-node popup and works on desktopCurrentPopupShape, the shape last
   * pressed. onToolCNode ignores the command when nothing is selected.
   */
  private IxdavoCodigoCNodoCAction cCodeCNodeAction = null;
  private IxdavoRenombrarFiguraAction renameShapeAction = null;
  private IxdavoParametrosFiguraAction paramShapeAction = null;
  /**
   * Prints the panel of the selected internal frame through onPrint. Nothing happens when no frame
   * is selected or the rule has no shapes.
   */
  private IxdavoImprimirAction printAction = null;

  // Para agrupar botones de insercion de la barra de menu ---------------
  private ButtonGroup bgInsertar = new ButtonGroup();

  // Coleccion de acciones---------------------------------------------------
  private Vector vFileActions = null;
  private Vector vEditActions = null;
  private Vector vConfigActions = null;
  /**
   * Holds the drawing tools only, the pointer included. ruleAction, ruleNodeAction and
   * globalNodeAction are left out, so enabling this group on a desktop change does not enable
   * them.
   */
  private Vector vInsertActions = null;
  private Vector vToolsActions = null;
  private Vector vMetaCompActions = null;
  private Vector vHelpActions = null;

  // Forma actual que queremos eliminar ---------------------------------
  private IxdavoShapeMain desktopCurrentPopupShape = null;

  // Escala para los diferentes paneles dibujo -----------------------------
  private Hashtable pEscalaHash = null;
  /**
   * The rule panel the user is working on, set by setReglaActual. pEscalaHash, just above, maps
   * rule names to panels and must get a new key on every rename, as onToolNoTerm_ActionRename and
   * editar_regla do.
   */
  private PanelEscala pEscalaActual = null;
  // Menus --------------------------------------------------------------------
  private IxdavoMenuBar ixdavoMenuBar = null;
  private IxdavoMenu ixdavoMenuArchivo = null;
  private IxdavoMenu ixdavoMenuEdicion = null;
  private IxdavoMenu ixdavoMenuConfiguracion = null;
  private IxdavoMenu ixdavoMenuInsertar = null;
  private IxdavoMenu ixdavoMenuHerramientas = null;
  private IxdavoMenu ixdavoMenuMetacompilacion = null;
  private IxdavoMenu ixdavoMenuAyuda = null;

  // PopupMenus --------------------------------------------------------------
  private IxdavoPopupMenu ixdavoPopupProyecto = null;

  /**
   * Popups are made once and shared by every shape of a kind. Arco, Comienzo, Conector and
   * Terminal_Seguridad shapes use this one, which offers only delete.
   */
  private IxdavoPopupMenu commonShapePopup = null;

  /**
   * Used by Fin shapes. Its parameter entry reaches onToolParameters, which edits the return
   * variable through variableRetorno.
   */
  private IxdavoPopupMenu endShapePopup = null;

  /**
   * Used by Codigo_C shapes. It offers editing the node's C code through introducir_codigoC, then
   * delete.
   */
  private IxdavoPopupMenu cNodeShapePopup = null;

  /**
   * Used by Terminal shapes. Its parameter entry edits the terminal's return variable through
   * editar_terminal.
   */
  private IxdavoPopupMenu termShapePopup = null;

  /**
   * Used by No_Terminales shapes. Its parameter entry edits parameters and return value through
   * editar_noTerminal.
   */
  private IxdavoPopupMenu noTermShapePopup = null;

  // ToolBar ------------------------------------------------------------------
  private IxdavoToolBar ixdavoToolBar = null;
  private IxdavoToolBar ixdavoToolBarDibujo = null;
  /**
   * All the drawing toggle buttons belong to bgInsertar, so selecting one deselects the rest.
   * onInsertShape_ActionFinish selects mtbtbMouse again whenever an insertion ends.
   */
  private IxdavoToolBarToggleButton mtbtbMouse = null;
  private IxdavoToolBarToggleButton mtbtbBegin = null;
  private IxdavoToolBarToggleButton mtbtbEnd = null;
  private IxdavoToolBarToggleButton mtbtbConn = null;
  private IxdavoToolBarToggleButton mtbtbNoTerm = null;
  private IxdavoToolBarToggleButton mtbtbTerm = null;
  private IxdavoToolBarToggleButton mtbtbTermSeg = null;
  private IxdavoToolBarToggleButton mtbtbArch = null;
  private IxdavoToolBarToggleButton mtbtbCNode = null;

  // StatusBar -----------------------------------------------------------------------
  private IxdavoLabel ixdavoStatusBar = null;


  // Para el calculo de distribucion de paneles --------------------------------------------------
  private BorderLayout borderLayout = null;
  private BorderLayout borderLayoutDibujo = null;
  private BorderLayout borderLayoutArbol = null;
  private BorderLayout borderLayoutMensajes = null;

  // Paneles -------------------------------------------------------------------------
  private IxdavoSplitPane ixdavoSplitPane = null;
  private IxdavoSplitPane ixdavoSplitPaneCentral = null;
  private IxdavoPanel ixdavoPanelArbol = null;
  private IxdavoPanel ixdavoPanelDibujo = null;
  private IxdavoPanel ixdavoPanelMensajes = null;
  /**
   * Label at the end of the drawing toolbar that names the active tool. Each onInsertShape_Action*
   * method sets it and onInsertShape_ActionMouse clears it.
   */
  private IxdavoLabel ixdavoStatusDibujo = null;
  /**
   * Label above the rule tree. IxdavoTreeSelectionHandler updates it on selection, and
   * initStatusArbol clears it and restores its icon when a project closes.
   */
  private IxdavoLabel ixdavoStatusArbol = null;
  private IxdavoScrollPane ixdavoScrollPaneArbol = null;
  private IxdavoScrollPane ixdavoScrollPaneMensajes = null;
  /**
   * Read-only messages area in the lower part of the main split pane. Check and metacompilation
   * errors reach it through onMessages_setError.
   */
  private IxdavoTextAreaMain ixdavoTextAreaMensajes = null;

  // Arboles ---------------------------------------------------------------------------
  private IxdavoTreeMain ixdavoTreeReglas = null;

  // Dibujo -----------------------------------------------------------------------------
  private IxdavoDesktopMain ixdavoDesktopDibujo = null;

  // FileChooser ------------------------------------------------------------------------
  private IxdavoFileChooser ixdavoFChooserOpen = null;
  private IxdavoFileChooser ixdavoFChooserSave = null;

  // Dialogos ---------------------------------------------------------------------------
  private DialogAcercaDe dlgAcercaDe = null;
  /**
   * Each dialog field gets a new instance every time its handler runs. The handler reads the
   * result from that instance once setVisible returns.
   */
  private DialogReglaPrincipal dlgReglaP = null;
  private DialogMetacompilacion dlgMetaBNF = null;
  private DialogMetacompilacion dlgMetaC = null;
  private DialogCodigoC dlgRuleCode = null;
  private DialogCodigoCGlobal dlgGlobalCode = null;
  private DialogAdd_EditRegla dlgAddEditRegla = null;
  private DialogEtiquetaReglas dlgToolRegla = null;
  private DialogEtiquetaNoTerminal_Terminal dlgToolNoTerm_Term = null;
  private DialogParametros dlgParametros = null;
  private DialogParametro dlgParametro = null;
  private DialogCodigoC dlgCodigoC = null;
  private DialogZoom dlgZoom = null;
  private DialogNuevo dlgNuevo = null;
  private DialogRejilla dlgRejilla = null;
  private DialogAddNoTerminal dlgAddNoTerminal = null;
  private DialogAddTerminal dlgAddTerminal = null;
  /**
   * Package-visible information dialog for saving. onSave creates it, starts SaveProjectWorker,
   * then shows it.
   */
  JDialog dlgInformacion = null;

  // Cuadros de mensaje de uso general -------------------------------------------------
  private IxdavoOptionPane ixdavoOPane = null;
  /**
   * One option pane reused by getDialogInformacion. Only the message changes between calls, and
   * each call wraps the pane in a new dialog.
   */
  private IxdavoOptionPane ixdavoOPaneInfo = null;

  // Handlers --------------------------------------------------------------------------
  private IxdavoFrameMainWindowHandler ixdavoFrameMainWindowHandler = null;
  private IxdavoFrameMainKeyHandler ixdavoFrameMainKeyHandler = null;
  /**
   * addregla attaches this to every rule panel, and each dibujar_* and reconstruir_* method
   * attaches it to the shape it makes. Clicks on shapes therefore reach the drawing logic too,
   * which arcs need to choose their end shapes.
   */
  private IxdavoPanelEscalaMouseHandler ixdavoPanelEscalaMouseHandler = null;
  private IxdavoPanelEscalaMouseMotionHandler ixdavoPanelEscalaMouseMotionHandler = null;
  private IxdavoShapeMouseHandler ixdavoShapeMouseHandler = null;
  private IxdavoTreeSelectionHandler ixdavoTreeSelectionHandler = null;
  /**
   * Attached to the menu items and toolbar buttons built from actions in the getters below. It is
   * created with the status bar label.
   */
  private IxdavoActionMouseHandler actionMouseHandler = null;


  // Undo-Redo ---------------------------------------------------------------------------
  IxdavoUndoManager ixdavoUndoManager = null;


  // ClassLoader --------------------------------------------------------------------------
  private ClassLoader ixdavoClassLoader = null;
  // Ayuda ---------------------------------------------------------------------
  private HelpSet ixdavoHelpSet = null;
  /**
   * Both help fields are set by getIxdavoAyuda. The constructor calls it before jbInit, whose
   * toolbar and help menu use the broker to bind help to buttons.
   */
  private HelpBroker ixdavoHelpBroker = null; // Ventana de ayuda

  // Para impresion ----------------------------------------
  IxdavoPrintableComponent ixdavoPrintableComponent = null;
  IxdavoPrintableView ixdavoPrintableView = null;

  // Constantes varias --------------------------------------------------------------------------------------------

  private final int INIT_DIBUJAR = -1;

  private final int INIT_REGLA_ACTUAL = -1;

  private final String INIT_CODIGO_C_GENERAL = "";

  /**
   * Scale in percent. addregla sizes a new panel as ANCHO_PAPEL * escala / 100 by ALTO_PAPEL *
   * escala / 100, so at 100 a panel is 1400 by 900.
   */
  private final int INIT_ESCALA = 100;

  /**
   * Paper width and height before scaling. restaurar overwrites both with the values in the
   * project file's header, and a_texto writes them back.
   */
  private final int INIT_ANCHO = 1400;

  private final int INIT_ALTO = 900;

  /**
   * Font family and size that each newly drawn text shape gets through setFuente. Shapes rebuilt
   * from a file use the font saved with them.
   */
  private final String INIT_FUENTE = "Arial";

  private final int INIT_TAM_FUENTE = 12;

  /**
   * Values of dibujar. panel_MouseClick switches on them, and only NOTERMINAL, TERMINAL, CONECTOR,
   * COMIENZO, FIN, ARCO, TERMINAL_SEGURIDAD and NODOC have a drawing branch there.
   */
  private final int NOTERMINAL = 0; // Para que poner un NOTERMINAL
  private final int TERMINAL = 1; // Para que poner un TERMINAL_TEXTO
  private final int CONECTOR = 2; // Para que poner un CONECTOR
  private final int COMIENZO = 3; // Para que poner un COMIENZO
  private final int FIN = 4; // Para que poner un FIN
  private final int ARCO = 5; // Para que poner un ARCO
  private final int SELECCION = 6; // No quiero poner ningun valor sobre el panal escalar
  private final int REGLA = 7; // Editar/eliminar una regla
  private final int TERMINAL_SEGURIDAD = 8; // Para que poner un TERMINAL_SEGURIDAD
  private final int CREAR_NUEVO = 9; // Para crear un nuevo modelo
  private final int LIMPIAR_PANEL = 10; // Limpiar el panel de dibujo
  private final int CODIGO_C = 11; // Activar inspeccion del codigo C global
  private final int BNF = 12; // Activar inspeccion metacompilacion usando BNF
  private final int GRID = 13; // Activar configuracion de rejilla
  private final int NODOC = 14; // Activar inspeccion nodo C
  private final int NODOREGLA = 15; // Activar inspeccion nodo regla
  private final int NODOGRAL = 16; // Activar inspeccion nodo general

  // Mensajes a pasar a la barra de estado del frame principal -------------------------------------------
  private final String IFRAME_STATUS_COMMON_SHAPE = "Pulse sobre el panel para dibujar.";

  /**
   * Hints shown in the selected internal frame's status bar through setIFrameStatusText. The PRE
   * and IN rect hints cover the two clicks of a rectangle shape, and the ARCH hints follow an arc
   * from origin to destination.
   */
  private final String IFRAME_STATUS_PRE_RECT_SHAPE = "Marque el inicio de la figura.";

  private final String IFRAME_STATUS_IN_RECT_SHAPE = "Desplaze sin pulsar hasta ajustar el tamaño deseado.";

  private final String IFRAME_STATUS_PRE_ARCH = "Marque la figura origen del arco.";

  private final String IFRAME_STATUS_SOURCE_ARCH = "Establecido origen del arco.  Marque punto intermedio o seleccione destino.";

  private final String IFRAME_STATUS_POINT_ARCH = "Establecido punto intermedio del arco.";

  private final String IFRAME_STATUS_TARGET_ARCH = "Establecido destino del arco.";

  // Componentes principales del modelo, tanto el arbol como el vector de figuras del dibujo --------------
  Vector reglas = null;

  /**
   * Despite its name this holds the project file's absolute path, not a folder. A plain save
   * writes to it, and onClose_saveProject deletes that file when the user declines to save and the
   * file is empty.
   */
  String directorio = null;

  /**
   * The file name only. It also labels the root of the rule tree, so it must be set before
   * getIxdavoTreeReglas runs, and onOpen_createTree does nothing while it is null or empty.
   */
  String nombre_Fichero = null;

  /**
   * Rule names, kept in step with reglas and pEscalaHash, from which the rule pickers and the
   * non-terminal dialog get their lists. A renamed rule moves to the end of the list.
   */
  private Vector lreglas = null;

  /**
   * Terminal labels across all rules. A label is added when a new terminal is drawn or restored
   * and removed when its last shape goes, which isLastTerminal checks.
   */
  private Vector lterminales = null;

  /**
   * Project-wide C declarations. They are checked by analizarDeclaracionC before being accepted,
   * and saved between CODIGO_GLOBAL and FIN_CODIGO_GLOBAL.
   */
  public String nodoC_general = INIT_CODIGO_C_GENERAL;

  /**
   * Current insert tool, one of the tool constants above, or INIT_DIBUJAR when none is active.
   */
  private int dibujar = INIT_DIBUJAR;

  /**
   * Scale in percent. restaurar and copiar_regla overwrite it with each panel's value as they
   * read, and a_texto sets it on every panel before writing. dibujar_arco derives its grid step
   * from it.
   */
  private int escala = INIT_ESCALA;

  private int ALTO_PAPEL = INIT_ALTO;

  private int ANCHO_PAPEL = INIT_ANCHO;

  /**
   * The arc being built between its origin click and its destination click.
   * onInsertShape_ActionClear deletes it if it still has no destination.
   */
  private Arco arcoActual = null;

  /**
   * Rubber-band rectangle shown while a rectangle shape is being sized. panel_MouseMotion creates
   * and resizes it, and onInsertShape_ActionClear removes it.
   */
  private IxdavoRectangle rectAuxiliar = null;

  /**
   * Set by a_bnf(2) from Conversion_BNF and passed by accion_a_C to Conversion_C, so a_bnf(2) must
   * run before Conversion_C is built.
   */
  private Vector elementos = null;

  /**
   * Created on first use. Later uses give it a new stream through the static CParser.ReInit, and
   * the static parse calls then read whatever stream was set last.
   */
  private CParser parser = null;

  /**
   * True while a rectangle shape waits for its first corner. The first click makes
   * getDrawingPoints clear it and set bDrawingRect.
   */
  private boolean bDrawingOrigin = false;

  /**
   * True while an arc waits for its origin. dibujar_arco clears it once the click lands on a shape
   * that is not an arc.
   */
  private boolean bDrawingArch = false;

  /**
   * The first corner of a rectangle shape, or the click point of a one-click shape, snapped to the
   * grid. onInsertShape_ActionInit clears it when a tool is chosen.
   */
  private Point comienzo = null;

  /**
   * The opposite corner of a rectangle shape. After getDrawingPoints it is the bottom-right corner
   * and comienzo the top-left.
   */
  private Point fin = null;

  /**
   * True between a rectangle's first and second click. Mouse movement draws the preview only while
   * it is set.
   */
  private boolean bDrawingRect = false;

  /**
   * True from choosing a tool until onInsertShape_ActionFinish. While it is set, shape popups stay
   * hidden, pressing a shape does not select it, and onDesktopCloseAll_Action cancels the
   * insertion.
   */
  private boolean bDrawing = false;

  /**
   * panel_MouseClick ends the tool when a shape is completed, meaning bDrawed is set and
   * bDrawedAborted is not.
   */
  private boolean bDrawed = false;

  /**
   * Set when drawing failed or a dialog was cancelled. panel_MouseClick then ends the tool without
   * enabling save.
   */
  private boolean bDrawedAborted = false;

  /**
   * The panel an insertion is bound to, set on the first click. Later clicks draw on it, and
   * setReglaActual cancels the insertion if a different panel becomes current.
   */
  private PanelEscala pDrawingPanel = null;

  private String Fuente = INIT_FUENTE;

  private int Tamanno_Fuente = INIT_TAM_FUENTE;

  /**
   * Two slots for the start and end points of a figure; not used.
   */
  private Point[] aDrawingPoints = new Point[2];

  /**
   * Set once onOpen_createTree has put the rule tree in view. onNew and onOpen close an open
   * project through onClose before going on.
   */
  private boolean bExistsOpenProject = false;

  // Constantes fijas ---------------------------------------------------------------------
  private Integer[] aDefRejillaValues =
  {
      new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5)
  };

  /**
   * Choices in percent offered by DialogZoom. The chosen Integer becomes the current panel's
   * scale.
   */
  private Integer[] aZoomValues =
  {
      new Integer(200), new Integer(100), new Integer(75), new Integer(50), new Integer(25)
  };

  // Para el calculo de menus y acciones asociadas -----------------------------------------
  private AbstractButton ixdavoInsertButton = null; // Botón de inserción pulsado.

  /**
   * Runs once when the class loads, before any frame or component exists, so everything built
   * later uses the platform look and feel. If that fails the error is reported and the default
   * look and feel stays.
   */
  static
  {
    try
    {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception exc)
    {
      IxdavoHandleException.handleException(exc);
    }
  }

  /**
   * Holds the frame so that this static nested class can call its private onExit.
   */
  static class IxdavoFrameMainWindowHandler extends WindowAdapter
  {
    final IxdavoFrameMain frame;

    IxdavoFrameMainWindowHandler(IxdavoFrameMain frame)
    {
      this.frame = frame;
    }

    public void windowClosing(WindowEvent e)
    {
      frame.onExit();
    }
  }

  static class IxdavoFrameMainKeyHandler extends KeyAdapter
  {
    final IxdavoFrameMain frame;

    IxdavoFrameMainKeyHandler(IxdavoFrameMain frame)
    {
      this.frame = frame;
    }

    public void keyPressed(KeyEvent e)
    {
      // Delete here only clears the selection mark and turns off the delete action. The shape
      // stays on the panel, since removal goes through the delete action instead.
      if (e.getKeyCode() == KeyEvent.VK_DELETE)
      {
        if ((frame.desktopCurrentPopupShape != null) && (frame.desktopCurrentPopupShape.isMarkBounds()))
        {
          frame.desktopCurrentPopupShape.setMarkBounds(false);
          frame.deleteAction.setEnabled(false);
          frame.desktopCurrentPopupShape = null;
        }
      }
    }
  }


  /**
   * Listener para todas las figuras dibujadas en panel imagenes escalables
   */
  static class IxdavoShapeMouseHandler extends MouseAdapter
  {
    final IxdavoFrameMain frame;

    IxdavoShapeMouseHandler(IxdavoFrameMain frame)
    {
      this.frame = frame;
    }

    // Popup menu cuando se libera el boton del raton ...
    public void mouseReleased(MouseEvent e)
    {
      Object obj = e.getSource();

      if (obj instanceof IxdavoShapeMain)
      {
        IxdavoShapeMain shape = (IxdavoShapeMain) obj;

        // The popup trigger comes with the release on some platforms and with the press on others
        // (mousePressed calls this too). It stays hidden while a figure is being drawn so it cannot
        // break the drawing sequence.
        if (e.isPopupTrigger())
        {
          if ((shape.shapePopup != null) && !frame.bDrawing)
            shape.shapePopup.showPopup(shape, e.getX(), e.getY());
        }
      }
    }

    
    // Marcar/desmarcar forma cuando se presiona el raton
    // Activar la accion borrar
    public void mousePressed(MouseEvent e)
    {
      // Pressing a shape marks its bounds and records it as the target of delete and of the shape
      // popups. Nothing is selected while a tool is active, so clicks during drawing do not change
      // the selection.
      Object obj = e.getSource();

      if (obj instanceof IxdavoShapeMain)
      {
        IxdavoShapeMain shape = null;

        if (!frame.bDrawing)
        {
          shape = (IxdavoShapeMain) obj;
          frame.desktopCurrentPopupShape = shape;
          frame.deleteAction.setEnabled(true);

          if (!shape.isMarkBounds())
            shape.setMarkBounds(true);
        }
      }
      mouseReleased(e);
    }

  }


  /**
   * Se encarga de manejar todos los casos de manejo del raton en el panel de
   * dibujo: es un caso especial comparado con los demas ( No Terminal, Codigo
   * C, por lo que tiene su propio Handler )
   */
  static class IxdavoPanelEscalaMouseHandler extends MouseAdapter
  {
    final IxdavoFrameMain frame;

    IxdavoPanelEscalaMouseHandler(IxdavoFrameMain frame)
    {
      this.frame = frame;
    }

    public void mouseClicked(MouseEvent event)
    {
      // With no active tool, clicks on panels and shapes do nothing here.
      if (frame.dibujar == frame.INIT_DIBUJAR)
        return;

      Object object = event.getSource();

      // Only single clicks count, so a double click does not draw two shapes.
      if (event.getClickCount() == 1)
      {
        // Buscar el panel escalar sobre el que estamos dibujando y
        // si es null ==> dibujar sobre el actual !!!!
        if (frame.pDrawingPanel == null)
          frame.pDrawingPanel = frame.pEscalaActual;

        // Panels and arcs are valid click sources for every tool. A click on any other shape
        // reaches the drawing logic only for the arc tool, which uses that shape as an end.
        if ((object instanceof PanelEscala) || (object instanceof Arco))
        {
          frame.panel_MouseClick(event);
        }
        else if ((frame.dibujar == frame.ARCO) && (
            (object instanceof No_Terminales) || (object instanceof Terminal) || 
            (object instanceof Codigo_C) || (object instanceof Conector) || 
            (object instanceof Comienzo) || (object instanceof Fin) || 
            (object instanceof Terminal_Seguridad))
            )
        {
          frame.panel_MouseClick(event);
        }
      }
    }

    public void mouseEntered(MouseEvent e)
    {
      Object obj = e.getSource();

      if (obj instanceof PanelEscala)
      {
        // The crosshair appears only while a tool is active, and only over the panel the insertion
        // is bound to, or the current panel if none is bound yet.
        if (frame.dibujar != frame.INIT_DIBUJAR)
        {
          if (((frame.pDrawingPanel == null) && obj.equals(frame.pEscalaActual))
              || ((frame.pDrawingPanel != null) && obj.equals(frame.pDrawingPanel)))
          {
            ((PanelEscala) obj).setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
          }
        }
      }
    }
  }


  /**
   * Se encarga de manejar todos los casos de manejo del raton en el panel de
   * dibujo: es un caso especial comparado con los demas ( No Terminal, Codigo
   * C, por lo que tiene su propio Handler )
   */
  static class IxdavoPanelEscalaMouseMotionHandler extends MouseMotionAdapter
  {
    final IxdavoFrameMain frame;

    IxdavoPanelEscalaMouseMotionHandler(IxdavoFrameMain frame)
    {
      this.frame = frame;
    }

    public void mouseMoved(MouseEvent event)
    {
      Object object = event.getSource();

      // Motion is forwarded only while a rectangle is being sized, so panel_MouseMotion can resize
      // the preview.
      if (frame.bDrawingRect && ((object instanceof PanelEscala) || (object instanceof Arco)))
      {
        frame.panel_MouseMotion(event);
      }
    }

    public void mouseDragged(MouseEvent event)
    {
      Object object = event.getSource();

      if ((object instanceof Arco))
      {
        // Arrastrar un arco no hace nada
      }
    }
  }

    
    /**
     *  Inner IxdavoInsertShapeUndoableEdit
     */
    static class IxdavoInsertShapeUndoableEdit extends AbstractUndoableEdit {
            private PanelEscala m_pEscala = null;
            private IxdavoShapeMain m_shape = null;
            // owning frame
            final IxdavoFrameMain m_main;
            
            /**
             * Records an insertion that has already been applied. The constructor changes nothing.
             */
            public IxdavoInsertShapeUndoableEdit(IxdavoFrameMain main, PanelEscala pEscala, IxdavoShapeMain shape) {
                m_main = main;
                m_pEscala = pEscala;
                m_shape = shape;
            }

            public void undo() {
                // super.undo() runs first, so AbstractUndoableEdit throws CannotUndoException for
                // an undo that is not allowed before any state changes.
                super.undo();
                m_pEscala.remove(m_shape);
                m_pEscala.repaint();
                // remove from tree
                if(m_shape instanceof Fin || m_shape instanceof Codigo_C || 
                   m_shape instanceof Terminal || m_shape instanceof No_Terminales){
                    // Only these four shape types are kept in the rule tree by this edit, so only
                    // they lose or regain a node.
                    m_main.ixdavoTreeReglas.removeShapeNode(m_pEscala, m_shape);
                }
                if(m_shape instanceof Terminal){
                    // The shape is already off the panel, so isLastTerminal checks whether any
                    // other terminal shape in any rule still uses the label. The label leaves
                    // lterminales only if none does.
                    if(m_main.isLastTerminal(m_shape)){
                        m_main.lterminales.removeElement(m_shape.getLabel());
                    }
                }
                // flags
                m_main.bDrawed = true;
                m_main.bDrawedAborted = false;
            }

            /**
             * Replays the insertion with the same shape object: adds it back, marks the panel
             * modified, and restores the tree node and the terminal label.
             */
            public void redo() {
                super.redo();
                m_pEscala.add(m_shape);
                m_shape.repaint();
                m_pEscala.setModified(true);
                if(m_shape instanceof Fin || m_shape instanceof Codigo_C || 
                   m_shape instanceof Terminal || m_shape instanceof No_Terminales){
                    m_main.ixdavoTreeReglas.addShapeNode(m_pEscala, m_shape);
                }
                if(m_shape instanceof Terminal){
                    // existsTerminal stops the label from being added twice when another shape
                    // kept it in the list.
                    if(!m_main.existsTerminal(m_shape)){
                        m_main.lterminales.addElement(m_shape.getLabel());
                    }
                }
                // flags
                m_main.bDrawed = true;
                m_main.bDrawedAborted = false;
            }
    }    
    /**
     *  Inner IxdavoDeleteShapeUndoableEdit
     */    
    static class IxdavoDeleteShapeUndoableEdit extends AbstractUndoableEdit {
            private PanelEscala m_pEscala = null;
            private IxdavoShapeMain m_shape = null;
            /**
             * The arcs that were removed with the shape. Undo adds these same Arco objects back to
             * the panel.
             */
            private Vector m_arcos = null;
            // owning frame
            final IxdavoFrameMain m_main;
            
            public IxdavoDeleteShapeUndoableEdit(IxdavoFrameMain main, PanelEscala pEscala, IxdavoShapeMain shape, Vector arcos) {
                m_main = main;
                m_pEscala = pEscala;
                m_shape = shape;
                m_arcos = arcos;
            }

            /**
             * Puts the shape back first, then each arc. Each arc is registered again as an
             * observer of its ends, because borrar_arco detached it when the shape was deleted.
             */
            public void undo() {
                super.undo();
                m_pEscala.add(m_shape);
                m_shape.repaint();
                for(int i=0;i<m_arcos.size();i++){
                    Arco arco = (Arco)m_arcos.elementAt(i);
                    m_pEscala.add(arco);
                    if (arco.origen instanceof IxdavoShapeMain) ((IxdavoShapeMain)arco.origen).addObservador(arco);
                    if (arco.destino instanceof IxdavoShapeMain) ((IxdavoShapeMain)arco.destino).addObservador(arco);
                    arco.repaint();
                }
                if(m_shape instanceof Terminal){
                    if(!m_main.existsTerminal(m_shape)){
                        m_main.lterminales.addElement(m_shape.getLabel());
                    }
                }
                if(m_shape instanceof Terminal || m_shape instanceof Codigo_C || 
                   m_shape instanceof No_Terminales || m_shape instanceof Fin ){
                    m_main.ixdavoTreeReglas.addShapeNode(m_pEscala, m_shape);
                }
                // The restored shape becomes the selection again, marked and ready to delete.
                m_main.desktopCurrentPopupShape = m_shape;
                m_main.desktopCurrentPopupShape.setMarkBounds(true);
                m_main.deleteAction.setEnabled(true);
            }

            /**
             * Repeats the deletion of the shape and its arcs, drops the terminal label if no other
             * shape uses it, removes the tree node, and clears the selection if it was this shape.
             */
            public void redo() {
                super.redo();
                m_pEscala.remove(m_shape);
                for(int i=0;i<m_arcos.size();i++){
                    Arco arco = (Arco)m_arcos.elementAt(i);
                    m_pEscala.remove(arco);
                }
                m_pEscala.repaint();
                if(m_shape instanceof Terminal){
                    if(m_main.isLastTerminal(m_shape)){
                        m_main.lterminales.removeElement(m_shape.getLabel());
                    }
                }
                if(m_shape instanceof Terminal || m_shape instanceof Codigo_C || 
                   m_shape instanceof No_Terminales || m_shape instanceof Fin){
                    m_main.ixdavoTreeReglas.removeShapeNode(m_pEscala, m_shape);
                }
                if(m_main.desktopCurrentPopupShape != null && m_shape.equals(m_main.desktopCurrentPopupShape)){
                    m_main.desktopCurrentPopupShape = null;
                    m_main.deleteAction.setEnabled(false);
                }
            }
    }     
    /**
     *  handleException
     */
    public static void handleException(Exception exc) {
        // Single reporting point for exceptions from the frame and from its nested handlers and
        // edits.
        IxdavoHandleException.handleException(exc);
    }
     /**
      * constructor
      */
    public IxdavoFrameMain() {
        // Order matters: actions exist before listeners and menus use them, the help broker before
        // jbInit binds help buttons, and initActionsState after every widget exists. An exception
        // stops the remaining steps and is only reported, so the frame can end up partly built.
        try {
            // Create actions and listeners
            getIxdavoActions();
            getIxdavoListeners();
            getIxdavoAyuda();
            jbInit();
           // Init actions state
            initActionsState();
            // variables automatas
            initVariablesState();
            // my managers
            getIxdavoUndoManager();
            getIxdavoPrintableComponent();
            getIxdavoPrintableView();
        }
        catch (Exception e) { handleException(e); }
    }
    
    /**
     * Handles Action events
     */
    public void actionPerformed(ActionEvent e) {
        repaint();                
        // Commands are matched by comparing the action command string with each action in turn,
        // and the first match wins. A command with no branch only repaints and resets the status
        // bar.
        String sCommand = e.getActionCommand();
        System.out.println("ActionCommand = " + sCommand);
        try {
            // Action IxdavoSalirAction
            if (sCommand.equals(exitAction.getActionCommand())) {
                onExit();
            // Action IxdavoNuevoAction
            } else if (sCommand.equals(newAction.getActionCommand())) {
                onNew();
            // Action IxdavoAbrirAction
            } else if (sCommand.equals(openAction.getActionCommand())) {
                onOpen();
            // Action IxdavoCerrarAction
            } else if (sCommand.equals(closeAction.getActionCommand())) {
                onClose();
            // Action IxdavoSalvarAction
            } else if (sCommand.equals(saveAction.getActionCommand())) {
                onSave(false);
            // Action IxdavoSalvarComoAction                
            } else if (sCommand.equals(saveAsAction.getActionCommand())) {
                onSave(true);
            // Action IxdavoReiniciarAction
            } else if (sCommand.equals(initAction.getActionCommand())) {
                onInit();
            // Action IxdavoUndoAction
            } else if (sCommand.equals(undoAction.getActionCommand())) {
                onUndo();
            // Action IxdavoRedoAction
            } else if (sCommand.equals(redoAction.getActionCommand())) {
                onRedo();
            // Action IxdavoCortarAction
            } else if (sCommand.equals(cutAction.getActionCommand())) {
                // no action
            // Action IxdavoCopiarAction
            } else if (sCommand.equals(copyAction.getActionCommand())) {
                // no action
            // Action IxdavoPegarAction
            } else if (sCommand.equals(pasteAction.getActionCommand())) {
                // no action
            // Action IxdavoBorrarAction
            } else if (sCommand.equals(deleteAction.getActionCommand())) {
                onDelete();
            // Action IxdavoZoomAction
            } else if (sCommand.equals(zoomAction.getActionCommand())) {
                onZoom();
            // Action IxdavoRejillaAction
            } else if (sCommand.equals(gridAction.getActionCommand())) {
                onGrid();
            // Action IxdavoMensajesAction
            } else if (sCommand.equals(smsAction.getActionCommand())) {
                onMessages();
            // Action IxdavoReglaAction
            } else if (sCommand.equals(ruleAction.getActionCommand())) {
                onRule();
            // Action IxdavoRatonAction
            } else if (sCommand.equals(mouseAction.getActionCommand())) {
                onInsertShape(e);
            // Action IxdavoComienzoAction
            } else if (sCommand.equals(beginAction.getActionCommand())) {
                onInsertShape(e);
            // Action IxdavoFinAction
            } else if (sCommand.equals(endAction.getActionCommand())) {
                onInsertShape(e);
            // Action IxdavoConectorAction
            } else if (sCommand.equals(connAction.getActionCommand())) {
                onInsertShape(e);
            // Action IxdavoNoTerminalAction
            } else if (sCommand.equals(notermAction.getActionCommand())) {
                onInsertShape(e);
            // Action IxdavoTerminalAction
            } else if (sCommand.equals(termAction.getActionCommand())) {
                onInsertShape(e);
            // Action IxdavoTerminalSegAction
            } else if (sCommand.equals(termSegAction.getActionCommand())) {
                onInsertShape(e);
            // Action IxdavoArcoAction
            } else if (sCommand.equals(archAction.getActionCommand())) {
                onInsertShape(e);
            // Action IxdavoNodoCAction
            } else if (sCommand.equals(cNodeAction.getActionCommand())) {
                onInsertShape(e);
            // Action IxdavoNodoReglaAction
            } else if (sCommand.equals(ruleNodeAction.getActionCommand())) {
                onRuleNode();
            // Action IxdavoNodoGlobalAction
            } else if (sCommand.equals(globalNodeAction.getActionCommand())) {
                onGlobalNode();
            // Herramientas Nodo No Terminal
            } else if (sCommand.equals(toolNoTermAction.getActionCommand())) {
                onToolNoTerm();
            // Herramientas Nodo Terminal
            } else if (sCommand.equals(toolTermAction.getActionCommand())) {
                onToolTerm();
            // Herramientas Nodo Reglas
            } else if (sCommand.equals(toolRuleAction.getActionCommand())) {
                onToolRule();
            // Action IxdavoBnfAction
            } else if (sCommand.equals(bnfAction.getActionCommand())) {
                onBnf();
            // Action IxdavoCAction
            } else if (sCommand.equals(cAction.getActionCommand())) {
                onC();
            // Action IxdavoAboutAction
            } else if (sCommand.equals(aboutAction.getActionCommand())) {
               onAbout();
            // Action IxdavoAyudaAction
           } else if (sCommand.equals(helpAction.getActionCommand())) {
               onHelp();
           // Action IxdavoCodigoC
           } else if (sCommand.equals(cCodeCNodeAction.getActionCommand())) {
                onToolCNode();
           // Action IxdavoParametrosFiguraAction
           } else if (sCommand.equals(paramShapeAction.getActionCommand())) {
                onToolParameters();
           // Action IxdavoEliminarFiguraAction
           } else if (sCommand.equals(deleteShapeAction.getActionCommand())) {
                onDeleteShape();
           // Action IxdavoImprimirAction
           } else if (sCommand.equals(printAction.getActionCommand())) {
                onPrint();           
           }
            // update status bar
            initStatusBar();
        } catch (Exception exc) {
            // An exception from any handler is reported here and does not reach Swing. The status
            // bar reset above is then skipped.
            handleException(exc);
        }
    }
    
    /**
     * propertyChange
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only rule panels register this frame, in addregla. Save follows the reporting panel's
        // modified flag both ways, so a panel reporting false disables save.
        if (evt.getSource() instanceof PanelEscala){
            if (PanelEscala.IS_MODIFIED_PROPERTY.equals(evt.getPropertyName())) {
                // listen for modifications
                saveAction.setEnabled(((PanelEscala)evt.getSource()).isModified());
            }
        }
    }
    
    /**
     *  getIxdavoToolBar 
     */
    private IxdavoToolBar getIxdavoToolBar() throws Exception{
        if(ixdavoToolBar == null){
            ixdavoToolBar = new IxdavoToolBar();
            ixdavoToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,0));
            ixdavoToolBar.setBorderPainted(false);
            // One 30 by 30 size object shared by every separator on the main toolbar.
            final Dimension separatorSize = new Dimension(30,30);
            // Archivo
            IxdavoToolBarButton mtbbNew = new IxdavoToolBarButton(newAction);
            mtbbNew.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbNew);
            IxdavoToolBarButton mtbbOpen = new IxdavoToolBarButton(openAction);
            mtbbOpen.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbOpen);
            IxdavoToolBarButton mtbbClose = new IxdavoToolBarButton(closeAction);
            mtbbClose.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbClose);            
            IxdavoToolBarButton mtbbSave = new IxdavoToolBarButton(saveAction);
            mtbbSave.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbSave);            
            ixdavoToolBar.add(new IxdavoToolBarSeparator(separatorSize));
            // Borrar
            IxdavoToolBarButton mtbbDelete = new IxdavoToolBarButton(deleteAction);
            mtbbDelete.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbDelete);
            ixdavoToolBar.add(new IxdavoToolBarSeparator(separatorSize));
            // Undo / Redo
            IxdavoToolBarButton mtbbUndo = new IxdavoToolBarButton(undoAction);
            mtbbUndo.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbUndo);            
            IxdavoToolBarButton mtbbRedo = new IxdavoToolBarButton(redoAction);
            mtbbRedo.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbRedo);
            ixdavoToolBar.add(new IxdavoToolBarSeparator(separatorSize));
            // Zoom
            IxdavoToolBarButton mtbbZoom = new IxdavoToolBarButton(zoomAction);
            mtbbZoom.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbZoom);
            IxdavoToolBarButton mtbbGrid = new IxdavoToolBarButton(gridAction);
            mtbbGrid.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbGrid);
            IxdavoToolBarButton mtbbMessages = new IxdavoToolBarButton(smsAction);
            mtbbMessages.addMouseListener(actionMouseHandler);
            // Besides its mouse listener, the messages button is registered for smsAction's
            // property changes, the only toolbar button set up this way.
            smsAction.addPropertyChangeListener(mtbbMessages);
            ixdavoToolBar.add(mtbbMessages);                                      
            ixdavoToolBar.add(new IxdavoToolBarSeparator(separatorSize));
            // Rule
            IxdavoToolBarButton mtbbRule = new IxdavoToolBarButton(ruleAction);
            mtbbRule.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbRule);
            // init
            IxdavoToolBarButton mtbbInit = new IxdavoToolBarButton(initAction);
            mtbbInit.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbInit);            
            // add rule node
            IxdavoToolBarButton mtbbRuleNode = new IxdavoToolBarButton(ruleNodeAction);
            mtbbRuleNode.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbRuleNode);
            ixdavoToolBar.add(new IxdavoToolBarSeparator(separatorSize));
            // Add regla Global
            IxdavoToolBarButton mtbbGlobalNode = new IxdavoToolBarButton(globalNodeAction);
            mtbbGlobalNode.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbGlobalNode);
            ixdavoToolBar.add(new IxdavoToolBarSeparator(separatorSize));
            // BNF
            IxdavoToolBarButton mtbbBnf = new IxdavoToolBarButton(bnfAction);
            mtbbBnf.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbBnf);            
            // C
            IxdavoToolBarButton mtbbC = new IxdavoToolBarButton(cAction);
            mtbbC.addMouseListener(actionMouseHandler);
            ixdavoToolBar.add(mtbbC);
            ixdavoToolBar.add(new IxdavoToolBarSeparator(separatorSize));
            // Ayuda
            IxdavoToolBarButton mtbbHelp = new IxdavoToolBarButton(helpAction);
            mtbbHelp.addMouseListener(actionMouseHandler);     
            ixdavoToolBar.add(mtbbHelp);
            // Pressing Help opens the help set at the "bienvenido_a_ixdavo" target.
            // ixdavoHelpBroker and ixdavoHelpSet must be set before this point.
            ixdavoHelpBroker.enableHelpOnButton(mtbbHelp, "bienvenido_a_ixdavo", ixdavoHelpSet);            
        }
        return ixdavoToolBar;
    }
        
    /**
     *  Get the statusBar
     */
    private IxdavoLabel getIxdavoStatusBar() throws Exception {
        if(ixdavoStatusBar == null){
            ixdavoStatusBar = new IxdavoLabel(INIT_STATUS_BAR_TEXT);
            ixdavoStatusBar.setIcon(ICON_STATUS_BAR);
            ixdavoStatusBar.setBorder(BorderFactory.createEtchedBorder());
        }        
        return ixdavoStatusBar;
    }
    
    /**
     *  getIxdavoMenuArchivo.
     */
    private IxdavoMenu getIxdavoMenuArchivo() throws Exception{
        // Archivo
        if(ixdavoMenuArchivo == null){
            ixdavoMenuArchivo = new IxdavoMenu("Archivo");
            ixdavoMenuArchivo.setMnemonic('A');
            // New
            IxdavoMenuItem mmiNew = new IxdavoMenuItem(newAction);
            mmiNew.addMouseListener(actionMouseHandler);
            ixdavoMenuArchivo.add(mmiNew);
            // Separator
            ixdavoMenuArchivo.addSeparator();
            // Open
            IxdavoMenuItem mmiOpen = new IxdavoMenuItem(openAction);
            mmiOpen.addMouseListener(actionMouseHandler);
            ixdavoMenuArchivo.add(mmiOpen);            
            // Close
            IxdavoMenuItem mmiClose = new IxdavoMenuItem(closeAction);
            mmiClose.addMouseListener(actionMouseHandler);
            ixdavoMenuArchivo.add(mmiClose);            
            // Separator
            ixdavoMenuArchivo.addSeparator();
            // Save
            IxdavoMenuItem mmiSave = new IxdavoMenuItem(saveAction);
            mmiSave.addMouseListener(actionMouseHandler);
            ixdavoMenuArchivo.add(mmiSave);
            // Save As
            IxdavoMenuItem mmiSaveAs = new IxdavoMenuItem(saveAsAction);
            mmiSaveAs.addMouseListener(actionMouseHandler);
            ixdavoMenuArchivo.add(mmiSaveAs);            
            // Print
            IxdavoMenuItem mmiPrint = new IxdavoMenuItem(printAction);
            mmiPrint.addMouseListener(actionMouseHandler);
            ixdavoMenuArchivo.add(mmiPrint);
            // Separator
            ixdavoMenuArchivo.addSeparator();
            // Exit
            IxdavoMenuItem mmiExit = new IxdavoMenuItem(exitAction);
            mmiExit.addMouseListener(actionMouseHandler);
            ixdavoMenuArchivo.add(mmiExit);
        }        
        return ixdavoMenuArchivo;
    }
    
    /**
     *  getIxdavoMenuEdicion.
     */
    private IxdavoMenu getIxdavoMenuEdicion() throws Exception {
        if(ixdavoMenuEdicion== null){
            ixdavoMenuEdicion = new IxdavoMenu("Edición");
            ixdavoMenuEdicion.setMnemonic('E');
            // Undo
            IxdavoMenuItem mmiUndo = new IxdavoMenuItem(undoAction);
            mmiUndo.addMouseListener(actionMouseHandler);            
            ixdavoMenuEdicion.add(mmiUndo);            
            // Redo
            IxdavoMenuItem mmiRedo = new IxdavoMenuItem(redoAction);
            mmiRedo.addMouseListener(actionMouseHandler);            
            ixdavoMenuEdicion.add(mmiRedo);
            // Separator
            ixdavoMenuEdicion.addSeparator();
            // Delete
            IxdavoMenuItem mmiDelete = new IxdavoMenuItem(deleteAction);
            mmiDelete.addMouseListener(actionMouseHandler);            
            ixdavoMenuEdicion.add(mmiDelete);            
        }        
        return ixdavoMenuEdicion;
    }
    
    /**
     * Builds one radio item per installed look and feel and selects the one whose display name
     * matches the current one. Choosing an item looks up the class name by the item's action
     * command, which for a JRadioButtonMenuItem defaults to its text, and applies it through
     * setLookAndFeel.
     */
    private IxdavoMenu getMenuConfiguracionLAF() {
        // Get the look and feels installed on this system
        IxdavoMenu mmLAF = new IxdavoMenu("Apariencia");
        ButtonGroup group = new ButtonGroup();
        //Create the RadioButton MenuItem
        UIManager.LookAndFeelInfo[] aLooks = UIManager.getInstalledLookAndFeels();
        int nLooks = aLooks.length;
        String sLAFName = null;
        final String sCurrentLAF = UIManager.getLookAndFeel().getName();
        // The table is created only when at least one look and feel is installed. With none, no
        // item exists to use it.
        final Hashtable htLooks = nLooks>0?new Hashtable():null;
        final JRadioButtonMenuItem[] menuItems = new JRadioButtonMenuItem[nLooks];
        ActionListener rdListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String sLookName = e.getActionCommand();
                Object obj = htLooks.get(sLookName);
                if(obj!=null){
                    try{
                        setLookAndFeel((String)obj);
                    }
                    catch (Exception exc) {
                        handleException(exc);
                    }
                }
            }
        };
        for(int i=0;i<nLooks;i++){
            sLAFName = aLooks[i].getName();
            menuItems[i] = (JRadioButtonMenuItem)mmLAF.add(new JRadioButtonMenuItem(sLAFName));
            menuItems[i].setSelected(sCurrentLAF.equals(sLAFName));
            menuItems[i].addActionListener(rdListener);
            group.add(menuItems[i]);
            // Two entries with the same display name share one key, and the later class name
            // replaces the earlier one.
            htLooks.put(sLAFName, aLooks[i].getClassName());
        }
        return mmLAF;
    }

    private IxdavoMenu getIxdavoMenuConfiguracion() throws Exception {
        if (ixdavoMenuConfiguracion == null){
            ixdavoMenuConfiguracion = new IxdavoMenu("Configuración");
            ixdavoMenuConfiguracion.setMnemonic('F');

            ixdavoMenuConfiguracion.add(getMenuConfiguracionLAF());

            IxdavoMenuItem mmiZoom = new IxdavoMenuItem(zoomAction);
            mmiZoom.addMouseListener(actionMouseHandler);
            ixdavoMenuConfiguracion.add(mmiZoom);

            IxdavoMenuItem mmiGrid = new IxdavoMenuItem(gridAction);
            mmiGrid.addMouseListener(actionMouseHandler);
            ixdavoMenuConfiguracion.add(mmiGrid);

            IxdavoMenuItem mmiMessages = new IxdavoMenuItem(smsAction);
            mmiMessages.addMouseListener(actionMouseHandler);
            ixdavoMenuConfiguracion.add(mmiMessages);
        }
        return ixdavoMenuConfiguracion;
    }

    private IxdavoMenu getIxdavoMenuInsertar() throws Exception {
        if (ixdavoMenuInsertar == null){
            ixdavoMenuInsertar = new IxdavoMenu("Insertar");
            ixdavoMenuInsertar.setMnemonic('I');

            IxdavoMenuItem mmiRule = new IxdavoMenuItem(ruleAction);
            mmiRule.addMouseListener(actionMouseHandler);
            ixdavoMenuInsertar.add(mmiRule);
            
            IxdavoMenuItem mmiBegin = new IxdavoMenuItem(beginAction);
            mmiBegin.addMouseListener(actionMouseHandler);
            // The begin toolbar button also listens to this menu item; it must already exist, so
            // getIxdavoToolBarDibujo has to run before this menu is built, or a null listener is
            // registered.
            mmiBegin.addMouseListener(mtbtbBegin);
            ixdavoMenuInsertar.add(mmiBegin);

            IxdavoMenuItem mmiEnd = new IxdavoMenuItem(endAction);
            mmiEnd.addMouseListener(actionMouseHandler);
            ixdavoMenuInsertar.add(mmiEnd);

            IxdavoMenuItem mmiConn = new IxdavoMenuItem(connAction);
            mmiConn.addMouseListener(actionMouseHandler);
            ixdavoMenuInsertar.add(mmiConn);

            IxdavoMenuItem mmiNoTerm = new IxdavoMenuItem(notermAction);
            mmiNoTerm.addMouseListener(actionMouseHandler);
            ixdavoMenuInsertar.add(mmiNoTerm);

            IxdavoMenuItem mmiTerm = new IxdavoMenuItem(termAction);
            mmiTerm.addMouseListener(actionMouseHandler);
            ixdavoMenuInsertar.add(mmiTerm);
            
            IxdavoMenuItem mmiTermSeg = new IxdavoMenuItem(termSegAction);
            mmiTermSeg.addMouseListener(actionMouseHandler);
            ixdavoMenuInsertar.add(mmiTermSeg);

            IxdavoMenuItem mmiArch = new IxdavoMenuItem(archAction);
            mmiArch.addMouseListener(actionMouseHandler);
            ixdavoMenuInsertar.add(mmiArch);
            
            IxdavoMenuItem mmiCNode = new IxdavoMenuItem(cNodeAction);
            mmiCNode.addMouseListener(actionMouseHandler);
            ixdavoMenuInsertar.add(mmiCNode);

            ixdavoMenuInsertar.addSeparator();

            IxdavoMenuItem mmiRuleNode = new IxdavoMenuItem(ruleNodeAction);
            mmiRuleNode.addMouseListener(actionMouseHandler);
            ixdavoMenuInsertar.add(mmiRuleNode);

            IxdavoMenuItem mmiGlobalNode = new IxdavoMenuItem(globalNodeAction);
            mmiGlobalNode.addMouseListener(actionMouseHandler);
            ixdavoMenuInsertar.add(mmiGlobalNode);
        }
        return ixdavoMenuInsertar;
    }
    
    private IxdavoMenu getIxdavoMenuHerramientas() throws Exception {
        if (ixdavoMenuHerramientas == null){
            ixdavoMenuHerramientas = new IxdavoMenu("Herramientas");
            ixdavoMenuHerramientas.setMnemonic('H');
            
            IxdavoMenuItem mmiNoTerm = new IxdavoMenuItem(toolNoTermAction);
            mmiNoTerm.addMouseListener(actionMouseHandler);
            ixdavoMenuHerramientas.add(mmiNoTerm);
            
            IxdavoMenuItem mmiTerm = new IxdavoMenuItem(toolTermAction);
            mmiTerm.addMouseListener(actionMouseHandler);
            ixdavoMenuHerramientas.add(mmiTerm);

            IxdavoMenuItem mmiRule = new IxdavoMenuItem(toolRuleAction);
            mmiRule.addMouseListener(actionMouseHandler);
            ixdavoMenuHerramientas.add(mmiRule);
        }
        return ixdavoMenuHerramientas;
    }

    private IxdavoMenu getIxdavoMenuMetacompilacion() throws Exception {
        if (ixdavoMenuMetacompilacion == null){
            ixdavoMenuMetacompilacion = new IxdavoMenu("Metacompilación");
            ixdavoMenuMetacompilacion.setMnemonic('M');
            
            IxdavoMenuItem mmiBNF = new IxdavoMenuItem(bnfAction);
            mmiBNF.addMouseListener(actionMouseHandler);
            ixdavoMenuMetacompilacion.add(mmiBNF);
           
            IxdavoMenuItem mmiC = new IxdavoMenuItem(cAction);
            mmiC.addMouseListener(actionMouseHandler);
            ixdavoMenuMetacompilacion.add(mmiC);
        }
        return ixdavoMenuMetacompilacion;
    }

    private IxdavoMenu getIxdavoMenuAyuda() throws Exception {
        if (ixdavoMenuAyuda == null){
            ixdavoMenuAyuda = new IxdavoMenu("Ayuda");
            ixdavoMenuAyuda.setMnemonic('Y');            
            
            IxdavoMenuItem mmiHelp = new IxdavoMenuItem(helpAction);
            mmiHelp.addMouseListener(actionMouseHandler);
            ixdavoMenuAyuda.add(mmiHelp);
            // Associate Help Manual
            ixdavoHelpBroker.enableHelpOnButton(mmiHelp, "bienvenido_a_ixdavo", ixdavoHelpSet);

            IxdavoMenuItem mmiAbout = new IxdavoMenuItem(aboutAction);
            mmiAbout.addMouseListener(actionMouseHandler);
            ixdavoMenuAyuda.add(mmiAbout);
        }
        return ixdavoMenuAyuda;
    }

    /**
     * Loads the JavaHelp set from the classpath and binds the help key on the root pane to the
     * "bienvenido_a_ixdavo" topic. Any failure, including a missing help set, is handed to
     * handleException and leaves the help fields unset.
     */
    private void getIxdavoAyuda() {
        String helpHS = "/help/medisejhelp.hs";
        ixdavoClassLoader = this.getClass().getClassLoader();
        try {
            URL url = this.getClass().getResource(helpHS);
            ixdavoHelpSet = new HelpSet(ixdavoClassLoader, url);
            ixdavoHelpBroker = ixdavoHelpSet.createHelpBroker();
            ixdavoHelpBroker.enableHelpKey(getRootPane(), "bienvenido_a_ixdavo", ixdavoHelpSet);
        } catch (Exception exc) {
            handleException(exc);
        }
    }

    private IxdavoLabel getIxdavoStatusArbol() throws Exception {
        if (ixdavoStatusArbol == null){
            ixdavoStatusArbol = new IxdavoLabel();
            ixdavoStatusArbol.setText("");
            ixdavoStatusArbol.setIcon(ICON_STATUS_TREE);
        }
        return ixdavoStatusArbol;
    }

    private IxdavoLabel getIxdavoStatusDibujo() throws Exception {
        if (ixdavoStatusDibujo == null){
            ixdavoStatusDibujo = new IxdavoLabel();
            ixdavoStatusDibujo.setText("");
        }
        return ixdavoStatusDibujo;
    }

    private IxdavoToolBar getIxdavoToolBarDibujo() throws Exception{
        if (ixdavoToolBarDibujo == null){
            ixdavoToolBarDibujo = new IxdavoToolBar();
            ixdavoToolBarDibujo.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            ixdavoToolBarDibujo.setBorderPainted(false);
            
            mtbtbMouse = new IxdavoToolBarToggleButton(mouseAction);
            // The pointer button starts selected, matching the initial dibujar value of
            // INIT_DIBUJAR.
            mtbtbMouse.setSelected(true);            
            mtbtbMouse.addMouseListener(actionMouseHandler);
            bgInsertar.add(mtbtbMouse);
            ixdavoToolBarDibujo.add(mtbtbMouse);
            
            mtbtbBegin = new IxdavoToolBarToggleButton(beginAction);
            mtbtbBegin.addMouseListener(actionMouseHandler);
            bgInsertar.add(mtbtbBegin);
            ixdavoToolBarDibujo.add(mtbtbBegin);
            
            mtbtbEnd = new IxdavoToolBarToggleButton(endAction);
            mtbtbEnd.addMouseListener(actionMouseHandler);
            bgInsertar.add(mtbtbEnd);
            ixdavoToolBarDibujo.add(mtbtbEnd);
            
            mtbtbConn = new IxdavoToolBarToggleButton(connAction);
            mtbtbConn.addMouseListener(actionMouseHandler);
            bgInsertar.add(mtbtbConn);
            ixdavoToolBarDibujo.add(mtbtbConn);
            
            mtbtbNoTerm = new IxdavoToolBarToggleButton(notermAction);
            mtbtbNoTerm.addMouseListener(actionMouseHandler);
            bgInsertar.add(mtbtbNoTerm);
            ixdavoToolBarDibujo.add(mtbtbNoTerm);
            
            mtbtbTerm = new IxdavoToolBarToggleButton(termAction);
            mtbtbTerm.addMouseListener(actionMouseHandler);
            bgInsertar.add(mtbtbTerm);
            ixdavoToolBarDibujo.add(mtbtbTerm);

            mtbtbTermSeg = new IxdavoToolBarToggleButton(termSegAction);
            mtbtbTermSeg.addMouseListener(actionMouseHandler);
            bgInsertar.add(mtbtbTermSeg);
            ixdavoToolBarDibujo.add(mtbtbTermSeg);

            mtbtbArch = new IxdavoToolBarToggleButton(archAction);
            mtbtbArch.addMouseListener(actionMouseHandler);
            bgInsertar.add(mtbtbArch);
            ixdavoToolBarDibujo.add(mtbtbArch);
            
            mtbtbCNode = new IxdavoToolBarToggleButton(cNodeAction);
            mtbtbCNode.addMouseListener(actionMouseHandler);
            bgInsertar.add(mtbtbCNode);
            ixdavoToolBarDibujo.add(mtbtbCNode);
            
            ixdavoToolBarDibujo.add(getIxdavoStatusDibujo());
        }
        return ixdavoToolBarDibujo;
    }

    /**
     * Builds the project-root popup from the same actions as the menus. Accelerators and mnemonics
     * are cleared on these items, so they carry no key bindings of their own.
     */
    private IxdavoPopupMenu getIxdavoPopupTreeRoot(){
        if(ixdavoPopupProyecto == null){
            ixdavoPopupProyecto = new IxdavoPopupMenu();
            
            IxdavoMenuItem mmiSave = new IxdavoMenuItem(saveAction);
            mmiSave.addMouseListener(actionMouseHandler);
            mmiSave.setAccelerator(null);
            mmiSave.setMnemonic(0);
            
            IxdavoMenuItem mmiSaveAs = new IxdavoMenuItem(saveAsAction);
            mmiSaveAs.addMouseListener(actionMouseHandler);
            mmiSaveAs.setAccelerator(null);
            mmiSaveAs.setMnemonic(0);
            
            IxdavoMenuItem mmiRule = new IxdavoMenuItem(ruleAction);
            mmiRule.addMouseListener(actionMouseHandler);
            mmiRule.setAccelerator(null);
            mmiRule.setMnemonic(0);
            
            IxdavoMenuItem mmiGlobalNode = new IxdavoMenuItem(globalNodeAction);
            mmiGlobalNode.addMouseListener(actionMouseHandler);
            mmiGlobalNode.setAccelerator(null);
            mmiGlobalNode.setMnemonic(0);
            
            IxdavoMenuItem mmiBnf = new IxdavoMenuItem(bnfAction);
            mmiBnf.addMouseListener(actionMouseHandler);
            mmiBnf.setAccelerator(null);
            mmiBnf.setMnemonic(0);
            
            IxdavoMenuItem mmiC = new IxdavoMenuItem(cAction);
            mmiC.addMouseListener(actionMouseHandler);
            mmiC.setAccelerator(null);
            mmiC.setMnemonic(0);

            IxdavoMenuItem mmiClose = new IxdavoMenuItem(closeAction);
            mmiClose.addMouseListener(actionMouseHandler);
            mmiClose.setAccelerator(null);
            mmiClose.setMnemonic(0);

            ixdavoPopupProyecto.add(mmiSave);
            ixdavoPopupProyecto.add(mmiSaveAs);
            ixdavoPopupProyecto.addSeparator();
            
            ixdavoPopupProyecto.add(mmiRule);
            ixdavoPopupProyecto.add(mmiGlobalNode);
            ixdavoPopupProyecto.addSeparator();

            ixdavoPopupProyecto.add(mmiBnf);
            ixdavoPopupProyecto.add(mmiC);
            ixdavoPopupProyecto.addSeparator();
            
            ixdavoPopupProyecto.add(mmiClose);            
        }
        return ixdavoPopupProyecto;
    }
    
    /**
     * The shape popups are shared by every shape of their kind. The shape they act on is
     * desktopCurrentPopupShape, set when the shape is pressed.
     */
    private IxdavoPopupMenu getIxdavoPopupCommonShape(){
        if(commonShapePopup == null){
            commonShapePopup = new IxdavoPopupMenu();
            commonShapePopup.add(deleteShapeAction);
        }
        return commonShapePopup;
    }

    private IxdavoPopupMenu getIxdavoPopupCNodeShape(){
        if(cNodeShapePopup == null){
            cNodeShapePopup = new IxdavoPopupMenu();
            cNodeShapePopup.add(cCodeCNodeAction);
            cNodeShapePopup.addSeparator();
            cNodeShapePopup.add(deleteShapeAction);
        }
        return cNodeShapePopup;
    }
    
    private IxdavoPopupMenu getIxdavoPopupEndShape(){
        if(endShapePopup == null){
            endShapePopup = new IxdavoPopupMenu();
            endShapePopup.add(paramShapeAction);
            endShapePopup.addSeparator();
            endShapePopup.add(deleteShapeAction);
        }
        return endShapePopup;
    }
    
    private IxdavoPopupMenu getIxdavoPopupTerminalShape(){
        if(termShapePopup == null){
            termShapePopup = new IxdavoPopupMenu();
            termShapePopup.add(paramShapeAction);
            termShapePopup.addSeparator();
            termShapePopup.add(deleteShapeAction);
        }
        return termShapePopup;
    }
    
    private IxdavoPopupMenu getIxdavoPopupNoTerminalShape(){
        if(noTermShapePopup == null){
            noTermShapePopup = new IxdavoPopupMenu();
            noTermShapePopup.add(paramShapeAction);
            noTermShapePopup.addSeparator();
            noTermShapePopup.add(deleteShapeAction);
        }
        return noTermShapePopup;
    }

	// ----------------------------------------------------//

	private IxdavoTree getIxdavoTreeReglas() throws Exception {
		// The tree is built when a project is created or opened and thrown away by
		// removeTreeReglas on close. Each project therefore gets a new tree built from the current
		// reglas, nombre_Fichero and directorio.
		if (ixdavoTreeReglas == null) {
			ImageIcon ICON_PROJECT = new ImageIcon(
					getClass().getResource("/ixdavo/images/ixdavoSwing.gif"));
			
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
			// Adds a node for each rule panel already in reglas, such as the panels restaurar
			// creates before the tree is built.
			ixdavoTreeReglas.createRuleNodes(root, this.reglas);
			// The drawing desktop listens to the tree. removeTreeReglas must detach it before the
			// tree is dropped.
			ixdavoTreeReglas.addTreeListener(getIxdavoDesktopDibujo());
			// The selection handler writes into the tree status label, which is created here if it
			// does not exist yet.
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
			// Gives the desktop a reference back to this frame.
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
			// In a vertical split, JSplitPane.LEFT and RIGHT name the top and bottom parts: the
			// tree and drawing area above, the messages below.
			ixdavoSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			ixdavoSplitPane.setBorder(null);
			ixdavoSplitPane.setContinuousLayout(true);
			ixdavoSplitPane.setDividerSize(SPLITPANE_DIVIDER_SIZE);
			// The divider starts 500 pixels from the top. It is also stored as the last location,
			// which onMessages_setVisible uses to restore it.
			ixdavoSplitPane.setDividerLocation(500);
			ixdavoSplitPane.setLastDividerLocation(500);
			ixdavoSplitPane.add(getIxdavoSplitPaneCentral(),
					JSplitPane.LEFT);
			ixdavoSplitPane.add(getIxdavoPanelMensajes(),
					JSplitPane.RIGHT);
			// The messages area starts hidden. ixdavoSplitPane is already assigned, which matters
			// because onMessages_setVisible reads the field and not a local variable.
			onMessages_setVisible(false);
		}
		return ixdavoSplitPane;
	}

	private IxdavoSplitPane getIxdavoSplitPaneCentral() throws Exception {
		if (ixdavoSplitPaneCentral == null) {
			ixdavoSplitPaneCentral = new IxdavoSplitPane();
			ixdavoSplitPaneCentral.setContinuousLayout(true);
			ixdavoSplitPaneCentral.setDividerSize(SPLITPANE_DIVIDER_SIZE);
			ixdavoSplitPaneCentral.setDividerLocation(200);
			ixdavoSplitPaneCentral.setLastDividerLocation(200);
			// Horizontal split with the rule tree on the left and the drawing area on the right.
			// The divider starts 200 pixels from the left, and one-touch arrows can collapse
			// either side.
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
		// Menus are added in the order File, Edit, Settings, Insert, Tools, Metacompilation, Help.
		// The Insert menu needs the drawing toolbar to exist already, which jbInit ensures.
		if (ixdavoMenuBar == null) {
			ixdavoMenuBar = new IxdavoMenuBar();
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

	private JDialog getDialogInformacion(String message) {
		if (ixdavoOPaneInfo == null) {
			ixdavoOPaneInfo = new IxdavoOptionPane();
			// An empty options array gives a pane with no buttons. Each call creates a new dialog
			// around this one pane with the new message.
			ixdavoOPaneInfo.setOptions(new Object[0]);
			ixdavoOPaneInfo.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		}
		ixdavoOPaneInfo.setMessage(message);
		return ixdavoOPaneInfo.createDialog(this, "Información");
	}
 
	/**
	 * Returns a new single-selection chooser each time. A null directory means the working
	 * directory. With both a description and extensions, the accept-all filter is replaced by one
	 * IxdavoFileFilter; otherwise all files are shown.
	 */
	private IxdavoFileChooser getIxdavoFileChooser(String sCurrentDirectory,
			String sDescription, String[] asExtensions) {
		IxdavoFileChooser mFChooser = new IxdavoFileChooser();
		mFChooser.setMultiSelectionEnabled(false);
		if (sCurrentDirectory == null)
			mFChooser.setCurrentDirectory(new File("."));
		else
			mFChooser.setCurrentDirectory(new File(sCurrentDirectory));
		if (sDescription != null && asExtensions != null) {
			mFChooser.removeChoosableFileFilter(mFChooser
					.getAcceptAllFileFilter());
			mFChooser.addChoosableFileFilter(new IxdavoFileFilter(sDescription,
					asExtensions));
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
		// Every action is registered with this frame as its listener. The Vectors only group
		// actions for bulk enabling, and some actions belong to no group, such as ruleAction,
		// ruleNodeAction, globalNodeAction, printAction and the shape actions.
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
			// Sets the state for no open project: new, open, exit, messages, help and about stay
			// enabled and the project actions below are disabled. Actions not named here, such as
			// print and the shape actions, keep whatever state they had.
			newAction.setEnabled(true);
			initAction.setEnabled(false);
			openAction.setEnabled(true);
			closeAction.setEnabled(false);
			saveAction.setEnabled(false);
			saveAsAction.setEnabled(false);
			deleteAction.setEnabled(false);
			exitAction.setEnabled(true);
			// This group also holds undo, redo and delete, so all three start disabled.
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
			nodoC_general = INIT_CODIGO_C_GENERAL;
			dibujar = INIT_DIBUJAR; // Estado de dibujar
			directorio = null;
			nombre_Fichero = null;
			// Resets a counter shared by all Codigo_C shapes, so node numbering starts again for
			// the next project.
			Codigo_C.resetCountCodigoC();
			pEscalaActual = null;
			pDrawingPanel = null;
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


  private void initStatusBar() {
    try {
      getIxdavoStatusBar().setText(INIT_STATUS_BAR_TEXT);
    }
    catch (Exception ex) {
      handleException(ex);
    }
  }


  private void getIxdavoListeners()
      throws Exception {
    // The status bar label is first created here, so it exists before jbInit places it. Only the
    // window and key handlers are attached now; the panel and shape handlers are attached to each
    // component by addregla and by the drawing and rebuild methods.
    actionMouseHandler = new IxdavoActionMouseHandler(getIxdavoStatusBar());
    ixdavoFrameMainWindowHandler = new IxdavoFrameMainWindowHandler(this);
    addWindowListener(ixdavoFrameMainWindowHandler);
    ixdavoFrameMainKeyHandler = new IxdavoFrameMainKeyHandler(this);
    addKeyListener(ixdavoFrameMainKeyHandler);
    ixdavoPanelEscalaMouseHandler = new IxdavoPanelEscalaMouseHandler(this);
    ixdavoPanelEscalaMouseMotionHandler = new IxdavoPanelEscalaMouseMotionHandler(this);
    ixdavoShapeMouseHandler = new IxdavoShapeMouseHandler(this);
  }


  private void registerAction(IxdavoAbstractAction action)
      throws Exception {
    action.addActionListener(this);
  }


  /**
   * Fills the content pane with the main toolbar at the top, the status bar at the bottom and the
   * split pane in the center, then sets the menu bar. Building the split pane first creates the
   * drawing toolbar, which the Insert menu's begin item needs.
   */
  private void jbInit()
      throws Exception {
    setIconImage(new ImageIcon(getClass().getResource("/ixdavo/images/ixdavoIcon.gif")).getImage());
    // processWindowEvent consumes WINDOW_CLOSING first, so this only matters if that override
    // changes.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Ixdavo 1.0");
    // The frame starts at full screen size. setLocationInMiddle later limits it to the screen and
    // centers it.
    setSize(Toolkit.getDefaultToolkit().getScreenSize());
    borderLayout = new BorderLayout();
    getContentPane().setLayout(borderLayout);
    getContentPane().add(getIxdavoToolBar(), "North");
    getContentPane().add(getIxdavoStatusBar(), "South");
    getContentPane().add(getIxdavoSplitPane(), "Center");
    setJMenuBar(getIxdavoMenuBar());
  }


  /**
   * Must be called before the user can exit, because onExit calls exitAppMain through this
   * reference.
   */
  public void setApplicationMain(IxdavoApplicationMain appMain) {
    appFrameMain = appMain;
  }


  protected void processWindowEvent(WindowEvent evt) {
    // WINDOW_CLOSING is handled only by onExit and not passed to super, so the window stays open
    // unless onExit ends the application.
    if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
      onExit();
    }
    else {
      super.processWindowEvent(evt);
    }
  }


  /**
   * Encodes the text with the platform default charset that OutputStreamWriter uses. A null string
   * gives a null stream. A write error is reported and the stream holds whatever reached the byte
   * buffer.
   */
  public InputStream stringToStream(String sIn) {
    ByteArrayInputStream biStream = null;
    if (sIn != null) {
      ByteArrayOutputStream boStream = new ByteArrayOutputStream();
      OutputStreamWriter oStrWriter = new OutputStreamWriter(boStream);

      try {
        oStrWriter.write(sIn, 0, sIn.length());
        oStrWriter.flush();
      }
      catch (IOException e) {
        handleException(e);
      }

      biStream = new ByteArrayInputStream(boStream.toByteArray());
    }

    return biStream;
  }


  public void setWaitCursor() {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }


  public void setDefaultCursor() {
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }


  public void setLocationInMiddle()
      throws Exception {
    Dimension dimScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // getSize returns a new Dimension, so the limits below change only this local copy used for
    // the arithmetic, not the frame's size.
    Dimension dimFrameSize = getSize();

    if (dimFrameSize.height > dimScreenSize.height) {
      dimFrameSize.height = dimScreenSize.height;
    }

    if (dimFrameSize.width > dimScreenSize.width) {
      dimFrameSize.width = dimScreenSize.width;
    }

    // Example: on a 1024 by 768 screen a 1200 by 800 frame is treated as 1024 by 768 and placed at
    // (0, 0), while an 800 by 600 frame goes to (112, 84).
    setLocation((dimScreenSize.width - dimFrameSize.width) / 2, (dimScreenSize.height - dimFrameSize.height) / 2);
    setVisible(true);
  }


  public void setLookAndFeel(String sLAF)
      throws Exception {
    UIManager.setLookAndFeel(sLAF);
    SwingUtilities.updateComponentTreeUI(this);
    // Windows this frame owns are refreshed too, so windows already built switch to the new look.
    Window[] windows = getOwnedWindows();

    for (int i = 0; i < windows.length; i++) {
      SwingUtilities.updateComponentTreeUI(windows[i]);
    }

    validate();
  }


  private void setActionsEnabled(Vector vActions, boolean bEnabled) {
    try {
      // Every element must be a IxdavoAbstractAction. Any other type throws ClassCastException,
      // which this catch does not handle.
      for (int i = 0; i < vActions.size(); i++) {
        ((IxdavoAbstractAction) vActions.elementAt(i)).setEnabled(bEnabled);
      }
    }
    catch (ArrayIndexOutOfBoundsException err) {
      handleException(err);
    }
  }


  /**
   * These actions need at least one rule: restarting a rule, the rule C code action and both
   * metacompilations.
   */
  private void setRuleActionsEnabled(boolean bEnabled) {
    initAction.setEnabled(bEnabled);
    ruleNodeAction.setEnabled(bEnabled);
    setActionsEnabled(vMetaCompActions, bEnabled);
  }


  private void removeTreeReglas()
      throws Exception {
    ixdavoTreeReglas.clear();
    ixdavoTreeReglas.removeTreeListener(getIxdavoDesktopDibujo());
    ixdavoTreeReglas.removeTreeSelectionListener(ixdavoTreeSelectionHandler);
    ixdavoScrollPaneArbol.getViewport().remove(ixdavoTreeReglas);
    ixdavoScrollPaneArbol.getViewport().repaint();
    // After the listeners are detached and the reference cleared, the next getIxdavoTreeReglas
    // call builds a new tree for the next project.
    ixdavoTreeReglas = null;
    initStatusArbol();
  }


  public void setReglaActual(PanelEscala panelEscalaActual) {
    if (panelEscalaActual != null) {
      pEscalaActual = panelEscalaActual;
      pEscalaActual.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // An insertion already bound to another panel is cancelled with an error, because its later
      // clicks would fall on a different rule than its first.
      if ((pDrawingPanel != null) && (!pDrawingPanel.equals(pEscalaActual))) {
        DialogUtil.showErrorMsg(this, "Diagrama destino distinto al origen.", "Error");
        onInsertShape_ActionFinish();
      }
    }
  }


  public void setCurrentDesktopShape(IxdavoShapeMain shape, boolean bDeleteEnabled) {
    desktopCurrentPopupShape = shape;
    // A null shape disables delete whatever bDeleteEnabled says.
    deleteAction.setEnabled((shape != null) ? bDeleteEnabled : false);
  }


  private void setInsertUndoableEditHappened(PanelEscala pEscala, IxdavoShapeMain shape) {
    // Called after the shape is already on the panel, so the edit only records the change. The
    // undo and redo actions are then updated from the manager.
    ixdavoUndoManager.undoableEditHappened(new UndoableEditEvent(this, new IxdavoInsertShapeUndoableEdit(this, pEscala, shape)));
    undoAction.setEnabled(ixdavoUndoManager.canUndo());
    redoAction.setEnabled(ixdavoUndoManager.canRedo());
  }


  private void setDeleteUndoableEditHappened(PanelEscala pEscala, IxdavoShapeMain shape, Vector arcos) {
    // arcos is kept in the edit so that undo can restore the arcs removed together with
    // the shape.
    ixdavoUndoManager.undoableEditHappened(new UndoableEditEvent(this, new IxdavoDeleteShapeUndoableEdit(this, pEscala, shape, arcos)));
    undoAction.setEnabled(ixdavoUndoManager.canUndo());
    redoAction.setEnabled(ixdavoUndoManager.canRedo());
  }


  /**
   * Does nothing when no internal frame is selected, so hints are simply lost then.
   */
  private void setIFrameStatusText(String sText) {
    if (ixdavoDesktopDibujo.getSelectedIFrame() != null) {
      ixdavoDesktopDibujo.getSelectedIFrame().setTextStatusBar(sText);
    }
  }


  private void onAbout() {
    dlgAcercaDe = new DialogAcercaDe(this);
    String sAcerca = "UNIVERSIDAD DE M\u00c1LAGA\nESCUELA T\u00c9CNICA SUPERIOR DE INGENIER\u00cdA INFORM\u00c1TICA\nINGENIERIA T\u00c9CNICA EN INFORMATICA DE SISTEMAS\n\nProyecto Fin de Carrera:\n\nOPTIMIZACI\u00d3N DE LA INTERFAZ GR\u00c1FICA PARA UN\nMETACOMPILADOR BASADO EN DIAGRAMAS DE SINTAXIS.\n\nTutor del proyecto: Marta Ruiz Castillo\nRealizado por: Pablo Ortega Vidal.\nA\u00f1o realizaci\u00f3n : 2002\n";
    dlgAcercaDe.setTextAcerca(sAcerca);
    dlgAcercaDe.setVisible(true);
  }


  private void onExit() {
    // Exit goes on only if closeAllIFrames reports success. The project may then be saved, and the
    // application ends only after the user confirms; if the user declines, the save has still
    // happened and the frames stay closed.
    if (ixdavoDesktopDibujo.closeAllIFrames(true)) {
      onClose_saveProject();
      if (DialogUtil.showConfirmMsg(this, "\u00bfEst\u00e1 seguro de abandonar el programa?", "Salir", DialogUtil.NO_VALUE) == DialogUtil.YES_VALUE) {
        appFrameMain.exitAppMain();
      }
    }
  }


  private void onNew() {
    File fichProject;

    // An open project is closed first. If the user keeps it open, bExistsOpenProject stays true
    // and the new project is not created.
    if (bExistsOpenProject) {
      bExistsOpenProject = !(onClose());
    }
    if (!bExistsOpenProject) {
      fichProject = onNew_getFile();
      if (fichProject != null) {
        try {
          // Creates the project file empty on disk at once. If the user later closes without
          // saving, onClose_saveProject finds a zero-length file and deletes it.
          new FileOutputStream(fichProject).close();
        }
        catch (Exception err) {
          handleException(err);
        }
        if (fichProject != null) {
          nombre_Fichero = fichProject.getName();
          directorio = fichProject.getAbsolutePath();
        }
        // Must come after nombre_Fichero is set, because onOpen_createTree needs it not empty and
        // the tree root shows it.
        onOpen_createTree();
        onNew_enableActions();
      }
    }
  }


  /**
   * Asks again until the user cancels, which returns null, or enters a name that ends in .stx, has
   * something before the extension and is not an existing file. The name is resolved against the
   * working directory.
   */
  private File onNew_getFile() {
    boolean bPrjNameOk = true;
    String sPrjName = "";
    String sPrjExt = ".stx";
    File fichPrjName = null;

    do {
      bPrjNameOk = true;
      sPrjName = DialogUtil.showInputDialog(this, "Nombre", "Nuevo Proyecto", sPrjExt);
      if (sPrjName == null) {
        return fichPrjName;
      }

      sPrjName = sPrjName.trim();
      // Example: .stx alone is rejected because its length is not more than the extension's 4
      // characters, and a.txt is rejected for its extension, while a.stx passes.
      if (sPrjName.length() == 0 || (sPrjName.length() <= sPrjExt.length()) || !sPrjName.endsWith(sPrjExt)) {
        DialogUtil.showErrorMsg(this, "Nombre de proyecto incorrecto.", "Error");
        bPrjNameOk = false;
        continue;
      }

      try {
        fichPrjName = new File(sPrjName);
        if (!fichPrjName.isFile()) {
          return fichPrjName;
        }
      }
      catch (Exception err) {
        fichPrjName = null;
        DialogUtil.showErrorMsg(this, "Imposible crear el fichero de proyecto con ese nombre.", "Error");
        continue;
      }
      // Reached only when the file already exists. The loop then asks again.
      DialogUtil.showWarningMsg(this, "Ya existe un proyecto con ese nombre.", "Nuevo Proyecto");
      fichPrjName = null;
    } while (true);
  }


  /**
   * Save starts enabled, so a new project can be written before anything is drawn.
   */
  private void onNew_enableActions() {
    onOpen_enableActions(true);
    saveAction.setEnabled(true);
  }


  private void onInit() {
    if (reglas != null && reglas.size() > 0) {
      onInit_Action(null);
    }
    else {
      DialogUtil.showWarningMsg(this, "No existen reglas definidas", "C\u00f3digo C regla");
    }
  }


  public void onInit_Action(PanelEscala pEscala) {
    String sRuleName;

    if (pEscala == null) {
      dlgReglaP = new DialogReglaPrincipal(this);
      dlgReglaP.setTitle("Seleccionar regla");
      dlgReglaP.setListReglas(lreglas);
      dlgReglaP.setVisible(true);
      sRuleName = dlgReglaP.getReglaPrincipal();
      if (sRuleName == null) {
        return;
      }
      // The picked name is looked up in the name table. A name with no panel leads to the error
      // branch below.
      pEscala = (PanelEscala) pEscalaHash.get(sRuleName);
    }

    if (pEscala == null) {
      DialogUtil.showErrorMsg(this, "Error en la regla.", "Reiniciar regla");
    }
    else {
      // A rule with no shapes is reported and left as it is.
      if (!pEscala.hasShapes()) {
        DialogUtil.showInformationMsg(this, "La regla no posee elementos.", "Reiniciar regla");
      }
      else {
        if (DialogUtil.showConfirmMsg(this, "\u00bfEst\u00e1 seguro de eliminar todos\nlos componentes de la regla?", new StringBuffer("Reiniciar regla ").append(pEscala.nombre).toString(), DialogUtil.NO_VALUE) == DialogUtil.YES_VALUE) {
          // After confirmation the panel's shapes and its rule C code are cleared, and the rule
          // node's children are removed from the tree.
          limpiar_panel(pEscala);
          ixdavoTreeReglas.removeRuleNodeChilds(pEscala);
          saveAction.setEnabled(true);
        }
      }
    }
  }


  private void onOpen() {
    File file;

    if (bExistsOpenProject) {
      bExistsOpenProject = !(onClose());
    }
    if (!bExistsOpenProject) {
      // The open dialog starts in the working directory and shows only .stx files.
      ixdavoFChooserOpen = getIxdavoFileChooser(".", "Proyectos Ixdavo", new String[]{"stx"});
      if (ixdavoFChooserOpen.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
        return;
      }

      file = ixdavoFChooserOpen.getSelectedFile();
      // A file name typed into the chooser may not exist, so the file is checked before any
      // reading.
      if (!file.exists() || file.isDirectory()) {
        DialogUtil.showWarningMsg(this, "Fichero no encontrado o es un directorio.", "Abrir Proyecto");
        return;
      }

      JDialog dlgInfo = getDialogInformacion(new StringBuffer("Restaurando informaci\u00f3n del proyecto ' ").append(file.getName()).append("' \n").append("La operaci\u00f3n durar\u00e1 unos instantes.").toString());
      dlgInfo.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // Reading runs on OpenProjectThread, which starts before the information dialog is shown so
      // the work goes on while the dialog is up.
      new OpenProjectThread(this, file, dlgInfo).start();
      dlgInfo.setVisible(true);
    }
  }


  final void onOpen_createTree() {
    try {
      // With no file name nothing happens and bExistsOpenProject keeps its value. On failure the
      // project is marked as not open.
      if (nombre_Fichero != null && nombre_Fichero.length() > 0) {
        // Insertar arbol en la escena
        ixdavoScrollPaneArbol.getViewport().add(getIxdavoTreeReglas(), null);
        bExistsOpenProject = true;
      }
    }
    catch (Exception exc) {
      handleException(exc);
      bExistsOpenProject = false;
    }
  }


  final void onOpen_enableActions(boolean bEnabled) {
    closeAction.setEnabled(bEnabled);
    saveAsAction.setEnabled(bEnabled);
    ruleAction.setEnabled(bEnabled);
    globalNodeAction.setEnabled(bEnabled);
    setActionsEnabled(vToolsActions, bEnabled);
    // The rule-dependent actions depend on whether any rule exists, not on bEnabled.
    setRuleActionsEnabled((reglas != null && reglas.size() > 0));
  }


  public void onDesktopEnabled_Action(boolean bEnabled) {
    // Enabling takes effect only while mouseAction is disabled, so repeated enable calls change
    // nothing once the tools are on. Disabling always takes effect. The calls cover the insert
    // tools, grid and zoom.
    if (!mouseAction.isEnabled() || !bEnabled) {
      setActionsEnabled(vInsertActions, bEnabled);
      gridAction.setEnabled(bEnabled);
      zoomAction.setEnabled(bEnabled);
    }
  }


  /**
   * The save prompt runs first whatever the close answer is. Returns true only if the project was
   * actually closed.
   */
  private boolean onClose() {
    onClose_saveProject();
    return onClose_closeProject();
  }


  private void onClose_saveProject() {
    if (saveAction.isEnabled()) {
      if (DialogUtil.showConfirmMsg(this, "Proyecto no guardado, \u00bfguardar ahora?", "Guardar proyecto", DialogUtil.YES_VALUE) == DialogUtil.YES_VALUE) {
        // A project with no file name goes through save as, so the user chooses a file; otherwise
        // the current file is overwritten.
        onSave(nombre_Fichero == null);
      }
      else {
        // Sin guardar: se elimina el fichero de proyecto si quedo vacio
        try {
          // Declining to save deletes the project file only if it is empty, such as a new project
          // never saved.
          File file = new File(directorio);
          if (file.length() <= 0) {
            file.delete();
          }
        }
        catch (Exception err) {
          handleException(err);
        }
      }
    }
  }


  private boolean onClose_closeProject() {
    boolean bClosed = false;

    if (DialogUtil.showConfirmMsg(this, new StringBuffer("\u00bfEst\u00e1 seguro de cerrar el proyecto '").append(nombre_Fichero).append("'?").toString(), "Cerrar proyecto", DialogUtil.NO_VALUE) == DialogUtil.YES_VALUE) {
      // The frames are closed without prompting, since saving was handled before this point.
      ixdavoDesktopDibujo.closeAllIFrames(false);
      try {
        // If removing the tree fails nothing is reset and the method reports not closed, although
        // the frames are already closed.
        removeTreeReglas();
        bClosed = true;
      }
      catch (Exception err) {
        handleException(err);
        bClosed = false;
      }

      if (bClosed) {
        initActionsState();
        initVariablesState();
        initStatusArbol();
        ixdavoTextAreaMensajes.clearTextArea();
        onMessages_setVisible(false);
      }
    }
    return bClosed;
  }


  /**
   * Called when all drawing frames have closed. It cancels any insertion, disables the drawing
   * tools, and forgets the selection, the current panel and the bound panel.
   */
  public void onDesktopCloseAll_Action() {
    if (bDrawing) {
      onInsertShape_ActionFinish();
    }
    onDesktopEnabled_Action(false);
    deleteAction.setEnabled(false);
    desktopCurrentPopupShape = null;
    pEscalaActual = null;
    pDrawingPanel = null;
  }

  /**
   * Salva cualquier modificación que se haya realizado con el proyecto actual.
   */
  private void onSave(boolean bIsSaveAs) {
    // A plain save reuses the current project file. Only "save as" replaces it with the file
    // picked in the chooser.
    String sNombreFichero = directorio;
    String sDialogTitle = "Guardar";
    String sDialogTitle_As = "Guardar como";
    // With no rules vector, meaning no model was initialised, saving does nothing.
    if (reglas != null) {
      // Liberar actual figura que puede estar insertada.
      onInsertShape_ActionClear();
      // Removes an arc that still has no destination and the preview rectangle, so neither is
      // written to the file.
      if (bIsSaveAs) {
        ixdavoFChooserSave = getIxdavoFileChooser(".", "Proyectos Ixdavo", new String[] {
            "stx" });
        if (directorio != null) {
          ixdavoFChooserSave.setCurrentDirectory(new File(directorio));
        }
        // Only CANCEL_OPTION stops the save here.
        if (ixdavoFChooserSave.showSaveDialog(this) == JFileChooser.CANCEL_OPTION) {
          return;
        } // end-if
        File file = ixdavoFChooserSave.getSelectedFile();
        if (file != null) {
          if (file.isDirectory()) {
            DialogUtil.showWarningMsg(this, "El fichero no existe o es un directorio", sDialogTitle_As);
            return;
          }
        } // end-if
        sNombreFichero = file.getAbsolutePath();
      } // end-if
      // Asegurarse la extensión
      if (!sNombreFichero.endsWith(".stx")) {
        // Example: gramatica becomes gramatica.stx, while x.stx stays as it is.
        sNombreFichero = new StringBuffer(sNombreFichero).append(".stx").toString();
      }
      // Obtener el fichero donde se guardará el proyecto 
      PrintWriter out = null;
      try {
        // Opening the FileWriter empties the target file at once. The content is written later by
        // SaveProjectWorker through this writer.
        out = new PrintWriter(new BufferedWriter(new FileWriter(new File(sNombreFichero))));
      } catch (Exception exc) {
        DialogUtil.showErrorMsg(this, "Error en la obtención del fichero",
            new StringBuffer(bIsSaveAs ? sDialogTitle_As : sDialogTitle).append(": ").append(sNombreFichero)
                .toString());
        return;
      } // end-if
      // El fichero guardado pasa a ser el del proyecto
      directorio = sNombreFichero;
      // From here on the saved file is the project file, so later plain saves and the tree root
      // use it.
      nombre_Fichero = new File(sNombreFichero).getName();
      // Mostrar información del proceso
      dlgInformacion = getDialogInformacion(new StringBuffer("Guardando información del proyecto '").append(
          sNombreFichero).append("'.\n").append("La operación durará unos instantes.").toString());
      dlgInformacion.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // Old messages are cleared before the save starts.
      ixdavoTextAreaMensajes.clearTextArea();
      // Comenzar con el salvado del proyecto.
      onSave_saveProject(out);
      // The worker is already running when the information dialog is shown.
      dlgInformacion.setVisible(true);
    } // end-if
  }// onSave

  /**
   * Escribe el proyecto en el fichero indicado.
   */
  private void onSave_saveProject(PrintWriter out) {
    new SaveProjectWorker(this, out).start();
  }// onSave_saveProject

  private void onDelete() {
    onDeleteShape();
  }

  /**
   * Borra un elemento seleccionado.
   */
  private void onDeleteShape() {
    // Deletion needs both a current rule panel and a selected shape. Otherwise a warning is shown
    // and nothing changes.
    if (pEscalaActual != null && desktopCurrentPopupShape != null) {
      onDeleteShape_Shape(pEscalaActual, desktopCurrentPopupShape);
    } else {
      DialogUtil.showWarningMsg(this, "No es posible realizar el borrado.", "Borrar");
    } // end-if
  }// onDeleteShape

  /**
   * Borra del panel la figura enviada como parámetro.
   * @param shape Nodo a eliminar
   */
  public void onDeleteShape_Shape(PanelEscala pEscala, IxdavoShapeMain shape) {
    String sMsg = new StringBuffer("¿Está seguro de eliminar el componente '").append(shape.getLabel())
        .append("'?").toString();
    if (DialogUtil.showConfirmMsg(this, sMsg, "Eliminar", DialogUtil.NO_VALUE) == DialogUtil.YES_VALUE) {
      // borrar_seleccion removes the shape with its arcs and records the undoable edit. The list
      // and tree updates below run only if it succeeds.
      if (borrar_seleccion(pEscala, shape)) {
        // Habilitar botón salvar.
        saveAction.setEnabled(true);
        // 1. Quitar la etiqueta de la lista de terminales si era el último con ella.
        if (shape instanceof Terminal && isLastTerminal(shape)) {
          // The shape is already off its panel, so isLastTerminal reports whether any other
          // terminal shape still uses the label.
          lterminales.removeElement(shape.getLabel());
        } // end-if
        // 2. Actualizar Rules-reglas
        if (shape instanceof Terminal || shape instanceof Codigo_C || shape instanceof No_Terminales ||
            shape instanceof Fin) {
          ixdavoTreeReglas.removeShapeNode(pEscala, shape);
        } // end-if
        // Verificación actual figura nodo(PopUp) borrado.
        if (shape.equals(desktopCurrentPopupShape)) {
          desktopCurrentPopupShape = null;
        } // end-if
        // Deshabilitar botón borrar.
        deleteAction.setEnabled(false);
        // Habilitar botón salvar.
        saveAction.setEnabled(true);
      } // end-if
    } // end-if
  }// onDeleteShape_Shape

  /**
   * Metodo para saber si la etiqueta de un terminal es única.
   * @param terminal El terminal a comprobar.
   * @return Cierto si lo es, falso en caso contrario.
   */
  private boolean isLastTerminal(IxdavoShapeMain terminal) {
    // Buscar otro terminal con la misma etiqueta
    boolean b = true;
    // Scans every rule panel, counting Terminal and Terminal_Seguridad shapes. The outer loop
    // stops once b becomes false, and the break ends the current panel's scan.
    for (int i = 0; i < reglas.size() && b; i++) {
      PanelEscala p = (PanelEscala) reglas.elementAt(i);
      Component[] componentes = p.getComponents();
      for (int j = 0; j < componentes.length; j++) {
        if (componentes[j] instanceof Terminal ||
            componentes[j] instanceof Terminal_Seguridad) {
          IxdavoShapeMain termShape = (IxdavoShapeMain) componentes[j];
          // compareTo makes the match exact and case-sensitive. The shape passed in is skipped by
          // identity, so the method also works while that shape is still on its panel.
          if ( (termShape.getLabel().compareTo(terminal.getLabel()) == 0) &&
              !termShape.equals(terminal)) {
            b = false;
            break;
          } // end-if
        } // end-if
      } // end-for
    } // end-for
    return b;
  }// isLastTerminal

  //-----------------------------------------------
  // Verifica existencia de un terminal
  //-----------------------------------------------
  private boolean existsTerminal(IxdavoShapeMain terminal) {
    boolean b = false;
    for (int i = 0; i < lterminales.size(); i++) {
      // Exact match of the shape's label against the labels in lterminales.
      if ( ( (String) lterminales.elementAt(i)).equals(terminal.getLabel())) {
        b = true;
        break;
      } // end-if
    } // end-for
    return b;
  }// existsTerminal

  // -------------------------------------------------------------
  // Insertar figuras
  // -------------------------------------------------------------
  /**
   * Dibuja en el escritorio una figura.
   */
  private void onInsertShape(ActionEvent evt) throws Exception {
    // Each tool branch starts a new insertion only if its button is not already the active tool,
    // so choosing the same tool twice keeps a half-drawn shape.
    String sCommand = evt.getActionCommand();
    Object source = evt.getSource();
    // Comienzo
    if (sCommand.equals(beginAction.getActionCommand())) {
      if (ixdavoInsertButton == null || !mtbtbBegin.equals(this.ixdavoInsertButton)) {
        onInsertShape_ActionInit();
        // When the command came from a menu item, the toolbar button is selected by hand so the
        // button group shows the same tool.
        if (source instanceof IxdavoMenuItem) {
          mtbtbBegin.setSelected(true);
        } // end-if
        onInsertShape_ActionComienzo();
        // This button identifies the active tool for the repeat check above, and
        // onInsertShape_ActionFinish clears it.
        this.ixdavoInsertButton = mtbtbBegin;
      } // end-if
      // Fin
    } else if (sCommand.equals(endAction.getActionCommand())) {
      if (ixdavoInsertButton == null || !mtbtbEnd.equals(this.ixdavoInsertButton)) {
        onInsertShape_ActionInit();
        if (source instanceof IxdavoMenuItem) {
          mtbtbEnd.setSelected(true);
        } // end-if
        onInsertShape_ActionFin();
        this.ixdavoInsertButton = mtbtbEnd;
      } // end-if
      // Conector
    } else if (sCommand.equals(connAction.getActionCommand())) {
      if (ixdavoInsertButton == null || !mtbtbConn.equals(this.ixdavoInsertButton)) {
        onInsertShape_ActionInit();
        if (source instanceof IxdavoMenuItem) {
          mtbtbConn.setSelected(true);
        } // end-if
        onInsertShape_ActionConector();
        this.ixdavoInsertButton = mtbtbConn;
      } // end-if
      // No Terminal
    } else if (sCommand.equals(notermAction.getActionCommand())) {
      if (ixdavoInsertButton == null || !mtbtbNoTerm.equals(this.ixdavoInsertButton)) {
        onInsertShape_ActionInit();
        if (source instanceof IxdavoMenuItem) {
          mtbtbNoTerm.setSelected(true);
        } // end-if
        onInsertShape_ActionNoTerminal();
        this.ixdavoInsertButton = mtbtbNoTerm;
      } // end-if
      // Terminal.
    } else if (sCommand.equals(termAction.getActionCommand())) {
      if (ixdavoInsertButton == null || !mtbtbTerm.equals(this.ixdavoInsertButton)) {
        onInsertShape_ActionInit();
        if (source instanceof IxdavoMenuItem) {
          mtbtbTerm.setSelected(true);
        } // end-if
        onInsertShape_ActionTerminal();
        this.ixdavoInsertButton = mtbtbTerm;
      } // end-if
      // Terminal-Seguridad.
    } else if (sCommand.equals(termSegAction.getActionCommand())) {
      if (ixdavoInsertButton == null || !mtbtbTermSeg.equals(this.ixdavoInsertButton)) {
        onInsertShape_ActionInit();
        if (source instanceof IxdavoMenuItem) {
          mtbtbTermSeg.setSelected(true);
        } // end-if
        onInsertShape_ActionTermSeguridad();
        this.ixdavoInsertButton = mtbtbTermSeg;
      } // end-if
      // Arco.
    } else if (sCommand.equals(archAction.getActionCommand())) {
      if (ixdavoInsertButton == null || !mtbtbArch.equals(this.ixdavoInsertButton)) {
        onInsertShape_ActionInit();
        if (source instanceof IxdavoMenuItem) {
          mtbtbArch.setSelected(true);
        } // end-if
        onInsertShape_ActionArco();
        this.ixdavoInsertButton = mtbtbArch;
      } // end-if
      // Código C.
    } else if (sCommand.equals(cNodeAction.getActionCommand())) {
      if (ixdavoInsertButton == null || !mtbtbCNode.equals(this.ixdavoInsertButton)) {
        onInsertShape_ActionInit();
        if (source instanceof IxdavoMenuItem) {
          mtbtbCNode.setSelected(true);
        } // end-if
        onInsertShape_ActionCodigoC();
        this.ixdavoInsertButton = mtbtbCNode;
      } // end-if
      // Ratón.
    } else if (sCommand.equals(mouseAction.getActionCommand())) {
      // The pointer ends any insertion and needs no repeat check.
      onInsertShape_ActionFinish();
    } // end-if
  }// onInsertShape

  /**
   * Libera objetos vivos proporcionados por la figura actual.
   */
  private void onInsertShape_ActionClear() {
    // Desligar el frame actual-área panel dibujo.
    if (pDrawingPanel != null) {
      // Borrar el arco sin destino
      if (dibujar == ARCO && arcoActual != null && arcoActual.destino == null) {
        // An arc with no destination cannot be kept, so it is deleted, which also detaches it from
        // its origin shape.
        borrar_arco(arcoActual, pDrawingPanel);
      } // end-if
      // Borra el rectángulo auxiliar si fuera necesario
      if (rectAuxiliar != null) {
        // The preview rectangle is removed from the bound panel.
        pDrawingPanel.remove(rectAuxiliar);
        pDrawingPanel.repaint();
      } // end-if
      // After the cursor is reset the panel binding is cleared, so the next insertion binds on its
      // own first click.
      pDrawingPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      pDrawingPanel = null;
    } else {
      // With no bound panel only the current panel's cursor needs resetting.
      if (pEscalaActual != null) {
        pEscalaActual.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      } // end-if
    } // end-if
  }// onInsertShape_ActionClear

  /**
   * Invocado al insertar componente.
   */
  private void onInsertShape_ActionInit() throws Exception {
    // Clears any earlier attempt and disables the project actions while drawing. The drawing state
    // is reset so the next panel click starts a new shape.
    onInsertShape_ActionClear();
    onInsertShape_ActionEnabled(false);
    setCurrentDesktopShape(null, false);
    rectAuxiliar = null;
    comienzo = null;
    fin = null;
    // Set before any click, so shape presses stop selecting and shape popups stay hidden while the
    // tool is active.
    bDrawing = true;
    bDrawingOrigin = false;
    bDrawingRect = false;
    bDrawingArch = false;
    bDrawedAborted = false;
    bDrawed = false;
    // Desligar el frame actual-área panel dibujo.
    pDrawingPanel = null;
  }// onInsertShape_ActionInit

  /**
   * One-click tools (start, end and connector) set only dibujar. Rectangle tools also set
   * bDrawingOrigin and the arc tool sets bDrawingArch, which the click handlers read to know which
   * click comes next.
   */
  private void onInsertShape_ActionComienzo() {
    ixdavoStatusDibujo.setText("Comienzo");
    setIFrameStatusText(IFRAME_STATUS_COMMON_SHAPE);
    dibujar = COMIENZO;
  }// onInsertShape_ActionComienzo

  private void onInsertShape_ActionFin() {
    ixdavoStatusDibujo.setText("Fin");
    setIFrameStatusText(IFRAME_STATUS_COMMON_SHAPE);
    dibujar = FIN;
  }// onInsertShape_ActionFin

  private void onInsertShape_ActionConector() {
    ixdavoStatusDibujo.setText("Conector");
    setIFrameStatusText(IFRAME_STATUS_COMMON_SHAPE);
    dibujar = CONECTOR;
  }// onInsertShape_ActionConector

  /**
   * Rectangle tools start by waiting for the first corner, so the hint asks for the start of the
   * shape.
   */
  private void onInsertShape_ActionTerminal() {
    ixdavoStatusDibujo.setText("Terminal");
    setIFrameStatusText(IFRAME_STATUS_PRE_RECT_SHAPE);
    dibujar = TERMINAL;
    bDrawingOrigin = true;
  }// onInsertShape_ActionTerminal

  private void onInsertShape_ActionCodigoC() {
    ixdavoStatusDibujo.setText("Nodo-C");
    setIFrameStatusText(IFRAME_STATUS_PRE_RECT_SHAPE);
    dibujar = NODOC;
    bDrawingOrigin = true;
  }// onInsertShape_ActionCodigoC

  private void onInsertShape_ActionNoTerminal() {
    ixdavoStatusDibujo.setText("No Terminal");
    setIFrameStatusText(IFRAME_STATUS_PRE_RECT_SHAPE);
    dibujar = NOTERMINAL;
    bDrawingOrigin = true;
  }// onInsertShape_ActionNoTerminal

  /**
   * The arc tool waits for an origin shape, so the first click must land on a shape that is not an
   * arc.
   */
  private void onInsertShape_ActionArco() {
    ixdavoStatusDibujo.setText("Arco");
    setIFrameStatusText(IFRAME_STATUS_PRE_ARCH);
    dibujar = ARCO;
    bDrawingArch = true;
  }// onInsertShape_ActionArco

  private void onInsertShape_ActionTermSeguridad() {
    ixdavoStatusDibujo.setText("Terminal Seguridad");
    setIFrameStatusText(IFRAME_STATUS_PRE_RECT_SHAPE);
    dibujar = TERMINAL_SEGURIDAD;
    bDrawingOrigin = true;
  }// onInsertShape_ActionTermSeguridad

  //-----------------------------------------------
  // Habilitación elementos GUI.
  //-----------------------------------------------
  private void onInsertShape_ActionEnabled(boolean isEnabled) {
    // These actions are turned off while drawing and on again afterwards. Undo, redo, save, delete
    // and the drawing tools are not changed here.
    newAction.setEnabled(isEnabled);
    openAction.setEnabled(isEnabled);
    closeAction.setEnabled(isEnabled);
    ruleAction.setEnabled(isEnabled);
    ruleNodeAction.setEnabled(isEnabled);
    globalNodeAction.setEnabled(isEnabled);
    setActionsEnabled(vToolsActions, isEnabled);
    initAction.setEnabled(isEnabled);
    setActionsEnabled(vMetaCompActions, isEnabled);
  }// onInsertShape_ActionEnabled

  /* Invocado al terminar de insertar componente */
  private void onInsertShape_ActionFinish() {
    // Clears unfinished arcs and previews first, so ending a tool leaves no partial shapes behind.
    onInsertShape_ActionClear();
    // anular estado de dibujar
    bDrawing = false;
    // anular botón pulsado
    this.ixdavoInsertButton = null;
    // Returns to no active tool, so later panel clicks are ignored until a tool is chosen again.
    onInsertShape_ActionMouse();
    // Habilitar elementos GUI.
    onInsertShape_ActionEnabled(true);
    // Habilitar el Ratón en la barra de herramientas.
    mtbtbMouse.setSelected(true);
    setIFrameStatusText("");
  }// onInsertShape_ActionFinish

  private void onInsertShape_ActionMouse() {
    ixdavoStatusDibujo.setText("");
    // INIT_DIBUJAR means no figure is selected for insertion, as listed in the comment on dibujar.
    dibujar = INIT_DIBUJAR;
  }// onInsertShape_ActionMouse

  //-----------------------------------------------
  // Metacompilación.
  //-----------------------------------------------
  /**
   * Metacompilación tipo BNF.
   */
  private void onBnf() throws Exception {
    // Verificar que existen reglas
    if (reglas != null && reglas.size() > 0) {
      // Old messages are cleared and a progress line is posted before the BNF work starts on
      // BnfThread.
      ixdavoTextAreaMensajes.clearTextArea();
      onMessages_setPlain("Metacompilación BNF...la operación durará unos instantes\n");
      new BnfThread(this).start();
    } // end-if
    else {
      DialogUtil.showWarningMsg(this, "¡¡ No existen reglas que metacompilar !!", "Metacompilación BNF");
    } // end-if
  }// onBnf

  /**
   * Metacompilación código C.
   */
  private void onC() throws Exception {
    // Verificar que existen reglas
    if (reglas != null && reglas.size() > 0) {
      // Verificar que ha seleccionado Regla Principal.
      dlgReglaP = new DialogReglaPrincipal(IxdavoFrameMain.this);
      // The user picks the main rule from lreglas. A cancel returns before anything is generated.
      dlgReglaP.setTitle(new StringBuffer("Metacompilación código C - ").append("Regla Principal").toString());
      dlgReglaP.setListReglas(lreglas);
      dlgReglaP.setVisible(true);
      String reglaPrincipal = dlgReglaP.getReglaPrincipal();
      if (reglaPrincipal == null) {
        return;
      } // end-if
      dlgParametros = new DialogParametros(this, "Parámetros regla");
      dlgParametros.setVisible(true);
      String parametrosReglaPrincipal = dlgParametros.getParametros();
      String retornoReglaPrincipal = dlgParametros.getRetorno();
      // Cancelling is recognised only when both values are null. If only one is null, generation
      // continues.
      if (parametrosReglaPrincipal == null && retornoReglaPrincipal == null) {
        return;
      } // end-if
      ixdavoTextAreaMensajes.clearTextArea();
      onMessages_setPlain("Metacompilación C...la operación durará unos instantes\n");
      // The main rule's name, parameters and return type go to CRuleThread, which works off the
      // event thread.
      new CRuleThread(this, reglaPrincipal, parametrosReglaPrincipal,
                                            retornoReglaPrincipal).start();
    } // end-if
    else {
      DialogUtil.showWarningMsg(this, "¡¡ No existen reglas que metacompilar !!", "Metacompilación código C");
    } // end-if 
  }// onC

  //-----------------------------------------------
  // Adición de una regla.
  //-----------------------------------------------
  private void onRule() {
    onRule_Action();
  }// onRule

  //-----------------------------------------------
  // Crear una regla.
  //-----------------------------------------------
  private void onRule_Action() {
    // Obtener nombre y parámetros de la regla vía diálogo.
    dlgAddEditRegla = new DialogAdd_EditRegla(this);
    // ADD_MODE opens the dialog for adding a rule. A null name means the user cancelled.
    dlgAddEditRegla.setMode(DialogAdd_EditRegla.ADD_MODE);
    dlgAddEditRegla.setVisible(true);
    String sNombre = dlgAddEditRegla.getNombre();
    String sParametros = dlgAddEditRegla.getParametros();
    String sRetorno = dlgAddEditRegla.getRetorno();
    // A null name means the add dialog was cancelled, so nothing is created.
    if (sNombre == null) {
      return;
    } // end-if
    // Obtener el escritorio(JPanel) correspondiente a la regla.
    // Si no se pudo crear, volver a pedir los datos.
    PanelEscala pEscala = addregla(sNombre, sParametros, sRetorno);
    if (pEscala == null) {
      try {
        onRule();
      } catch (Exception exc) {
        handleException(exc);
      } // end-try
      return;
    } // end-if
    // Añadir al árbol de reglas.
    ixdavoTreeReglas.addRuleNode(pEscala);
    // Habilitar botón salvar.
    saveAction.setEnabled(true);
    // Activar botones de la barra que requieran una regla.
    setRuleActionsEnabled( (reglas != null && reglas.size() > 0));
  }// onRule_Action

  //-----------------------------------------------
  // Herramientas para borrar/renombrar reglas.
  //-----------------------------------------------
  private void onToolNoTerm() {
    int nOpcion = -1;
    // Verificación de que existen reglas, y de este modo, 
    // obtener la información que nos proporcione la tabla.
    if (reglas != null && reglas.size() > 0) {
      // Crear diálogo.
      dlgToolNoTerm_Term = new DialogEtiquetaNoTerminal_Terminal(this);
      dlgToolNoTerm_Term.setTitle("No Terminales");
      // Non-terminals are listed from lreglas, the rule names, because each non-terminal shape's
      // label names a rule.
      dlgToolNoTerm_Term.setListData(lreglas);
      dlgToolNoTerm_Term.setVisible(true);
      // Obtener los valores: 1 borrar, 2 renombrar.
      nOpcion = dlgToolNoTerm_Term.getOpcion();
      // OPCION_BORRAR deletes the rule of that name, and OPCION_RENOMBRAR renames it using the new
      // name the same dialog returned.
      if (nOpcion == DialogEtiquetaNoTerminal_Terminal.OPCION_BORRAR) {
        onToolNoTerm_ActionDelete(dlgToolNoTerm_Term.getDato());
      } // end-if
      else {
        if (nOpcion == DialogEtiquetaNoTerminal_Terminal.OPCION_RENOMBRAR) {
          onToolNoTerm_ActionRename(dlgToolNoTerm_Term.getDato(),
                                    dlgToolNoTerm_Term.getNuevoDato(), true);
        } // end-if 
      } // end-if
    } // end-if
    else {
      DialogUtil.showWarningMsg(this, "No existen reglas definidas", "Herramientas Reglas");
    } // end-if
  }// onToolNoTerm

  public void onToolNoTerm_ActionDelete(String sNoTermName) {
    // Obtener figura nodo regla.
    PanelEscala pEscala = (PanelEscala) pEscalaHash.get(sNoTermName);
    // Borrar regla y nodo asociado.
    if (pEscala != null) {
      // Deleting a non-terminal deletes the rule of that name, so it goes through the rule
      // deletion with its confirmation.
      onToolRule_ActionDelete(pEscala);
    } // end-if
  }
  // onToolNoTerm_ActionDelete



  /**
   * Does the action <i>rename non-terminal</i>.
   * @param sName non-terminal name to rename.
   * @param sNewName new name of non-terminal.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   */
  public void onToolNoTerm_ActionRename(String sName, String sNewName,
                                        boolean isFrameAction) {
    // When called from outside the tools dialog, a new name is asked for here. Cancelling ends the
    // rename.
    if (!isFrameAction) {
      dlgNuevo = new DialogNuevo(this);
      dlgNuevo.setVisible(true);
      if (dlgNuevo.getNuevoNombre() == null) {
        return;
      }
      sNewName = dlgNuevo.getNuevoNombre();
    }
    // renombrar_no_terminales refuses a name that already has a rule, and otherwise relabels every
    // matching non-terminal shape and the lreglas entry. The rule's panel, tree node, name table
    // and desktop frame key are updated below.
    if (renombrar_no_terminales(sName, sNewName)) {
      PanelEscala pEscala = (PanelEscala)pEscalaHash.get(sName);
      pEscala.setNombre(sNewName);
      ixdavoTreeReglas.reloadRuleNode(pEscala);
      // Keys the rule panel by its new name
      removePanelEscalaHash(sName);
      // Removing before adding keeps the panel when the new name equals the old one; the reverse
      // order would drop it.
      addPanelEscalaHash(sNewName, pEscala);
      // The desktop keeps its open frames under rule names, so the frame is moved to the new key.
      ixdavoDesktopDibujo.setNewIFrameHashKey(sName, sNewName);
      saveAction.setEnabled(true);
    } else {
      // Again dialog rename non-terminal
      if (isFrameAction) {
        // A refused rename returns to the tools dialog, or asks for another name when it did not
        // start there.
        try { onToolNoTerm(); } catch (Exception exc) { handleException(exc); }
      } else {
        try { onToolNoTerm_ActionRename(sName, null, isFrameAction); } catch (Exception exc) {
          handleException(exc);
        }
      }
    }
  }

  private void onToolTerm() {
    if (reglas == null || reglas.size() <= 0) {
      DialogUtil.showWarningMsg(this, "No existen reglas definidas",
                                "Herramientas Reglas");
    } else {
      // Show actions on terminal
      dlgToolNoTerm_Term = new DialogEtiquetaNoTerminal_Terminal(this);
      dlgToolNoTerm_Term.setTitle("Terminales");
      // Terminals are listed from lterminales, the labels used across all rules.
      dlgToolNoTerm_Term.setListData(lterminales);
      dlgToolNoTerm_Term.setVisible(true);
      // Option was choiced: 1 delete, 2 rename
      int nDlgOpcion = dlgToolNoTerm_Term.getOpcion();
      if (nDlgOpcion == DialogEtiquetaNoTerminal_Terminal.OPCION_BORRAR) {
        onToolTerm_ActionDelete(dlgToolNoTerm_Term.getDato(), true);
      } else if (nDlgOpcion == DialogEtiquetaNoTerminal_Terminal.OPCION_RENOMBRAR) {
        onToolTerm_ActionRename(dlgToolNoTerm_Term.getDato(),
                                dlgToolNoTerm_Term.getNuevoDato(), true);
      }
    }
  }

  /**
   * Does the action <i>remove terminal</i>.
   * @param sName terminal name to remove.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   */
  public void onToolTerm_ActionDelete(String sName, boolean isFrameAction) {
    // Confirmation is asked only for calls from outside the tools dialog. The tools path deletes
    // without asking.
    if (!isFrameAction && DialogUtil.showConfirmMsg(this, new
                                                    StringBuffer("¿Está seguro de eliminar '")
                                                    .append(sName)
                                                    .append("'?")
                                                    .toString(), "Terminales",
                                                    DialogUtil.NO_VALUE)
        == DialogUtil.NO_VALUE) {
      return;
    }
    // Save is enabled only if some shape or label was actually removed.
    if (borrar_terminales(sName)) {
      saveAction.setEnabled(true);
    }
  }

  /**
   *  Does the action <i>rename terminal</i>.
   * @param sName terminal name to rename.
   * @param sNewName new name of terminal.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   */
  public void onToolTerm_ActionRename(String sName, String sNewName,
                                      boolean isFrameAction) {
    if (!isFrameAction) {
      dlgNuevo = new DialogNuevo(this);
      dlgNuevo.setVisible(true);
      sNewName = dlgNuevo.getNuevoNombre();
      if (sNewName == null) {
        return;
      }
    }
    // renombrar_terminales rejects a name already in lterminales before changing anything.
    if (renombrar_terminales(sName, sNewName)) {
      saveAction.setEnabled(true);
    } else {
      // Again dialog rename terminal
      if (isFrameAction) {
        // A refused rename returns to the tools dialog, or asks again when it did not start there.
        try { onToolTerm(); } catch (Exception exc) { handleException(exc); }
      } else {
        try { onToolTerm_ActionRename(sName, null, isFrameAction); } catch (Exception exc) {
          handleException(exc);
        }
      }
    }
  }

  private void onToolRule() {
    String sNombreRegla = null;
    int nOpcion = 0;
    if (reglas == null || reglas.size() <= 0) {
      DialogUtil.showWarningMsg(this, "No existen reglas definidas",
                                "Herramientas Reglas");
    } else {
      // One dialog offers delete, restart, copy and edit for a chosen rule. The chosen rule is
      // then resolved to its panel by name.
      dlgToolRegla = new DialogEtiquetaReglas(this, DialogEtiquetaReglas.TITLE);
      dlgToolRegla.setListReglas(lreglas);
      dlgToolRegla.setVisible(true);
      // Option was choiced
      nOpcion = dlgToolRegla.getOpcion();
      sNombreRegla = dlgToolRegla.getNombreRegla();
      // A null rule name means the dialog was cancelled.
      if (sNombreRegla == null) {
        return;
      }
      PanelEscala pEscala = (PanelEscala)pEscalaHash.get(sNombreRegla);
      if (pEscala == null) {
        DialogUtil.showErrorMsg(this, new StringBuffer("Regla ")
                                .append(sNombreRegla)
                                .append(" no encontrada.").toString(), "Error");
        return;
      }
      // 1 delete, 2 restart, 4 copy, 3 edit
      if (nOpcion == DialogEtiquetaReglas.OPCION_BORRAR) {
        onToolRule_ActionDelete(pEscala);
      } else if (nOpcion == DialogEtiquetaReglas.OPCION_REINICIAR) {
        onToolRule_ActionReiniciar(pEscala, true);
      } else if (nOpcion == DialogEtiquetaReglas.OPCION_COPIAR) {
        onToolRule_ActionCopy(sNombreRegla, true);
      } else if (nOpcion == DialogEtiquetaReglas.OPCION_EDITAR) {
        onToolRule_ActionEdit(pEscala, true);
      }
    }
  }

  /**
   * Does the action <i>close the rule's internal frame</i>.
   * @param sRuleName the rule name to close its frame.
   * @return <code>true</code> if internal frame is open and refuses to close it.
   */
  public boolean closeRuleIFrameOpen(String sRuleName) {
    boolean bRuleIFrameOpen = false;
    // With no desktop, or no frame open for the rule, the result is false, which means nothing
    // stops the rule from being removed.
    if (ixdavoDesktopDibujo != null) {
      IxdavoInternalFrameMain ruleIFrame = ixdavoDesktopDibujo.getIFrame(
                                                            sRuleName);
      if (ruleIFrame != null) {
        try {
          // closeIFrame returns true when the frame closed, so the flag is its negation: true
          // means the frame stays open. CLOSE_SINGLE is passed along with the modified state.
          bRuleIFrameOpen = !ixdavoDesktopDibujo.closeIFrame(ruleIFrame,
                                 ruleIFrame.isModified(),
                                 IxdavoDesktopMain.CLOSE_SINGLE);
        } catch (PropertyVetoException exc) {
          // A vetoed close counts as still open, so the rule is not deleted.
          bRuleIFrameOpen = true;
        }
      }
    }
    return bRuleIFrameOpen;
  }

  /**
   * Does the action <i>remove rule</i>.
   * @param pEscala <code>PanelEscala</code> object for the rule to delete.
   */
  public void onToolRule_ActionDelete(PanelEscala pEscala) {
    if (DialogUtil.showConfirmMsg(this, new StringBuffer("¿Está seguro de eliminar '")
                                  .append(pEscala.nombre)
                                  .append("'?").toString(), "Reglas",
                                  DialogUtil.NO_VALUE)
        == DialogUtil.NO_VALUE) {
      return;
    }
    // The rule is deleted only if its frame was closed or was never open.
    boolean bRuleIFrameOpen = closeRuleIFrameOpen(pEscala.nombre);
    // Without a tree the deletion is skipped, since borrar_regla updates the tree.
    if (ixdavoTreeReglas != null && !bRuleIFrameOpen) {
      try { borrar_regla(pEscala); } catch (Exception exc) { handleException(exc); }
      saveAction.setEnabled(true);
      // Rule actions enabled only while rules remain
      setRuleActionsEnabled(reglas != null && reglas.size() > 0);
    }
  }

  /**
   * Does the action <i>restart the rule</i>.
   * @param pEscala <code>PanelEscala</code> object for the rule to restart.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   */
  public void onToolRule_ActionReiniciar(PanelEscala pEscala,
                                         boolean isFrameAction) {
    // Passing the panel skips the rule picker. onInit_Action still asks for confirmation.
    onInit_Action(pEscala);
  }

  /**
   * Does the action <i>copy rule</i>.
   * @param sRuleName rule name to copy.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   * <i>Advertence:</i> Two rules with no same name.
   */
  public void onToolRule_ActionCopy(String sRuleName, boolean isFrameAction) {
    String sNewRuleName = null;
    // A null source name returns before any dialog is shown.
    if (sRuleName == null) {
      return;
    }
    // Dialog to capture new rule's name
    dlgNuevo = new DialogNuevo(this);
    dlgNuevo.setVisible(true);
    sNewRuleName = dlgNuevo.getNuevoNombre();
    if (sNewRuleName == null) {
      return;
    }
    // New rule's name is different from old rule's name
    // and there're no other rules with the new name
    if (sRuleName.equalsIgnoreCase(sNewRuleName) ||
        pEscalaHash.get(sNewRuleName) != null) {
      // Example: copying Expr as expr is rejected by the case-insensitive check even when no rule
      // named expr exists, while other names are checked case-sensitively through the name table.
      DialogUtil.showWarningMsg(this, "Nombre de regla existente.",
             new StringBuffer("Herramientas: Copiar regla '")
             .append(sRuleName).append("'").toString());
    } else {
      // A successful copy returns at once. A failed copy falls through and asks again.
      if (copiar_regla(sRuleName, sNewRuleName, isFrameAction)) {
        saveAction.setEnabled(true);
        return; // Copied, out
      }
    }
    // Again dialog copy rule
    if (isFrameAction) {
      // Called from the tools dialog, a failed copy reopens that dialog; otherwise the copy dialog
      // is asked again.
      try {
        onToolRule();
      } catch (Exception exc) {
        handleException(exc);
      }
    } else {
      try {
        onToolRule_ActionCopy(sRuleName, isFrameAction);
      } catch (Exception exc) {
        handleException(exc);
      }
    }
  }

  /**
   * Does the action <i>edit rule</i>.
   * @param pEscala <code>PanelEscala</code> object for the rule to edit.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   */
  public void onToolRule_ActionEdit(PanelEscala pEscala, boolean isFrameAction) {
    // true if the rule was modified by dialog edit
    boolean bModified = editar_regla(pEscala, isFrameAction);
    // The tree node is reloaded only when editar_regla reports a change, which includes a rename.
    if (bModified) {
      ixdavoTreeReglas.reloadRuleNode(pEscala);
      saveAction.setEnabled(true);
    }
  }

  private void onToolCNode() {
    if (desktopCurrentPopupShape != null) {
      onToolCNode_ActionCCode(desktopCurrentPopupShape);
    }
  }

  /**
   * Does the action <i>add/edit C code node</i>.
   * @param cNode node C object where add C code.
   */
  public void onToolCNode_ActionCCode(IxdavoShapeMain cNode) {
    // Only Codigo_C shapes have C code, so other shape types are ignored.
    if (cNode != null && cNode instanceof Codigo_C) {
      if (introducir_codigoC((Codigo_C)cNode)) {
        saveAction.setEnabled(true);
      }
    }
  }

  private void onToolParameters() {
    if (desktopCurrentPopupShape != null) {
      // The selected shape's class picks the editor. Other shape types are ignored.
      if (desktopCurrentPopupShape instanceof Fin) {
        onToolParameters_End((Fin)desktopCurrentPopupShape);
      } else if (desktopCurrentPopupShape instanceof Terminal) {
        onToolParameters_Terminal((Terminal)desktopCurrentPopupShape);
      } else if (desktopCurrentPopupShape instanceof No_Terminales) {
        onToolParameters_NoTerminal((No_Terminales)desktopCurrentPopupShape);
      }
    }
  }

  /**
   * Does the action <i>edit return variable parameters</i>.
   * @param endShape <code>Fin</code> endShape object to edit its return variable.
   */
  public void onToolParameters_End(Fin endShape) {
    if (endShape != null) {
      // Save is enabled only when variableRetorno reports that the user entered a value.
      boolean bModified = variableRetorno(endShape);
      if (bModified) {
        saveAction.setEnabled(true);
      }
    }
  }

  /**
   * Does the action <i>edit terminal parameters</i>.
   * @param termShape <code>Terminal</code> object to edit its parameters.
   */
  public void onToolParameters_Terminal(Terminal termShape) {
    if (termShape != null) {
      // editar_terminal counts any value the user confirmed as a change, even an unchanged one.
      boolean bModified = editar_terminal(termShape);
      if (bModified) {
        saveAction.setEnabled(true);
      }
    }
  }

  /**
   * Does the action <i>edit non-terminal parameters</i>.
   * @param noTermShape <code>No_Terminales</code> object to edit its parameters.
   */
  public void onToolParameters_NoTerminal(No_Terminales noTermShape) {
    if (noTermShape != null) {
      // editar_noTerminal reports a change only when the parameters or the return value differ
      // from before.
      boolean bModified = editar_noTerminal(noTermShape);
      if (bModified) {
        saveAction.setEnabled(true);
      }
    }
  }

  private void onRuleNode() {
    if (reglas == null || reglas.size() <= 0) {
      DialogUtil.showWarningMsg(this, "No existen reglas definidas", "Código C regla");
    } else {
      // A null name makes onRuleNode_ActionCCode ask the user to pick a rule.
      onRuleNode_ActionCCode(null);
    }
  }

  /**
   * Does the action <i>add/edit rule C code</i>.
   * @param sRuleName rule name to add or edit his note C code.
   */
  public void onRuleNode_ActionCCode(String sRuleName) {
    InputStream stream = null;
    boolean editar = false;

    String bloqueTexto = "";
    int nParseErrorOp = 0;

    // Without a name the user picks one from lreglas, and a cancel ends the action.
    if (sRuleName == null) {
      dlgReglaP = new DialogReglaPrincipal(this);
      dlgReglaP.setTitle("Seleccionar regla");
      dlgReglaP.setListReglas(lreglas);
      dlgReglaP.setVisible(true);
      sRuleName = dlgReglaP.getReglaPrincipal();
      if (sRuleName == null) return;
    }
    PanelEscala pEscala = (PanelEscala)pEscalaHash.get(sRuleName);
    if (pEscala == null) {
      DialogUtil.showErrorMsg(this, new StringBuffer("Regla '")
                              .append(sRuleName)
                              .append("' no encontrada.").toString(), "Error");
      return;
    }

    dlgCodigoC = new DialogCodigoC(this);
    dlgCodigoC.setTitle(new StringBuffer("Código C global a la regla '")
                        .append(sRuleName)
                        .append("'").toString());
    dlgCodigoC.setCodigoC(pEscala.codigoC_regla);
    // The rule's typed return variables are offered in the dialog. listaVariables returns null
    // when there are none.
    dlgCodigoC.setListVariables(listaVariables(pEscala));
    editar = true;

    // Loops until the code parses or the user gives up or keeps it anyway. Each pass reopens the
    // dialog with its current text.
    while (editar) {
      dlgCodigoC.setVisible(true);
      if (dlgCodigoC.getCodigoC() != null) {
        // Check if the C code is valid
        bloqueTexto = dlgCodigoC.getCodigoC();
        // Braces are added so that CParser.CompoundStatement accepts a list of statements as one
        // block. Example: x = 1; is parsed as a block holding that statement.
        stream = stringToStream(new StringBuffer("{\n")
                                .append(bloqueTexto).append("\n}").toString());
        // The parser is created once. Later passes give it the new stream through the static
        // ReInit, so the parse reads this text.
        if (parser == null) {
          parser = new CParser(stream);
        } else {
          CParser.ReInit(stream);
        }
        // Only code that parses is stored without asking.
        if (analizarBloqueC()) {
          pEscala.codigoC_regla = bloqueTexto;
          editar = false;
        } else {
          // Syntax error in the C code
          nParseErrorOp = DialogUtil
              .showParseErrorMsg(this, "Error sintáctico en el código C introducido", "Error");
          // After a parse error the user can drop the code, keep it anyway, or choose anything
          // else to reopen the editor and fix it.
          if (nParseErrorOp == DialogUtil.PARSE_EXIT_VALUE) {
            // Discards the C code, out
            editar = false;
          } else if (nParseErrorOp == DialogUtil.PARSE_SAVE_VALUE) {
            // Introduces the C code
            pEscala.codigoC_regla = bloqueTexto;
            editar = false;
          }
        }
      } else {
        editar = false;
      }
    }
    // Activates Save action
    if (dlgCodigoC.isCodigoCModificado()) {
      // Save follows the dialog's own modified flag.
      saveAction.setEnabled(true);
    }
  }

  private void onGlobalNode() {
    if (reglas == null || reglas.size() <= 0) {
      DialogUtil.showWarningMsg(this, "No existen reglas definidas.", "Código C proyecto");
    } else {
      onGlobalNode_Action();
    }
  }

  /**
   * Does the action <i>add/edit global C code</i>.
   */
  public void onGlobalNode_Action() {
    InputStream stream = null;
    boolean editar = false;

    String bloqueTexto = "";
    int nParseErrorOp = 0;

    // Opens on the current global code, which the loop below keeps editing until it parses or the
    // user gives up.
    dlgGlobalCode = new DialogCodigoCGlobal(this, "Código C proyecto");
    dlgGlobalCode.setCodigoC(nodoC_general);
    editar = true;

    while (editar) {
      dlgGlobalCode.setVisible(true);
      bloqueTexto = dlgGlobalCode.getCodigoC();
      if (bloqueTexto != null) {
        // Check if the C code is valid
        stream = stringToStream(bloqueTexto);
        if (parser == null) {
          parser = new CParser(stream);
        } else {
          CParser.ReInit(stream);
        }
        // On success the text becomes the project's global code, which is saved with the project
        // and passed to Conversion_C.
        if (analizarDeclaracionC()) {
          nodoC_general = bloqueTexto;
          editar = false;
        } else {
          // Syntax error in the C code
          nParseErrorOp = DialogUtil
              .showParseErrorMsg(this, "Error sintáctico en el código C introducido", "Error");
          if (nParseErrorOp == DialogUtil.PARSE_EXIT_VALUE) {
            // Discards the C code, out
            editar = false;
          } else if (nParseErrorOp == DialogUtil.PARSE_SAVE_VALUE) {
            // Introduces the C code
            nodoC_general = bloqueTexto;
            editar = false;
          }
        }
      } else {
        editar = false;
      }
    }
    // Activates Save action
    if (dlgGlobalCode.isCodigoCModificado()) {
      saveAction.setEnabled(true);
    }
  }

  /**
   * Does the action <i>magnify rule's drawing desktop</i>.
   */
  private void onZoom() {
    // Zoom needs a current rule panel and does nothing without one.
    if (pEscalaActual != null) {
      dlgZoom = new DialogZoom(this);
      dlgZoom.setComboZoomValues(aZoomValues);
      dlgZoom.setZoomValue(pEscalaActual.getEscala());
      dlgZoom.setVisible(true);
      // A null choice means the dialog closed without a value, and the scale stays as it was.
      Object obj = dlgZoom.getZoom();
      if (obj != null) {
        // The chosen Integer from aZoomValues becomes this panel's scale in percent, then the
        // panel repaints.
        pEscalaActual.setEscala(((Integer)obj).intValue());
        pEscalaActual.repaint();
      }
    }
  }

  /**
   * Does the action <i>configure rule's drawing desktop grid</i>.
   */
  private void onGrid() {
    dlgRejilla = new DialogRejilla(this);
    // The grid choices come from aDefRejillaValues. The dialog opens on the current panel's grid
    // state.
    dlgRejilla.setComboDefRejillaValues(aDefRejillaValues);
    // Possible null pointer
    dlgRejilla.setGridEnabled(pEscalaActual.getGridVisible());
    dlgRejilla.setGridDefinition(pEscalaActual.getGridDefinition());
    dlgRejilla.setVisible(true);
    // Clicked DialogRejilla Ok button
    if (!dlgRejilla.isCancelar()) {
      // The chosen definition is one of the Integer values offered above and applies only to the
      // current panel.
      pEscalaActual.grid(dlgRejilla.isActivarRejilla(),
                         ( (Integer) dlgRejilla.getDefRejilla()).intValue());
      pEscalaActual.repaint();
    }
  }

  /**
   * Does the action <i>set visible/hidden messages area</i>.
   */
  private void onMessages() {
    // Passes the opposite of the action's up-state, which onMessages_setVisible keeps equal to the
    // area's visibility, so each call toggles the area.
    onMessages_setVisible( ! smsAction.isUpState() );
    repaint(); // Repaints
  }

  /**
   * Sets visible/hidden messages area.
   * @param <code>bVisible</code> flag to set visible or hidden  messages area.
   */
  public void onMessages_setVisible(boolean bVisible) {
    // Each branch tests the current visibility first, so a call that matches the present state
    // changes nothing. Showing restores the divider width and its last location.
    if (!ixdavoSplitPane.getRightComponent().isVisible() && bVisible) {
      ixdavoSplitPane.setDividerSize(SPLITPANE_DIVIDER_SIZE);
      ixdavoSplitPane.getRightComponent().setVisible(true);
      ixdavoSplitPane.setDividerLocation(ixdavoSplitPane.getLastDividerLocation());
      smsAction.setUpState(true);
    }
    // Hiding sets the divider width to 0 so no empty divider stays on screen, and records the
    // hidden state in smsAction.
    if (ixdavoSplitPane.getRightComponent().isVisible() && !bVisible) {
      ixdavoSplitPane.setDividerLocation(ixdavoSplitPane.getLastDividerLocation());
      ixdavoSplitPane.getRightComponent().setVisible(false);
      ixdavoSplitPane.setDividerSize(0);
      smsAction.setUpState(false);
    }
  }

  final void onMessages_setPlain(String sMsg) {
    // Messages are shown only while smsAction is enabled; otherwise they are dropped. Writing a
    // message also shows the area.
    if (smsAction.isEnabled()) {
      ixdavoTextAreaMensajes.setPlainMessage(sMsg);
      onMessages_setVisible(true);
    }
  }

  final void onMessages_setError(String sError) {
    if (smsAction.isEnabled()) {
      ixdavoTextAreaMensajes.setErrorMessage(sError);
      onMessages_setVisible(true);
    }
  }


  /**
   * Help is shown by the listeners that enableHelpOnButton and enableHelpKey attached for
   * JavaHelp, not by this method.
   */
  private void onHelp() {
  }

  /**
   * Does the action <i>undo drawed the layout</i>.
   */
  private void onUndo() {
    try {
      // A failed undo is reported, and the undo and redo actions are updated below either way.
      ixdavoUndoManager.undo();
    } catch (CannotUndoException exc) {
      handleException(exc);
    }
    undoAction.setEnabled(ixdavoUndoManager.canUndo());
    redoAction.setEnabled(ixdavoUndoManager.canRedo());
  }

  /**
   * Does the action <i>redo drawed the layout</i>.
   */
  private void onRedo() {
    try {
      ixdavoUndoManager.redo();
    } catch (CannotRedoException exc) {
      handleException(exc);
    }
    undoAction.setEnabled(ixdavoUndoManager.canUndo());
    redoAction.setEnabled(ixdavoUndoManager.canRedo());
  }

  /**
   * Does the action <i>print rule's drawing desktop</i>.
   */
  private void onPrint() {
    // Prints the rule of the selected internal frame. Nothing happens when no frame is selected.
    if (ixdavoDesktopDibujo.getSelectedIFrame() != null) {
      onPrintRule(ixdavoDesktopDibujo.getSelectedIFrame().getPanelEscala());
    }
  }

  /**
   * Does the action <i>print rule's drawing desktop</i>.
   * @param pEscala <code>PanelEscala</code> object for the rule to print.
   */
  public void onPrintRule(PanelEscala pEscala) {
    // A rule with no shapes is not printed.
    if (pEscala != null && pEscala.hasShapes()) {
      try {
        if (pEscala.getSelectedShape() != null) {
          pEscala.getSelectedShape().setMarkBounds(false); // Totally not marked out
        }

        // The print component holds this panel. The preview thread started below shows it.
        ixdavoPrintableComponent.setPrintableComponent(pEscala);

        final String sPreviewTitle = new StringBuffer("Vista de impresión de '").append(pEscala.nombre).append("'").toString();
        // The preview runs on a new thread so this method returns at once.
        new PrintableComponentPreviewThread(this, sPreviewTitle).start();
      } catch (Exception exc) {
        IxdavoHandleException.handleException(exc);
      }
    }
  }

  /**
   * Does the action <i>print C code of the rule's drawing desktop</i>.
   * @param pEscala <code>PanelEscala</code> object.
   */
  public void onPrintCRule(PanelEscala pEscala) {
    if (pEscala != null) {
      try {
        if (pEscala.getSelectedShape() != null) {
          pEscala.getSelectedShape().setMarkBounds(false); // Totally not marked out
        }

        IxdavoEditorPane editor = new IxdavoEditorPane();
        editor.setContentType("text/html");

        // The rule's C code is shown as HTML and printed through the view, not through the panel.
        editor.setText(pEscala.getHtmlCCodeToPrint());
        ixdavoPrintableView.setPrintableView(editor);

        final String sPreviewTitle = new StringBuffer("Vista de impresión del código C asociado a '")
            .append(pEscala.nombre)
            .append("'").toString();
        new PrintableViewPreviewThread(this, sPreviewTitle).start();
      } catch (Exception exc) {
        IxdavoHandleException.handleException(exc);
      }
    }
  }

  final void crear_nuevo() {
    try {
      // Resets the model to empty through initVariablesState, reporting any failure.
      initVariablesState();
    } catch (Exception exc) {
      handleException(exc);
    }
  }

  private PanelEscala addregla( String nom, String parametros, String ret ) {

    PanelEscala p = null;
    try
    {
      PanelEscala pEscalaExists = (PanelEscala)pEscalaHash.get( nom );

      // A name already in the table shows a warning and returns null, which makes onRule_Action
      // and restaurar ask again or fail.
      if ( pEscalaExists == null )	{
        lreglas.addElement( nom );
        // Example: with ANCHO_PAPEL 1400, ALTO_PAPEL 900 and escala 75 the panel is 1050 by 675.
        // Math.round receives an int that was already divided, so the integer division truncates.
        p = new PanelEscala( 0, 0, Math.round( ( ANCHO_PAPEL * escala ) / 100 ), Math.round( ( ALTO_PAPEL * escala ) / 100 ), escala );
        p.nombre = nom;
        p.parametros = parametros;
        // A null return type becomes void, which listaVariables treats as no typed return.
        p.retorno = ( ret != null ? ret : "void" );
        p.addMouseListener( ixdavoPanelEscalaMouseHandler );
        p.addMouseMotionListener( ixdavoPanelEscalaMouseMotionHandler );
        // With this listener the panel's modified flag switches the save action on and off through
        // propertyChange.
        p.addPropertyChangeListener( this );
        reglas.addElement( p );
        addPanelEscalaHash( nom, p );
      } else {
        DialogUtil.showWarningMsg( this, "¡¡ Regla existente !!", "Añadir regla" );
      }
    }
    catch( Exception exc ) {
      p = null;
      handleException( exc );
    }
    return p;
  }

  private void addPanelEscalaHash( String sRuleNameKey, PanelEscala pEscalaValue ) {

    // Creates the table if needed, so callers can add without checking. put replaces an entry
    // already under the same name.
    if ( pEscalaHash == null )
      pEscalaHash = new Hashtable();
    pEscalaHash.put( sRuleNameKey, pEscalaValue );
  }

  private void removePanelEscalaHash( String sRuleNameKey ) {

    if ( pEscalaHash != null )
      pEscalaHash.remove( sRuleNameKey );
  }

  // ESTA FUNCION TRATA DE CONSTRUIR EL DIAGRAMA A PARTIR DEL TEXTO QUE LE ENTRA,
  // EL CUAL TIENE QUE ESTAR ESCRITO EN UN FORMATO CORRECTO.
  final int restaurar( String s ) {

    // Returns 0 on success and -1 on any format mismatch or exception. Panels created before a
    // failure stay in reglas. Two cursors read the same text: the StringTokenizer takes
    // whitespace-separated tokens, and a StringReader takes the C blocks, which may contain
    // spaces. Each block must be passed by both cursors in turn.
    try {
      if ( s == null )
        return -1;

      StringTokenizer stoken = new StringTokenizer( s );
      String retorno = "";
      String param = "";
      Component obj = null;

      // The header must be, in order: DIAGRAMA, DATOS_GENERALES, scale, width, height and
      // TERMINALES. Any other token fails the restore.
      String token = stoken.nextToken();
      if ( token.compareTo( "DIAGRAMA" ) == 0 ) {
        token = stoken.nextToken();
        if ( token.compareTo( "DATOS_GENERALES" ) == 0 ) {
          token = stoken.nextToken();
          escala = Integer.valueOf( token ).intValue();
          token = stoken.nextToken();
          ANCHO_PAPEL = Integer.valueOf( token ).intValue();
          token = stoken.nextToken();
          ALTO_PAPEL = Integer.valueOf( token ).intValue();

          token = stoken.nextToken();
          if ( token.compareTo( "TERMINALES" ) == 0 ) {
            token = stoken.nextToken();
            // Every token up to FIN_TERMINALES becomes a terminal label.
            while ( token.compareTo( "FIN_TERMINALES" ) != 0 ) {
              lterminales.addElement( token );
              token = stoken.nextToken();
            }

            // The reader starts at the beginning of the text and looks for the markers character
            // by character.
            StringReader sr = new StringReader( s );
            String aux = "";
            // Finds the first occurrence of the text "CODIGO_GLOBAL" anywhere in the input, not
            // only as a token. If an earlier terminal or name contains that text, the wrong block
            // is read. A text that ends before the marker is a failed restore.
            while ( !aux.endsWith( "CODIGO_GLOBAL" ) ) {
              try {
                int c = sr.read();
                if ( c < 0 )
                  return -1;
                aux = aux + ( char )c;
              } catch( IOException e ) {}
            }
            // Skips the one separator after the marker, which a_texto writes as a newline.
            try {sr.skip( 1 );} catch( IOException e ) {}
            aux = "";
            while ( !aux.endsWith( "FIN_CODIGO_GLOBAL" ) ) {
              try {
                int c = sr.read();
                if ( c < 0 )
                  return -1;
                aux = aux + ( char )c;
              } catch( IOException e ) {}
            }
            char[] auxvector = aux.toCharArray();
            // Cuts the trailing 18 characters: the 17 of "FIN_CODIGO_GLOBAL" plus the whitespace
            // before it. For "x = 1; FIN_CODIGO_GLOBAL" (24 chars) this leaves "x = 1;" (6 chars).
            // If nothing, not even the separator, lies between the markers, only 17 chars are read
            // and the length becomes -1, which throws and makes restaurar return -1.
            nodoC_general = new String( auxvector, 0, auxvector.length - 18 );

            // Moves the tokenizer past the global code too, so both cursors end up after
            // FIN_CODIGO_GLOBAL.
            token = stoken.nextToken();
            while ( token.compareTo( "FIN_CODIGO_GLOBAL" ) != 0 )
              token = stoken.nextToken();

            token = stoken.nextToken();
            if ( token.compareTo( "FIN_DATOS_GENERALES" ) == 0 ) {
              token = stoken.nextToken();
              // Each PANEL block holds the scale, four numbers for position and size, the name,
              // then PARAMETROS, parameter tokens, RETORNO, return tokens and FIN_PARAMETROS.
              while ( token.compareTo( "PANEL" ) == 0 ) {
                token = stoken.nextToken();
                // Each panel overwrites escala, so after the loop it holds the last panel's value.
                escala = Integer.valueOf( token ).intValue();
                // Posición y tamaño del panel: se validan pero no se usan
                token = stoken.nextToken();
                Float.valueOf( token ).floatValue();
                token = stoken.nextToken();
                Float.valueOf( token ).floatValue();
                token = stoken.nextToken();
                Float.valueOf( token ).floatValue();
                token = stoken.nextToken();
                Float.valueOf( token ).floatValue();

                token = stoken.nextToken();
                String nombre = token;
                param = "";
                retorno = "";

                // PARAMETROS
                token = stoken.nextToken();
                if ( token.compareTo( "PARAMETROS" ) == 0 ) {
                  token = stoken.nextToken();

                  while ( token.compareTo( "RETORNO" ) != 0 ) {
                    // Parameters are rebuilt by joining tokens with one space, so line breaks and
                    // runs of spaces collapse. Example: int  a,\nint b comes back as int a, int b.
                    param = param + token + " ";
                    token = stoken.nextToken();
                  }
                  if ( param.length() > 0 )
                    param = param.substring( 0, param.length() - 1 );

                  // RETORNO
                  token = stoken.nextToken();
                  while ( token.compareTo( "FIN_PARAMETROS" ) != 0 ) {
                    retorno = retorno + token + " ";
                    token = stoken.nextToken();
                  }
                  if ( retorno.length() > 0 )
                    retorno = retorno.substring( 0, retorno.length() - 1 );

                } else
                  return -1;

                // addregla also adds the name to lreglas and the name table. A rule name that
                // appears twice in the file fails the restore.
                PanelEscala newPanelEscala = addregla( nombre, param, retorno );
                if ( newPanelEscala == null )
                  return -1;

                // CODIGO DE LA REGLA
                aux = "";
                // The reader goes on from where it stopped, after the previous code block or
                // Nodo_C component, so it finds this panel's rule code next.
                while ( !aux.endsWith( "CODIGO_REGLA" ) ) {
                  try {
                    int c = sr.read();
                    if ( c < 0 )
                      return -1;
                    aux = aux + ( char )c;
                  } catch( IOException e ) {}
                }
                try {sr.skip( 1 );} catch( IOException e ) {}

                aux = "";
                while ( !aux.endsWith( "FIN_CODIGO_REGLA" ) ) {
                  try {
                    int c = sr.read();
                    if ( c < 0 )
                      return -1;
                    aux = aux + ( char )c;
                  } catch( IOException e ) {}
                }
                auxvector = aux.toCharArray();
                // Cuts 17 characters: the 16 of FIN_CODIGO_REGLA plus the separator before it.
                // Example: a(); FIN_CODIGO_REGLA is 21 characters and leaves a();.
                aux = new String( auxvector, 0, auxvector.length - 17 );

                newPanelEscala.codigoC_regla = aux;
                // Moves the tokenizer past the same code block so both cursors stay in step.
                token = stoken.nextToken();
                while ( token.compareTo( "FIN_CODIGO_REGLA" ) != 0 )
                  token = stoken.nextToken();

                token = stoken.nextToken();
                // Components repeat as COMPONENTE, a type name, the component's own tokens,
                // FIN_COMPONENTE. Each reconstruir_* method reads its own tokens and returns null
                // on a mismatch.
                while ( token.compareTo( "COMPONENTE" ) == 0 ) {
                  token = stoken.nextToken();

                  if ( token.compareTo( "No_Terminal" ) == 0 )
                    obj = reconstruir_noterminal( stoken, newPanelEscala ); // NO TERMINALES
                  else if ( token.compareTo( "Terminal" ) == 0 )
                    obj = reconstruir_terminal( stoken, newPanelEscala ); // TERMINALES
                  else if ( token.compareTo( "Nodo_C" ) == 0 )
                    obj = reconstruir_nodoC( stoken, sr, newPanelEscala ); // NODO_C
                  else if ( token.compareTo( "Conector" ) == 0 )
                    obj = reconstruir_conector( stoken, newPanelEscala ); // CONECTORES
                  else if ( token.compareTo( "Comienzo" ) == 0 )
                    obj = reconstruir_comienzo( stoken, newPanelEscala ); // COMIENZO
                  else if ( token.compareTo( "Fin" ) == 0 )
                    obj = reconstruir_fin( stoken, newPanelEscala ); // FIN
                  else if ( token.compareTo( "Terminal_Seguridad" ) == 0 )
                    obj = reconstruir_terminal_seguridad( stoken, newPanelEscala ); // TERMINALES SEGURIDAD
                  else if ( token.compareTo( "Arco" ) == 0 )
                    obj = reconstruir_arco( stoken, newPanelEscala ); // ARCOS

                  if ( obj == null )
                    return -1;
                  // Shapes are added in file order. An arc finds its ends with getComponentAt on
                  // this panel, so its end shapes must come before it in the file.
                  newPanelEscala.add( obj );

                  token = stoken.nextToken();
                  if ( token.compareTo( "FIN_COMPONENTE" ) != 0 )
                    return -1;

                  token = stoken.nextToken();
                }
                // The component list must be followed by FIN_PANEL, and the panels by
                // FIN_DIAGRAMA.
                if ( token.compareTo( "FIN_PANEL" ) != 0 )
                  return -1;

                token = stoken.nextToken();
              }
            } else
              return -1;

            if ( token.compareTo( "FIN_DIAGRAMA" ) != 0 )
              return -1;
          } else
            return -1;
        } else
          return -1;
      } else
        return -1;
    }
    catch( Exception exc ) {
      // Exceptions such as a missing token or a bad number end the restore with -1 after being
      // reported.
      handleException( exc );
      return -1;
    }
    return 0;
  }

  // RECONSTRUIR ARCO
  private Arco reconstruir_arco( StringTokenizer st, PanelEscala pEscala ) {

    // Arc layout: VARIABLES_INSTANCIA, four numbers for position and size, scale, PUNTOS with its
    // x@y points, FIN_PUNTOS, origin point, destination point, FIN_VARIABLES_INSTANCIA.
    String token = st.nextToken();
    Arco a;
    int esc;

    if ( token.compareTo( "VARIABLES_INSTANCIA" ) == 0 ) {
      token = st.nextToken();
      float posx = ( Float.valueOf( token ).floatValue() );
      token = st.nextToken();
      float posy = ( Float.valueOf( token ).floatValue() );
      token = st.nextToken();
      float ancho = ( Float.valueOf( token ).floatValue() );
      token = st.nextToken();
      float alto = ( Float.valueOf( token ).floatValue() );
      token = st.nextToken();
      esc = Integer.valueOf( token ).intValue();
      // Position and size are stored as floats and rounded to ints.
      a = new Arco( Math.round( posx ), Math.round( posy ), Math.round( ancho ), Math.round( alto ), esc );
      // Besides the drawing handler, the arc gets the shape handler, so it can be selected and
      // deleted like other shapes.
      a.addMouseListener( ixdavoPanelEscalaMouseHandler );
      a.addMouseListener( ixdavoShapeMouseHandler );
      a.setPopup( getIxdavoPopupCommonShape() );

      token = st.nextToken();
      StringTokenizer spuntos;
      if ( token.compareTo( "PUNTOS" ) == 0 ) {
        token = st.nextToken();
        do {
          spuntos = new StringTokenizer( token, "@" );
          // The do-while reads at least one point before checking for FIN_PUNTOS. Example: 120@40
          // becomes Point(120, 40).
          a.addPunto( new Point( ( Integer.valueOf( spuntos.nextToken() ).intValue() ), ( Integer.valueOf( spuntos.nextToken() ).intValue() ) ) );
          token = st.nextToken();
        } while ( token.compareTo( "FIN_PUNTOS" ) != 0 );
      } else
        return null;

      token = st.nextToken();
      spuntos = new StringTokenizer( token, "@" );
      int nOrigenX = Integer.parseInt( spuntos.nextToken() );
      int nOrigenY = Integer.parseInt( spuntos.nextToken() );
      // Ends are stored as coordinates, not names. The end becomes whatever component
      // getComponentAt finds at that point on the panel.
      a.origen( pEscala.getComponentAt( nOrigenX, nOrigenY ) );

      token = st.nextToken();
      spuntos = new StringTokenizer( token, "@" );
      int nDestinoX = Integer.parseInt( spuntos.nextToken() );
      int nDestinoY = Integer.parseInt( spuntos.nextToken() );
      a.destino( pEscala.getComponentAt( nDestinoX, nDestinoY ) );

      token = st.nextToken();
      if ( token.compareTo( "FIN_VARIABLES_INSTANCIA" ) != 0 )
        return null;

    } else
      return null;

    // Registering the arc as an observer lets it follow its end shapes; ends that are not
    // IxdavoShapeMain are not tracked.
    if ( a.origen instanceof IxdavoShapeMain )
      ( ( IxdavoShapeMain )a.origen ).addObservador( a );
    if ( a.destino instanceof IxdavoShapeMain )
      ( ( IxdavoShapeMain )a.destino ).addObservador( a );

    return a;
  }

  // Función que recreará el objeto COMIENZO a partir de su información
  private Comienzo reconstruir_comienzo( StringTokenizer st, PanelEscala pEscala ) {

    Comienzo c;
    int esc;
    float posx, posy, ancho, alto;
    String token = st.nextToken();

    if ( token.compareTo( "VARIABLES_CLASE" ) == 0 ) {
      token = st.nextToken();
      StringTokenizer stcolor = new StringTokenizer( token, "," );
      // The colour applies to the whole class, so each restored start shape sets it for all start
      // shapes. The format is r,g,b, for example 255,0,0 for red.
      Comienzo.setColorClase( new Color( Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue() ) );
      token = st.nextToken();
      if ( token.compareTo( "FIN_VARIABLES_CLASE" ) != 0 )
        return null;
      token = st.nextToken();
      if ( token.compareTo( "VARIABLES_INSTANCIA" ) == 0 ) {
        token = st.nextToken();
        posx = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        posy = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        ancho = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        alto = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        esc = Integer.valueOf( token ).intValue();
        token = st.nextToken();
        if ( token.compareTo( "FIN_VARIABLES_INSTANCIA" ) != 0 )
          return null;
        else
          c = new Comienzo( Math.round( posx ), Math.round( posy ), esc );
      } else
        return null;
    } else
      return null;
    c.addMouseListener( ixdavoPanelEscalaMouseHandler );
    c.addMouseListener( ixdavoShapeMouseHandler );
    c.setPopup( getIxdavoPopupCommonShape() );
    // Snaps the saved center to the grid and places the shape by its center. Example: posx 100 and
    // ancho 20 give a center x of 110, which is snapped, and the left edge is then that value
    // minus 10.
    Point p_grid = pEscala.a_punto_grid( new Point( Math.round( posx + ( ancho / 2 ) ), Math.round( posy + ( alto / 2 ) ) ) );
    c.setLocation( p_grid.x - Math.round( ancho / 2 ), p_grid.y - Math.round( alto / 2 ) );
    c.setSize( Math.round( ancho ), Math.round( alto ) );
    return c;
  }

  // Función que recreará el objeto CONECTOR a partir de su información
  private Conector reconstruir_conector( StringTokenizer st, PanelEscala pEscala ) {

    // Same token layout, class-wide colour and center snapping as reconstruir_comienzo.
    Conector c;
    int esc;
    float posx, posy, ancho, alto;
    String token = st.nextToken();
    if ( token.compareTo( "VARIABLES_CLASE" ) == 0 ) {
      token = st.nextToken();
      StringTokenizer stcolor = new StringTokenizer( token, "," );
      Conector.setColorClase( new Color( Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue() ) );
      token = st.nextToken();
      if ( token.compareTo( "FIN_VARIABLES_CLASE" ) != 0 )
        return null;

      token = st.nextToken();
      if ( token.compareTo( "VARIABLES_INSTANCIA" ) == 0 ) {
        token = st.nextToken();
        posx = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        posy = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        ancho = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        alto = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        esc = Integer.valueOf( token ).intValue();
        token = st.nextToken();
        if ( token.compareTo( "FIN_VARIABLES_INSTANCIA" ) != 0 )
          return null;
        else
          c = new Conector( Math.round( posx ), Math.round( posy ), esc );
      } else
        return null;
    } else
      return null;
    c.addMouseListener( ixdavoPanelEscalaMouseHandler );
    c.addMouseListener( ixdavoShapeMouseHandler );
    c.setPopup( getIxdavoPopupCommonShape() );
    Point p_grid = pEscala.a_punto_grid( new Point( Math.round( posx + ( ancho / 2 ) ), Math.round( posy + ( alto / 2 ) ) ) );
    c.setLocation( p_grid.x - Math.round( ancho / 2 ), p_grid.y - Math.round( alto / 2 ) );
    c.setSize( Math.round( ancho ), Math.round( alto ) );
    return c;
  }

  // Función que recreará el objeto FIN a partir de su información
  private Fin reconstruir_fin( StringTokenizer st, PanelEscala pEscala ) {

    Fin f;
    int esc;
    float posx, posy, ancho, alto;
    String token = st.nextToken();

    if ( token.compareTo( "VARIABLES_CLASE" ) == 0 ) {
      token = st.nextToken();
      StringTokenizer stcolor = new StringTokenizer( token, "," );
      Fin.setColorClase( new Color( Integer.valueOf( stcolor.nextToken() ).intValue(),
                                    Integer.valueOf( stcolor.nextToken() ).intValue(),
                                    Integer.valueOf( stcolor.nextToken() ).intValue() ) );
      token = st.nextToken();
      if ( token.compareTo( "FIN_VARIABLES_CLASE" ) != 0 )
        return null;

      token = st.nextToken();
      if ( token.compareTo( "VARIABLES_INSTANCIA" ) == 0 ) {
        token = st.nextToken();
        posx = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        posy = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        ancho = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        alto = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        esc = Integer.valueOf( token ).intValue();

        // End shapes also store a return variable, read below between RETORNO and FIN_RETORNO.
        f = new Fin( Math.round( posx ), Math.round( posy ), esc );
        f.addMouseListener( ixdavoPanelEscalaMouseHandler );
        f.addMouseListener( ixdavoShapeMouseHandler );
        f.setPopup( getIxdavoPopupEndShape() );

        token = st.nextToken();
        if ( token.compareTo( "RETORNO" ) == 0 ) {
          token = st.nextToken();
          while ( token.compareTo( "FIN_RETORNO" ) != 0 ) {
            // Each token is appended with a trailing space to whatever the constructor left in
            // f.retorno.
            f.retorno = f.retorno + token + " ";
            token = st.nextToken();
          }
        } else
          return null;
        token = st.nextToken();
        if ( token.compareTo( "FIN_VARIABLES_INSTANCIA" ) != 0 )
          return null;
      } else
        return null;
    } else
      return null;
    // Placed by its snapped center, like the start and connector shapes.
    Point p_grid = pEscala.a_punto_grid( new Point( Math.round( posx + ( ancho / 2 ) ), Math.round( posy + ( alto / 2 ) ) ) );
    f.setLocation( p_grid.x - Math.round( ancho / 2 ), p_grid.y - Math.round( alto / 2 ) );
    f.setSize( Math.round( ancho ), Math.round( alto ) );
    return f;
  }

  // Función que recreará el objeto NODO_C a partir de su información
  private Codigo_C reconstruir_nodoC( StringTokenizer st, StringReader sr, PanelEscala pEscala ) {

    // The node's free-text code is read with the reader: 11 characters, the length of CODIGO_NODO,
    // are taken before the marker test, then the scan goes on. This works only if the reader
    // stopped just before this component.
    String aux = "";
    for ( int i = 0; i < 11; i++ ) {
      try {aux = aux + ( char )sr.read();} catch( IOException e ) {}
    }
    while ( !aux.endsWith( "CODIGO_NODO" ) ) {
      try {int c = sr.read(); if ( c < 0 ) return null; aux = aux + ( char )c;} catch( IOException e ) {}
    }
    try {sr.skip( 1 );} catch( IOException e ) {}

    aux = "";
    // 15 is the length of FIN_CODIGO_NODO, so at least that many characters are read before
    // testing for it.
    for ( int i = 0; i < 15; i++ ) {
      try {aux = aux + ( char )sr.read();} catch( IOException e ) {}
    }
    while ( !aux.endsWith( "FIN_CODIGO_NODO" ) ) {
      try {int c = sr.read(); if ( c < 0 ) return null; aux = aux + ( char )c;} catch( IOException e ) {}
    }
    char[] auxvector = aux.toCharArray();
    // Drops the 15-character "FIN_CODIGO_NODO" plus one separator. If nothing, not even the
    // separator, lies between the markers, only 15 chars are read, so the length becomes -1 and
    // this throws.
    aux = new String( auxvector, 0, auxvector.length - 16 );

    Codigo_C codC;
    int esc;
    String token = st.nextToken();
    // The tokenizer skips the same code, so both cursors meet after FIN_CODIGO_NODO.
    while ( token.compareTo( "FIN_CODIGO_NODO" ) != 0 )
      token = st.nextToken();

    token = st.nextToken();
    if ( token.compareTo( "VARIABLES_CLASE" ) == 0 ) {
      token = st.nextToken();
      StringTokenizer stcolor = new StringTokenizer( token, "," );
      Codigo_C.setColorClase( new Color( Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue() ) );
      token = st.nextToken();
      if ( token.compareTo( "FIN_VARIABLES_CLASE" ) != 0 )
        return null;

      token = st.nextToken();
      if ( token.compareTo( "VARIABLES_INSTANCIA" ) == 0 ) {
        token = st.nextToken();
        float posx = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        float posy = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        float ancho = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        float alto = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        esc = Integer.valueOf( token ).intValue();

        codC = new Codigo_C( Math.round( posx ), Math.round( posy ), Math.round( ancho ), Math.round( alto ), esc );
        codC.addMouseListener( ixdavoPanelEscalaMouseHandler );
        codC.addMouseListener( ixdavoShapeMouseHandler );
        codC.setPopup( getIxdavoPopupCNodeShape() );
        codC.codigoC_nodo = aux;
        // Rectangle shapes snap their top-left corner, unlike the start, end and connector shapes,
        // which snap their center.
        Point p_grid = pEscala.a_punto_grid( new Point( Math.round( posx ), Math.round( posy ) ) );
        codC.setLocation( p_grid.x, p_grid.y );
        codC.setSize( Math.round( ancho ), Math.round( alto ) );

        token = st.nextToken();
        // The font size comes before the font name in the file.
        int tamanno = Integer.valueOf( token ).intValue();
        token = st.nextToken();
        codC.setFuente( token, tamanno );

        token = st.nextToken();
        if ( token.compareTo( "FIN_VARIABLES_INSTANCIA" ) != 0 )
          return null;
      } else
        return null;
    } else
      return null;
    return codC;
  }


	/**
	 * Clears the rule's shapes and its rule C code. The rule and its name stay.
	 */
	private void limpiar_panel(PanelEscala pEscala) {
		
		if (pEscala!=null) {
			pEscala.codigoC_regla = "";
			pEscala.clearShapes();
		}
	}


	// Devuelve los arcos del panel cuyo origen o destino es el nodo
	private Vector buscar_arcos(PanelEscala panel_regla,Object nodo) {
		Vector arcos = new Vector(1,1);
	

		// Returns an empty vector, never null, for null input.
		if (panel_regla==null || nodo==null) 
			return arcos;

			Component[] objetos = panel_regla.getComponents();
			for (int i=0;i<objetos.length;i++) {
				// Compares by identity, so an arc matches only if it holds this very object as
				// origin or destination. An arc from the node to itself is added once.
				if ((objetos[i] instanceof Arco)&&
						((((Arco)objetos[i]).origen==nodo)||(((Arco)objetos[i]).destino==nodo)))
					arcos.addElement(objetos[i]);
			}
			return arcos;
	
	}



	/**
	 * Reports each non-arc component with no arc at all. The text sin_error means no errors, here
	 * and in the other chequeo_* methods. Example: a start with no arcs in rule R gives one line
	 * naming its class and R.
	 */
	private String chequeo_componentes_aislados(PanelEscala p) {
		String error = "";
		Vector arcos_regla;


		Component[] componentes = p.getComponents();
		for ( int i = 0; i < componentes.length; i++ ) {
			if (!(componentes[i] instanceof Arco)) {
				arcos_regla = buscar_arcos(p,componentes[i]);
				if (arcos_regla.size()<=0) 
					error = error + "Error: Componente "+ 
								componentes[i].getClass().getName()+ " aislado en regla: "+
								p.nombre+"\n";
			}
		}

		if (error.compareTo("")==0)
			return "sin_error";
		else
			return error;

	}	


	private String chequeo_terminales_seguridad(PanelEscala p) {
		int arcos_destino=0;
		
		String error = "";
		Vector arcos_regla;

		Component[] componentes = p.getComponents();
			for ( int i = 0; i < componentes.length; i++ ) {
				arcos_destino=0;
				String  name=componentes[i].getClass().getName();
				// Matches the exact class name, so subclasses of Terminal_Seguridad do not count
				// here.
				if (name.compareTo(Terminal_Seguridad.class.getName())==0) {
				
					arcos_regla = buscar_arcos(p,componentes[i]);
					for(int j=0;j<arcos_regla.size();j++) {
						Arco arco = (Arco)arcos_regla.elementAt(j);
						// Each arc from the terminal back to itself adds an error line, and more
						// than one incoming arc adds another.
						if (arco.origen==arco.destino)
							error = error + "Error: Terminal de Seguridad con ciclo en regla "+
								p.nombre+"\n";
						else if (arco.destino==componentes[i])
							arcos_destino++;
					}
					if (arcos_destino>1)
						error = error + "Error: Terminal de Seguridad sólo puede tener un arco "+
						"en el que es destino en regla "+ p.nombre+"\n";

				}
			}

		if (error.compareTo("")==0)
			return "sin_error";
		else
			return error;

	}

	/**
	 * Matches exact class names. Several starts or several ends return at once; otherwise arcs are
	 * counted by identity against the single start and end.
	 */
	private String chequeo_comienzo_fin(PanelEscala p) {
		Comienzo comienzo=null;
		Fin fin=null;
		Vector arcos = new Vector(1,1);
		int c_origen=0;
		int f_origen=0;
		int c_destino=0;
		int f_destino=0;

		String error = "";

		Component[] componentes = p.getComponents();
		for ( int i = 0; i < componentes.length; i++ ) {
			String clase=componentes[i].getClass().getName();
			if (clase.compareTo(Arco.class.getName())==0) {
				arcos.addElement(componentes[i]);
			}
			else if (clase.compareTo(Comienzo.class.getName())==0) {
				if (comienzo==null) 
					comienzo=(Comienzo)componentes[i];
				else 
					error=error+"Error: Existen varios comienzos en la regla: "+p.nombre+"\n";
			}	
			else if (clase.compareTo(Fin.class.getName())==0) {
				if (fin==null) 
					fin=(Fin)componentes[i];
				else 
					error=error+"Error: Existen varios fin en la regla:"+p.nombre+"\n";
			}	

		}

		// Only a rule with at most one start and one end reaches the arc counts.
		if (error.compareTo("")!=0) 
			return error;

		for(int i=0;i<arcos.size();i++) {
			Arco arco=(Arco)arcos.elementAt(i);
			// Because of the else, an arc that leaves the start is not also checked as leaving the
			// end.
			if ((arco.origen==comienzo))
				c_origen++;
			else if ((arco.origen==fin)) 
				f_origen++;

			if ((arco.destino==comienzo))
				c_destino++;
			else if ((arco.destino==fin)) 
				f_destino++;
		}
		
		// Example: one arc leaving the start and two arcs entering the end pass; any arc leaving
		// the end or entering the start fails. A rule with no start is reported as a start with no
		// outgoing arc.
		if (c_origen<1) 
			error=error+"Error: El comienzo no posee un arco de salida en la regla: "+p.nombre+"\n";
		if (c_destino>0)
			error=error+"Error: El comienzo posee arcos de entrada en la regla: "+p.nombre+"\n";
		if (f_origen>0)
			error=error+"Error: El final posee arcos de salida en la regla: "+p.nombre+"\n";
		if (f_destino<1)
			error=error+"Error: El final no posee arcos de entrada en la regla: "+p.nombre+"\n";

		if (error.compareTo("")!=0)
			return error;
		else return  "sin_error";
	}

	private String chequeo_no_terminales_y_reglas() {
		String error="",n,t;

		for(int i=0;i<lreglas.size();i++) {
			n=(String)lreglas.elementAt(i);

			for(int j=0;j<lterminales.size();j++) {
				t=(String)lterminales.elementAt(j);

				// Compares every rule name with every terminal label, exactly and
				// case-sensitively. Each clash adds one line.
				if (n.compareTo(t)==0)
					error=error+"Error: Existe terminal y no terminal con el mismo nombre, "+n+"\n";
			}


		}
		if (error.compareTo("")==0)
			return "sin_error";
		else  return error;
	}

	/**
	 * Runs every check over every rule and shows all messages together in the messages area.
	 * Returns 1 on any error and 0 otherwise.
	 */
	private int chequeo_paneles() {
		String mensaje_actual="";
		PanelEscala p;
		String mensaje_error = chequeo_no_terminales_y_reglas();
		if (mensaje_error.compareTo("sin_error")!=0) {
			mensaje_actual = mensaje_actual +
							 mensaje_error;
		}
		for (int i=0;i<reglas.size();i++) {
			p = (PanelEscala)reglas.elementAt(i);

			mensaje_error = chequeo_comienzo_fin(p);

			if (mensaje_error.compareTo("sin_error")!=0) {
				mensaje_actual = mensaje_actual +
								 mensaje_error;
			}	

			mensaje_error = chequeo_terminales_seguridad(p);

			if (mensaje_error.compareTo("sin_error")!=0) {
				mensaje_actual = mensaje_actual +
								 mensaje_error;
			}	

			mensaje_error = chequeo_componentes_aislados(p);

			if (mensaje_error.compareTo("sin_error")!=0) {
				mensaje_actual = mensaje_actual +
								 mensaje_error;
			}

		}
		

		if (mensaje_actual.compareTo("")!=0) {
			onMessages_setError(mensaje_actual);
			return 1;
		}
		else return 0;
	}



	// Conversión a BNF
	private String[] a_bnf(int tipo) {
		// Se comprueba si hay errores.
		if (chequeo_paneles()!=0) return null;

		// No hay errores, se procede a la conversión
		Conversion_BNF c_bnf = new Conversion_BNF(reglas,lterminales);

		// tipo 1 is used for the BNF export and tipo 2 for C generation. Only tipo 2 keeps
		// Conversion_BNF's element list in elementos for Conversion_C.
		String[] aux=c_bnf.a_bnf(tipo);
		if (tipo==2) {
			elementos = c_bnf.getElementos();
		}

		return aux;
	}



	final void accion_a_BNF() {
		String expresiones = "";
		String             bnf[]=new String[0];

		// a_bnf returns null after chequeo_paneles finds errors, which are already in the messages
		// area.
		if (reglas!=null && reglas.size() > 0) {
			bnf = a_bnf(1);

			if (bnf!=null) {
				// Si todas las reglas son reducibles, se muestra la gramática

				for (int i=0;i<bnf.length;i++) {
					// bnf[i] is assumed to line up with reglas.elementAt(i). The text "el grafo no es
					// reducible" marks a rule that could not be reduced, and the first one found stops
					// the export.
					if (bnf[i].compareTo("el grafo no es reducible")==0) {
						DialogUtil.showErrorMsg(this,"Regla "+((PanelEscala)reglas.elementAt(i)).getNombre()+
						" no es reducible", "Error");
						return;
					}
				}

				// Each output line is the rule name, ::= and its expression. Example: a rule E
				// whose expression is T + E gives E::= T + E.
				for (int i=0;i<bnf.length;i++) {
					expresiones=expresiones+((PanelEscala)reglas.elementAt(i)).nombre+
					"::= " + bnf[i]+"\n";
				}
				// The dialog shows the grammar and lets the user choose a file; a null file means
				// nothing is saved.
				dlgMetaBNF = new DialogMetacompilacion(this,"Metacompilación BNF");
				dlgMetaBNF.setFiltroFicheros("BNF");
				dlgMetaBNF.setCodigoMetacompilacion(expresiones);
				dlgMetaBNF.setVisible(true);

				File fich = dlgMetaBNF.getFileGuardar();

				if (fich!=null) {
					String sNombreFich = fich.getName();
					// Example: grammar is saved as grammar.bnf in the folder chosen in the dialog.
					if (!sNombreFich.endsWith(".bnf"))
						sNombreFich += ".bnf";
					try {
						PrintWriter pw = new PrintWriter(new BufferedWriter(
								new FileWriter(new File(fich.getParentFile(), sNombreFich))));
						pw.print(expresiones);
						pw.close();
					} catch (IOException e) {
						DialogUtil.showErrorMsg(
							this,"Imposible abrir el fichero "+fich.getAbsolutePath(), "Error");
					}
				}
			}
		}
		else {
			DialogUtil.showWarningMsg(this,"\u00a1\u00a1 No existen reglas que metacompilar !!",
						"Metacompilación BNF");
		}
	}


	/**
	 * Layout: class colour, VARIABLES_INSTANCIA, position and size, name, scale, font size, font
	 * name, PARAMETROS, parameter tokens, RETORNO, return tokens, FIN_PARAMETROS,
	 * FIN_VARIABLES_INSTANCIA.
	 */
	private No_Terminales reconstruir_noterminal(StringTokenizer st,PanelEscala pEscala) {
		No_Terminales nt;
		String token;
		float posx,posy,alto,ancho;
		int esc;

		token=st.nextToken();

		if (token.compareTo("VARIABLES_CLASE")!=0) return null;
	
		token=st.nextToken();
		StringTokenizer stcolor = new StringTokenizer(token,",");
		No_Terminales.setColorClase(new Color(Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue()));
		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_CLASE")!=0) return null;


		token=st.nextToken();
		if (token.compareTo("VARIABLES_INSTANCIA")!=0) return null;

		token=st.nextToken();
		posx= Float.valueOf(token).floatValue();

		token=st.nextToken();
		posy= Float.valueOf(token).floatValue();

		token=st.nextToken();
		ancho= Float.valueOf(token).floatValue();
		token=st.nextToken();
		alto= Float.valueOf(token).floatValue();


		token=st.nextToken();
		// The label is a single token read before the scale.
		String nombre=token;
		token=st.nextToken();
		esc= Integer.valueOf(token).intValue();
		nt = new No_Terminales( Math.round(posx),Math.round(posy),Math.round(ancho),Math.round(alto),
										 nombre,esc);
		nt.addMouseListener(ixdavoPanelEscalaMouseHandler);
		nt.addMouseListener(ixdavoShapeMouseHandler);
		nt.setPopup(getIxdavoPopupNoTerminalShape());
		// Snapped by the top-left corner, like the other rectangle shapes.
		Point p_grid = pEscala.a_punto_grid(new Point( Math.round(posx),Math.round(posy)));
		nt.setLocation(p_grid.x, p_grid.y);
		nt.setSize(Math.round(ancho),Math.round(alto));
		
		
		int tamanno;
		token=st.nextToken();
		tamanno= Integer.valueOf(token).intValue();
		token=st.nextToken();
		nt.setFuente(token,tamanno);

		token=st.nextToken();
		if (token.compareTo("PARAMETROS")!=0) return null;
		token=st.nextToken();
		while(token.compareTo("RETORNO")!=0) {
			// Parameters and return are rebuilt by adding each token and a space to the field's
			// current value, so a saved value comes back with a trailing space.
			nt.parametros = new StringBuffer(String.valueOf(nt.parametros)).append(token)
													.append(" ").toString();
			token=st.nextToken();
		}
		token=st.nextToken();
		while(token.compareTo("FIN_PARAMETROS")!=0) {
			nt.retorno = new StringBuffer(String.valueOf(nt.retorno)).append(token)
													.append(" ").toString();
			token=st.nextToken();
		}

		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_INSTANCIA")!=0) return null;
		return nt;
	}

	/**
	 * Terminals store only a return variable, between RETORNO and FIN_RETORNO, and no parameters.
	 */
	private Terminal reconstruir_terminal(StringTokenizer st,PanelEscala pEscala) {
		Terminal t;
		String token;
		float posx,posy,alto,ancho;
		int esc;

		token=st.nextToken();

		if (token.compareTo("VARIABLES_CLASE")!=0) return null;
	
		token=st.nextToken();
		StringTokenizer stcolor = new StringTokenizer(token,",");
		Terminal.setColorClase(new Color(Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue()));
		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_CLASE")!=0) return null;


		token=st.nextToken();
		if (token.compareTo("VARIABLES_INSTANCIA")!=0) return null;

		token=st.nextToken();
		posx= Float.valueOf(token).floatValue();

		token=st.nextToken();
		posy= Float.valueOf(token).floatValue();

		token=st.nextToken();
		ancho= Float.valueOf(token).floatValue();
		token=st.nextToken();
		alto= Float.valueOf(token).floatValue();


		token=st.nextToken();
		String nombre=token;
		token=st.nextToken();
		esc= Integer.valueOf(token).intValue();
		t = new Terminal( Math.round(posx),Math.round(posy),Math.round(ancho),Math.round(alto),
										 nombre,esc);
		t.addMouseListener(ixdavoPanelEscalaMouseHandler);
		t.addMouseListener(ixdavoShapeMouseHandler);
		t.setPopup(getIxdavoPopupTerminalShape());
		Point p_grid = pEscala.a_punto_grid(new Point( Math.round(posx),Math.round(posy)));
		t.setLocation(p_grid.x, p_grid.y);
		t.setSize(Math.round(ancho),Math.round(alto));
		
		
		int tamanno;
		token=st.nextToken();
		tamanno= Integer.valueOf(token).intValue();
		token=st.nextToken();
		t.setFuente(token,tamanno);

		token=st.nextToken();
		if (token.compareTo("RETORNO")!=0) return null;
		token=st.nextToken();
		while(token.compareTo("FIN_RETORNO")!=0) {
			t.retorno = new StringBuffer(String.valueOf(t.retorno)).append(token)
													.append(" ").toString();
			token=st.nextToken();
		}

		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_INSTANCIA")!=0) return null;
		return t;
	}


	/**
	 * Same as reconstruir_terminal but with no return block. It uses the common popup, which
	 * offers only delete.
	 */
	private Terminal_Seguridad reconstruir_terminal_seguridad(StringTokenizer st,PanelEscala pEscala) {
		Terminal_Seguridad ts;
		String token;
		float posx,posy,alto,ancho;
		int esc;

		token=st.nextToken();

		if (token.compareTo("VARIABLES_CLASE")!=0) return null;
	
		token=st.nextToken();
		StringTokenizer stcolor = new StringTokenizer(token,",");
		Terminal_Seguridad.setColorClase(new Color(Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue()));
		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_CLASE")!=0) return null;


		token=st.nextToken();
		if (token.compareTo("VARIABLES_INSTANCIA")!=0) return null;

		token=st.nextToken();
		posx= Float.valueOf(token).floatValue();

		token=st.nextToken();
		posy= Float.valueOf(token).floatValue();

		token=st.nextToken();
		ancho= Float.valueOf(token).floatValue();
		token=st.nextToken();
		alto= Float.valueOf(token).floatValue();


		token=st.nextToken();
		String nombre=token;
		token=st.nextToken();
		esc= Integer.valueOf(token).intValue();
		ts = new Terminal_Seguridad( Math.round(posx),Math.round(posy),Math.round(ancho),Math.round(alto),
										 nombre,esc);
		ts.addMouseListener(ixdavoPanelEscalaMouseHandler);
		ts.addMouseListener(ixdavoShapeMouseHandler);
		ts.setPopup(getIxdavoPopupCommonShape());
		Point p_grid = pEscala.a_punto_grid(new Point( Math.round(posx),Math.round(posy)));
		ts.setLocation(p_grid.x, p_grid.y);
		ts.setSize(Math.round(ancho),Math.round(alto));
		
		


		int tamanno;
		token=st.nextToken();
		tamanno= Integer.valueOf(token).intValue();
		token=st.nextToken();
		ts.setFuente(token,tamanno);

		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_INSTANCIA")!=0) return null;
		return ts;
	}


	// Borra el arco del panel actual
	private void borrar_arco(Arco ar) {
		if (ar==null) return;
		if(ar.origen!=null && ar.origen instanceof IxdavoShapeMain) ((IxdavoShapeMain)ar.origen).deleteObservador(ar);
		if(ar.destino!=null && ar.destino instanceof IxdavoShapeMain) ((IxdavoShapeMain)ar.destino).deleteObservador(ar);


		pEscalaActual.remove(ar);
		pEscalaActual.repaint();
		pEscalaActual.setModified(true);
		saveAction.setEnabled(true);
	}

	/**
	 * Detaches the arc from both ends' observer lists first, so they stop notifying it. It is then
	 * removed from this panel and the project is marked unsaved.
	 */
	private void borrar_arco(Arco ar,PanelEscala p) {
		if (ar==null) return;
		if(ar.origen!=null && ar.origen instanceof IxdavoShapeMain) ((IxdavoShapeMain)ar.origen).deleteObservador(ar);
		if(ar.destino!=null && ar.destino instanceof IxdavoShapeMain) ((IxdavoShapeMain)ar.destino).deleteObservador(ar);

		p.remove(ar);
		p.setModified(true);
		saveAction.setEnabled(true);
		p.repaint();
	}

	/**
	 * Writes the format that restaurar reads: a header with scale and paper size, the terminals,
	 * the global code, then one PANEL ... FIN_PANEL block per rule from PanelEscala.a_texto.
	 */
	final String a_texto() throws Exception{
		StringBuffer t = new StringBuffer(2048);

		t.append("DIAGRAMA"+"\n");
		t.append("DATOS_GENERALES"+"\n");
		t.append(Integer.toString(escala)+"\n");
		t.append(Integer.toString(ANCHO_PAPEL)+"\n");
		t.append(Integer.toString(ALTO_PAPEL)+"\n");
		t.append("TERMINALES"+"\n");
		for (int i=0;i<lterminales.size();i++) {
			t.append((String)lterminales.elementAt(i)+"\n");
		}
		t.append("FIN_TERMINALES"+"\n");

		t.append("CODIGO_GLOBAL"+"\n");
		// The global code is written as it is, between its markers, with a newline on each side.
		// restaurar relies on that when it skips one character and cuts 18.
		t.append(nodoC_general+"\n");
		t.append("FIN_CODIGO_GLOBAL"+"\n");

		t.append("FIN_DATOS_GENERALES"+"\n");

		// Each panel's scale is set to the frame's escala before it is written, which also changes
		// the panel itself.
		for (int i=0;i<reglas.size();i++) {
			t.append("PANEL"+"\n");
			((PanelEscala)reglas.elementAt(i)).setEscala(escala);
			t.append(((PanelEscala)reglas.elementAt(i)).a_texto());
			t.append("FIN_PANEL"+"\n");
		}

		t.append("FIN_DIAGRAMA"+"\n");
		return t.toString();
	}/*parser java de codigo C */
	
	/*
	 * Comprueba ciclos con epsilon y que la gramatica sea LL(1).
	 * Devuelve 1 si hay errores (y los muestra), 0 en otro caso.
	 */
	private int chequeo_para_codigo_C(Conversion_C conversion_C, String[] bnf) throws Exception
	{
		String mensaje_error="";
		String mensaje_actual="";
		
		// Epsilon cycles are checked across all expressions first, then each rule separately for a
		// lookahead conflict.
		mensaje_error=conversion_C.chequeo_ciclos_con_epsilon(bnf);
		
		if(mensaje_error.compareTo("sin_error")!=0)
			mensaje_actual= mensaje_actual + mensaje_error;
		
		mensaje_error="";
		
		for(int i=0;i<bnf.length;i++)
		{
			// bnf[i] is taken to belong to reglas.elementAt(i) when the rule is named.
			if(conversion_C.error_prebusqueda(bnf[i]))
				mensaje_error=mensaje_error + "Error: La gramática no es LL(1) en regla " 
							+ ((PanelEscala)reglas.elementAt(i)).nombre + "\n"; 
		}
		
		mensaje_actual=mensaje_actual + mensaje_error;
		
		if (mensaje_actual.compareTo("")!=0)
		{
			onMessages_setError(mensaje_actual);
			return 1;
		}
		
		return 0;
		
	}
	
	/*
	 * function accion_a_C
	 * Gets the actual set of rules and generates their C code,
	 * shows it and saves it in the chosen file.
	 *
	 **/
	final void accion_a_C(String reglaPrincipal, String parametrosReglaPrincipal, String retornoReglaPrincipal) throws Exception {
		String bnf[]=new String[0]; 
		String codigo_C=null; 
		String mensaje_error="";
		
		// a_bnf(2) checks the diagrams and fills elementos, which Conversion_C needs. A null
		// result means the checks failed.
		bnf=a_bnf(2); 
		if (bnf!=null) 
		{ 
			for(int i=0;i<bnf.length;i++) 
			{
				// Unlike the BNF export, every rule that cannot be reduced is collected and
				// reported together in the messages area.
				if(bnf[i].compareTo("el grafo no es reducible")==0) 
					mensaje_error=mensaje_error + "Error: Regla " + 
						((PanelEscala)reglas.elementAt(i)).nombre + " no es reducible\n"; 
			}
			if(mensaje_error.compareTo("")!=0) 
			{ 
				onMessages_setError(mensaje_error);
				return; 
			}

			Conversion_C c=new Conversion_C(reglas, lterminales, bnf, 
					elementos, parametrosReglaPrincipal, retornoReglaPrincipal, nodoC_general); 
			
			try
			{ 
				// Epsilon cycles or lookahead conflicts stop generation, with the errors already
				// shown.
				if (chequeo_para_codigo_C(c, bnf)==1)
			        	return;
			
			    	codigo_C=c.a_C(bnf,reglaPrincipal); 
			}
			catch(StackOverflowError e)
			{
		    		// Very deep recursion during conversion ends in StackOverflowError, which is
		    		// caught and reported as recursion in the rules.
		    		DialogUtil.showErrorMsg(this, "¡¡ Existe recursividad en las reglas !!", "Error");
				return; 
			}
			
			dlgMetaC=new DialogMetacompilacion(this, "Metacompilación código C");
			dlgMetaC.setFiltroFicheros("C");
			
			dlgMetaC.setCodigoMetacompilacion(codigo_C);
			dlgMetaC.setVisible(true);

		    	// A null file means the user chose not to save the generated code.
		    	File fich=dlgMetaC.getFileGuardar();
		    	if(fich==null) return;
		    	String sNombreFich=fich.getName();
		    	if(!sNombreFich.endsWith(".c"))
			    sNombreFich = sNombreFich + ".c";
		    	
		    	try
			{
				// Example: parser is saved as parser.c in the chosen folder. Write errors are
				// shown to the user and not rethrown.
				PrintWriter pw=new PrintWriter(new BufferedWriter(new FileWriter(new File(fich.getParentFile(), sNombreFich))));
				pw.print(codigo_C);
				pw.close();
			}
			catch(Exception e)
			{
		    		DialogUtil.showErrorMsg(this, "Imposible abrir el fichero " + 
						fich.getAbsolutePath(), "Error");
			}
		}	
	}
	
	/*
	 * Análisis de la sentencia introducida en el código de usuario.
	 *
	 */
	public boolean analizarBloqueC() {

		// Parses the stream given to CParser most recently, so callers set it with new CParser or
		// CParser.ReInit just before. Lexer errors (TokenMgrError) count as failures too.
		try {
			CParser.CompoundStatement();
		} catch (ParseException e) {
			return false;
		} catch (TokenMgrError e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Construye la lista de variables disponibles en una regla del usuario.
	 * 
	 * @param pEscala panel que representa la regla
	 */
	private Vector listaVariables(PanelEscala pEscala) {
		
		// Lists the typed variables offered in the C editor. Returns null instead of an empty
		// vector.
		Vector lista = new Vector();
		if (pEscala != null) {
			
			Component componentes[] = null;
			String valor="", nombre="", retorno="";
			componentes=pEscala.getComponents();
	
			for(int i=0;i<componentes.length;i++)
			{
				valor="";
				nombre="";
				
				// A non-terminal gives T v when its return variable v is set and the called rule's
				// return type T is not void. Example: a non-terminal Num with return variable n,
				// where rule Num returns int, gives int n.
				if (componentes[i] instanceof No_Terminales) {
					valor = ((No_Terminales)componentes[i]).getRetorno();
					nombre = ((No_Terminales)componentes[i]).getLabel();
					if (valor.compareTo("")!=0) {
						PanelEscala pRetorno= (PanelEscala)pEscalaHash.get(nombre);
						if (pRetorno != null) {
							retorno = pRetorno.getRetorno();
							if (retorno.compareTo("void")!=0)
								lista.addElement(retorno + " " + valor);
						}
					}
				}
				else if (componentes[i] instanceof Terminal) {
					// A terminal with a return variable v gives char * v.
					valor = ((Terminal)componentes[i]).getRetorno();
					nombre = ((Terminal)componentes[i]).getLabel();
					if (valor.compareTo("")!=0)
						lista.addElement("char * " + valor);
				}
			}
		}
		return (lista.isEmpty() ? null:lista);
	}
	
	/*
	 * Análisis de las declaraciones introducidas en el código de usuario.
	 *
	 */
	private boolean analizarDeclaracionC() {

		// Parses a whole translation unit from the stream given last, and counts lexer errors as
		// failures.
		try {
			CParser.TranslationUnit();
		} catch (ParseException e) {
			return false;
		} catch (TokenMgrError e) {
			return false;
		}
		return true;
	}
	
	/*
	 * function borrar_regla
	 * Borra la regla del panel 'pEscala'.
	 * Busca los no terminales con el nombre de la regla en todos los paneles
	 * de reglas y los borra junto con sus arcos; la quita tambien de la
	 * lista de reglas.
	 *
	 **/
	private boolean borrar_regla(PanelEscala pEscala) throws Exception {
		boolean bDeleted=false;
		
		if (pEscala==null)
			return bDeleted;
	
		String sRuleName=pEscala.nombre;
		// The rule's own panel leaves the tree, the name table and reglas first, so the scan below
		// visits only the other rules.
		ixdavoTreeReglas.removeRuleNode(pEscala);
		removePanelEscalaHash(sRuleName);
		reglas.remove(pEscala);
		pEscala=null;
		bDeleted=true;
		
		PanelEscala p=null; 
		Component componentes[]=null; 
	
		for(int i=0;i<reglas.size();i++)
		{	
			p=(PanelEscala)(reglas.elementAt(i)); 
			componentes=p.getComponents(); 
			
			for(int j=0;j<componentes.length;j++) 	
			{
				if((componentes[j] instanceof No_Terminales)) 
				{
					IxdavoShapeMain noTermShape=(IxdavoShapeMain)componentes[j];
					
					if (noTermShape.getLabel().compareTo(sRuleName)==0)
					{ 	
						// Each non-terminal that names the deleted rule loses its arcs, then is
						// removed from its panel and the tree.
						Vector arcos_borrar=buscar_arcos(p,noTermShape);
						for(int h=0;h<arcos_borrar.size();h++)
							borrar_arco((Arco)arcos_borrar.elementAt(h),p);
					    
						p.remove(noTermShape);
						p.setModified(true);
						ixdavoTreeReglas.removeShapeNode(p, noTermShape);
						// If the removed shape was selected, the selection is cleared and delete
						// is disabled.
						if (desktopCurrentPopupShape!=null && noTermShape.equals(desktopCurrentPopupShape)) {
							desktopCurrentPopupShape=null;
							deleteAction.setEnabled(false);
						}
						bDeleted=true;
					}
				}
			} 
			p.repaint();
		} 
		// Removes the first matching name from lreglas. Names there are unique, since addregla
		// refuses duplicates.
		for(int i=0;i<lreglas.size();i++)
		{
			if( ((String)lreglas.elementAt(i)).compareTo(sRuleName)==0)
			{
				lreglas.removeElementAt(i); 
				bDeleted=true;
				break;
			}
		} 
		return bDeleted;
	}
	
	/*
	 * Edita la informacion de la regla seleccionada del arbol visual.
	 * pEscala - El panel de la regla a editar
	 * isFrameAction - Si es true entonces la invocacion es a traves del menu de opciones
	 */
	private boolean editar_regla(PanelEscala pEscala, boolean isFrameAction)
	{
		boolean bModified=false;
		
		if(pEscala==null)
			return bModified;
		
		// The current values are kept so the dialog's results can be compared with them below.
		String sNom=pEscala.getNombre();
		String sPar=pEscala.getParametros();
		String sRet=pEscala.getRetorno();
        
		dlgAddEditRegla = new DialogAdd_EditRegla(this);
		dlgAddEditRegla.setMode(DialogAdd_EditRegla.EDIT_MODE);
        
		dlgAddEditRegla.setNombre(sNom);
		dlgAddEditRegla.setParametros(sPar);
		dlgAddEditRegla.setRetorno(sRet);
        	dlgAddEditRegla.setVisible(true);

		String sNewNombre = dlgAddEditRegla.getNombre();
		String sNewPar=dlgAddEditRegla.getParametros();
		String sNewRet=dlgAddEditRegla.getRetorno();
        		
		if(sNewNombre != null) {
	     	// Unchanged name, parameters and return type mean nothing to update.
	     	if (sNewPar.compareTo(sPar)==0 && sNewNombre.compareTo(sNom)==0 && sNewRet.compareTo(sRet)==0)
		        return bModified;
				
			if (sNewNombre.compareTo(sNom) != 0)
			{
				PanelEscala pNew = (PanelEscala)pEscalaHash.get(sNewNombre);
				// If the new name belongs to another rule, a warning is shown and the dialog is
				// reopened recursively; its result is returned.
				if (pNew !=null) 
				{
					DialogUtil.showWarningMsg(this, "Nombre de regla '"
							+ sNewNombre + "' existente.", "Editar regla " + sNom);
					try {
						bModified = editar_regla(pEscala, isFrameAction);
		            } catch(Exception exc) {
						handleException(exc);
					}
					return bModified;
				}
				
				// A rename updates, in order: the panel's name, its key in the name table, the
				// desktop frame key, every non-terminal with the old label in any rule, and
				// lreglas, where the new name moves to the end.
				pEscala.setNombre(sNewNombre);
			
				removePanelEscalaHash(sNom);
				addPanelEscalaHash(sNewNombre, pEscala);
				ixdavoDesktopDibujo.setNewIFrameHashKey(sNom, sNewNombre);
				
				Component componentes[]=null; 
				PanelEscala p=null; 
			
				for(int i=0;i<reglas.size();i++)
				{	
					p=(PanelEscala)(reglas.elementAt(i)); //PanelEscala de la regla
					componentes=p.getComponents(); 
					
					for(int j=0;j<componentes.length;j++) 	
					{
						if((componentes[j] instanceof No_Terminales))
							if(((No_Terminales)componentes[j]).getLabel().compareTo(sNom)==0) 
							{ //cambia el nombre del no terminal 
								((No_Terminales)componentes[j]).setLabel(sNewNombre);
								ixdavoTreeReglas.reloadShapeNode(p, (No_Terminales)componentes[j]);
							} 
					} //for j
					p.repaint();
				} //for i
				
				for(int i=0;i<lreglas.size();i++)
				{
					if(sNom.compareTo((String)(lreglas.elementAt(i)))==0) 
					{
						lreglas.removeElementAt(i);
						lreglas.addElement(sNewNombre);
						break;
					}
				}
				bModified=true;
			} //if sNewNombre != sNom
			
			// Parameters and return type are compared and stored separately, so either one alone
			// can mark the rule modified.
			if (sNewPar.compareTo(sPar)!=0)
			{
				pEscala.setParametros(sNewPar);
				bModified=true;
			}
			if (sNewRet.compareTo(sRet)!=0)
			{
				pEscala.setRetorno(sNewRet);
				bModified=true;
			}
		}
		else if(isFrameAction) {
			try {
	        	onToolRule();
			}
			catch(Exception exc) {
					handleException(exc);
			}
	   	}
		return bModified;
	}
	
	/*
	 * function copiar_regla
	 * copia la regla 'nom' con el nombre 'sNewNombre'
	 * con todas sus componentes, reconstruidas a partir
	 * del texto del panel origen.
	 *
	 **/
	private boolean copiar_regla(String nom,String sNewNombre, boolean isFrameAction ) 
	{ 
		int i=0; 
		String retorno="";
		String param="";
		String token=null; 
		String sTextoPanel=null; 
		StringTokenizer stoken=null; 
		StringReader sr=null; 
		Component obj=null; 
		PanelEscala pEscala=null;
	
		// Works from the source panel's text, so the copy gets new shape objects and shares
		// nothing with the source.
		pEscala=(PanelEscala)pEscalaHash.get(nom); 
		
	/* lee el texto del panel origen */ 
		if(pEscala==null)
			return false;
		try
		{
			// Wraps the panel text in PANEL and FIN_PANEL so it can be read with the same token
			// and reader scheme as restaurar.
			sTextoPanel="PANEL\n" + pEscala.a_texto() + "FIN_PANEL\n"; 
		}
		catch(Exception exc)
		{
	    			DialogUtil.showErrorMsg(this, "Regla origen con errores.", "Error");
	    			handleException(exc);
	    			return false;
		}
		stoken= new StringTokenizer(sTextoPanel); 
	
		token=stoken.nextToken(); 
		if(token.compareTo("PANEL")!=0) 
		{
			DialogUtil.showErrorMsg(this, "No encontrado comienzo de panel.", "Error");
			return false; }
		/* nombre y parametros  */
		token=stoken.nextToken(); 
		// The frame's escala is overwritten with the source panel's scale.
		escala=Integer.valueOf(token).intValue(); 
		token=stoken.nextToken(); 
		Float.valueOf(token).floatValue(); 
		token=stoken.nextToken(); 
		Float.valueOf(token).floatValue(); 
		token=stoken.nextToken(); 
		Float.valueOf(token).floatValue(); 
		token=stoken.nextToken(); 
		Float.valueOf(token).floatValue(); 
		// The source's name token is skipped, and the new name is used in its place.
		token=stoken.nextToken(); 
		String nombre=sNewNombre;
		token=stoken.nextToken(); 
	
		if(token.compareTo("PARAMETROS")!=0) 
		{
			DialogUtil.showErrorMsg(this, "No encontrado comienzo de parámetros", "Error"); 
			return false; 
		} 
	
		token=stoken.nextToken(); 
		while(token.compareTo("RETORNO")!=0) 
		{ 
			param=param+token+" "; token=stoken.nextToken(); 
		} 
		token=stoken.nextToken(); 
		while(token.compareTo("FIN_PARAMETROS")!=0) 
		{ 
			retorno=retorno+token+" "; token=stoken.nextToken(); 
		} 
		PanelEscala newPanelEscala=null;
		// addregla warns and returns null if the new name is already taken.
		if ( (newPanelEscala=addregla(nombre,param.trim(),retorno.trim()))==null)  
		    return false; 
		// The new rule is registered and shown in the tree before its contents are rebuilt.
		ixdavoTreeReglas.addRuleNode(newPanelEscala);
	
		/*---bloque de codigo C ---*/ 
		sr=new StringReader(sTextoPanel); 
		// Here the reader starts at the beginning of this panel's text alone, so the first
		// CODIGO_REGLA is this rule's code.
		String aux=""; 
	
		/* saca el texto hasta el nodo C */
		while(aux.endsWith("CODIGO_REGLA")==false) 
		{ 
			try 
			{ 
				aux=aux+(char)sr.read(); 
			} 
			catch(IOException e){} 
		} 
		try 
		{
			sr.skip(1);
		} 
		catch(IOException e){} // whitespace
	
		aux=""; 
		// Reads 16 characters up front, the length of "FIN_CODIGO_REGLA", before scanning for it.
		for(i=0;i<16;i++) 
		{ 
			try 
			{ 
				aux=aux+(char)sr.read();
			} 
			catch(IOException e){}
		} 
		/* se coge el texto */ 
		while(aux.endsWith("FIN_CODIGO_REGLA")==false) 
		{ 
			try  
			{
				aux=aux+(char)sr.read(); 
			} 
			catch(IOException e){} 
		} 
		// quita la marca de final de codigo de la regla
		char auxvector[]=aux.toCharArray(); 
		// Drops the 16 characters of FIN_CODIGO_REGLA plus the separator before it.
		aux=new String(auxvector,0,auxvector.length-17); 
		newPanelEscala.codigoC_regla=aux; 
	
		token=stoken.nextToken(); 
		while(token.compareTo("FIN_CODIGO_REGLA")!=0) 
			token=stoken.nextToken(); /*borra el rastro */ 
	
		/* construción de los nodos */ 
		token=stoken.nextToken(); 
		// Components are rebuilt in order on the new panel, so arcs find their ends by position as
		// in restaurar.
		while(token.compareTo("COMPONENTE")==0) 
		{ 
			token=stoken.nextToken(); 
			if(token.compareTo("No_Terminal")==0) 
				obj=reconstruir_noterminal(stoken, newPanelEscala); 
			else if(token.compareTo("Terminal")==0) 
				obj=reconstruir_terminal(stoken, newPanelEscala); 
			else if(token.compareTo("Nodo_C")==0) 
				obj=reconstruir_nodoC(stoken,sr, newPanelEscala); 
			else if(token.compareTo("Conector")==0) 
				obj=reconstruir_conector(stoken, newPanelEscala); 
			else if(token.compareTo("Comienzo")==0) 
				obj=reconstruir_comienzo(stoken, newPanelEscala); 
			else if(token.compareTo("Fin")==0) 
				obj=reconstruir_fin(stoken, newPanelEscala); 
			else if(token.compareTo("Terminal_Seguridad")==0) 
				obj=reconstruir_terminal_seguridad(stoken, newPanelEscala); 
			else if(token.compareTo("Arco")==0) 
				obj=reconstruir_arco(stoken, newPanelEscala); 
			if(obj==null) 
			{
				DialogUtil.showErrorMsg(this, "Reconstrucción componente con errores.", "Error");
				return false; 
			} 
			newPanelEscala.add(obj); 
			token=stoken.nextToken(); 
			if(token.compareTo("FIN_COMPONENTE")!=0)  
			{
				DialogUtil.showErrorMsg(this, "No encontrado fin de componente" ,"Error");
				return false; 
			}
			token=stoken.nextToken();
		}
		if(token.compareTo("FIN_PANEL")!=0) 
		{
			DialogUtil.showErrorMsg(this, "No encontrado fin de panel", "Error");
			return false; 
		} 
		return true; 
	}
	
	/**
	 * Edits a C node's code with the same parse-and-retry loop as rule code, wrapping it in
	 * braces. Returns the dialog's modified flag.
	 */
	public boolean introducir_codigoC(Codigo_C obj) 
	{ 
		/* varibales necesarias para el, parser de c */
		InputStream stream= null;
		boolean editar=true;
		String bloqueTexto=null;
		int nParseErrorOp=2;
		
		dlgCodigoC = new DialogCodigoC(this);

		dlgCodigoC.setCodigoC(obj.codigoC_nodo);
		// The node's parent must be a PanelEscala, whose typed variables are offered in the
		// dialog.
		dlgCodigoC.setListVariables(listaVariables((PanelEscala) obj.getParent()));
 
		while (editar) {
			
			dlgCodigoC.setVisible(true);

			bloqueTexto = dlgCodigoC.getCodigoC();
			
			if (bloqueTexto==null) {
				editar=false;
				continue;
			}
			// Braces turn the node's statements into one compound statement for the parser.
			stream = stringToStream("{\n" + bloqueTexto + "\n}");
	
			if (parser==null)
				parser=new CParser(stream);
			else
				CParser.ReInit(stream);
			if (analizarBloqueC()) {
				obj.codigoC_nodo=bloqueTexto;
				editar=false;
			} else {
				nParseErrorOp = DialogUtil.showParseErrorMsg(this,
				    "Error sintáctico en el código C introducido", "Error");
				
				if(nParseErrorOp==DialogUtil.PARSE_EXIT_VALUE)
					editar=false;
				else if(nParseErrorOp==DialogUtil.PARSE_SAVE_VALUE) {
					obj.codigoC_nodo=bloqueTexto;
					editar=false;
				}
			}
		}
		return dlgCodigoC.isCodigoCModificado();
	}
	/**
	 * Renombra todos los no terminales 'nom' como 'newNom'.
	 */
	private boolean renombrar_no_terminales(String nom, String newNom) 
	{
		// Refused when a rule already has the new name. The panel of the old name is renamed by
		// the caller.
		PanelEscala pEscala=(PanelEscala)pEscalaHash.get(newNom);
		
		if (pEscala !=null) 
		{
			DialogUtil.showWarningMsg(this, "¡¡ No terminal existente !!", 
					"Renombrar No Terminal");
			return false;
		}
		
		Component componentes[]=null;
		PanelEscala p=null;
		
		// Every non-terminal with the old label in any rule gets the new label, and its tree node
		// is reloaded.
		for(int i=0;i<reglas.size();i++)
		{	
			p=(PanelEscala)reglas.elementAt(i);
			componentes=p.getComponents();
			
			for(int j=0;j<componentes.length;j++)	
			{
				if(componentes[j] instanceof No_Terminales) 
				{
					No_Terminales noTerm=(No_Terminales)componentes[j];
					if (noTerm.getLabel().compareTo(nom)==0)
					{
			        	noTerm.setLabel(newNom);
						ixdavoTreeReglas.reloadShapeNode(p, noTerm);
					}
				}
			}
			p.repaint();
		}
		// The new name goes to the end of lreglas.
		lreglas.removeElement(nom);
		lreglas.addElement(newNom);
		return true;
	}
	/**
	 * Borra los terminales 'nom' de todas las reglas, con sus arcos,
	 * y de la lista de terminales.
	 */
	private boolean borrar_terminales(String nom) 
	{
		int i=0; int j=0; 
		Component componentes[]=null; 
		PanelEscala p=null; 
		boolean bDeleted=false;
		
		// Removes every Terminal and Terminal_Seguridad with that label from all rules, with their
		// arcs and tree nodes. Returns true if anything was removed.
		for(i=0;i<reglas.size();i++) 
		{	
			p=(PanelEscala)reglas.elementAt(i); 
			componentes=p.getComponents(); 
			for(j=0;j<componentes.length;j++) 
				if(componentes[j] instanceof Terminal || componentes[j] instanceof Terminal_Seguridad) 
				{	
					IxdavoShapeMain termShape=(IxdavoShapeMain)componentes[j];
					if (termShape.getLabel().compareTo(nom)==0) 
					{ 
						int h=0; 
						Vector arcos_borrar=buscar_arcos(p, termShape); 
						for(h=0;h<arcos_borrar.size();h++) 
						{ 
							borrar_arco((Arco)arcos_borrar.elementAt(h),p); 
						} 

						p.remove(termShape); 
						p.setModified(true);
						ixdavoTreeReglas.removeShapeNode(p, termShape);
						if (desktopCurrentPopupShape!=null && termShape.equals(desktopCurrentPopupShape)) {
							desktopCurrentPopupShape=null;
							deleteAction.setEnabled(false);
						}
						bDeleted=true;
					} 
				} 
			p.repaint(); 
		} 
		// The label leaves lterminales even when no shape used it.
		for(i=0;i<lterminales.size();i++) 
		{ 
			if(nom.compareTo((String)lterminales.elementAt(i))==0) 
			{ 
				lterminales.removeElementAt(i); 
				bDeleted=true;
				break; 
			} 
		}
		return bDeleted;
	}

	private boolean renombrar_terminales(String nom, String newNom)
	{
		int i;

		// verificar que no exista el nuevo nombre
		for (i = 0; i < lterminales.size(); i++)
		{
			// The new name must not match any label in lterminales, exactly and case-sensitively.
			if (newNom.compareTo((String) lterminales.elementAt(i)) == 0)
			{
				// ya existente
				ixdavo.swing.gui.dialog.DialogUtil.showWarningMsg(this, "¡¡ Terminal existente !!", "Error");
				return false;
			}
		}

		// The list entry is replaced, with the new label at the end, before the shapes are
		// relabelled.
		lterminales.removeElement(nom);
		lterminales.addElement(newNom);

		// ahora tengo que renombrar los terminales j de aquellas reglas con el nombre antiguo
		// recojo todas las ventanas para actualizar los objetos Terminal que puedan existir
		for (i = 0; i < reglas.size(); i++)
		{
			PanelEscala p = (PanelEscala) reglas.elementAt(i);
			Component[] componentes = p.getComponents();
			for (int j = 0; j < componentes.length; j++)
			{
				if (componentes[j] instanceof Terminal || componentes[j] instanceof Terminal_Seguridad)
				{
					IxdavoShapeMain termShape = (IxdavoShapeMain) componentes[j];
					if (termShape.getLabel().compareTo(nom) == 0)
					{
						// cambiar su nombre y refrescar pantalla
						termShape.setLabel(newNom);
						ixdavoTreeReglas.reloadShapeNode(p, termShape);
					}
				}
			}
			p.repaint();
		}

		return true;
	}

	/**
	 * Sends one click to the active tool, updates the hint, and ends the tool once a shape is done
	 * or aborted. Example for a terminal: the first click sets the corner and the in-rect hint,
	 * and the second closes the rectangle and draws it, setting bDrawed, so the tool ends.
	 */
	private void panel_MouseClick(MouseEvent event)
	{
		switch (this.dibujar)
		{
		case NOTERMINAL:
			dibujar_no_terminal(event);
			break;
		case TERMINAL:
			dibujar_terminal(event);
			break;
		case CONECTOR:
			dibujar_conector(event);
			break;
		case COMIENZO:
			dibujar_comienzo(event);
			break;
		case FIN:
			dibujar_fin(event);
			break;
		case ARCO:
			dibujar_arco(event);
			break;
		case TERMINAL_SEGURIDAD:
			dibujar_terminal_seguridad(event);
			break;
		case NODOC:
			dibujar_Nodo_C(event);
			break;
		}

		// si se ha fijado el origen del rectángulo actualizar StatusBar
		switch (dibujar)
		{
		case NOTERMINAL:
		case TERMINAL:
		case TERMINAL_SEGURIDAD:
		case NODOC:
			// The hint changes only after the first corner is set, while the rectangle is still
			// open.
			if (bDrawingOrigin == false)
				if (bDrawingRect == true) // rectángulo en curso
				{
					setIFrameStatusText(IFRAME_STATUS_IN_RECT_SHAPE);
				}
			break;
		}

		// actualizar Tree y Undo/Redo
		try
		{
			// An arc still being built sets neither flag, so its many clicks stay within one use
			// of the tool.
			if (bDrawed && bDrawedAborted == false)
			{
				// para salvar archivo
				saveAction.setEnabled(true);

				// para UndoManager/Tree
				onInsertShape_ActionFinish();
			} else if (bDrawedAborted)
			{
				// para restaurar estado botones Undo/Redo
				onInsertShape_ActionFinish();
			}
		} catch (Exception exc)
		{
			handleException(exc);
		}
	}

	/**
	 * Draws a one-click shape centered on the snapped click point. Clicks on an arc are shifted by
	 * the arc's location into panel coordinates.
	 */
	private void dibujar_comienzo(MouseEvent event)
	{
		Object obj = event.getSource();
		try
		{
			if (obj instanceof PanelEscala)
				comienzo = new Point(event.getX(), event.getY());
			else
			{
				comienzo = new Point(event.getX() + ((IxdavoShapeMain) obj).getLocation().x, event.getY() + ((IxdavoShapeMain) obj).getLocation().y);
			}
			// The point is snapped on the bound panel, the same panel the shape is added to.
			comienzo = pDrawingPanel.a_punto_grid(comienzo);
			Comienzo com = new Comienzo(comienzo.x, comienzo.y, pEscalaActual.escala);
			com.setLocation(comienzo.x - com.getSize().width / 2, comienzo.y - com.getSize().height / 2);
			com.addMouseListener(ixdavoPanelEscalaMouseHandler);
			com.addMouseListener(ixdavoShapeMouseHandler);
			com.setPopup(getIxdavoPopupCommonShape());
			pDrawingPanel.add(com);
			com.repaint();
			pDrawingPanel.setModified(true);
			bDrawed = true;
			bDrawedAborted = false;
			// Start shapes get no tree node, unlike end shapes.
			setInsertUndoableEditHappened(pDrawingPanel, com);
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	private void dibujar_fin(MouseEvent event)
	{
		Object obj = event.getSource();
		try
		{
			if (obj instanceof PanelEscala)
				comienzo = new Point(event.getX(), event.getY());
			else
			{
				comienzo = new Point(event.getX() + ((Arco) obj).getLocation().x, event.getY() + ((Arco) obj).getLocation().y);
			}
			comienzo = pDrawingPanel.a_punto_grid(comienzo);

			Fin f = new Fin(comienzo.x, comienzo.y, pDrawingPanel.escala);
			f.setLocation(comienzo.x - f.getSize().width / 2, comienzo.y - f.getSize().height / 2);
			f.addMouseListener(ixdavoPanelEscalaMouseHandler);
			f.addMouseListener(ixdavoShapeMouseHandler);
			f.setPopup(getIxdavoPopupEndShape());
			pDrawingPanel.add(f);
			f.repaint();
			pDrawingPanel.setModified(true);
			// End shapes are shown in the rule tree, so undo and deletion must remove them there
			// as well.
			ixdavoTreeReglas.addShapeNode(pDrawingPanel, f);
			bDrawed = true;
			bDrawedAborted = false;
			setInsertUndoableEditHappened(pDrawingPanel, f);
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	/**
	 * Connectors are drawn like start shapes: centered on the snapped click, with no tree node.
	 */
	private void dibujar_conector(MouseEvent event)
	{
		Object obj = event.getSource();
		try
		{
			if (obj instanceof PanelEscala)
				comienzo = new Point(event.getX(), event.getY());
			else
			{
				comienzo = new Point(event.getX() + ((Arco) obj).getLocation().x, event.getY() + ((Arco) obj).getLocation().y);
			}
			comienzo = pDrawingPanel.a_punto_grid(comienzo);

			Conector c = new Conector(comienzo.x, comienzo.y, pDrawingPanel.escala);
			c.setLocation(comienzo.x - c.getSize().width / 2, comienzo.y - c.getSize().height / 2);
			c.addMouseListener(ixdavoPanelEscalaMouseHandler);
			c.addMouseListener(ixdavoShapeMouseHandler);
			c.setPopup(getIxdavoPopupCommonShape());
			pDrawingPanel.add(c);
			c.repaint();
			pDrawingPanel.setModified(true);
			bDrawed = true;
			bDrawedAborted = false;
			setInsertUndoableEditHappened(pDrawingPanel, c);
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	private boolean borrar_seleccion(PanelEscala pEscala, IxdavoShapeMain shape)
	{
		boolean bDeleteOk = false;
		if (pEscala != null && shape != null)
		{
			// Deleting an arc removes only that arc and records no undoable edit.
			if (shape instanceof Arco)
			{
				borrar_arco((Arco) shape, pEscala);
				return true;
			}

			// recoger todos los arcos conectados
			Vector arcos = buscar_arcos(pEscala, shape);

			// borrar arcos conectados a la forma
			for (int i = 0; i < arcos.size(); i++)
			{
				borrar_arco((Arco) arcos.elementAt(i), pEscala);
			}

			// borrar objeto
			pEscala.remove(shape);
			pEscala.setModified(true);
			pEscala.repaint();

			// A shape's deletion is recorded as one edit holding the shape and the arcs removed
			// with it, so undo restores them together.
			setDeleteUndoableEditHappened(pEscala, shape, arcos);

			bDeleteOk = true;
			return bDeleteOk;
		}

		return bDeleteOk;
	}

	/**
	 * Takes a rectangle from two clicks. The first click snaps and stores the corner. The second
	 * snaps the opposite corner and swaps coordinates so comienzo is top-left and fin
	 * bottom-right. Example: clicks at (200, 150) then (100, 50) end as comienzo (100, 50) and fin
	 * (200, 150) when both are on the grid.
	 */
	private void getDrawingPoints(MouseEvent event)
	{
		Object obj = event.getSource();
		if (bDrawingOrigin)
		{
			// establecer origen del rectangulo
			if (obj instanceof PanelEscala)
				comienzo = new Point(event.getX(), event.getY());
			else if (obj instanceof Arco)
				comienzo = new Point(event.getX() + ((IxdavoShapeMain) obj).getX(), event.getY() + ((IxdavoShapeMain) obj).getY());

			// Snapping on the bound panel keeps both corners on the same grid as the shape.
			comienzo = pDrawingPanel.a_punto_grid(comienzo); // ajustar al punto del grid más cercano
			bDrawingOrigin = false;
			bDrawingRect = true;
		} else
		{
			// cerrar rectangulo

			if (obj instanceof PanelEscala)
				fin = new Point(event.getX(), event.getY());
			else
			{
				fin = new Point(event.getX() + ((IxdavoShapeMain) obj).getLocation().x, event.getY() + ((IxdavoShapeMain) obj).getLocation().y);
			}

			fin = pDrawingPanel.a_punto_grid(fin); // ajustar al punto del grid más cercano

			// el rectangulo puede haberse creado de abajo a arriba
			if (fin.x < comienzo.x)
			{
				int x = comienzo.x;
				comienzo.x = fin.x;
				fin.x = x;
			}
			if (fin.y < comienzo.y)
			{
				int y = comienzo.y;
				comienzo.y = fin.y;
				fin.y = y;
			}

			// Closing the rectangle stops the motion preview.
			bDrawingRect = false;
		}
	}

	private void dibujar_Nodo_C(MouseEvent event)
	{
		try
		{
			getDrawingPoints(event);
			// Choosing a tool clears fin (onInsertShape_ActionInit) and each drawn or aborted shape
			// ends the tool, so fin is set here only by this shape's second click.
			if (comienzo != null && fin != null)
			{
				// Example: corners (100, 50) and (200, 150) give a node 100 wide and 100 high.
				int alto = Math.abs(fin.y - comienzo.y);
				int ancho = Math.abs(fin.x - comienzo.x);

				Codigo_C nodoc = new Codigo_C(comienzo.x, comienzo.y, ancho, alto, pDrawingPanel.escala);

				nodoc.addMouseListener(ixdavoPanelEscalaMouseHandler);
				nodoc.addMouseListener(ixdavoShapeMouseHandler);
				nodoc.setFuente(Fuente, Tamanno_Fuente);
				nodoc.setPopup(getIxdavoPopupCNodeShape());

				pDrawingPanel.add(nodoc);
				nodoc.repaint();
				pDrawingPanel.setModified(true);
				ixdavoTreeReglas.addShapeNode(pDrawingPanel, nodoc);
				bDrawed = true;
				bDrawedAborted = false;
				setInsertUndoableEditHappened(pDrawingPanel, nodoc);
			}
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	private void dibujar_no_terminal(MouseEvent event)
	{
		try
		{
			getDrawingPoints(event);
			if (comienzo != null && fin != null)
			{
				int alto = Math.abs(fin.y - comienzo.y);
				int ancho = Math.abs(fin.x - comienzo.x);
				dlgAddNoTerminal = new ixdavo.swing.gui.dialog.DialogAddNoTerminal(this);
				// The dialog is given the rule names, which are the labels a non-terminal can
				// take.
				dlgAddNoTerminal.setListNoTerminales(lreglas);
				dlgAddNoTerminal.setVisible(true);
				String sNoTerminal = dlgAddNoTerminal.getNoTerminal();
				// Cancelling the label dialog marks the attempt aborted, which ends the tool.
				if (sNoTerminal != null)
				{					
					No_Terminales nt = new No_Terminales(comienzo.x, comienzo.y, ancho, alto, sNoTerminal, pDrawingPanel.escala);
					nt.addMouseListener(ixdavoPanelEscalaMouseHandler);
					nt.addMouseListener(ixdavoShapeMouseHandler);
					nt.setPopup(getIxdavoPopupNoTerminalShape());
					nt.setFuente(Fuente, Tamanno_Fuente);
					
					pDrawingPanel.add(nt);
					nt.repaint();
					pDrawingPanel.setModified(true);
					ixdavoTreeReglas.addShapeNode(pDrawingPanel, nt);
					bDrawed = true;
					bDrawedAborted = false;
					setInsertUndoableEditHappened(pDrawingPanel, nt);
				} else
					bDrawedAborted = true;
			}
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	private void panel_MouseMotion(MouseEvent event)
	{
		Point destino = null;
		Object obj = event.getSource();
		try
		{
			// Only the rectangle-based shape types show a rubber-band preview while the mouse
			// moves. The preview rectAuxiliar is created once and then resized in place.
			if (bDrawingRect && (dibujar == TERMINAL || dibujar == NOTERMINAL
					|| dibujar == NODOC || dibujar == TERMINAL_SEGURIDAD))
			{
				if (obj instanceof PanelEscala)
				{
					destino = pDrawingPanel.a_punto_grid(new Point(event.getX(), event.getY()));
				} else if (obj instanceof Arco)
					destino = pDrawingPanel.a_punto_grid(new Point(event.getX() + ((IxdavoShapeMain) obj).getX(), event.getY() + ((IxdavoShapeMain) obj).getY()));

				// The preview's top-left is the smaller coordinate on each axis and its size the
				// absolute distance, so it can be pulled in any direction. Example: comienzo (100,
				// 100) and pointer (60, 140) give a 40 by 40 rectangle at (60, 100).
				Point origen = new Point(comienzo);
				if (destino.x < origen.x)
					origen.x = destino.x;
				if (destino.y < origen.y)
					origen.y = destino.y;

				// The preview is created once and then resized in place as the pointer moves.
				if (rectAuxiliar != null)
					rectAuxiliar.setBounds(origen.x, origen.y, Math.abs(destino.x - comienzo.x), Math.abs(destino.y - comienzo.y));
				else
				{
					rectAuxiliar = new IxdavoRectangle(origen.x, origen.y, Math.abs(destino.x - comienzo.x), Math.abs(destino.y - comienzo.y));
					// The preview is added to the current panel.
					pEscalaActual.add(rectAuxiliar);
				}
				rectAuxiliar.repaint();
			}
		} catch (Exception exc)
		{
			handleException(exc);
			// Any error during the preview ends the insertion, so drawing does not continue in a
			// broken state.
			onInsertShape_ActionFinish();
		}
	}

	private void dibujar_terminal(MouseEvent event)
	{
		try
		{
			getDrawingPoints(event);
			if (comienzo != null && fin != null)
			{
				int alto = Math.abs(fin.y - comienzo.y);
				int ancho = Math.abs(fin.x - comienzo.x);
				dlgAddTerminal = new ixdavo.swing.gui.dialog.DialogAddTerminal(this);
				dlgAddTerminal.setListTerminales(lterminales);
				dlgAddTerminal.setVisible(true);
				// A null label means the dialog was cancelled, which aborts the shape.
				String sTerminal = (String) dlgAddTerminal.getTerminal();
				if (sTerminal != null)
				{
					// si es uno nuevo guardar el terminal en el vector                    
					if (dlgAddTerminal.isNewTerminal())
						lterminales.addElement(sTerminal);
					Terminal t = new Terminal(comienzo.x, comienzo.y, ancho, alto, sTerminal, pDrawingPanel.escala);
					t.addMouseListener(ixdavoPanelEscalaMouseHandler);
					t.addMouseListener(ixdavoShapeMouseHandler);
					t.setPopup(getIxdavoPopupTerminalShape());
					t.setFuente(Fuente, Tamanno_Fuente);
					pDrawingPanel.add(t);
					t.repaint();
					pDrawingPanel.setModified(true);
					ixdavoTreeReglas.addShapeNode(pDrawingPanel, t);
					bDrawed = true;
					bDrawedAborted = false;
					setInsertUndoableEditHappened(pDrawingPanel, t);
				} else
					bDrawedAborted = true;
			}
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	private void dibujar_terminal_seguridad(MouseEvent event)
	{
		int alto = 0, ancho = 0;
		try
		{
			getDrawingPoints(event);
			if (comienzo != null && fin != null)
			{
				alto = Math.abs(fin.y - comienzo.y);
				ancho = Math.abs(fin.x - comienzo.x);
				dlgAddTerminal = new ixdavo.swing.gui.dialog.DialogAddTerminal(this);
				dlgAddTerminal.setListTerminales(lterminales);
				dlgAddTerminal.setVisible(true);
				String sTerminal = (String) dlgAddTerminal.getTerminal();
				if (sTerminal != null)
				{
					// si es uno nuevo guardar el terminal en el vector
					if (dlgAddTerminal.isNewTerminal())
						lterminales.addElement(sTerminal);
					// Drawn like a terminal but without a tree node, and with the common popup.
					Terminal_Seguridad ts = new Terminal_Seguridad(comienzo.x, comienzo.y, ancho, alto, sTerminal, pDrawingPanel.escala);
					ts.addMouseListener(ixdavoPanelEscalaMouseHandler);
					ts.addMouseListener(ixdavoShapeMouseHandler);
					ts.setPopup(getIxdavoPopupCommonShape());
					ts.setFuente(Fuente, Tamanno_Fuente);
					pDrawingPanel.add(ts);
					ts.repaint();
					pDrawingPanel.setModified(true);
					//OJO pendiente de implementar en árbol
					bDrawed = true;
					bDrawedAborted = false;
					setInsertUndoableEditHappened(pDrawingPanel, ts);
				} else
					bDrawedAborted = true;
			}
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	private boolean editar_terminal(Terminal t)
	{
		boolean bModified = false;
		dlgParametro = new ixdavo.swing.gui.dialog.DialogParametro(this);
		// The dialog opens on the current return variable when there is one.
		if (t.getRetorno() != null)
		{
			dlgParametro.setParametro(t.getRetorno());
		}
		dlgParametro.setVisible(true);
		String sParametro = dlgParametro.getParametro();
		// A null result means cancel. Any other value counts as a change, even an unchanged one.
		if (sParametro != null)
		{
			t.setRetorno(sParametro);
			bModified = true;
		}
		return bModified;
	}

	private boolean variableRetorno(Fin endShape)
	{
		boolean bModified = false;
		String sRetorno = ixdavo.swing.gui.dialog.DialogUtil.showInputDialog(this, "Retorno", "Variable a devolver por la regla", endShape.getRetorno());
		// A null result means cancel. Any other value is stored and counts as a change.
		if (sRetorno != null)
		{
			endShape.setRetorno(sRetorno);
			bModified = true;
		}
		return bModified;
	}

	private boolean editar_noTerminal(No_Terminales obj)
	{
		boolean bModified = false;
		dlgParametros = new ixdavo.swing.gui.dialog.DialogParametros(this);
		dlgParametros.setTitle(new StringBuffer("Parámetros de ").append(obj.getLabel()).toString());
		String cadena_parametros_actual = obj.getParametros();
		String ret = obj.getRetorno();
		dlgParametros.setParametros(cadena_parametros_actual);
		dlgParametros.setRetorno(ret);
		dlgParametros.setVisible(true);
		// Both values null means the dialog was cancelled.
		if (dlgParametros.getParametros() == null && dlgParametros.getRetorno() == null)
		{
			return bModified;
		}
		// Reports a change only when the parameters or the return value differ from the current
		// ones.
		if (dlgParametros.getParametros().compareTo(cadena_parametros_actual) == 0 && dlgParametros.getRetorno().compareTo(ret) == 0)
		{
			return bModified;
		}
		if (dlgParametros.getParametros().compareTo(cadena_parametros_actual) != 0)
		{
			obj.setParametros(dlgParametros.getParametros());
			bModified = true;
		}
		if (dlgParametros.getRetorno() != null && dlgParametros.getRetorno().compareTo(ret) != 0)
		{
			obj.setRetorno(dlgParametros.getRetorno());
			bModified = true;
		}
		return bModified;
	}

	private void dibujar_arco(MouseEvent event)
	{
		int xevento=0;
		int yevento=0;		
		try
		{

			if (event.getSource() instanceof PanelEscala)
			{
				// ajustar el punto pulsado a la rejilla
				int x = event.getX();
				// The grid step is a fifth of the scale, and a remainder over 10 rounds up.
				// Example: escala 100 gives a step of 20, so x = 53 (remainder 13) snaps to 60 and
				// x = 47 (remainder 7) to 40.
				int tamanno = escala / 5;
				if ((x % tamanno) > 10)
					xevento = (Math.round(x / tamanno) + 1) * tamanno;
				else
					xevento = Math.round(x / tamanno) * tamanno;

				int y = event.getY();
				if ((y % tamanno) > 10)
					yevento = (Math.round(y / tamanno) + 1) * tamanno;
				else
					yevento = Math.round(y / tamanno) * tamanno;

			} else
			{
				// Clicks on a shape are moved into panel coordinates and are not snapped.
				xevento = event.getX() + ((Component) event.getSource()).getLocation().x;
				yevento = event.getY() + ((Component) event.getSource()).getLocation().y;
			}
			// Each click is one of three cases: while bDrawingArch is set, a click on a shape that
			// is not an arc starts the arc there; a click on empty space adds a bend point; a
			// click on a shape after the origin ends the arc.
			comienzo = new Point(xevento, yevento);
			// establecer origen del arco
			if (bDrawingArch && pDrawingPanel.getComponentNoArcoAt(xevento, yevento) != null)
			{

				// The arc is created at the frame's scale and given both mouse handlers and the
				// common popup, like a restored arc.
				arcoActual = new Arco(escala);
				arcoActual.addMouseListener(ixdavoPanelEscalaMouseHandler);
				arcoActual.addMouseListener(ixdavoShapeMouseHandler);
				arcoActual.setPopup(getIxdavoPopupCommonShape());
				arcoActual.origen(pDrawingPanel.getComponentNoArcoAt(xevento, yevento));

				arcoActual.addPunto(comienzo);

				pDrawingPanel.add(arcoActual);
				arcoActual.repaint();
				pDrawingPanel.setModified(true);

				// The arc registers with its origin so it can follow that shape. borrar_arco
				// removes that registration again.
				if (arcoActual.origen instanceof IxdavoShapeMain)
					((IxdavoShapeMain) arcoActual.origen).addObservador(arcoActual);

				// Once the origin is set, later clicks add bends or set the destination.
				bDrawingArch = false;
				setIFrameStatusText(IFRAME_STATUS_SOURCE_ARCH);
				return;
			}

			// establecer punto intermedio
			if (bDrawingArch || pDrawingPanel.getComponentNoArcoAt(xevento, yevento) == null)
			{

				// While still waiting for an origin, a click that finds no shape is ignored.
				if (!bDrawingArch)
				{
					arcoActual.addPunto(comienzo);
					setIFrameStatusText(IFRAME_STATUS_POINT_ARCH);
				}

				// acabar el arco o marcar otro punto intermedio
				return;
			} else
			{
				// The destination is the shape that is not an arc under the click, and the arc
				// registers with it as an observer.
				arcoActual.destino(pDrawingPanel.getComponentNoArcoAt(xevento, yevento));

				if (arcoActual.destino instanceof IxdavoShapeMain)
					((IxdavoShapeMain) arcoActual.destino).addObservador(arcoActual);

				arcoActual.addPunto(comienzo);

				// The points so far are the origin click, each bend click and this destination
				// click. An arc back to its own shape is refused when sizeArco is under 3 or the
				// shape is a connector, start or end.
				if (arcoActual.destino.equals(arcoActual.origen)
						&& (arcoActual.sizeArco() < 3 || arcoActual.origen instanceof Conector || arcoActual.origen instanceof Comienzo || arcoActual.origen instanceof Fin))
				{
					// arco no permitido
					borrar_arco(arcoActual, pDrawingPanel);
					ixdavo.swing.gui.dialog.DialogUtil.showWarningMsg(this, "Arco no permitido (al menos un punto intermedio).", "Insertar Arco");
					bDrawedAborted = true;
				} else
				{
					// ajustar los puntos de origen (0) y destino (1) del arco
					arcoActual.cambiar_punto_origen_destino(0);
					arcoActual.cambiar_punto_origen_destino(1);

					setIFrameStatusText(IFRAME_STATUS_SOURCE_ARCH);
					// bDrawed makes panel_MouseClick enable save and end the tool.
					bDrawed = true;
					bDrawedAborted = false;
				}
				return;
			}
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}
}
