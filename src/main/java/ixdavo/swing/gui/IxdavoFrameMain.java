package ixdavo.swing.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.UIManager;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.javacc.CParser;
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
import ixdavo.swing.tools.IxdavoActionMouseHandler;
import ixdavo.swing.tools.IxdavoFileChooser;
import ixdavo.swing.tools.IxdavoFrame;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoMenu;
import ixdavo.swing.tools.IxdavoMenuBar;
import ixdavo.swing.tools.IxdavoOptionPane;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoPopupMenu;
import ixdavo.swing.tools.IxdavoScrollPane;
import ixdavo.swing.tools.IxdavoSplitPane;
import ixdavo.swing.tools.IxdavoToolBar;
import ixdavo.swing.tools.IxdavoToolBarToggleButton;
import ixdavo.swing.tools.print.IxdavoPrintableComponent;
import ixdavo.swing.tools.print.IxdavoPrintableView;
import ixdavo.swing.tools.undo.IxdavoUndoManager;

/**
 * Main editor window, acting as its own action and property-change listener. Nested handlers hold
 * a reference to this frame and read and write its package-visible and private state directly, so
 * a field rename there touches them too.
 */
public final class IxdavoFrameMain extends IxdavoFrame implements ActionListener, PropertyChangeListener
{

  /**
   * Divider width in pixels for the split panes.
   */
  private final int SPLITPANE_DIVIDER_SIZE = 8;

  private final ImageIcon ICON_STATUS_TREE = new ImageIcon(getClass().getResource("/ixdavo/images/ixdavoSwing.gif"));
  private final ImageIcon ICON_STATUS_BAR = new ImageIcon(getClass().getResource("/ixdavo/images/general/Information16.gif"));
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
  IxdavoSalvarAction saveAction = null;
  private IxdavoSalvarComoAction saveAsAction = null;
  private IxdavoSalirAction exitAction = null;
  IxdavoUndoAction undoAction = null;
  IxdavoRedoAction redoAction = null;
  private IxdavoCortarAction cutAction = null;
  private IxdavoCopiarAction copyAction = null;
  private IxdavoPegarAction pasteAction = null;
  private IxdavoBorrarAction deleteAction = null;
  // Accesos rapidos --------------------------------------------
  private IxdavoZoomAction zoomAction = null;
  private IxdavoRejillaAction gridAction = null;
  private IxdavoMensajesAction smsAction = null;
  // Accesos directos -------------------------------------------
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
  private IxdavoCodigoCNodoCAction cCodeCNodeAction = null;
  private IxdavoRenombrarFiguraAction renameShapeAction = null;
  private IxdavoParametrosFiguraAction paramShapeAction = null;
  private IxdavoImprimirAction printAction = null;

  // Para agrupar botones de insercion de la barra de menu ---------------
  private ButtonGroup bgInsertar = new ButtonGroup();

  // Coleccion de acciones---------------------------------------------------
  private Vector vFileActions = null;
  private Vector vEditActions = null;
  private Vector vConfigActions = null;
  private Vector vInsertActions = null;
  private Vector vToolsActions = null;
  private Vector vMetaCompActions = null;
  private Vector vHelpActions = null;

  // Forma actual que queremos eliminar ---------------------------------
  private IxdavoShapeMain desktopCurrentPopupShape = null;

  // Escala para los diferentes paneles dibujo -----------------------------
  private Hashtable pEscalaHash = null;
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

  private IxdavoPopupMenu commonShapePopup = null;

  private IxdavoPopupMenu endShapePopup = null;

  private IxdavoPopupMenu cNodeShapePopup = null;

  private IxdavoPopupMenu termShapePopup = null;

  private IxdavoPopupMenu noTermShapePopup = null;

  // ToolBar ------------------------------------------------------------------
  private IxdavoToolBar ixdavoToolBar = null;
  private IxdavoToolBar ixdavoToolBarDibujo = null;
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
  private IxdavoLabel ixdavoStatusDibujo = null;
  private IxdavoLabel ixdavoStatusArbol = null;
  private IxdavoScrollPane ixdavoScrollPaneArbol = null;
  private IxdavoScrollPane ixdavoScrollPaneMensajes = null;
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
  JDialog dlgInformacion = null;

