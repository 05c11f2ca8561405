package ixdavo.swing.gui;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import ixdavo.swing.actions.IxdavoAbrirAction;
import ixdavo.swing.actions.IxdavoArcoAction;
import ixdavo.swing.actions.IxdavoBorrarAction;
import ixdavo.swing.actions.IxdavoCerrarAction;
import ixdavo.swing.actions.IxdavoComienzoAction;
import ixdavo.swing.actions.IxdavoConectorAction;
import ixdavo.swing.actions.IxdavoFinAction;
import ixdavo.swing.actions.IxdavoNoTerminalAction;
import ixdavo.swing.actions.IxdavoNodoCAction;
import ixdavo.swing.actions.IxdavoNodoGlobalAction;
import ixdavo.swing.actions.IxdavoNodoReglaAction;
import ixdavo.swing.actions.IxdavoNuevoAction;
import ixdavo.swing.actions.IxdavoRatonAction;
import ixdavo.swing.actions.IxdavoReglaAction;
import ixdavo.swing.actions.IxdavoReiniciarAction;
import ixdavo.swing.actions.IxdavoSalvarAction;
import ixdavo.swing.actions.IxdavoTerminalAction;
import ixdavo.swing.actions.IxdavoTerminalSegAction;
import ixdavo.swing.gui.dialog.DialogAdd_EditRegla;
import ixdavo.swing.gui.dialog.DialogEtiquetaNoTerminal_Terminal;
import ixdavo.swing.gui.dialog.DialogParametros;
import ixdavo.swing.gui.dialog.DialogReglaPrincipal;
import ixdavo.swing.gui.dialog.DialogUtil;
import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoRectangle;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.draw.Terminal_Seguridad;
import ixdavo.swing.gui.tree.IxdavoTreeMain;
import ixdavo.swing.tools.IxdavoFileChooser;
import ixdavo.swing.tools.IxdavoFrame;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoMenuItem;
import ixdavo.swing.tools.IxdavoToolBarToggleButton;

/**
 * Clase principal de la aplicación IXDAVO.
 */
public final class IxdavoFrameMain extends IxdavoFrame implements ActionListener, PropertyChangeListener {

  private IxdavoNuevoAction                      newAction                     = null;               // Acción Nuevo.

  private IxdavoReiniciarAction                  initAction                    = null;               // Acción Reiniciar.

  private IxdavoAbrirAction                      openAction                    = null;               // Acción Abrir.

  private IxdavoCerrarAction                     closeAction                   = null;               // Acción Cerrar.

  IxdavoSalvarAction                             saveAction                    = null;               // Acción Salvar.

  private IxdavoBorrarAction                     deleteAction                  = null;               // Acción Borrar.

  private IxdavoReglaAction                      ruleAction                    = null;               // Acción Inserción reglas.

  private IxdavoComienzoAction                   beginAction                   = null;               // Acción Inserción comienzo.

  private IxdavoFinAction                        endAction                     = null;               // Acción Inserción fin.

  private IxdavoConectorAction                   connAction                    = null;               // Acción Inserción conector.

  private IxdavoNoTerminalAction                 notermAction                  = null;               // Acción Inserción no terminales.

  private IxdavoTerminalAction                   termAction                    = null;               // Acción Inserción terminales.

  private IxdavoTerminalSegAction                termSegAction                 = null;               // Acción Inserción terminales de seguridad.

  private IxdavoArcoAction                       archAction                    = null;               // Acción Inserción arcos.

  private IxdavoNodoCAction                      cNodeAction                   = null;               // Acción Inserción nodos C.

  private IxdavoNodoReglaAction                  ruleNodeAction                = null;               // Acción Nodo regla.

  private IxdavoNodoGlobalAction                 globalNodeAction              = null;               // Acción Nodo global.

  private IxdavoRatonAction                      mouseAction                   = null;               // Acción Ratón.

  // Listas actions herramientas, metacompilación.
  private Vector                                 vToolsActions                 = null;               // Vector de herramientas su Actions.

  private Vector                                 vMetaCompActions              = null;               // Vector de metacompilación su Actions.

  private IxdavoShapeMain                        desktopCurrentPopupShape      = null;               // Figura actual pulsada PopUp.

  private Hashtable                              pEscalaHash                   = null;               // Paneles de las reglas por nombre.

