package ixdavo.swing.tools.tree;

import javax.swing.Icon;

import ixdavo.swing.tools.IxdavoPopupMenu;

/**
 * User object of every IxdavoTree node: its icons, data, authorization and popup menu. The
 * node's text is the data's name.
 */
public class IxdavoTreeDataNode
{
	private Icon icon = null;

	private Icon openIcon = null;

	private IxdavoTreeUserInfo userData = null;

	/**
	 * A node is unauthorized unless the constructor says otherwise.
	 */
	private boolean bAuthorized = false;

	private IxdavoPopupMenu popupMenu = null;

	/**
	 * openIcon is shown while the node is expanded, so it may be null for leaves.
	 */
	public IxdavoTreeDataNode(Icon icon, Icon openIcon, IxdavoTreeUserInfo userData,
							  boolean authorized, IxdavoPopupMenu popupMenu)
	{
		super();
		this.icon = icon;
		this.openIcon = openIcon;
		this.userData = userData;
		this.bAuthorized = authorized;
		this.popupMenu = popupMenu;
	}

	public Icon getIcon()
	{
		return icon;
	}

	public Icon getOpenIcon()
	{
		return openIcon;
	}

	public IxdavoTreeUserInfo getUserData()
	{
		return userData;
	}

	/**
	 * The node's text changes too, since toString reads this name; the tree shows it only after it
	 * is repainted or told of the change.
	 */
	public void setUserData(IxdavoTreeUserInfo newUserData)
	{
		this.userData = newUserData;
	}

	public boolean isAuthorized()
	{
		return bAuthorized;
	}

	public IxdavoPopupMenu getPopupMenu()
	{
		return popupMenu;
	}

	public String toString()
	{
		// userData must not be null, since the node's text comes from its name.
		return userData.getNodeName();
	}
}