  // Cuadros de mensaje de uso general -------------------------------------------------
  private IxdavoOptionPane ixdavoOPane = null;
  private IxdavoOptionPane ixdavoOPaneInfo = null;

  // Handlers --------------------------------------------------------------------------
  private IxdavoFrameMainWindowHandler ixdavoFrameMainWindowHandler = null;
  private IxdavoFrameMainKeyHandler ixdavoFrameMainKeyHandler = null;
  private IxdavoPanelEscalaMouseHandler ixdavoPanelEscalaMouseHandler = null;
  private IxdavoPanelEscalaMouseMotionHandler ixdavoPanelEscalaMouseMotionHandler = null;
  private IxdavoShapeMouseHandler ixdavoShapeMouseHandler = null;
  private IxdavoTreeSelectionHandler ixdavoTreeSelectionHandler = null;
  private IxdavoActionMouseHandler actionMouseHandler = null;


  // Undo-Redo ---------------------------------------------------------------------------
  IxdavoUndoManager ixdavoUndoManager = null;


  // ClassLoader --------------------------------------------------------------------------
  private ClassLoader ixdavoClassLoader = null;
  // Ayuda ---------------------------------------------------------------------
  private HelpSet ixdavoHelpSet = null;
  private HelpBroker ixdavoHelpBroker = null; // Ventana de ayuda

  // Para impresion ----------------------------------------
  IxdavoPrintableComponent ixdavoPrintableComponent = null;
  IxdavoPrintableView ixdavoPrintableView = null;

  // Constantes varias --------------------------------------------------------------------------------------------

  private final int INIT_DIBUJAR = -1;

  private final int INIT_REGLA_ACTUAL = -1;

  private final String INIT_CODIGO_C_GENERAL = "";

  /**
   * Zoom percentage; 100 means unscaled, matching one entry of aZoomValues.
   */
  private final int INIT_ESCALA = 100;

  private final int INIT_ANCHO = 1400;

  private final int INIT_ALTO = 900;

  private final String INIT_FUENTE = "Arial";

  private final int INIT_TAM_FUENTE = 12;

  /**
   * Tool codes stored in dibujar. The values must stay distinct from each other and from
   * INIT_DIBUJAR (-1).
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

  private final String IFRAME_STATUS_PRE_RECT_SHAPE = "Marque el inicio de la figura.";

  private final String IFRAME_STATUS_IN_RECT_SHAPE = "Desplaze sin pulsar hasta ajustar el tamaño deseado.";

  private final String IFRAME_STATUS_PRE_ARCH = "Marque la figura origen del arco.";

  private final String IFRAME_STATUS_SOURCE_ARCH = "Establecido origen del arco.  Marque punto intermedio o seleccione destino.";

  private final String IFRAME_STATUS_POINT_ARCH = "Establecido punto intermedio del arco.";

  private final String IFRAME_STATUS_TARGET_ARCH = "Establecido destino del arco.";

  // Componentes principales del modelo, tanto el arbol como el vector de figuras del dibujo --------------
  Vector reglas = null;

  String directorio = null;

  String nombre_Fichero = null;

  private Vector lreglas = null;

  private Vector lterminales = null;

  public String nodoC_general = "";

  /**
   * Current insert tool, one of the tool constants below, or INIT_DIBUJAR when none is active.
   */
  private int dibujar = INIT_DIBUJAR;

  private int escala = INIT_ESCALA;

  private int ALTO_PAPEL = INIT_ALTO;

  private int ANCHO_PAPEL = INIT_ANCHO;

  private Arco a = null;

  private IxdavoRectangle rect1 = null;

  private Vector elementos = null;

  private CParser parser = null;

  /**
   * These flags describe the current step of a figure being drawn. The mouse handlers read them to
   * decide whether to react, so they must be reset when a drawing ends or is aborted.
   */
  private boolean bDrawingOrigin = false;

  private boolean bDrawingArch = false;

