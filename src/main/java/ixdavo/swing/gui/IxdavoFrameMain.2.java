package ixdavo.swing.gui;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.undo.AbstractUndoableEdit;

import ixdavo.exception.IxdavoHandleException;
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
import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.tree.IxdavoTreeMain;
import ixdavo.swing.tools.IxdavoActionMouseHandler;
import ixdavo.swing.tools.IxdavoFrame;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoMenu;
import ixdavo.swing.tools.IxdavoMenuItem;
import ixdavo.swing.tools.IxdavoToolBar;
import ixdavo.swing.tools.IxdavoToolBarButton;
import ixdavo.swing.tools.IxdavoToolBarSeparator;

public final class IxdavoFrameMain extends IxdavoFrame implements ActionListener, PropertyChangeListener {
    
    private final ImageIcon ICON_STATUS_BAR   = new ImageIcon(getClass().getResource("/ixdavo/images/general/Information16.gif"));
 
    // IxdavoActions
    private IxdavoNuevoAction           newAction           = null;
    private IxdavoReiniciarAction       initAction          = null;
    private IxdavoAbrirAction           openAction          = null;
    private IxdavoCerrarAction          closeAction         = null;
    IxdavoSalvarAction                  saveAction          = null;
    private IxdavoSalvarComoAction      saveAsAction        = null;
    private IxdavoSalirAction           exitAction          = null;
    IxdavoUndoAction                    undoAction          = null;
    IxdavoRedoAction                    redoAction          = null;
    private IxdavoCortarAction          cutAction           = null;
    private IxdavoCopiarAction          copyAction          = null;
    private IxdavoPegarAction           pasteAction         = null;
    private IxdavoBorrarAction          deleteAction        = null;
    private IxdavoZoomAction            zoomAction          = null;
    private IxdavoRejillaAction         gridAction          = null;
    private IxdavoMensajesAction        smsAction           = null;
    private IxdavoReglaAction           ruleAction          = null;
    private IxdavoComienzoAction        beginAction         = null;
    private IxdavoFinAction             endAction           = null;
    private IxdavoConectorAction        connAction          = null;
    private IxdavoNoTerminalAction      notermAction        = null;
    private IxdavoTerminalAction        termAction          = null;
    private IxdavoTerminalSegAction     termSegAction       = null;
    private IxdavoArcoAction            archAction          = null;
    private IxdavoNodoCAction           cNodeAction         = null;
    private IxdavoNodoReglaAction       ruleNodeAction      = null;
    private IxdavoNodoGlobalAction      globalNodeAction    = null;
    private IxdavoRatonAction           mouseAction         = null;
    private IxdavoToolsNoTerminalAction toolNoTermAction    = null;
    private IxdavoToolsTerminalAction   toolTermAction      = null;
    private IxdavoToolsReglaAction      toolRuleAction      = null;
    private IxdavoBnfAction             bnfAction           = null;
    private IxdavoCAction               cAction             = null;
    private IxdavoAyudaAction           helpAction          = null;
    private IxdavoAboutAction           aboutAction         = null;
    private IxdavoEliminarFiguraAction  deleteShapeAction   = null;
    private IxdavoCodigoCNodoCAction    cCodeCNodeAction    = null;
    private IxdavoParametrosFiguraAction paramShapeAction   = null;
    private IxdavoImprimirAction        printAction         = null;
    // Desktop popup
    private IxdavoShapeMain desktopCurrentPopupShape        = null;
    // Ixdavo's Menús
    private IxdavoMenu ixdavoMenuArchivo                    = null;
    private IxdavoMenu ixdavoMenuEdicion                    = null;
    // Ixdavo's tool bar
    private IxdavoToolBar ixdavoToolBar                     = null;
    // Ixdavo's status bar
    private IxdavoLabel ixdavoStatusBar                     = null;
    // Ixdavo's Tree reglas
    private IxdavoTreeMain ixdavoTreeReglas		    = null;
    // Action mouse handler
    private IxdavoActionMouseHandler actionMouseHandler	    = null;
    // Help
    private HelpSet ixdavoHelpSet                           = null;
    private HelpBroker ixdavoHelpBroker                     = null;
    // terminales metidos
    private Vector lterminales                              = null;
    // flags estado figuras
    private boolean bDrawed                                 = false;
    private boolean bDrawedAborted                          = false;
    