  private PanelEscala                            pEscalaActual                 = null;               // Último JPanel seleccionado.

  private IxdavoToolBarToggleButton              mtbtbMouse                    = null;               // Botón Ratón.

  private IxdavoToolBarToggleButton              mtbtbBegin                    = null;               // Botón Insertar Comienzo.

  private IxdavoToolBarToggleButton              mtbtbEnd                      = null;               // Botón Insertar Fin.

  private IxdavoToolBarToggleButton              mtbtbConn                     = null;               // Botón Insertar Conector.

  private IxdavoToolBarToggleButton              mtbtbNoTerm                   = null;               // Botón Insertar No Terminal.

  private IxdavoToolBarToggleButton              mtbtbTerm                     = null;               // Botón Insertar Terminal.

  private IxdavoToolBarToggleButton              mtbtbTermSeg                  = null;               // Botón Insertar Terminal Seguridad.

  private IxdavoToolBarToggleButton              mtbtbArch                     = null;               // Botón Insertar Arco.

  private IxdavoToolBarToggleButton              mtbtbCNode                    = null;               // Botón Insertar-C.

  private IxdavoLabel                            ixdavoStatusDibujo            = null;               // Nombre figura actual en la ToolBar.

  private IxdavoTextAreaMain                     ixdavoTextAreaMensajes        = null;               // Panel de mensajes-consola.

  private IxdavoTreeMain                         ixdavoTreeReglas              = null;               // Árbol de reglas.

  private IxdavoFileChooser                      ixdavoFChooserSave            = null;               // FileChooser para guardar el proyecto.

  private DialogReglaPrincipal                   dlgReglaP                     = null;               // Diálogo Regla Principal.

  private DialogAdd_EditRegla                    dlgAddEditRegla               = null;               // Diálogo AÑADIR/EDITAR regla.

  private DialogEtiquetaNoTerminal_Terminal      dlgToolNoTerm_Term            = null;               // Diálogo herramientas No Terminales.

  private DialogParametros                       dlgParametros                 = null;               // Diálogo parámetros regla.

  JDialog                                        dlgInformacion                = null;               // Diálogo de información de procesos.

  Vector                                         reglas                        = null;               // Paneles de las reglas.

  String                                         directorio                    = null;               // Directorio del proyecto.

  String                                         nombre_Fichero                = null;               // Fichero del proyecto.

  private Vector                                 lreglas                       = null;               // Nombres de las reglas.

  private Vector                                 lterminales                   = null;               // Etiquetas de los terminales.

  // Figura a dibujar: -1 ninguna, 0 no terminal, 1 terminal, 2 conector, 3 comienzo,
  // 4 fin, 5 arco, 8 terminal seguridad, 14 código C.
  private int                                    dibujar                       = -1;

  private Arco                                   a                             = null;               // Arco en construcción.

  private IxdavoRectangle                        rect1                         = null;               // Rectángulo auxiliar de dibujo.

  private boolean                                bDrawingOrigin                = false;

  private boolean                                bDrawingArch                  = false;

  private Point                                  comienzo                      = null;

  private Point                                  fin                           = null;

  private boolean                                bDrawingRect                  = false;

  private boolean                                bDrawing                      = false;

  private boolean                                bDrawed                       = false;

  private boolean                                bDrawedAborted                = false;

  private PanelEscala                            pDrawingPanel                 = null;               // Panel donde se dibuja.

  private AbstractButton                         ixdavoInsertButton            = null;               // Botón de inserción pulsado.

