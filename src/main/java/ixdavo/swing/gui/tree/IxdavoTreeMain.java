package ixdavo.swing.gui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.actions.IxdavoCodigoCNodoCAction;
import ixdavo.swing.actions.IxdavoEliminarFiguraAction;
import ixdavo.swing.actions.IxdavoParametrosFiguraAction;
import ixdavo.swing.actions.IxdavoRenombrarFiguraAction;
import ixdavo.swing.actions.tree.IxdavoAbrirReglaAction;
import ixdavo.swing.actions.tree.IxdavoCerrarReglaAction;
import ixdavo.swing.actions.tree.IxdavoCodigoCReglaAction;
import ixdavo.swing.actions.tree.IxdavoCopiarReglaAction;
import ixdavo.swing.actions.tree.IxdavoEditarReglaAction;
import ixdavo.swing.actions.tree.IxdavoEliminarReglaAction;
import ixdavo.swing.actions.tree.IxdavoImprimirCReglaAction;
import ixdavo.swing.actions.tree.IxdavoImprimirReglaAction;
import ixdavo.swing.actions.tree.IxdavoReiniciarReglaAction;
import ixdavo.swing.gui.IxdavoDesktopMain;
import ixdavo.swing.gui.IxdavoFrameMain;
import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.tools.IxdavoAbstractAction;
import ixdavo.swing.tools.IxdavoActionMap;
import ixdavo.swing.tools.IxdavoPopupMenu;
import ixdavo.swing.tools.tree.IxdavoTree;
import ixdavo.swing.tools.tree.IxdavoTreeCellRenderer;
import ixdavo.swing.tools.tree.IxdavoTreeDataNode;
import ixdavo.swing.tools.tree.IxdavoTreeEvent;
import ixdavo.swing.tools.tree.IxdavoTreeExpansionListener;
import ixdavo.swing.tools.tree.IxdavoTreeListener;
import ixdavo.swing.tools.tree.IxdavoTreeSelectionListener;
import ixdavo.swing.tools.tree.IxdavoTreeUserInfo;

/**
 * <p>Título: IxdavoTreeMain</p>
 * <p>Descripcion: Implementación del JTree de Ixdavo</p>
 *
 */
public final class IxdavoTreeMain extends IxdavoTree implements ActionListener
{
    //Constantes
    // Claves del mapa de acciones del menú de reglas
    public final int ACTION_RULE_OPEN_MAP_KEY       = 1;
    public final int ACTION_RULE_CLOSE_MAP_KEY      = 2;
    public final int ACTION_RULE_INIT_MAP_KEY       = 3;
    public final int ACTION_RULE_PRINT_MAP_KEY      = 4;
    public final int ACTION_RULE_PREVIEW_MAP_KEY    = 5;

    // Mapa de acciones
    private IxdavoActionMap ruleActionMap = null;

    //Frame Principal
    private IxdavoFrameMain frameOwner = null;

    //Nodo raiz del JTree
    private DefaultMutableTreeNode rootNode = null;

    //Modelo del Arbol
    private DefaultTreeModel treeModel  = null;

    //Iconos del JTree
    public ImageIcon ICON_RULE         = null;
    public ImageIcon ICON_BEGIN        = null;
    public ImageIcon ICON_NO_TERMINAL  = null;
    public ImageIcon ICON_TERMINAL     = null;
    public ImageIcon ICON_SEG_TERMINAL = null;
    public ImageIcon ICON_C_NODE       = null;
    public ImageIcon ICON_END          = null;

    //Acciones del Arbol
    private IxdavoAbrirReglaAction        openRuleAction     = null;
    private IxdavoCerrarReglaAction       closeRuleAction    = null;
    private IxdavoEditarReglaAction       editRuleAction     = null;
    private IxdavoEliminarReglaAction     deleteRuleAction   = null;
    private IxdavoCopiarReglaAction       copyRuleAction     = null;
    private IxdavoCodigoCReglaAction      cCodeRuleAction    = null;
    private IxdavoReiniciarReglaAction    initRuleAction     = null;
    private IxdavoImprimirReglaAction     printRuleAction    = null;
    private IxdavoImprimirCReglaAction    printCRuleAction   = null;
    private IxdavoParametrosFiguraAction  paramShapeAction   = null;
    private IxdavoRenombrarFiguraAction   renameShapeAction  = null;
    private IxdavoEliminarFiguraAction    deleteShapeAction  = null;
    private IxdavoCodigoCNodoCAction      cCodeCNodeAction   = null;

    //Menus de acciones para el JTree
    private IxdavoPopupMenu ruleNodePopup    = null;
    private IxdavoPopupMenu endNodePopup     = null;
    private IxdavoPopupMenu cNodeNodePopup   = null;
    private IxdavoPopupMenu termNodePopup    = null;
    private IxdavoPopupMenu noTermNodePopup  = null;

    //Escuchador del evento mouseReleased para mostrar el menú pop-up
    static class IxdavoTreePopupTrigger extends MouseAdapter
    {
        final IxdavoTreeMain tree;

        // Constructor de la clase
        public IxdavoTreePopupTrigger( IxdavoTreeMain tree )
        {
            this.tree = tree;
        }

        // El menú pop-up se dispara al pulsar en unas plataformas y al soltar en otras
        public void mousePressed(MouseEvent e)
        {
            mouseReleased(e);
        }

        // Implementación del método mouseReleased
        public void mouseReleased(MouseEvent e)
        {
            // Handlers are only meaningful when attached to this tree; any other source is
            // ignored.
            if(!(e.getSource() instanceof IxdavoTreeMain)) return;

            // Si se ha disparado el menú pop-up
            if ( e.isPopupTrigger() )
            {
                int x = e.getX();
                int y = e.getY();
                TreePath path = tree.getPathForLocation(x,y);

                // Si se seleccionó un nodo
                if (path != null)
                {
                    // Seleccionar el nodo en el árbol
                    tree.setSelectionPath(path);

                    // Obtener el nodo actual
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

                    // Obtener el objeto del nodo seleccionado
                    IxdavoTreeDataNode dataNode = (IxdavoTreeDataNode)node.getUserObject();

                    // Si el nodo no es válido o no tiene menú pop-up
                    if((dataNode == null) || (dataNode.getPopupMenu() == null)) return;

                    // Si es NodoRegla, habilitar las acciones de su menú
                    if ( dataNode.getUserData() instanceof IxdavoTreeRuleInfo )
                        tree.mapRuleNodePopup((IxdavoTreeRuleInfo)dataNode.getUserData(), dataNode.getPopupMenu());

                    // Mostrar el menú pop-up
                    try
                    {
                        //Si se puede obtener el escritorio principal de Ixdavo
                        if ( tree.frameOwner != null )
                            dataNode.getPopupMenu().showPopup(tree.frameOwner, tree.getLocationOnScreen().x - tree.frameOwner.getLocationOnScreen().x + x, tree.getLocationOnScreen().y - tree.frameOwner.getLocationOnScreen().y + y);
                    }
                    catch (Exception exc)
                    {
                        // Se manejan las posibles excepciones
                        IxdavoHandleException.handleException(exc);
                    }
                }
            }
        }
    }

