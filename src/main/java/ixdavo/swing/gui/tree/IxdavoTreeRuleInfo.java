/*
 * Tree node data for one PanelEscala, labelled with its nombre and carrying a signature built from
 * retorno, nombre and parametros, that fills its tree node lazily with one leaf per drawn shape.
 * The node starts with a placeholder child, and expand swaps it for shape leaves through
 * expandShapeNodes and addShapeNode, which insert through the owning tree's model. It also keeps
 * the internal frame that edits the panel and an open flag, both set only by callers.
 */
package ixdavo.swing.gui.tree;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import ixdavo.swing.gui.IxdavoInternalFrameMain;
import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.draw.Terminal_Seguridad;
import ixdavo.swing.tools.tree.IxdavoTreeDataNode;
import ixdavo.swing.tools.tree.IxdavoTreeUserInfo;

public final class IxdavoTreeRuleInfo extends IxdavoTreeUserInfo
{
	private IxdavoTreeMain treeOwner = null;

	private PanelEscala panel = null;

	private IxdavoInternalFrameMain iFrame = null;

	private boolean bIFrameOpened = false;

	/**
	 * panel must be non-null, because its fields are read before anything is stored; retorno
	 * "int", nombre "suma" and parametros "int a" give the signature "int suma(int a)".
	 */
	public IxdavoTreeRuleInfo(IxdavoTreeMain treeOwner, PanelEscala panel)
	{
		super(panel.nombre, new StringBuffer(String.valueOf(panel.retorno)).
							  append(" ").append(panel.nombre).
							  append("(").append(panel.parametros).
							  append(")").toString());
		setTreeOwner(treeOwner);
		setPanelEscala(panel);
	}


	/**
	 * Appends one leaf whose icon, popup menu and data depend on the shape's type; a null model,
	 * parent or shape, or a shape of none of the listed types, adds nothing.
	 */
	public void addShapeNode(DefaultMutableTreeNode parent, IxdavoShapeMain shape)
	{
		DefaultTreeModel model = treeOwner.getTreeModel();
        if (model != null && parent != null && shape != null)
        {
        	DefaultMutableTreeNode node = null;
        	IxdavoTreeDataNode data = null;
        	if (shape instanceof Fin)
        	{
        		data = new IxdavoTreeDataNode(treeOwner.ICON_END, null,
        					new IxdavoTreeShapeInfo(this, (Fin)shape), true,
        					treeOwner.getPopupEndNode());
        		// allowsChildren false makes the node a leaf, and inserting at the current child
        		// count appends it and notifies the model's listeners.
        		node = new DefaultMutableTreeNode(data, false);
        		model.insertNodeInto(node, parent, parent.getChildCount());
        	}
        	else if (shape instanceof Terminal && !(shape instanceof Terminal_Seguridad))
        	{
        		data = new IxdavoTreeDataNode(treeOwner.ICON_TERMINAL, null,
        							new IxdavoTreeShapeInfo(this, (Terminal)shape),
        							true, treeOwner.getPopupTermNode());
        		node = new DefaultMutableTreeNode(data, false);
        		model.insertNodeInto(node, parent, parent.getChildCount());
        	}
        	else if (shape instanceof No_Terminales)
        	{
        		data = new IxdavoTreeDataNode(treeOwner.ICON_NO_TERMINAL, null,
        							new IxdavoTreeShapeInfo(this, (No_Terminales)shape),
        							true, treeOwner.getPopupNoTermNode());
        		node = new DefaultMutableTreeNode(data, false);
        		model.insertNodeInto(node, parent, parent.getChildCount());
        	}
        	else if (shape instanceof Codigo_C)
        	{
        		data = new IxdavoTreeDataNode(treeOwner.ICON_C_NODE, null,
        		               new IxdavoTreeShapeInfo(this, (Codigo_C)shape),
        		               true, treeOwner.getPopupCNodeNode());
        		node = new DefaultMutableTreeNode(data, false);
        		model.insertNodeInto(node, parent, parent.getChildCount());
        	}
        }
	}

	private void expandShapeNodes(DefaultMutableTreeNode parent)
	{
		if (panel == null) return;

        // Shapes are added in the order getComponents returns them; other components are skipped.
        Component[] comp = panel.getComponents();
        for(int i = 0; i < comp.length; i++)
        {
        	if (comp[i] instanceof IxdavoShapeMain)
        	{
        		addShapeNode(parent, (IxdavoShapeMain)comp[i]);
        	}
        }
	}

	/**
	 * Replaces the placeholder, recognised by its Boolean user object, with shape leaves and
	 * returns true. If any leaves were added, the first child then holds node data, so later calls
	 * return false and add nothing twice. parent needs at least one child, since getFirstChild
	 * throws NoSuchElementException on a childless node.
	 */
	public boolean expand(DefaultMutableTreeNode parent)
	{
		DefaultMutableTreeNode flag = (DefaultMutableTreeNode)parent.getFirstChild();
        if (flag == null)
        {
            return false;
        }
        Object obj = flag.getUserObject();
        if (!(obj instanceof Boolean))
        {
            return false;
        }

        // This removal sends no model event, unlike the inserts that follow.
        parent.removeAllChildren();
        expandShapeNodes(parent);
        return true;
	}

	public void setTreeOwner(IxdavoTreeMain newTreeOwner)
	{
		this.treeOwner = newTreeOwner;
	}

	public IxdavoTreeMain getTreeOwner()
	{
		return this.treeOwner;
	}

	public void setIFrameOpened(boolean isOpened)
	{
		this.bIFrameOpened = isOpened;
	}

	public boolean isIFrameOpened()
	{
		return this.bIFrameOpened;
	}

	public boolean isPanelModified()
	{
		return (panel == null ? false : panel.isModified());
	}

	public void setIFrame(IxdavoInternalFrameMain newIFrame)
	{
		this.iFrame = newIFrame;
	}

	public IxdavoInternalFrameMain getIFrame()
	{
		return this.iFrame;
	}

	public PanelEscala getPanelEscala()
	{
		return this.panel;
	}

	public void setPanelEscala(PanelEscala newPanel)
	{
		this.panel = newPanel;
	}
}