  private Point comienzo = null;

  private Point fin = null;

  private boolean bDrawingRect = false;

  private boolean bDrawing = false;

  private boolean bDrawed = false;

  private boolean bDrawedAborted = false;

  /**
   * Panel the current drawing is bound to; null means the current panel is used.
   */
  private PanelEscala pDrawingPanel = null;

  private String Fuente = INIT_FUENTE;

  private int Tamanno_Fuente = INIT_TAM_FUENTE;

  /**
   * Two slots, used as the start and end points of the figure being drawn.
   */
  private Point[] aDrawingPoints = new Point[2];

  private boolean bExistsOpenProject = false;

  // Constantes fijas ---------------------------------------------------------------------
  private Integer[] aDefRejillaValues =
  {
      new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5)
  };

  /**
   * Zoom choices offered, in percent, from 200 down to 25.
   */
  private Integer[] aZoomValues =
  {
      new Integer(200), new Integer(100), new Integer(75), new Integer(50), new Integer(25)
  };

  // Para el calculo de menus y acciones asociadas -----------------------------------------
  private AbstractButton ixdavoInsertButton = null;

  /**
   * The look and feel is set once, when the class loads, so every component this frame creates
   * afterwards already uses the system look. A failure is passed to the shared exception handler
   * and the default look stays.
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
   * Closing the window goes through onExit instead of the default close, so exit handling happens
   * before the frame goes away.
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
      if (e.getKeyCode() == KeyEvent.VK_DELETE)
      {
        // Delete only clears the mark on the selected figure and forgets it, disabling the delete
        // action. Nothing happens if no figure is selected or the selected one is not marked.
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

      // Only drawn figures are handled; the handler may be attached to other components too.
      if (obj instanceof IxdavoShapeMain)
      {
        IxdavoShapeMain shape = (IxdavoShapeMain) obj;

        // The popup is checked on release, which is where some platforms report the popup trigger.
        // It stays hidden while a figure is being drawn so it cannot break the drawing sequence.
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
      Object obj = e.getSource();

      if (obj instanceof IxdavoShapeMain)
      {
        IxdavoShapeMain shape = null;

        // While drawing, presses belong to the drawing in progress and must not change the
        // selection or enable delete.
        if (!frame.bDrawing)
        {
          shape = (IxdavoShapeMain) obj;
          frame.desktopCurrentPopupShape = shape;
          frame.deleteAction.setEnabled(true);

          // Marking is never undone here; pressing a marked figure again keeps it marked.
          if (!shape.isMarkBounds())
            shape.setMarkBounds(true);
        }
      }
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
      // INIT_DIBUJAR (-1) means no insert tool is active, so clicks on the drawing panel are
      // ignored until a tool sets dibujar to another value.
      if (frame.dibujar == frame.INIT_DIBUJAR)
        return;

      Object object = event.getSource();

      // Only single clicks start or continue a figure; a double click arrives with a count of 2
      // and is skipped here.
      if (event.getClickCount() == 1)
      {
        // Buscar el panel escalar sobre el que estamos dibujando y
        // si es null ==> dibujar sobre el actual !!!!
        if (frame.pDrawingPanel == null)
          frame.pDrawingPanel = frame.pEscalaActual;

        if (object instanceof PanelEscala)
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

      // The crosshair is only set on the panel that will receive the drawing. That is the bound
      // drawing panel if there is one, otherwise the current panel.
      if (obj instanceof PanelEscala)
      {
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

      // Motion only matters while a rectangle-sized figure is being dragged out. Events from an
      // arc are passed on as well, since an arc can lie over the panel and catch the pointer.
      if (frame.bDrawingRect && ((object instanceof PanelEscala) || (object instanceof Arco)))
      {
        frame.panel_MouseMotion(event);
      }
    }

    public void mouseDragged(MouseEvent event)
    {
      Object object = event.getSource();

      // Dragging an arc is deliberately ignored; arcs are placed only by clicks.
      if ((object instanceof Arco))
      {
        // Arrastrar un arco no hace nada
      }
    }
  }
}