    //Escuchador de los clicks sobre los nodos de regla y de figura
    static class IxdavoTreeInternalFrameMouseHandler extends MouseAdapter
    {
        final IxdavoTreeMain tree;

        public IxdavoTreeInternalFrameMouseHandler(IxdavoTreeMain tree)
        {
            this.tree = tree;
        }

        public void mouseClicked(MouseEvent evt)
        {
            if(!(evt.getSource() instanceof IxdavoTreeMain)) return;

            //Obtener el path en la posición del click
            TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());
            // A click on empty space yields no path; nothing is done then, even if a node is still
            // selected.
            if(path == null) return;

            //Obtener el nodo seleccionado en el JTree
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
            if(node == null) return;

            //Obtener la información del nodo seleccionado
            IxdavoTreeDataNode dataNode = (IxdavoTreeDataNode)node.getUserObject();
            if(dataNode == null) return;

            //Si el nodo está autorizado
            if ( dataNode.isAuthorized() )
            {
                //El JTree contiene IxdavoTreeRuleInfo
                if ( dataNode.getUserData() instanceof IxdavoTreeRuleInfo )
                {
                    IxdavoTreeRuleInfo ruleInfo = ((IxdavoTreeRuleInfo)dataNode.getUserData());

                    //Si no esta abierta la regla
                    if ( !ruleInfo.isIFrameOpened() )
                    {
                        //Si es doble click
                        if ( evt.getClickCount() == 2 )
                        {
                            //Disparar el evento treeSelected de IxdavoTreeMain
                            tree.fireTreeEvent(node);
                        }
                    }
                    else //Si ya esta abierta la regla, la pone en estado normal y la selecciona
                        if ( evt.getClickCount() == 1 )
                        {
                            try
                            {
                                //Si es icon poner el estado normal
                                if ( ruleInfo.getIFrame().isIcon() )
                                    ruleInfo.getIFrame().setIcon(false);

                                // setSelected can be vetoed with PropertyVetoException, which is
                                // routed to the shared handler.
                                ruleInfo.getIFrame().setSelected(true);
                            }
                            catch (Exception exc)
                            {
                                // Manejar las posibles excepciones
                                IxdavoHandleException.handleException(exc);
                            }
                        }
                }

                //Si es un nodo de figura, se debe marcar como seleccionada en el escritorio
                else if (dataNode.getUserData() instanceof IxdavoTreeShapeInfo)
                {
                    //Obtener la información del nodo
                    IxdavoTreeShapeInfo shapeInfo = (IxdavoTreeShapeInfo)dataNode.getUserData();

                    //Obtener el nodo padre del nodo actual(NodoRegla)
                    DefaultMutableTreeNode parentRuleNode = (DefaultMutableTreeNode)node.getParent();
                    // Shape nodes are direct children of a rule node; the parent's user data is
                    // cast to the rule info without a type check.
                    if(parentRuleNode == null) return;

                    //Obtener el objeto del nodo padre
                    IxdavoTreeDataNode parentRuleDataNode = (IxdavoTreeDataNode)parentRuleNode.getUserObject();
                    if(parentRuleDataNode == null) return;

                    //Obtener la información del nodo regla
                    IxdavoTreeRuleInfo parentRuleInfo = (IxdavoTreeRuleInfo)parentRuleDataNode.getUserData();

                    //Si el nodo tiene información y la regla a la que pertenece esta abierta
                    if ( (parentRuleInfo != null) && (parentRuleInfo.isIFrameOpened()) )
                    {
                        try
                        {
                            //Si es icon poner el estado normal
                            if ( parentRuleInfo.getIFrame().isIcon() )
                                parentRuleInfo.getIFrame().setIcon(false);

                            //Llevar la ventana al frente
                            parentRuleInfo.getIFrame().setSelected(true);
                        }
                        catch(PropertyVetoException exc)
                        {
                            IxdavoHandleException.handleException(exc);
                        }

                        //Obtener el panel de la regla
                        PanelEscala pEscala = parentRuleInfo.getPanelEscala();
                        if( pEscala != null )
                        {
                            //Marcar como seleccionada la figura del escritorio actual
                            shapeInfo.getShape().setMarkBounds(true);

                            //Establecer la figura actual en el escritorio
                            tree.frameOwner.setCurrentDesktopShape(shapeInfo.getShape(), true);
                        }
                    }
                }
            }
        }
    }

    // Constructor de la clase sin parámetros
    public IxdavoTreeMain()
    {
        // Without a model the base tree supplies its own, while rootNode and treeModel stay null,
        // so methods guarded by rootNode do nothing and the others that use them throw.
        try
        {
            // Método de inicialización de variables de clase
            jbInit();
        }
        catch (Exception exc)
        {
            // Se manejan las posibles excepciones
            IxdavoHandleException.handleException(exc);
        }
    }

    // Constructor de la clase con parámetros
    public IxdavoTreeMain(IxdavoFrameMain frameOwner, DefaultTreeModel treeModel)
    {
        // Se utiliza el constructor de la clase base para asignar el modelo de datos
        super(treeModel);

        // Se asigna el modelo del árbol al campo de clase
        this.treeModel = treeModel;

        // Se obtiene la raíz del árbol y se asigna
        rootNode = (DefaultMutableTreeNode)treeModel.getRoot();

        // Se asigna el frame principal
        setFrameOwner(frameOwner);

        // Errors in setup are reported instead of thrown, so a tree can be constructed with icons
        // or actions missing.
        try
        {
            // Método de inicialización de variables de clase
            jbInit();
        }
        catch (Exception exc)
        {
            // Se manejan las posibles excepciones
            IxdavoHandleException.handleException(exc);
        }
    }

    // Obtener el menú pop-up asociado a las reglas
    private IxdavoPopupMenu getPopupRuleNode()
    {
        // Comprobar si el menú pop-up aún no ha sido creado
        if ( ruleNodePopup == null)
        {
            // Crear una instancia del menú pop-up
            ruleNodePopup = new IxdavoPopupMenu();
            // The rule popup is created once and shared by every rule node, so its enabled states
            // must be recomputed each time it is shown; mapRuleNodePopup does this on right-click.
            // The actions must already exist, so initActions has to run before the first call.
            ruleNodePopup.add(openRuleAction);
            ruleNodePopup.addSeparator();
            ruleNodePopup.add(cCodeRuleAction);
            ruleNodePopup.addSeparator();
            ruleNodePopup.add(editRuleAction);
            ruleNodePopup.add(copyRuleAction);
            ruleNodePopup.addSeparator();
            ruleNodePopup.add(initRuleAction);
            ruleNodePopup.add(deleteRuleAction);
            ruleNodePopup.addSeparator();
            ruleNodePopup.add(printRuleAction);
            ruleNodePopup.add(printCRuleAction);
            ruleNodePopup.addSeparator();
            ruleNodePopup.add(closeRuleAction);

            // Without this map mapRuleNodePopup finds no actions and leaves every item in whatever
            // enabled state it had last.
            ruleNodePopup.setActionMap( getPopupRuleActionMap() );
        }

        return( ruleNodePopup );
    }

    // Obtener el menú pop-up asociado a los nodos finales
    public IxdavoPopupMenu getPopupEndNode()
    {
        // Comprobar si el menú pop-up aún no ha sido creado
        if (endNodePopup == null )
        {
            // Crear una instancia del menú pop-up
            endNodePopup = new IxdavoPopupMenu();
            // The end, terminal and non-terminal popups hold the same action instances, so
            // disabling one of these actions disables it in all three menus.
            endNodePopup.add(paramShapeAction);
            endNodePopup.addSeparator();
            endNodePopup.add(deleteShapeAction);
        }

        return( endNodePopup );
    }

    // Obtener el menú pop-up asociado a las Terminales
    public IxdavoPopupMenu getPopupTermNode()
    {
        // Comprobar si el menú pop-up aún no ha sido creado
        if (termNodePopup == null )
        {
            // Crear una instancia del menú pop-up
            termNodePopup = new IxdavoPopupMenu();
            termNodePopup.add(paramShapeAction);
            termNodePopup.addSeparator();
            termNodePopup.add(deleteShapeAction);
        }

        return( termNodePopup );
    }

    // Obtener el menú pop-up asociado a las NoTerminales
    public IxdavoPopupMenu getPopupNoTermNode()
    {
        // Comprobar si el menú pop-up aún no ha sido creado
        if (noTermNodePopup == null)
        {
            // Crear una instancia del menú pop-up
            noTermNodePopup = new IxdavoPopupMenu();
            noTermNodePopup.add(paramShapeAction);
            noTermNodePopup.addSeparator();
            noTermNodePopup.add(deleteShapeAction);
        }

        return( noTermNodePopup );
    }

    // Obtener el menú pop-up asociado a los Códigos C
    public IxdavoPopupMenu getPopupCNodeNode()
    {
        // Comprobar si el menú pop-up aún no ha sido creado
        if (cNodeNodePopup == null)
        {
            // Crear una instancia del menú pop-up
            cNodeNodePopup = new IxdavoPopupMenu();
            // The C-code node popup has no parameters entry; onParamShape would ignore a Codigo_C
            // shape anyway.
            cNodeNodePopup.add(cCodeCNodeAction);
            cNodeNodePopup.addSeparator();
            cNodeNodePopup.add(deleteShapeAction);
        }

        return( cNodeNodePopup );
    }

    // Inicialización de variables
    private void initialize() throws Exception
    {
        // Crear las imágenes/iconos a partir de las rutas de los archivos
        ICON_RULE        = new ImageIcon(getClass().getResource("/ixdavo/images/general/Rule16.gif"));
        ICON_BEGIN       = new ImageIcon(getClass().getResource("/ixdavo/images/draw/Comienzo16.gif"));
        ICON_NO_TERMINAL = new ImageIcon(getClass().getResource("/ixdavo/images/draw/NoTerminal16.gif"));
        ICON_TERMINAL    = new ImageIcon(getClass().getResource("/ixdavo/images/draw/Terminal16.gif"));
        ICON_SEG_TERMINAL= new ImageIcon(getClass().getResource("/ixdavo/images/draw/TerminalSeg16.gif"));
        ICON_C_NODE      = new ImageIcon(getClass().getResource("/ixdavo/images/draw/CodigoC16.gif"));
        ICON_END         = new ImageIcon(getClass().getResource("/ixdavo/images/draw/Fin16.gif"));

        // Método para inicializar las acciones de la clase
        initActions();

        // Registering makes this tree the single dispatcher: actionPerformed routes by action
        // command, so each action must have a distinct command. printRule and printCRule must
        // differ, or the earlier branch always wins.
        registerAction(openRuleAction);
        registerAction(closeRuleAction);
        registerAction(editRuleAction);
        registerAction(deleteRuleAction);
        registerAction(copyRuleAction);
        registerAction(cCodeRuleAction);
        registerAction(initRuleAction);
        registerAction(printRuleAction);
        registerAction(printCRuleAction);
        registerAction(paramShapeAction);
        registerAction(deleteShapeAction);
        registerAction(cCodeCNodeAction);
   }

    // Inicialización de componentes
    private void jbInit() throws Exception
    {
        // Asignar el estilo de las líneas de conexión de los nodos del árbol
        this.putClientProperty("JTree.lineStyle", "Angled");

        // Mostrar los manejadores de la raíz del árbol
        this.setShowsRootHandles(true);

        // Mostrar raíz del árbol
        this.setRootVisible(true);

        // Asignar el modo de selección del árbol
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Asignar el objeto CellRenderer para nodos del árbol
        this.setCellRenderer(new IxdavoTreeCellRenderer());

        // Se añaden gestores para los eventos sobre el árbol especificados
        addTreeExpansionListener(new IxdavoTreeExpansionListener());

        // Listeners are added before initialize, so they are in place even if icon loading fails
        // partway.
        addTreeSelectionListener( new IxdavoTreeSelectionListener() );

        // Método de inicialización de variables de clase
        initialize();

        // Se activa el soporte para tooltips sobre nodos
        ToolTipManager.sharedInstance().registerComponent(this);

        // Se crean los gestores de eventos para mostrar los menús pop-up
        addMouseListener(new IxdavoTreePopupTrigger(this));
        addMouseListener(new IxdavoTreeInternalFrameMouseHandler(this));
    }

    public void setFrameOwner(IxdavoFrameMain newFrameOwner)
    {
        this.frameOwner = newFrameOwner;
    }

    public IxdavoFrameMain getFrameOwner()
    {
        // Se devuelve el componente principal de la aplicación
        return( this.frameOwner );
    }

    public DefaultTreeModel getTreeModel()
    {
        return( treeModel );
    }

    public void setSelectedRuleNode(IxdavoTreeUserInfo userInfo, boolean bSelected)
    {
        // Se establece el nodo asociado como el nodo activo actual
        setSelectedNode(rootNode, userInfo, bSelected);
    }

    //Seleccionar en el jtree el nodo de la figura especificada dentro de su regla
    public void setSelectedShapeNode(PanelEscala pEscala, IxdavoShapeMain shape, boolean bSelected)
    {
        //Obtener el nodo padre con información de la pEscala asociada
        DefaultMutableTreeNode parentRule = getRuleNodeFromPEscala(pEscala);
        // With no rule node for this panel, nothing is selected.
        if(parentRule == null) return;

        //Salvar el total de objetos en el jtree
        int nChildCount = parentRule.getChildCount();

        //Indicar si termina el ciclo de búsqueda
        boolean bSalir = false;

        //Guardar la figura del nodo actual
        IxdavoShapeMain currentShape = null;

        //Obtener la información del nodo correspondiente a la figura recibida como parámetro (primero el último Shape en ser agregado)
        while( (nChildCount >= 1) && !bSalir)
        {
            //Obtener el nodo
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)parentRule.getChildAt(nChildCount-1);
            if(node == null) return;

            //Si es el nodo de relleno de la regla
            if(node.getUserObject() instanceof Boolean)
                return;

            //Obtener sus datos
            IxdavoTreeDataNode dataNode = (IxdavoTreeDataNode)node.getUserObject();

            //Si el JTree contiene IxdavoTreeShapeInfo
            if ( (dataNode != null) && (dataNode.getUserData() instanceof IxdavoTreeShapeInfo) )
            {
                //Obtener la figura de la información del nodo
                currentShape = ((IxdavoTreeShapeInfo)dataNode.getUserData()).getShape();

                //Si la figura del nodo es igual a la figura de la interfaz
                bSalir = currentShape.equals(shape);

                //Si no es el último nodo seleccionado
                if( bSalir && ((node.equals( getLastSelectedPathComponent() )==false) && bSelected) )
                    //Seleccionar el nuevo nodo
                    getSelectionModel().setSelectionPath(new TreePath( node.getPath() ));
            }

            nChildCount--;
        }
    }

    // Establecer el nodo activo actual del árbol
    public void setSelectedNode(DefaultMutableTreeNode parent, IxdavoTreeUserInfo userInfo, boolean bSelected)
    {
        // Variables locales
        DefaultMutableTreeNode node;   // Nodo temporal
        IxdavoTreeDataNode dataNode; // Objeto asociado
        int nChildCount;                // Número de nodos hijos
        boolean bSalir;                 // Indicar si termina el ciclo

        // Si el nodo especificado es válido
        if (parent != null)
        {
            // Se salva el número de nodos hijos del actual
            nChildCount = parent.getChildCount();

            // Se indica que aún no se encuentra el nodo especificado
            bSalir = false;

            // Buscar el nodo o hasta terminar los hijos
            while( (nChildCount >= 1) && (!bSalir) )
            {
                // Obtener el nodo
                node = (DefaultMutableTreeNode)parent.getChildAt(nChildCount-1);

                // Si es válido
                if (node == null)
                    return;

                // Obtener el objeto del nodo
                dataNode = (IxdavoTreeDataNode)node.getUserObject();

                // Si es válido
                if (dataNode!=null)
                {
                    // Comprobar si el objeto asociado al nodo coincide con el buscado
                    bSalir = userInfo.equals( dataNode.getUserData() );

                    //Si es encontrado y es distinto al último nodo seleccionado en el jTree
                    if ( bSalir && ((node.equals( getLastSelectedPathComponent() )==false) && bSelected) )
                        //Seleccionar el nuevo nodo
                        getSelectionModel().setSelectionPath(new TreePath( node.getPath() ));
                }
                else
                    // Asignar el indicador de ruptura
                    bSalir = true;

                // Decrementar el índice del contador de nodos hijos
                nChildCount--;
            }
        }
    }

    // Agregar nueva regla
    private void addRuleNode(DefaultMutableTreeNode parent, PanelEscala pEscala)
    {
        // Variables locales
        DefaultMutableTreeNode node; // Nodo temporal

        // Si el nodo recibido es inválido
        if (parent == null)
        {
            // Se obtiene la información del nodo raíz del modelo del árbol
            parent = (DefaultMutableTreeNode)treeModel.getRoot();
        }

        // Si el nodo aún sigue siendo NULL terminar
        if ( parent == null )
            return;

        // Crear el nodo asociado a la regla
        node = new DefaultMutableTreeNode(
               new IxdavoTreeDataNode(ICON_RULE,
                                      ICON_RULE,
                                      new IxdavoTreeRuleInfo(this, pEscala),
                                      true,
                                      getPopupRuleNode()),
               true);

        //Para que despliegue el primer nivel
        node.add(new DefaultMutableTreeNode(new Boolean(true)));

        // Se inserta el nodo en el modelo de datos del árbol
        treeModel.insertNodeInto(node, parent, parent.getChildCount() );

        // Hacer visible el nuevo nodo
        scrollPathToVisible(new TreePath(node.getPath()));
    }

    // Agregar nueva regla
    public void addRuleNode(PanelEscala pEscala)
    {
        // Si las propiedades del árbol que se han asignado son válidas
        if( rootNode != null && pEscala!=null )
        {
            // Crear el nodo asociado a la regla e insertar el nuevo nodo
            addRuleNode(rootNode, pEscala);
        }
    }

    //Eliminar la regla del jTree
    public void removeRuleNode(PanelEscala pEscala)
    {
        //Si las propiedades del jTree son válidas
        if( rootNode != null && pEscala!=null)
        {
            //Obtener el nodo actual del panel de escala especificada
            DefaultMutableTreeNode ruleNode = getRuleNodeFromPEscala(pEscala);

            // Nothing happens when no rule node holds this panel.
            removeRuleNode(ruleNode);
        }
    }

    //Eliminar la regla del jTree
    private void removeRuleNode(DefaultMutableTreeNode ruleNode)
    {
        //Si se encontró el nodo
        if(ruleNode != null)
            //Eliminar el nodo del jTree
            treeModel.removeNodeFromParent(ruleNode);
    }

    //Agregar figura al jTree
    private void addShapeNode(DefaultMutableTreeNode parent, IxdavoShapeMain shape)
    {
        //Si el nodo padre es válido
        if( (parent != null) && (parent.getUserObject() != null) )
        {
            IxdavoTreeDataNode dataNode = (IxdavoTreeDataNode)parent.getUserObject();

            //El JTree contiene IxdavoTreeRuleInfo
            if ( (dataNode.getUserData() != null) && (dataNode.getUserData() instanceof IxdavoTreeRuleInfo) )
            {
                //Obtener la información de los nodos correspondientes
                IxdavoTreeRuleInfo ruleInfo = ((IxdavoTreeRuleInfo)dataNode.getUserData());

                //Añadir su nodo hijo correspondiente
                ruleInfo.addShapeNode(parent, shape);
            }
        }
    }

    //Agregar figura al jTree
    public void addShapeNode(PanelEscala pEscala, IxdavoShapeMain shape)
    {
        //Si las propiedades recibidas son válidas
        if( (pEscala != null) && (shape != null) )
        {
            //Obtener el nodo padre correspondiente al área de dibujo
            DefaultMutableTreeNode parent = getRuleNodeFromPEscala(pEscala);

            //Si el nodo padre es válido
            if(parent != null)
                //Añadir el nuevo nodo asociado a la figura
                addShapeNode(parent, shape);
        }
    }

    //Eliminar del jTree el nodo especificado
    public void removeShapeNode(DefaultMutableTreeNode shapeNode)
    {
        //Si el nodo recibido es inválido
        if(shapeNode == null) return;

        //Obtener el padre del nodo
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)shapeNode.getParent();

        //Si el nodo tiene padre
        if(parent != null)
            //Eliminar el nodo del jTree
            treeModel.removeNodeFromParent(shapeNode);
    }

    //Eliminar del jTree el nodo especificado mediante la figura especificada
    public void removeShapeNode(PanelEscala pEscala, IxdavoShapeMain shape)
    {
        //Si la figura recibida es inválida
        if(shape == null) return;

        //Obtener el nodo padre con la información asociada al área de dibujo especificada
        DefaultMutableTreeNode parent = getRuleNodeFromPEscala(pEscala);

        //Si el nodo padre es válido
        if(parent != null)
        {
            //Obtener el nodo con la información de la figura especificada
            DefaultMutableTreeNode shapeNode = getShapeNodeFromShape(parent, shape);

            //Si es el nodo es válido
            if(shapeNode != null)
                //Eliminar el nodo del jTree
                treeModel.removeNodeFromParent(shapeNode);
        }
    }

    // Crear los nodos de las reglas a partir de un vector de paneles de escala
    public void createRuleNodes(DefaultMutableTreeNode root, Vector vRuleNodes)
    {
        // Variables locales
        int k;   // Índice para recorrer el vector de objetos PanelEscala

        // Si existe un vector de objetos válido
        if ((vRuleNodes != null) && (vRuleNodes.size() > 0))
        {
            // Obtener y agregar todos los objetos especificados en el vector
            for(k = 0; k < vRuleNodes.size(); k++)
            {
                // Crear nodo y agregarlo
                addRuleNode(root, (PanelEscala)vRuleNodes.elementAt(k));
            }
        }
    }

    //Eliminar todos los nodos hijos del nodo root
    public void clear()
    {
        // Borrar todos los nodos del árbol
        this.removeAll();
        // removeAll clears Swing child components, not tree nodes; the nodes are removed
        // separately. After this rootNode and treeModel are null, so most operations here either
        // do nothing or throw until a new model is assigned.
        rootNode.removeAllChildren();
        rootNode  = null;
        treeModel = null;
        // The base tree gets an empty model, with no root, rather than none.
        setModel(new DefaultTreeModel(null));
    }

    //Actualizar la regla
    public void reloadRuleNode(PanelEscala pEscala)
    {
        //Obtener el nodo de la regla recibida
        DefaultMutableTreeNode node = getRuleNodeFromPEscala(pEscala);

        //Si existe el nodo
        if(node != null)
        {
            //Obtener sus datos
            IxdavoTreeDataNode dataNode = (IxdavoTreeDataNode)node.getUserObject();

            if ( dataNode != null )
            {
                //Obtener su información
                IxdavoTreeRuleInfo ruleInfo = (IxdavoTreeRuleInfo)dataNode.getUserData();

                //Si existe información
                if( ruleInfo != null )
                {
                    //Generar una nueva información para el nodo y copiar la información anterior
                    IxdavoTreeRuleInfo newRuleInfo = new IxdavoTreeRuleInfo(this, pEscala);
                    // The new info keeps the existing frame and open state, so reloading a rule
                    // does not close or detach its window.
                    newRuleInfo.setIFrame( ruleInfo.getIFrame() );
                    newRuleInfo.setIFrameOpened( ruleInfo.isIFrameOpened() );

                    if(ruleInfo.getIFrame() != null)
                    {
                        // The frame is pointed at the new info and panel so later closes and title
                        // changes use the current data.
                        newRuleInfo.getIFrame().setNodeInfo(newRuleInfo);
                        newRuleInfo.getIFrame().setPanelEscala(pEscala);
                        // The title is refreshed because a reload may follow a rename.
                        newRuleInfo.getIFrame().setTitle(newRuleInfo.getNodeName());
                    }

                    //almacenar la nueva información correspondientes en el nodo
                    dataNode.setUserData(newRuleInfo);

                    //almacenar el nuevo objeto en el nodo
                    node.setUserObject(dataNode);

                    //Actualizar el jtree
                    treeModel.nodeChanged(node);
                }
            }
        }
    }

    //Actualizar el nodo especificado mediante la figura
    public void reloadShapeNode(PanelEscala pEscala, IxdavoShapeMain shape)
    {
        //Obtener el nodo padre con la información asociada al área de dibujo actual
        DefaultMutableTreeNode parent = getRuleNodeFromPEscala(pEscala);

        //Si el nodo padre es válido
        if(parent != null)
        {
            //Obtener el nodo con la información de la figura especificada
            DefaultMutableTreeNode node = getShapeNodeFromShape(parent, shape);

            //Si es el nodo es válido
            if(node != null)
            {
                //Obtener sus datos
                IxdavoTreeDataNode dataNode = (IxdavoTreeDataNode)node.getUserObject();

                if ( dataNode != null )
                {
                    //Obtener su información
                    IxdavoTreeShapeInfo shapeInfo = (IxdavoTreeShapeInfo)dataNode.getUserData();

                    //Si existe información
                    if( shapeInfo != null )
                    {
                        //Generar una nueva información
                        IxdavoTreeShapeInfo newShapeInfo = new IxdavoTreeShapeInfo( (IxdavoTreeRuleInfo)IxdavoTreeUserInfo.getInfoNode(parent), shape );

                        //almacenar la nueva información correspondientes en el nodo
                        dataNode.setUserData( newShapeInfo );

                        //Almacenar el nuevo objeto en el nodo
                        node.setUserObject(dataNode);

                        //Actualizar el jtree
                        treeModel.nodeChanged(node);
                    }
                }
            }
        }
    }

    //Eliminar todos los nodos hijos de la regla especificada
    public void removeRuleNodeChilds(PanelEscala pEscala)
    {
        //Si las propiedades del jTree son válidas
        if( rootNode != null)
        {
            //Obtener el nodo actual del panel de escala especificada
            DefaultMutableTreeNode ruleNode = getRuleNodeFromPEscala(pEscala);

            //Si se encontró el nodo
            if(ruleNode != null)
            {
                //Eliminar todos los hijos del nodo
                ruleNode.removeAllChildren();

                //Actualizar el jTree
                treeModel.reload(ruleNode);
            }
        }
    }

    //Obtener el nodo con la información asociada al panel de escala proporcionado
    private DefaultMutableTreeNode getRuleNodeFromPEscala(PanelEscala pEscala)
    {
        //Variable para almacenar el nodo hijo de la raíz. Los hijos de la raíz contienen datos de las reglas
        DefaultMutableTreeNode ruleNode = null;

        //Variable para almacenar la información del nodo
        IxdavoTreeRuleInfo ruleInfo = null;

        //Iniciar el índice con el valor límite de los nodos hijos
        int nChildIndex = rootNode.getChildCount()-1;

        //Obtener los nodos hijos de la raíz. Los hijos de la raíz contienen datos de las reglas
        while( nChildIndex >= 0 )
        {
            //Obtener el nodo hijo
            ruleNode = (DefaultMutableTreeNode)rootNode.getChildAt(nChildIndex);

            //Si el nodo hijo no tiene información
            if( IxdavoTreeRuleInfo.getInfoNode(ruleNode) == null)
                return(null);

            //Generar el objeto con la información de la regla
            ruleInfo = (IxdavoTreeRuleInfo)IxdavoTreeRuleInfo.getInfoNode( ruleNode );

            //Si la información del nodo es inválida
            if(ruleInfo.getPanelEscala() == null)
                return(null);

            //La información de la regla contiene el panel de escala
            //y es la misma que la información que se busca
            if(ruleInfo.getPanelEscala().equals(pEscala))
                return(ruleNode);

            //Disminuir el índice de búsqueda
            nChildIndex--;
        }

        return(null);
    }

    //Obtener el nodo con la información asociada a la figura proporcionada
    private DefaultMutableTreeNode getShapeNodeFromShape(DefaultMutableTreeNode parent, IxdavoShapeMain shape)
    {
        //Variable para almacenar los nodos hijos de la regla. Los hijos de la regla contienen información de las figuras existentes en el área de dibujo
        DefaultMutableTreeNode shapeNode = null;

        //Variable para la información de los nodos correspondientes
        IxdavoTreeShapeInfo shapeInfo = null;

        //Almacenar el índice correspondiente al tamaño de los nodos hijos
        int nChildIndex = parent.getChildCount()-1;

        //Obtener todos los nodos hijos de la regla
        while( nChildIndex >= 0 )
        {
            //Obtener un nodo hijo
            shapeNode = (DefaultMutableTreeNode)parent.getChildAt(nChildIndex);

            //Si el nodo hijo no tiene información
            if( IxdavoTreeShapeInfo.getInfoNode(shapeNode) == null)
                return(null);

            //Generar el objeto a partir de la información del nodo correspondiente
            shapeInfo = (IxdavoTreeShapeInfo)IxdavoTreeShapeInfo.getInfoNode(shapeNode);

            //Si la información del nodo es inválida
            if(shapeInfo.getShape() == null)
                return(null);

            //La información corresponde a la figura especificada
            if(shapeInfo.getShape().equals(shape))
                return(shapeNode);

            //Disminuir el índice de búsqueda
            nChildIndex--;
        }

        return(null);
    }

    // Inicializar las acciones del GUI
    private void initActions() throws Exception
    {
        openRuleAction     = new IxdavoAbrirReglaAction();
        closeRuleAction    = new IxdavoCerrarReglaAction();
        editRuleAction     = new IxdavoEditarReglaAction();
        deleteRuleAction   = new IxdavoEliminarReglaAction();
        copyRuleAction     = new IxdavoCopiarReglaAction();
        cCodeRuleAction    = new IxdavoCodigoCReglaAction();
        initRuleAction     = new IxdavoReiniciarReglaAction();
        printRuleAction    = new IxdavoImprimirReglaAction();
        printCRuleAction   = new IxdavoImprimirCReglaAction();
        paramShapeAction   = new IxdavoParametrosFiguraAction();
        deleteShapeAction  = new IxdavoEliminarFiguraAction();
        cCodeCNodeAction   = new IxdavoCodigoCNodoCAction();
    }

    // Método de utilidad para registrar acciones
    private void registerAction(IxdavoAbstractAction action) throws Exception
    {
        action.addActionListener(this);
    }

    // Obtener el Mapa de Acciones que se asigna al menú pop-up
    private IxdavoActionMap getPopupRuleActionMap()
    {
        // Built once and shared; the same ActionMap instance is attached to the single rule popup,
        // so enabling an action here changes it for every rule node.
        if ( ruleActionMap == null )
        {
            ruleActionMap = new IxdavoActionMap();

            // Only open, close, init and print get keys; the other rule actions stay enabled
            // regardless of rule state because mapRuleNodePopup never sees them.
            ruleActionMap.put( new Integer(ACTION_RULE_OPEN_MAP_KEY), openRuleAction );
            ruleActionMap.put( new Integer(ACTION_RULE_CLOSE_MAP_KEY), closeRuleAction );
            ruleActionMap.put( new Integer(ACTION_RULE_INIT_MAP_KEY), initRuleAction );
            ruleActionMap.put( new Integer(ACTION_RULE_PRINT_MAP_KEY), printRuleAction );
        }

        return( ruleActionMap );
    }

    //Habilitar/Deshabilitar los botones en la regla del menu popup
    private void mapRuleNodePopup( IxdavoTreeRuleInfo ruleInfo, IxdavoPopupMenu rulePopup )
    {
        //Obtener el mapa de acciones para el menu popup especificado
        ActionMap actionMap = rulePopup.getActionMap();

        //Si el menu popup ha sido inicializado
        if ( actionMap != null )
        {
            //Obtener las acciones de los botones del menu popup
            Action actionOpenRule  = actionMap.get( new Integer(ACTION_RULE_OPEN_MAP_KEY) );
            Action actionCloseRule = actionMap.get( new Integer(ACTION_RULE_CLOSE_MAP_KEY) );
            Action actionInitRule  = actionMap.get( new Integer(ACTION_RULE_INIT_MAP_KEY) );
            Action actionPrintRule = actionMap.get( new Integer(ACTION_RULE_PRINT_MAP_KEY) );

            // Open, close and print are toggled only when all three are mapped; reinit is checked
            // on its own below, so a map missing the print key still updates reinit. The map keys
            // are the Integer wrappers of the constants, so lookup depends on Integer equality,
            // not identity.
            if ( (actionOpenRule != null) && (actionCloseRule != null) && (actionPrintRule != null) )
            {
                //Si el iFrame esta abierto deshabilitar el boton abrir regla
                actionOpenRule.setEnabled( ruleInfo.isIFrameOpened()==false );

                //Si el iFrame esta abierto habilitar el boton cerrar regla
                actionCloseRule.setEnabled( ruleInfo.isIFrameOpened() );

                //Si la regla esta abierta y tiene figuras habilitar el boton imprimir regla
                actionPrintRule.setEnabled( ruleInfo.isIFrameOpened() &&
                                            ruleInfo.getPanelEscala().hasShapes() );

            }

            if ( actionInitRule != null )
            {
                //Si la regla tiene figuras habilitar el boton reiniciar regla
                actionInitRule.setEnabled(ruleInfo.getPanelEscala().hasShapes());
            }
        }
    }

    //Manejar eventos de las acciones en los menus de reglas
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            //Obtener la leyenda del menu seleccionado
            String sCommand = e.getActionCommand();

            //Generar un evento correspondiente a la accion solicitada
            if(sCommand.equals(openRuleAction.getActionCommand())) onOpenRule();
            else if(sCommand.equals(closeRuleAction.getActionCommand())) onCloseRule();
            else if(sCommand.equals(editRuleAction.getActionCommand())) onEditRule();
            else if(sCommand.equals(copyRuleAction.getActionCommand())) onCopyRule();
            else if(sCommand.equals(deleteRuleAction.getActionCommand())) onDeleteRule();
            else if(sCommand.equals(initRuleAction.getActionCommand()))  onInitRule();
            else if(sCommand.equals(cCodeRuleAction.getActionCommand()))  onCCodeRule();
            else if(sCommand.equals(cCodeCNodeAction.getActionCommand()))onCCodeCNode();
            else if(sCommand.equals(paramShapeAction.getActionCommand())) onParamShape();
            else if(sCommand.equals(deleteShapeAction.getActionCommand())) onDeleteShape();
            else if(sCommand.equals(printRuleAction.getActionCommand())) onPrintRule();
            else if(sCommand.equals(printCRuleAction.getActionCommand())) onPrintCRule();
        }
        catch (Exception exc)
        {
            IxdavoHandleException.handleException(exc);
        }
    }

    //Obtener la información asociada al nodo seleccionado como NodoRegla en el JTree
    private IxdavoTreeRuleInfo getRuleInfoFromPopup()
    {
        //Obtener el nodo seleccionado en el arbol
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)getLastSelectedPathComponent();

        //Obtener el objeto del nodo
        IxdavoTreeDataNode dataNode = (IxdavoTreeDataNode)node.getUserObject();

        //Devolver la regla asociada al nodo
        return( (dataNode.getUserData() instanceof IxdavoTreeRuleInfo) ? ((IxdavoTreeRuleInfo)dataNode.getUserData()) : null );
    }

    //Obtener la información asociada al nodo seleccionado como NodoFigura en el JTree
    private IxdavoTreeShapeInfo getShapeInfoFromPopup()
    {
        //Obtener el nodo seleccionado en el arbol
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)getLastSelectedPathComponent();

        //Obtener el objeto del nodo
        IxdavoTreeDataNode dataNode = (IxdavoTreeDataNode)node.getUserObject();

        //Devolver la figura asociada al nodo
        return( (dataNode.getUserData() instanceof IxdavoTreeShapeInfo) ? ((IxdavoTreeShapeInfo)dataNode.getUserData()) : null );
    }

    //Abrir regla : Botón la regla del menu popup
    private void onOpenRule() throws Exception
    {
        //Obtener la información asociada al nodo regla
        IxdavoTreeRuleInfo ruleInfo = getRuleInfoFromPopup();
        if(ruleInfo == null) return;

        //Si el frame de la regla esta abierta
        if ( ruleInfo.isIFrameOpened() ) return;

        //Guardar el path asociado al nodo seleccionado
        TreePath currentSelection = getSelectionPath();

        //Si existe el path
        if(currentSelection != null)
        {
            //Obtener el nodo actual
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) currentSelection.getLastPathComponent();

            //Abrir el IFrame correspondiente
            fireTreeEvent( currentNode );
        }
    }

    //Cerrar regla : Botón la regla del menu popup
    private void onCloseRule() throws Exception
    {
        try
        {
            //Obtener la información asociada al nodo regla
            IxdavoTreeRuleInfo ruleInfo = getRuleInfoFromPopup();
            if(ruleInfo == null) return;

            //Si la regla esta abierta cerrarla, puede ser abierta con el comando open
            if ( (ruleInfo.isIFrameOpened()) && (ruleInfo.getIFrame() != null) && (ruleInfo.getIFrame().getDesktopOwner() != null) )
                ruleInfo.getIFrame().getDesktopOwner().closeIFrame(ruleInfo.getIFrame(), ruleInfo.isPanelModified(), IxdavoDesktopMain.CLOSE_SINGLE );
        }
        catch (Exception exc)
        {
            // Se manejan las posibles excepciones
            IxdavoHandleException.handleException(exc);
        }
    }

    //Editar regla : Botón de la regla en el menu popup
    private void onEditRule() throws Exception
    {
        //Obtener la información asociada al nodo de la regla
        IxdavoTreeRuleInfo ruleInfo = getRuleInfoFromPopup();
        if(ruleInfo == null) return;

        frameOwner.onToolRule_ActionEdit( ruleInfo.getPanelEscala(), false );
    }

    //Copiar regla : Botón de la regla en el menu popup
    private void onCopyRule() throws Exception
    {
        //Obtener la información asociada al nodo de la regla
        IxdavoTreeRuleInfo ruleInfo = getRuleInfoFromPopup();
        if(ruleInfo == null) return;

        frameOwner.onToolRule_ActionCopy( ruleInfo.getPanelEscala().nombre, false );
    }

    //Reiniciar regla : Botón la regla del menu popup
    private void onInitRule() throws Exception
    {
        //Obtener la información asociada al nodo de la regla
        IxdavoTreeRuleInfo ruleInfo = getRuleInfoFromPopup();
        if(ruleInfo == null) return;

        frameOwner.onInit_Action( ruleInfo.getPanelEscala() );
    }

    //Borrar regla : Botón la regla del menu popup
    private void onDeleteRule() throws Exception
    {
        //Obtener la información asociada al nodo de la regla
        IxdavoTreeRuleInfo ruleInfo = getRuleInfoFromPopup();

        // Like onCCodeRule, and unlike the other rule handlers, there is no null check here; a
        // non-rule selection throws and is reported by actionPerformed.
        frameOwner.onToolRule_ActionDelete( ruleInfo.getPanelEscala() );
    }

    //Editar Código C de la regla : Botón de la regla del menu popup
    private void onCCodeRule() throws Exception
    {
        //Obtener la información asociada al nodo de la regla
        IxdavoTreeRuleInfo ruleInfo = getRuleInfoFromPopup();

        frameOwner.onRuleNode_ActionCCode( ruleInfo.getPanelEscala().nombre );
    }

    //Editar las propiedades de la figura (NoTerminal, Terminal y Fin en el menu popup)
    private void onParamShape() throws Exception
    {
        //Obtener la información asociada al nodo de la figura
        IxdavoTreeShapeInfo shapeInfo = getShapeInfoFromPopup();
        if(shapeInfo == null) return;

        //Si la figura es nodo Fin
        if ( shapeInfo.getShape() instanceof Fin )
            frameOwner.onToolParameters_End((Fin)shapeInfo.getShape());

        //Si la figura es nodo NoTerminal
        else if ( shapeInfo.getShape() instanceof No_Terminales )
            frameOwner.onToolParameters_NoTerminal((No_Terminales)shapeInfo.getShape());

        //Si la figura es nodo Terminal
        else if ( shapeInfo.getShape() instanceof Terminal )
           frameOwner.onToolParameters_Terminal((Terminal)shapeInfo.getShape());
    }

    //Editar Código C del nodo figura (CNode en el menu popup)
    private void onCCodeCNode() throws Exception
    {
        //Obtener la información asociada al nodo de la figura
        IxdavoTreeShapeInfo shapeInfo = getShapeInfoFromPopup();
        if(shapeInfo == null) return;

        if(shapeInfo.getShape() instanceof Codigo_C)
        {
            frameOwner.onToolCNode_ActionCCode(shapeInfo.getShape());
        }
    }

    //Borrar la figura (CNode, NoTerminal, Terminal y Fin en el menu popup)
    private void onDeleteShape() throws Exception
    {
        //Obtener la información asociada al nodo de la figura
        IxdavoTreeShapeInfo shapeInfo = getShapeInfoFromPopup();
        if(shapeInfo == null) return;

        // Deletion goes through the frame with the rule's panel; the tree node is expected to be
        // removed via removeShapeNode afterwards rather than here.
        frameOwner.onDeleteShape_Shape( shapeInfo.getParentRuleInfo().getPanelEscala(), shapeInfo.getShape() );
    }

    //Imprimir regla : Botón de la regla del menu popup
    private void onPrintRule() throws Exception
    {
        //Obtener la información asociada al nodo de la regla
        IxdavoTreeRuleInfo ruleInfo = getRuleInfoFromPopup();
        if(ruleInfo == null) return;

        frameOwner.onPrintRule( ruleInfo.getPanelEscala() );
    }

    //Imprimir código C de la regla : Botón de la regla del menu popup
    private void onPrintCRule() throws Exception
    {
        //Obtener la información asociada al nodo de la regla
        IxdavoTreeRuleInfo ruleInfo = getRuleInfoFromPopup();
        if(ruleInfo == null) return;

        frameOwner.onPrintCRule( ruleInfo.getPanelEscala() );
    }

    //Notificar a los escuchadores la selección del nodo especificado
    protected void fireTreeEvent( DefaultMutableTreeNode node )
    {
        //Si hay escuchadores registrados
        if ( vListeners != null )
        {
            // The size is read once, so listeners added during notification are not called in this
            // pass. A new event object is made for every listener.
            int currentSize = vListeners.size();
            IxdavoTreeListener tempListener = null;
            for (int index = 0; index < currentSize; index++)
            {
                tempListener = vListeners.elementAt(index);
                if (tempListener != null)
                    //Notificar el evento al escuchador
                    tempListener.treeSelected(new IxdavoTreeEvent(node));
            }
        }
    }

    //Marcar como cerrado el IFrame de la regla
    public void closeRuleNodeIFrame(IxdavoTreeRuleInfo ruleInfo)
    {
        //Si la rule info no es nula
        if(ruleInfo != null)
            //La regla del nodo se deja de mostrar
            ruleInfo.setIFrameOpened(false);
    }

    //Marcar como cerrados los IFrames de todas las reglas
    public void closeRuleNodesIFrames()
    {
        Enumeration e;
        // Reads the root from the live model instead of rootNode, so it still works after a model
        // swap; after clear the model has no root.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.getModel().getRoot();

        //Si la raíz es válida
        if ( root!=null)
        {
            //Obtener la lista de nodos hijos
            e = root.children();

            while (e.hasMoreElements())
            {
                //Obterner el nodo actual
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)e.nextElement();

                //Obtener la información del nodo
                IxdavoTreeDataNode dataNode = ( IxdavoTreeDataNode )child.getUserObject();

                //Si el nodo está autorizado y es un nodo regla
                if( dataNode.isAuthorized() && (dataNode.getUserData() instanceof IxdavoTreeRuleInfo) )
                    //Marcar la regla como cerrada para que se pueda volver a abrir desde el jTree
                    closeRuleNodeIFrame(( IxdavoTreeRuleInfo )dataNode.getUserData());
            }
        }
    }
}