  /**
   * Salva cualquier modificación que se haya realizado con el proyecto actual.
   */
  private void onSave(boolean bIsSaveAs) {
    // A plain save reuses the current project file name. Only "save as" replaces it with the file
    // picked in the chooser.
    String sNombreFichero = nombre_Fichero;
    String sDialogTitle = "Guardar";
    String sDialogTitle_As = "Guardar como";
    // With no rule list there is nothing to save, and the call does nothing: no dialog and no
    // message.
    if (reglas != null) {
      // Liberar actual figura que puede estar insertada.
      onInsertShape_ActionClear();
      if (bIsSaveAs) {
        ixdavoFChooserSave = getIxdavoFileChooser(".", "Proyectos Ixdavo", new String[] {
            "stx" });
        if (directorio != null) {
          ixdavoFChooserSave.setCurrentDirectory(new File(directorio));
        }
        // Only CANCEL_OPTION aborts here. Any other result, including an error, goes on to read
        // the selected file.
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
        // Only the bare name is kept, without its folder, so the file is created relative to the
        // working directory.
        sNombreFichero = file.getName();
      } // end-if
      // Asegurarse la extensión
      if (!sNombreFichero.endsWith(".stx")) {
        sNombreFichero = new StringBuffer(sNombreFichero).append(".stx").toString();
      }
      // Obtener el fichero donde se guardará el proyecto 
      PrintWriter out = null;
      try {
        // FileWriter truncates an existing file of the same name. Any failure to open it ends the
        // save before the progress dialog or the message area is touched.
        out = new PrintWriter(new BufferedWriter(new FileWriter(new File(sNombreFichero))));
      } catch (Exception exc) {
        DialogUtil.showErrorMsg(this, "Error en la obtención del fichero",
            new StringBuffer(bIsSaveAs ? sDialogTitle_As : sDialogTitle).append(": ").append(sNombreFichero)
                .toString());
        return;
      } // end-if
      // Mostrar información del proceso
      dlgInformacion = getDialogInformacion(new StringBuffer("Guardando información del proyecto '").append(
          sNombreFichero).append("'.\n").append("La operación durará unos instantes.").toString());
      dlgInformacion.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // The console is cleared before the save starts, so messages from the save are not mixed
      // with earlier ones.
      ixdavoTextAreaMensajes.clearTextArea();
      // Comenzar con el salvado del proyecto.
      onSave_saveProject(out);
      // Shown last, after the save has been started, so the progress dialog is up while the
      // project is written. If it is modal, this call blocks until the dialog is closed.
      dlgInformacion.setVisible(true);
    } // end-if
  }// onSave

  /**
   * Escribe el proyecto en el fichero indicado.
   */
  private void onSave_saveProject(PrintWriter out) {
    // Hands the open writer to a worker object that does the actual writing; this method returns
    // at once, which is why onSave shows the information dialog only after this call.
    new IxdavoFrameMain$3(this, out);
  }// onSave_saveProject

  private void onDelete() {
    onDeleteShape();
  }

