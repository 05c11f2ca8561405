package ixdavo.swing.tools.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows each node's IxdavoTreeDataNode icon, name and tooltip. Nodes holding any other user object
 * keep the default look and get no tooltip.
 */
public class IxdavoTreeCellRenderer extends DefaultTreeCellRenderer
{
	public IxdavoTreeCellRenderer()
	{
		super();
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
							boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The text comes from the node's toString, which is the data node's name.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		String sToolTip = null;
		// Every node must be a DefaultMutableTreeNode; any other node type throws
		// ClassCastException.
		Object obj = ((DefaultMutableTreeNode)value).getUserObject();
		if (obj instanceof IxdavoTreeDataNode)
		{
			IxdavoTreeDataNode dataNode = (IxdavoTreeDataNode)obj;
			// A null open icon shows no icon while the node is expanded.
			setIcon(expanded ? dataNode.getOpenIcon() : dataNode.getIcon());
			sToolTip = dataNode.getUserData().getNodeToolTip();
		}
		// Cleared for other nodes too, because the one renderer is reused and would otherwise keep
		// the previous cell's tooltip. The tree shows tooltips only once it is registered with
		// ToolTipManager.
		setToolTipText(sToolTip);
		return this;
	}
}
