package ixdavo.swing.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import ixdavo.swing.actions.IxdavoBorrarAction;
import ixdavo.swing.actions.IxdavoCerrarAction;
import ixdavo.swing.actions.IxdavoNodoGlobalAction;
import ixdavo.swing.actions.IxdavoNodoReglaAction;
import ixdavo.swing.actions.IxdavoRatonAction;
import ixdavo.swing.actions.IxdavoRedoAction;
import ixdavo.swing.actions.IxdavoReglaAction;
import ixdavo.swing.actions.IxdavoReiniciarAction;
import ixdavo.swing.actions.IxdavoRejillaAction;
import ixdavo.swing.actions.IxdavoSalvarAction;
import ixdavo.swing.actions.IxdavoSalvarComoAction;
import ixdavo.swing.actions.IxdavoUndoAction;
import ixdavo.swing.actions.IxdavoZoomAction;
import ixdavo.swing.gui.dialog.DialogAcercaDe;
import ixdavo.swing.gui.dialog.DialogReglaPrincipal;
import ixdavo.swing.gui.dialog.DialogUtil;
import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.tree.IxdavoTreeMain;
import ixdavo.swing.gui.tree.IxdavoTreeSelectionHandler;
import ixdavo.swing.tools.IxdavoAbstractAction;
import ixdavo.swing.tools.IxdavoActionMouseHandler;
import ixdavo.swing.tools.IxdavoFileChooser;
import ixdavo.swing.tools.IxdavoFrame;
import ixdavo.swing.tools.IxdavoScrollPane;
import ixdavo.swing.tools.undo.IxdavoUndoManager;