    /**
     *  Inner IxdavoInsertShapeUndoableEdit
     */
    static class IxdavoInsertShapeUndoableEdit extends AbstractUndoableEdit {
            private PanelEscala m_pEscala = null;
            private IxdavoShapeMain m_shape = null;
            // owning frame
            final IxdavoFrameMain m_main;
            
            public IxdavoInsertShapeUndoableEdit(IxdavoFrameMain main, PanelEscala pEscala, IxdavoShapeMain shape) {
                m_main = main;
                m_pEscala = pEscala;
                m_shape = shape;
            }

            /**
             * Undo of a shape insertion: takes the shape off the canvas, out of the rules tree
             * and, if it was the last one with its label, out of the terminal list. super.undo()
             * goes first because it throws CannotUndoException when the edit cannot be undone, so
             * nothing is touched in that case.
             */
            public void undo() {
                super.undo();
                m_pEscala.remove(m_shape);
                m_pEscala.repaint();
                // remove from tree
                if(m_shape instanceof Fin || m_shape instanceof Codigo_C || 
                   m_shape instanceof Terminal || m_shape instanceof No_Terminales){
                    // Only Fin, Codigo_C, Terminal and No_Terminales shapes get a node in the
                    // rules tree, so only they are removed from it. This type list must match the
                    // one in redo and in the delete edit, or tree and canvas drift apart.
                    m_main.ixdavoTreeReglas.removeShapeNode(m_pEscala, m_shape);
                }
                if(m_shape instanceof Terminal){
                    // The label is dropped only when this shape is the last terminal carrying it.
                    // Two terminals sharing a label keep one entry while either is still present.
                    if(m_main.isLastTerminal(m_shape)){
                        m_main.lterminales.removeElement(m_shape.getLabel());
                    }
                }
                // flags
                m_main.bDrawed = true;
                m_main.bDrawedAborted = false;
            }

