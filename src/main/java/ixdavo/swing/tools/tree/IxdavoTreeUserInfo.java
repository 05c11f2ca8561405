package ixdavo.swing.tools.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Name and tooltip of a tree node; subclasses carry the node's own data.
 */
public class IxdavoTreeUserInfo
{
	/**
	 * Both texts may be null; nothing here checks them.
	 */
	private String nodeName = null;

	private String nodeToolTip = null;

	public IxdavoTreeUserInfo(String nodeName, String nodeToolTip)
	{
		super();
		this.nodeName = nodeName;
		this.nodeToolTip = nodeToolTip;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public String getNodeToolTip()
	{
		return nodeToolTip;
	}

	/**
	 * Returns the user data of the node's IxdavoTreeDataNode, or null when the node holds any
	 * other user object.
	 */
	public static IxdavoTreeUserInfo getInfoNode(DefaultMutableTreeNode node)
	{
		// node must not be null.
		Object obj = node.getUserObject();
		if (obj instanceof IxdavoTreeDataNode)
		{
			return ((IxdavoTreeDataNode)obj).getUserData();
		}
		return null;
	}

	/**
	 * Called when the node is expanded, so subclasses can build its children then. Returns true
	 * only when the children were changed; this base version changes nothing.
	 */
	public boolean expand(DefaultMutableTreeNode parent)
	{
		// Returning true makes IxdavoTreeExpansionListener reload the node's structure in the
		// model.
		return false;
	}
}
