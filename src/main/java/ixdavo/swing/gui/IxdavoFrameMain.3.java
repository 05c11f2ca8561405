package ixdavo.swing.gui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Hashtable;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;
import ixdavo.swing.actions.IxdavoAboutAction;
import ixdavo.swing.actions.IxdavoArcoAction;
import ixdavo.swing.actions.IxdavoAyudaAction;
import ixdavo.swing.actions.IxdavoBnfAction;
import ixdavo.swing.actions.IxdavoCAction;
import ixdavo.swing.actions.IxdavoCerrarAction;
import ixdavo.swing.actions.IxdavoCodigoCNodoCAction;
import ixdavo.swing.actions.IxdavoComienzoAction;
import ixdavo.swing.actions.IxdavoConectorAction;
import ixdavo.swing.actions.IxdavoEliminarFiguraAction;
import ixdavo.swing.actions.IxdavoFinAction;
import ixdavo.swing.actions.IxdavoMensajesAction;
import ixdavo.swing.actions.IxdavoNoTerminalAction;
import ixdavo.swing.actions.IxdavoNodoCAction;
import ixdavo.swing.actions.IxdavoNodoGlobalAction;
import ixdavo.swing.actions.IxdavoNodoReglaAction;
import ixdavo.swing.actions.IxdavoParametrosFiguraAction;
import ixdavo.swing.actions.IxdavoRatonAction;
import ixdavo.swing.actions.IxdavoReglaAction;
import ixdavo.swing.actions.IxdavoRejillaAction;
import ixdavo.swing.actions.IxdavoSalvarAction;
import ixdavo.swing.actions.IxdavoSalvarComoAction;
import ixdavo.swing.actions.IxdavoTerminalAction;
import ixdavo.swing.actions.IxdavoTerminalSegAction;
import ixdavo.swing.actions.IxdavoToolsNoTerminalAction;
import ixdavo.swing.actions.IxdavoToolsReglaAction;
import ixdavo.swing.actions.IxdavoToolsTerminalAction;
import ixdavo.swing.actions.IxdavoZoomAction;
import ixdavo.swing.tools.IxdavoActionMouseHandler;
import ixdavo.swing.tools.IxdavoFrame;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoMenu;
import ixdavo.swing.tools.IxdavoMenuItem;
import ixdavo.swing.tools.IxdavoPopupMenu;
import ixdavo.swing.tools.IxdavoToolBar;
import ixdavo.swing.tools.IxdavoToolBarToggleButton;

/**
 * Main application frame: builds the menus, drawing toolbar, status labels, popups and JavaHelp
 * wiring from the predefined actions.
 */
public final class IxdavoFrameMain extends IxdavoFrame implements ActionListener, PropertyChangeListener {
    
    // Acciones predefinidas  
    private IxdavoCerrarAction closeAction = null;
    /**
     * Package-private, unlike the other actions, so code in this package can reach the save action
     * directly.
     */
    IxdavoSalvarAction saveAction = null;
    private IxdavoSalvarComoAction saveAsAction = null;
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
    private IxdavoParametrosFiguraAction paramShapeAction = null;

    /**
     * Groups the drawing-tool toggle buttons so only one can be selected.
     */
    private ButtonGroup bgInsertar = new ButtonGroup();    

    // Menú Configuración
    private IxdavoMenu ixdavoMenuConfiguracion = null;

    // Menú Insertar
    private IxdavoMenu ixdavoMenuInsertar = null;

    // Menú Herramientas 
    private IxdavoMenu ixdavoMenuHerramientas = null;

    // Menú Metacompilación
    private IxdavoMenu ixdavoMenuMetacompilacion = null;

    // Menú Ayuda
    private IxdavoMenu ixdavoMenuAyuda = null;

    // Popup del ixdavoTreeProyecto
    private IxdavoPopupMenu ixdavoPopupProyecto = null;
    
    // Popup de formas
    private IxdavoPopupMenu commonShapePopup = null;
    private IxdavoPopupMenu endShapePopup = null;
    private IxdavoPopupMenu cNodeShapePopup = null;
    private IxdavoPopupMenu termShapePopup = null;
    private IxdavoPopupMenu noTermShapePopup = null;

    // Barra de herramientas con las herramientas para dibujo
    private IxdavoToolBar ixdavoToolBarDibujo = null;

    // Los botones de la barra de herramientas
    private IxdavoToolBarToggleButton mtbtbMouse = null;
    private IxdavoToolBarToggleButton mtbtbBegin = null;
    private IxdavoToolBarToggleButton mtbtbEnd = null;
    private IxdavoToolBarToggleButton mtbtbConn = null;
    private IxdavoToolBarToggleButton mtbtbNoTerm = null;
    private IxdavoToolBarToggleButton mtbtbTerm = null;
    private IxdavoToolBarToggleButton mtbtbTermSeg = null;
    private IxdavoToolBarToggleButton mtbtbArch = null;
    private IxdavoToolBarToggleButton mtbtbCNode = null;

    // Etiqueta de estado de la barra de herramientas del dibujo
    private IxdavoLabel ixdavoStatusDibujo = null;

    // Etiqueta de estado de la barra de herramientas del árbol
    private IxdavoLabel ixdavoStatusArbol = null;

    // Manejador del ratón para la activación de las acciones predefinidas
    private IxdavoActionMouseHandler actionMouseHandler = null;

    // Ayuda (JavaHelp)
    private ClassLoader ixdavoClassLoader = null;
    private HelpSet ixdavoHelpSet = null;
    private HelpBroker ixdavoHelpBroker = null;

