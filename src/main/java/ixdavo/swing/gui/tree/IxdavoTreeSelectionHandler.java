/*
 * Shows the selected tree node in a status label. The icon always follows the node's data, while
 * the text is the tooltip for the root or a rule node and the node data's string for a shape node.
 * Events whose source is not an IxdavoTreeMain are ignored.
 */
package ixdavo.swing.gui.tree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.tree.IxdavoTreeDataNode;
import ixdavo.swing.tools.tree.IxdavoTreeSelectionListener;

public class IxdavoTreeSelectionHandler extends IxdavoTreeSelectionListener
{
	private IxdavoLabel statusLabel = null;

	public IxdavoTreeSelectionHandler(IxdavoLabel status)
	{
		super();
		setStatus(status);
	}

	public void setStatus(IxdavoLabel status)
	{
		this.statusLabel = status;
	}

    /**
     * statusLabel must be set before any selection change, since it is used without a null check.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        Object obj = e.getSource();
        if (obj instanceof IxdavoTreeMain)
        {
        	IxdavoTreeMain tree = (IxdavoTreeMain)obj;
            Object objNode = tree.getLastSelectedPathComponent();
            if (objNode != null && objNode instanceof DefaultMutableTreeNode)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)objNode;

                // Assumes every tree node carries a IxdavoTreeDataNode; any other user object
                // throws ClassCastException here.
                IxdavoTreeDataNode dataNode = (IxdavoTreeDataNode)node.getUserObject();
                if (dataNode != null)
                {
                	statusLabel.setIcon(dataNode.getIcon());
                   	// Any other kind of node changes the icon but leaves the previous text in
                   	// place.
                   	if (node.equals(tree.getModel().getRoot()) ||
                   		dataNode.getUserData() instanceof IxdavoTreeRuleInfo)
                   	{
                   		statusLabel.setText(dataNode.getUserData().getNodeToolTip());
                   	}
                   	else if (dataNode.getUserData() instanceof IxdavoTreeShapeInfo)
                   	{
                   		statusLabel.setText(dataNode.toString());
                   	}
                }
            }
        }
    }
}