            /**
             * Redo repeats the insertion: re-add the shape, mark the panel modified and restore
             * its tree node and terminal label. super.redo() throws CannotRedoException first if
             * the edit is not redoable.
             */
            public void redo() {
                super.redo();
                m_pEscala.add(m_shape);
                m_shape.repaint();
                // Setting the panel modified fires the "Modified" property change that
                // propertyChange uses to enable Save.
                m_pEscala.setModified(true);
                if(m_shape instanceof Fin || m_shape instanceof Codigo_C || 
                   m_shape instanceof Terminal || m_shape instanceof No_Terminales){
                    m_main.ixdavoTreeReglas.addShapeNode(m_pEscala, m_shape);
                }
                if(m_shape instanceof Terminal){
                    // The label is added only if no other terminal already has it, so lterminales
                    // holds each label at most once.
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
             * Undo of a deletion puts back the shape and every arc saved with it, in the order
             * they were captured. Arcs are restored after their shape so they have an endpoint
             * again.
             */
            public void undo() {
                super.undo();
                m_pEscala.add(m_shape);
                m_shape.repaint();
                // m_arcos must not be null; an empty Vector restores no arcs. Each element is cast
                // to Arco, so anything else stored there throws ClassCastException.
                for(int i=0;i<m_arcos.size();i++){
                    Arco arco = (Arco)m_arcos.elementAt(i);
                    m_pEscala.add(arco);
                    arco.repaint();
                }
                if(m_shape instanceof Terminal){
                    // The terminal label is re-registered only when no terminal with the same
                    // label remains, keeping lterminales free of duplicates.
                    if(!m_main.existsTerminal(m_shape)){
                        m_main.lterminales.addElement(m_shape.getLabel());
                    }
                }
                if(m_shape instanceof Terminal || m_shape instanceof Codigo_C || 
                   m_shape instanceof No_Terminales || m_shape instanceof Fin ){
                    m_main.ixdavoTreeReglas.addShapeNode(m_pEscala, m_shape);
                }
                // The restored shape becomes the selected popup shape with its bounds marked, and
                // Delete is enabled so it can be removed again right away.
                m_main.desktopCurrentPopupShape = m_shape;
                m_main.desktopCurrentPopupShape.setMarkBounds(true);
                m_main.deleteAction.setEnabled(true);
            }

            /**
             * Redo of a deletion removes the shape and its saved arcs again and drops its tree
             * node and, if it was the last with that label, its terminal label.
             */
            public void redo() {
                super.redo();
                m_pEscala.remove(m_shape);
                for(int i=0;i<m_arcos.size();i++){
                    Arco arco = (Arco)m_arcos.elementAt(i);
                    m_pEscala.remove(arco);
                }
                // One repaint on the panel after all removals clears the shape and arcs together.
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
                // Clear the selection and disable Delete only when the shape being removed is the
                // one selected. Another selected shape stays selected.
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
        IxdavoHandleException.handleException(exc);
    }
     /**
      * constructor
      */
    public IxdavoFrameMain() {
        // Order matters: actions and listeners must exist before jbInit builds menus and the tool
        // bar from them, and the help set and broker must exist before the Help button is bound.
        // Any exception is passed to handleException, so the frame may be left partly built.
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
            // Undo manager and print helpers are created last, once the components they work on
            // exist.
            getIxdavoPrintableComponent();
            getIxdavoPrintableView();
        }
        catch (Exception e) { handleException(e); }
    }
    
    /**
     * Handles Action events
     */
    public void actionPerformed(ActionEvent e) {
        // Every command is matched by its action command string against each action in turn; the
        // first match wins. Cut, copy and paste are matched but do nothing.
        repaint();                
        String sCommand = e.getActionCommand();
        System.out.println("ActionCommand = " + sCommand);
        // The status bar is reset after every command, including unmatched ones. A failure in any
        // handler is passed to handleException and skips that reset.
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
                // Mouse and every shape tool share onInsertShape; it gets the event so it can tell
                // which tool fired.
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
            handleException(exc);
        }
    }
    
    /**
     * propertyChange
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only "Modified" events from a PanelEscala are handled. Save is enabled while the panel
        // has unsaved changes and disabled again when it reports none.
        if (evt.getSource() instanceof PanelEscala){
            PanelEscala source = (PanelEscala)evt.getSource();
            if ("Modified".equals(evt.getPropertyName())) {
                // listen for modifications
                saveAction.setEnabled(((PanelEscala)evt.getSource()).isModified());
            }
        }
    }
    
    /**
     *  getIxdavoToolBar 
     */
    private IxdavoToolBar getIxdavoToolBar() throws Exception{
        // Built once on first call and cached. It uses the actions, actionMouseHandler and help
        // objects, so those must already exist.
        if(ixdavoToolBar == null){
            ixdavoToolBar = new IxdavoToolBar();
            ixdavoToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,0));
            ixdavoToolBar.setBorderPainted(false);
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
            // The messages button also listens to its action's property changes so its look
            // follows that action's state.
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
        // Created once and cached; it starts with the text "Listo...".
        if(ixdavoStatusBar == null){
            ixdavoStatusBar = new IxdavoLabel("Listo...");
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
            // Built once and cached. Each item is driven by its action and also reports mouse
            // events to actionMouseHandler.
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
        // Built once and cached. Undo, Redo and Delete here share their actions with the tool bar,
        // so enabling or disabling an action updates both places.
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
    
}