    // Iconos de la etiqueta de estado de la rama barra de herramientas del árbol
    private final ImageIcon ICON_STATUS_TREE = new ImageIcon(getClass().getResource("/ixdavo/images/ixdavoSwing.gif"));
    
    /**
     * Builds the "Apariencia" submenu with one radio item per installed look and feel,
     * pre-selecting the one in use.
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
        // The table maps each display name to its class name and is only ever filled inside the
        // loop below, so with no installed looks it stays null and is never read.
        final Hashtable htLooks = nLooks>0?new Hashtable():null;
        final JRadioButtonMenuItem[] menuItems = new JRadioButtonMenuItem[nLooks];
        // One shared listener serves every radio item: the item's action command is its
        // look-and-feel display name, which is the key into htLooks.
        ActionListener rdListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String sLookName = e.getActionCommand();
                Object obj = htLooks.get(sLookName);
                // A name missing from the table is ignored rather than reported.
                if(obj!=null){
                    try{
                        String className = (String)obj;
                        setLookAndFeel(className);
                    }
                    catch (Exception exc) {
                        // A failed look-and-feel switch is passed to the frame's handler, so the
                        // menu stays usable and the current look remains.
                        handleException(exc);
                    }
                }
            }
        };
        for(int i=0;i<nLooks;i++){
            sLAFName = aLooks[i].getName();
            menuItems[i] = (JRadioButtonMenuItem)mmLAF.add(new JRadioButtonMenuItem(sLAFName));
            // Only the item whose name matches the active look starts selected; the ButtonGroup
            // then keeps at most one selected at a time.
            menuItems[i].setSelected(sCurrentLAF.equals(sLAFName));
            menuItems[i].addActionListener(rdListener);
            group.add(menuItems[i]);
            // Duplicate display names would overwrite earlier entries, so the last class with a
            // given name wins.
            htLooks.put(sLAFName, aLooks[i].getClassName());
        }
        return mmLAF;
    }

    private IxdavoMenu getIxdavoMenuConfiguracion() throws Exception {
        // Built once and cached; later calls return the same menu without rebuilding it.
        if (ixdavoMenuConfiguracion == null){
            ixdavoMenuConfiguracion = new IxdavoMenu("Configuración");
            // The mnemonic is 'F' even though the title starts with 'C'.
            ixdavoMenuConfiguracion.setMnemonic('F');

            // The look-and-feel submenu is created fresh on the first call only, since the whole
            // menu is cached.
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

            // Every item gets actionMouseHandler, which activates the predefined actions from
            // mouse events.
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
            // 'Y' is used because it appears in "Ayuda" and leaves 'A' free.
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
            // The help key is bound to the root pane so it works anywhere in the frame, not only
            // on the help menu item.
            ixdavoHelpBroker.enableHelpKey(getRootPane(), "bienvenido_a_ixdavo", ixdavoHelpSet);
        } catch (Exception exc) {
            handleException(exc);
        }
    }

    private IxdavoLabel getIxdavoStatusArbol() throws Exception {
        if (ixdavoStatusArbol == null){
            ixdavoStatusArbol = new IxdavoLabel();
            // Empty text so the label shows only its icon until a status is set.
            ixdavoStatusArbol.setText("");
            // Text starts empty; only the icon identifies the tree status at first.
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
            // Left-aligned flow with a 2-pixel horizontal gap and no vertical gap keeps the
            // buttons packed at the start of the bar.
            ixdavoToolBarDibujo.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            ixdavoToolBarDibujo.setBorderPainted(false);
            
            mtbtbMouse = new IxdavoToolBarToggleButton(mouseAction);
            // The mouse tool starts selected, so no insertion tool is active when the frame opens.
            mtbtbMouse.setSelected(true);            
            mtbtbMouse.addMouseListener(actionMouseHandler);
            // All drawing tools share bgInsertar, so selecting one deselects the others and
            // exactly one tool is active.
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
            
            // The drawing status label goes last, after the tool buttons, and is shared with the
            // getter so it is created once.
            ixdavoToolBarDibujo.add(getIxdavoStatusDibujo());
        }
        return ixdavoToolBarDibujo;
    }

    /**
     * Popup for the project tree root. The actions are the same ones used by the menus, so
     * enabling or disabling an action affects both places.
     */
    private IxdavoPopupMenu getIxdavoPopupTreeRoot(){
        if(ixdavoPopupProyecto == null){
            ixdavoPopupProyecto = new IxdavoPopupMenu();
            
            IxdavoMenuItem mmiSave = new IxdavoMenuItem(saveAction);
            mmiSave.addMouseListener(actionMouseHandler);
            // Accelerators and mnemonics are cleared on popup items because the same keys already
            // belong to the menu-bar entries for these actions.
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

            // Items are grouped by separators: save, insertion, metacompilation, then close.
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
     * Shape popups are built lazily and cached; each reuses the single deleteShapeAction instance,
     * so its enabled state is shared across all of them.
     */
    private IxdavoPopupMenu getIxdavoPopupCommonShape(){
        if(commonShapePopup == null){
            commonShapePopup = new IxdavoPopupMenu();
            commonShapePopup.add(deleteShapeAction);
        }
        return commonShapePopup;
    }

    /**
     * C nodes offer their code editor above delete.
     */
    private IxdavoPopupMenu getIxdavoPopupCNodeShape(){
        if(cNodeShapePopup == null){
            cNodeShapePopup = new IxdavoPopupMenu();
            cNodeShapePopup.add(cCodeCNodeAction);
            cNodeShapePopup.addSeparator();
            cNodeShapePopup.add(deleteShapeAction);
        }
        return cNodeShapePopup;
    }
    
    /**
     * End, terminal and non-terminal shapes share one layout: parameters, separator, delete.
     */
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
}