  /**
   * Borra un elemento seleccionado.
   */
  private void onDeleteShape() {
    // Delete needs both a current panel and a figure chosen through the popup. Otherwise only a
    // warning is shown.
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
    if (DialogUtil.showConfirmMsg(this, sMsg, "Eliminar", 1) == JOptionPane.OK_OPTION) {
      // The tree, the terminal list and the buttons are only updated when the figure was actually
      // removed from the panel.
      if (borrar_seleccion(pEscala, shape)) {
        // Habilitar botón salvar.
        saveAction.setEnabled(true);
        // 1. Quitar la etiqueta de la lista de terminales si era el último con ella.
        if (shape instanceof Terminal && isLastTerminal(shape)) {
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
    // Stops at the first other figure with the same label. The outer loop checks b, and the inner
    // loop ends with break. Security terminals count as matches too, though the caller only
    // removes labels of plain terminals.
    for (int i = 0; i < reglas.size() && b; i++) {
      PanelEscala p = (PanelEscala) reglas.elementAt(i);
      Component[] componentes = p.getComponents();
      for (int j = 0; j < componentes.length; j++) {
        if (componentes[j] instanceof Terminal ||
            componentes[j] instanceof Terminal_Seguridad) {
          IxdavoShapeMain termShape = (IxdavoShapeMain) componentes[j];
          // Labels are compared exactly, so case matters. equals excludes the figure being tested
          // from its own search.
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
    // This is a linear search over the list of known terminal labels, compared exactly. An empty
    // list always gives false.
    for (int i = 0; i < lterminales.size(); i++) {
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
    String sCommand = evt.getActionCommand();
    Object source = evt.getSource();
    // Comienzo
    if (sCommand.equals(beginAction.getActionCommand())) {
      // Clicking the insert mode that is already active does nothing, so a figure being drawn is
      // not reset. Choosing another mode first clears the current one.
      if (ixdavoInsertButton == null || !mtbtbBegin.equals(this.ixdavoInsertButton)) {
        onInsertShape_ActionInit();
        // When the mode comes from a menu item, the matching toolbar toggle is selected by hand so
        // the toolbar shows the same mode as the menu.
        if (source instanceof IxdavoMenuItem) {
          mtbtbBegin.setSelected(true);
        } // end-if
        onInsertShape_ActionComienzo();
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
      // Choosing the mouse ends insertion mode from any state. Unlike the other commands, it has
      // no guard on the current button.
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
      if (dibujar == 5 && a != null && a.destino == null) {
        borrar_arco(a, pDrawingPanel);
      } // end-if
      // Borra el rectángulo auxiliar si fuera necesario
      if (rect1 != null) {
        pDrawingPanel.remove(rect1);
        pDrawingPanel.repaint();
      } // end-if
      pDrawingPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // The panel is unbound here. When no drawing panel was bound, only the cursor of the current
      // panel is reset.
      pDrawingPanel = null;
    } else {
      if (pEscalaActual != null) {
        pEscalaActual.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      } // end-if
    } // end-if
  }// onInsertShape_ActionClear

  /**
   * Invocado al insertar componente.
   */
  private void onInsertShape_ActionInit() throws Exception {
    // Order matters. The previous mode is cleared while pDrawingPanel still points at its panel,
    // and only then are the drawing flags reset.
    onInsertShape_ActionClear();
    // Project, rule and compile actions stay disabled while inserting. onInsertShape_ActionFinish
    // enables them again.
    onInsertShape_ActionEnabled(false);
    setCurrentDesktopShape(null, false);
    rect1 = null;
    comienzo = null;
    fin = null;
    bDrawing = true;
    bDrawingOrigin = false;
    bDrawingRect = false;
    bDrawingArch = false;
    bDrawedAborted = false;
    bDrawed = false;
    // Desligar el frame actual-área panel dibujo.
    pDrawingPanel = null;
  }// onInsertShape_ActionInit

  private void onInsertShape_ActionComienzo() {
    ixdavoStatusDibujo.setText("Comienzo");
    setIFrameStatusText("Pulse sobre el panel para dibujar.");
    // Start, end and connector are placed with a single click, so they set no origin or arc flag.
    dibujar = 3;
  }// onInsertShape_ActionComienzo

  private void onInsertShape_ActionFin() {
    ixdavoStatusDibujo.setText("Fin");
    setIFrameStatusText("Pulse sobre el panel para dibujar.");
    dibujar = 4;
  }// onInsertShape_ActionFin

  private void onInsertShape_ActionConector() {
    ixdavoStatusDibujo.setText("Conector");
    setIFrameStatusText("Pulse sobre el panel para dibujar.");
    dibujar = 2;
  }// onInsertShape_ActionConector

  private void onInsertShape_ActionTerminal() {
    ixdavoStatusDibujo.setText("Terminal");
    setIFrameStatusText("Marque el inicio de la figura.");
    dibujar = 1;
    // Terminals, C nodes and non-terminals are drawn in two steps, an origin point and then a
    // size, so the origin flag is set.
    bDrawingOrigin = true;
  }// onInsertShape_ActionTerminal

  private void onInsertShape_ActionCodigoC() {
    ixdavoStatusDibujo.setText("Nodo-C");
    setIFrameStatusText("Marque el inicio de la figura.");
    dibujar = 14;
    bDrawingOrigin = true;
  }// onInsertShape_ActionCodigoC

  private void onInsertShape_ActionNoTerminal() {
    ixdavoStatusDibujo.setText("No Terminal");
    setIFrameStatusText("Marque el inicio de la figura.");
    dibujar = 0;
    bDrawingOrigin = true;
  }// onInsertShape_ActionNoTerminal

  private void onInsertShape_ActionArco() {
    ixdavoStatusDibujo.setText("Arco");
    setIFrameStatusText("Marque la figura origen del arco.");
    dibujar = 5;
    // An arc starts by picking a source figure, so it uses the arc flag rather than the origin
    // flag.
    bDrawingArch = true;
  }// onInsertShape_ActionArco

  private void onInsertShape_ActionTermSeguridad() {
    ixdavoStatusDibujo.setText("Terminal Seguridad");
    setIFrameStatusText("Marque el inicio de la figura.");
    dibujar = 8;
    bDrawingOrigin = true;
  }// onInsertShape_ActionTermSeguridad

  //-----------------------------------------------
  // Habilitación elementos GUI.
  //-----------------------------------------------
  private void onInsertShape_ActionEnabled(boolean isEnabled) {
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
    // Clearing must come before bDrawing is reset, so pending arcs and the helper rectangle are
    // removed from the panel that was being drawn on.
    onInsertShape_ActionClear();
    // anular estado de dibujar
    bDrawing = false;
    // anular botón pulsado
    this.ixdavoInsertButton = null;
    onInsertShape_ActionMouse();
    // Habilitar elementos GUI.
    onInsertShape_ActionEnabled(true);
    // Habilitar el Ratón en la barra de herramientas.
    mtbtbMouse.setSelected(true);
    setIFrameStatusText("");
  }// onInsertShape_ActionFinish

  private void onInsertShape_ActionMouse() {
    ixdavoStatusDibujo.setText("");
    // -1 means no figure is selected for insertion, as listed in the comment on dibujar.
    dibujar = -1;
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
      ixdavoTextAreaMensajes.clearTextArea();
      onMessages_setPlain("Metacompilación BNF...la operación durará unos instantes\n");
      // BNF generation runs on its own thread, so the UI stays responsive while it runs. Its
      // messages go to the console that was just cleared.
      Thread bnfThread = new IxdavoFrameMain$4(this);
      bnfThread.start();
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
      dlgReglaP.setTitle(new StringBuffer("Metacompilación código C - ").append("Regla Principal").toString());
      dlgReglaP.setListReglas(lreglas);
      dlgReglaP.setVisible(true);
      String reglaPrincipal = dlgReglaP.getReglaPrincipal();
      // A null main rule means the dialog was closed without a choice, so C generation is
      // abandoned.
      if (reglaPrincipal == null) {
        return;
      } // end-if
      dlgParametros = new DialogParametros(this, "Parámetros regla");
      dlgParametros.setVisible(true);
      String parametrosReglaPrincipal = dlgParametros.getParametros();
      String retornoReglaPrincipal = dlgParametros.getRetorno();
      // Cancels only when both the parameters and the return value are null. An empty parameter
      // list with a return value still goes ahead.
      if (parametrosReglaPrincipal == null && retornoReglaPrincipal == null) {
        return;
      } // end-if
      ixdavoTextAreaMensajes.clearTextArea();
      onMessages_setPlain("Metacompilación C...la operación durará unos instantes\n");
      // The main rule, its parameters and its return value are copied to the worker thread, which
      // runs apart from the event thread.
      Thread cThread = new IxdavoFrameMain$5(this, reglaPrincipal, parametrosReglaPrincipal,
                                            retornoReglaPrincipal);
      cThread.start();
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
    // Mode 1 opens the dialog for adding a rule. A null name means the user cancelled.
    dlgAddEditRegla.setMode(1);
    dlgAddEditRegla.setVisible(true);
    String sNombre = dlgAddEditRegla.getNombre();
    String sParametros = dlgAddEditRegla.getParametros();
    String sRetorno = dlgAddEditRegla.getRetorno();
    boolean bRuleRepeat = false;
    if (sNombre == null) {
      return;
    } // end-if
    // Obtener el escritorio(JPanel) correspondiente a la regla.
    // Si no se pudo crear, volver a pedir los datos.
    PanelEscala pEscala = addregla(sNombre, sParametros, sRetorno);
    // addregla returns null when the rule could not be created, for example under a name already
    // in use. The dialog is then shown again by recursion, until a rule is created or the user
    // cancels.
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
      dlgToolNoTerm_Term.setListData(lreglas);
      dlgToolNoTerm_Term.setVisible(true);
      // Obtener los valores: 1 borrar, 2 renombrar.
      nOpcion = dlgToolNoTerm_Term.getOpcion();
      // The dialog returns 1 for delete and 2 for rename. Any other value, such as after closing
      // the dialog, does nothing.
      if (nOpcion == 1) {
        onToolNoTerm_ActionDelete(dlgToolNoTerm_Term.getDato());
      } // end-if
      else {
        if (nOpcion == 2) {
          // The last argument is passed as true for a rename started from this dialog.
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
      onToolRule_ActionDelete(pEscala);
    } // end-if
  }// onToolNoTerm_ActionDelete
}
