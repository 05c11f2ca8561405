package ixdavo.swing.tools.tree;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Lets the expanded node's IxdavoTreeUserInfo build its children through expand. The tree must
 * use a DefaultTreeModel of DefaultMutableTreeNodes.
 */
public class IxdavoTreeExpansionListener implements TreeExpansionListener
{
	public IxdavoTreeExpansionListener()
	{
		super();
	}

	/**
	 * When expand changes the children, the model is told the node's structure changed, since
	 * expand may change them without notifying it; the node stays expanded.
	 */
	public void treeExpanded(TreeExpansionEvent e)
	{
		// The tree must hold DefaultMutableTreeNodes, or this cast fails.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
		IxdavoTreeUserInfo userInfo = IxdavoTreeUserInfo.getInfoNode(node);
		// Nodes that do not hold an IxdavoTreeDataNode are skipped.
		if ((userInfo != null) && userInfo.expand(node))
		{
			((DefaultTreeModel)((JTree)e.getSource()).getModel()).nodeStructureChanged(node);
		}
	}

	/**
	 * Collapsing keeps the children that expand built.
	 */
	public void treeCollapsed(TreeExpansionEvent e)
	{

	}
}