public final class IxdavoFrameMain extends IxdavoFrame
    implements ActionListener, PropertyChangeListener {

  private IxdavoApplicationMain appFrameMain = null;
  private BorderLayout borderLayout = null;
  private IxdavoScrollPane ixdavoScrollPaneArbol = null;
  private IxdavoTextAreaMain ixdavoTextAreaMensajes = null;
  private IxdavoTreeMain ixdavoTreeReglas = null;
  private IxdavoDesktopMain ixdavoDesktopDibujo = null;
  private DialogAcercaDe dlgAcercaDe = null;
  private DialogReglaPrincipal dlgReglaP = null;
  private IxdavoFileChooser ixdavoFChooserOpen = null;
  private IxdavoFrameMainWindowHandler ixdavoFrameMainWindowHandler = null;
  private IxdavoFrameMainKeyHandler ixdavoFrameMainKeyHandler = null;
  private IxdavoPanelEscalaMouseHandler ixdavoPanelEscalaMouseHandler = null;
  private IxdavoPanelEscalaMouseMotionHandler ixdavoPanelEscalaMouseMotionHandler = null;
  private IxdavoShapeMouseHandler ixdavoShapeMouseHandler = null;
  private IxdavoTreeSelectionHandler ixdavoTreeSelectionHandler = null;
  private IxdavoActionMouseHandler actionMouseHandler = null;

  // Acciones generales
  private IxdavoReiniciarAction initAction = null;
  private IxdavoCerrarAction closeAction = null;
  IxdavoSalvarAction saveAction = null;
  private IxdavoSalvarComoAction saveAsAction = null;
  IxdavoUndoAction undoAction = null;
  IxdavoRedoAction redoAction = null;
  private IxdavoBorrarAction deleteAction = null;
  private IxdavoZoomAction zoomAction = null;
  private IxdavoRejillaAction gridAction = null;
  private IxdavoReglaAction ruleAction = null;
  private IxdavoNodoReglaAction ruleNodeAction = null;
  private IxdavoNodoGlobalAction globalNodeAction = null;
  private IxdavoRatonAction mouseAction = null;

  // Listas para la activacion conjunta
  private Vector vInsertActions = null;
  private Vector vToolsActions = null;
  private Vector vMetaCompActions = null;

  // Item popup del desktop actualmente seleccionado
  private IxdavoShapeMain desktopCurrentPopupShape = null;
  // Tabla hash para la organizacion de las reglas en la jerarquia arborea
  private Hashtable pEscalaHash = null;
  // Panel de escala donde se va a insertar un componente
  private PanelEscala pEscalaActual = null;
  // Undo manager
  IxdavoUndoManager ixdavoUndoManager = null;
  Vector reglas = null;
  String directorio = null;
  String nombre_Fichero = null;
  private Vector lreglas = null;
  private boolean bDrawing = false;
  private PanelEscala pDrawingPanel = null;
  private boolean bExistsOpenProject = false;

  /**
   * Handlers are static and hold the frame explicitly so they can reach its private state.
   */
  static class IxdavoFrameMainWindowHandler extends WindowAdapter {
    final IxdavoFrameMain frame;

    IxdavoFrameMainWindowHandler(IxdavoFrameMain frameMain) {
      frame = frameMain;
    }

    public void windowClosing(WindowEvent e) {
      frame.onExit();
    }
  }


  static class IxdavoFrameMainKeyHandler extends KeyAdapter {
    final IxdavoFrameMain frame;

    IxdavoFrameMainKeyHandler(IxdavoFrameMain frameMain) {
      frame = frameMain;
    }

    public void keyPressed(KeyEvent e) {
      // Tecla Supr sobre una figura marcada
      if (e.getKeyCode() == 127 && frame.desktopCurrentPopupShape != null
          && frame.desktopCurrentPopupShape.isMarkBounds()) {
        frame.desktopCurrentPopupShape.setMarkBounds(false);
        frame.deleteAction.setEnabled(false);
        frame.desktopCurrentPopupShape = null;
      }
    }
  }


  static class IxdavoPanelEscalaMouseMotionHandler extends MouseMotionAdapter {
    final IxdavoFrameMain frame;

    IxdavoPanelEscalaMouseMotionHandler(IxdavoFrameMain frameMain) {
      frame = frameMain;
    }

    public void mouseMoved(MouseEvent event) {
      Object object = event.getSource();
      // Motion is forwarded only while drawing, and only from a diagram panel or an arc.
      if (frame.bDrawingRect && (object instanceof PanelEscala || object instanceof Arco)) {
        frame.panel_MouseMotion(event);
      }
    }

    public void mouseDragged(MouseEvent event) {
      Object object = event.getSource();
      boolean bIsArco = object instanceof Arco;
    }
  }


  private void initStatusBar() {
    try {
      getIxdavoStatusBar().setText("Listo...");
    }
    catch (Exception ex) {
      handleException(ex);
    }
  }


  private void getIxdavoListeners()
      throws Exception {
    actionMouseHandler = new IxdavoActionMouseHandler(getIxdavoStatusBar());
    ixdavoFrameMainWindowHandler = new IxdavoFrameMainWindowHandler(this);
    addWindowListener(ixdavoFrameMainWindowHandler);
    ixdavoFrameMainKeyHandler = new IxdavoFrameMainKeyHandler(this);
    addKeyListener(ixdavoFrameMainKeyHandler);
    // These panel and shape handlers are only created here. They are attached to panels and shapes
    // elsewhere.
    ixdavoPanelEscalaMouseHandler = new IxdavoPanelEscalaMouseHandler(this);
    ixdavoPanelEscalaMouseMotionHandler = new IxdavoPanelEscalaMouseMotionHandler(this);
    ixdavoShapeMouseHandler = new IxdavoShapeMouseHandler(this);
  }


  private void registerAction(IxdavoAbstractAction action)
      throws Exception {
    action.addActionListener(this);
  }


  private void jbInit()
      throws Exception {
    setIconImage(new ImageIcon(getClass().getResource("/ixdavo/images/ixdavoIcon.gif")).getImage());
    // Value 2 is WindowConstants.DISPOSE_ON_CLOSE. processWindowEvent consumes WINDOW_CLOSING
    // first, so this only matters if that override changes.
    setDefaultCloseOperation(2);
    setTitle("Ixdavo 1.0");
    setSize(Toolkit.getDefaultToolkit().getScreenSize());
    borderLayout = new BorderLayout();
    getContentPane().setLayout(borderLayout);
    getContentPane().add(getIxdavoToolBar(), "North");
    getContentPane().add(getIxdavoStatusBar(), "South");
    getContentPane().add(getIxdavoSplitPane(), "Center");
    setJMenuBar(getIxdavoMenuBar());
  }


  public void setApplicationMain(IxdavoApplicationMain appMain) {
    appFrameMain = appMain;
  }


  /**
   * A closing event is not passed to super, so the default close operation and registered window
   * listeners never see it. onExit alone decides whether the application ends.
   */
  protected void processWindowEvent(WindowEvent evt) {
    if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
      onExit();
    }
    else {
      super.processWindowEvent(evt);
    }
  }


  public InputStream stringToStream(String sIn) {
    ByteArrayInputStream biStream = null;
    // A null input gives a null stream rather than an empty one.
    if (sIn != null) {
      ByteArrayOutputStream boStream = new ByteArrayOutputStream();
      OutputStreamWriter oStrWriter = new OutputStreamWriter(boStream);

      try {
        oStrWriter.write(sIn, 0, sIn.length());
      }
      catch (IOException e) {
        handleException(e);
      }

      biStream = new ByteArrayInputStream(boStream.toByteArray());
    }

    return biStream;
  }


  public void setWaitCursor() {
    // Cursor type 3 is Cursor.WAIT_CURSOR and 0 is Cursor.DEFAULT_CURSOR.
    setCursor(Cursor.getPredefinedCursor(3));
  }


  public void setDefaultCursor() {
    setCursor(Cursor.getPredefinedCursor(0));
  }


  public void setLocationInMiddle()
      throws Exception {
    Dimension dimScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dimFrameSize = getSize();

    if (dimFrameSize.height > dimScreenSize.height) {
      dimFrameSize.height = dimScreenSize.height;
    }

    if (dimFrameSize.width > dimScreenSize.width) {
      dimFrameSize.width = dimScreenSize.width;
    }

    // Centering example: a 1920x1080 screen and an 800x600 frame give the location (560, 240).
    // Clamping the size first keeps both offsets at zero or above.
    setLocation((dimScreenSize.width - dimFrameSize.width) / 2, (dimScreenSize.height - dimFrameSize.height) / 2);
    setVisible(true);
  }


  public void setLookAndFeel(String sLAF)
      throws Exception {
    UIManager.setLookAndFeel(sLAF);
    SwingUtilities.updateComponentTreeUI(this);
    // updateComponentTreeUI on the frame does not reach separate windows, so owned dialogs are
    // updated one by one.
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


  private void setRuleActionsEnabled(boolean bEnabled) {
    initAction.setEnabled(bEnabled);
    ruleNodeAction.setEnabled(bEnabled);
    setActionsEnabled(vMetaCompActions, bEnabled);
  }


  private void removeTreeReglas()
      throws Exception {
    // Listeners are detached before the reference is dropped, so the discarded tree no longer
    // notifies the desktop or the selection handler.
    ixdavoTreeReglas.clear();
    ixdavoTreeReglas.removeTreeListener(getIxdavoDesktopDibujo());
    ixdavoTreeReglas.removeTreeSelectionListener(ixdavoTreeSelectionHandler);
    ixdavoScrollPaneArbol.getViewport().remove(ixdavoTreeReglas);
    ixdavoScrollPaneArbol.getViewport().repaint();
    ixdavoTreeReglas = null;
    initStatusArbol();
  }


  public void setReglaActual(PanelEscala panelEscalaActual) {
    if (panelEscalaActual != null) {
      pEscalaActual = panelEscalaActual;
      pEscalaActual.setCursor(Cursor.getPredefinedCursor(0));
      // A shape started on one diagram cannot end on another. Changing to a different panel aborts
      // the pending insertion.
      if ((pDrawingPanel != null) && (!pDrawingPanel.equals(pEscalaActual))) {
        DialogUtil.showErrorMsg(this, "Diagrama destino distinto al origen.", "Error");
        onInsertShape_ActionFinish();
      }
    }
  }


  public void setCurrentDesktopShape(IxdavoShapeMain shape, boolean bDeleteEnabled) {
    desktopCurrentPopupShape = shape;
    // Delete is allowed only when a shape is selected, and then only if the caller permits it.
    deleteAction.setEnabled((shape != null) ? bDeleteEnabled : false);
  }


  private void setInsertUndoableEditHappened(PanelEscala pEscala, IxdavoShapeMain shape) {
    // After every recorded edit the undo and redo actions are resynchronised with the manager, so
    // their enabled state always matches canUndo and canRedo.
    ixdavoUndoManager.undoableEditHappened(new UndoableEditEvent(this, new IxdavoInsertShapeUndoableEdit(this, pEscala, shape)));
    undoAction.setEnabled(ixdavoUndoManager.canUndo());
    redoAction.setEnabled(ixdavoUndoManager.canRedo());
  }


  private void setDeleteUndoableEditHappened(PanelEscala pEscala, IxdavoShapeMain shape, Vector compJaula) {
    // compJaula is kept in the edit so that undo can restore the components removed together with
    // the shape.
    ixdavoUndoManager.undoableEditHappened(new UndoableEditEvent(this, new IxdavoDeleteShapeUndoableEdit(this, pEscala, shape, compJaula)));
    undoAction.setEnabled(ixdavoUndoManager.canUndo());
    redoAction.setEnabled(ixdavoUndoManager.canRedo());
  }


  private void setIFrameStatusText(String sText) {
    // With no internal frame selected, the text is dropped.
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
    // A false result from closeAllIFrames cancels the exit before any save prompt appears. If the
    // user declines the final confirmation, the save offered by onClose_saveProject has already
    // happened.
    if (ixdavoDesktopDibujo.closeAllIFrames(true)) {
      onClose_saveProject();
      if (DialogUtil.showConfirmMsg(this, "\u00bfEst\u00e1 seguro de abandonar el programa?", "Salir", 1) == 0) {
        appFrameMain.exitAppMain();
      }
    }
  }


  private void onNew() {
    File fichProject;

    // onClose returns true when the project was really closed, which clears the flag. If the user
    // cancels, the open project stays and nothing new is created.
    if (bExistsOpenProject) {
      bExistsOpenProject = !(onClose());
    }
    if (!bExistsOpenProject) {
      fichProject = onNew_getFile();
      if (fichProject != null) {
        try {
          // Opening the stream creates an empty project file on disk right away.
          // onClose_saveProject deletes it again if the project is closed unsaved while it is
          // still empty.
          new FileOutputStream(fichProject);
        }
        catch (Exception err) {
          handleException(err);
        }
        if (fichProject != null) {
          nombre_Fichero = fichProject.getName();
          directorio = fichProject.getAbsolutePath();
        }
        onOpen_createTree();
        onNew_enableActions();
      }
    }
  }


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
      // The name must end in ".stx" and have at least one character before it. So ".stx" is
      // rejected and "a.stx" is accepted.
      if (sPrjName.length() == 0 || (sPrjName.length() <= sPrjExt.length()) || !sPrjName.endsWith(sPrjExt)) {
        DialogUtil.showErrorMsg(this, "Nombre de proyecto incorrecto.", "Error");
        bPrjNameOk = false;
        continue;
      }

      try {
        fichPrjName = new File(sPrjName);
        // An existing file is not overwritten. The loop warns and asks again, so null is returned
        // only when the dialog is cancelled.
        if (!fichPrjName.isFile()) {
          return fichPrjName;
        }
      }
      catch (Exception err) {
        fichPrjName = null;
        DialogUtil.showErrorMsg(this, "Imposible crear el fichero de proyecto con ese nombre.", "Error");
        continue;
      }
      DialogUtil.showWarningMsg(this, "Ya existe un proyecto con ese nombre.", "Nuevo Proyecto");
      fichPrjName = null;
    } while (true);
  }


  private void onNew_enableActions() {
    onOpen_enableActions(true);
    saveAction.setEnabled(true);
  }


  private void onInit() {
    // With no rules defined, the selection dialog is not shown at all.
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
      // Rules are looked up by name. An unknown name yields null and is reported as an error
      // below.
      pEscala = (PanelEscala) pEscalaHash.get(sRuleName);
    }

    if (pEscala == null) {
      DialogUtil.showErrorMsg(this, "Error en la regla.", "Reiniciar regla");
    }
    else {
      if (!pEscala.hasShapes()) {
        DialogUtil.showInformationMsg(this, "La regla no posee elementos.", "Reiniciar regla");
      }
      else {
        if (DialogUtil.showConfirmMsg(this, "\u00bfEst\u00e1 seguro de eliminar todos\nlos componentes de la regla?", new StringBuffer("Reiniciar regla ").append(pEscala.nombre).toString(), 1) == 0) {
          limpiar_panel(pEscala);
          ixdavoTreeReglas.removeRuleNodeChilds(pEscala);
          saveAction.setEnabled(true);
        }
      }
    }
  }


  private void onOpen() {
    String sDialogTitle = "Abrir Proyecto";
    File file;

    // Same rule as in onNew. A project that is still open after onClose blocks the file chooser.
    if (bExistsOpenProject) {
      bExistsOpenProject = !(onClose());
    }
    if (!bExistsOpenProject) {
      ixdavoFChooserOpen = getIxdavoFileChooser(".", "Proyectos Ixdavo", new String[]{"stx"});
      if (ixdavoFChooserOpen.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
        return;
      }

      file = ixdavoFChooserOpen.getSelectedFile();
      // The chooser may return a typed name that does not exist, so existence is checked again
      // here.
      if (!file.exists() || file.isDirectory()) {
        DialogUtil.showWarningMsg(this, "Fichero no encontrado o es un directorio.", "Abrir Proyecto");
        return;
      }

      JDialog dlgInfo = getDialogInformacion(new StringBuffer("Restaurando informaci\u00f3n del proyecto ' ").append(file.getName()).append("' \n").append("La operaci\u00f3n durar\u00e1 unos instantes.").toString());
      dlgInfo.setCursor(Cursor.getPredefinedCursor(3));
      // The file is read on a separate thread because setVisible on the information dialog blocks.
      // The thread must be started before the dialog is shown.
      Thread fileReadThread = new IxdavoFrameMain$2(this, file, dlgInfo);

      fileReadThread.start();
      dlgInfo.setVisible(true);
    }
  }


  final void onOpen_createTree() {
    try {
      // The tree is only placed when a file name is known. The open-project flag is set only after
      // the tree was added without an exception.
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
    // Rule-related actions need at least one defined rule, whatever bEnabled says.
    setRuleActionsEnabled((reglas != null && reglas.size() > 0));
  }


  public void onDesktopEnabled_Action(boolean bEnabled) {
    // Insert, grid and zoom actions are enabled only while the mouse action is disabled. Disabling
    // always applies.
    if (!mouseAction.isEnabled() || !bEnabled) {
      setActionsEnabled(vInsertActions, bEnabled);
      gridAction.setEnabled(bEnabled);
      zoomAction.setEnabled(bEnabled);
    }
  }


  private boolean onClose() {
    onClose_saveProject();
    return onClose_closeProject();
  }


  private void onClose_saveProject() {
    if (saveAction.isEnabled()) {
      if (DialogUtil.showConfirmMsg(this, "Proyecto no guardado, \u00bfguardar ahora?", "Guardar proyecto", 0) == 0) {
        // Passing true when there is no file name yet makes onSave choose a target first.
        onSave(nombre_Fichero == null);
      }
      else {
        // Sin guardar: se elimina el fichero de proyecto si quedo vacio
        try {
          File file = new File(directorio);
          // File.length returns 0 for a file that does not exist as well, so only an empty or
          // missing project file is deleted. A project that holds data is kept.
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

    if (DialogUtil.showConfirmMsg(this, new StringBuffer("\u00bfEst\u00e1 seguro de cerrar el proyecto '").append(nombre_Fichero).append("'?").toString(), "Cerrar proyecto", 1) == 0) {
      ixdavoDesktopDibujo.closeAllIFrames(false);
      try {
        removeTreeReglas();
        bClosed = true;
      }
      catch (Exception err) {
        handleException(err);
        bClosed = false;
      }

      // The state is reset only after the tree was removed. On failure the project remains marked
      // as open.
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


  public void onDesktopCloseAll_Action() {
    // A pending insertion is finished before the current and drawing panels are cleared, since
    // finishing it may still use them.
    if (bDrawing) {
      onInsertShape_ActionFinish();
    }
    onDesktopEnabled_Action(false);
    deleteAction.setEnabled(false);
    desktopCurrentPopupShape = null;
    pEscalaActual = null;
    pDrawingPanel = null;
  }
}
