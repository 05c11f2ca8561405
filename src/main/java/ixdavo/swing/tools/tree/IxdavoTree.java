package ixdavo.swing.tools.tree;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Tree that tells its IxdavoTreeListeners when a node is chosen; subclasses decide when that
 * happens by calling fireTreeEvent.
 */
public class IxdavoTree extends JTree
{
	/**
	 * Protected, so subclasses can reach the listeners directly.
	 */
	protected Vector<IxdavoTreeListener> vListeners = new Vector<IxdavoTreeListener>();

	public IxdavoTree()
	{
		super();
	}

	public IxdavoTree(TreeModel newModel)
	{
		super(newModel);
	}

	/**
	 * A listener added twice is called twice.
	 */
	public void addTreeListener(IxdavoTreeListener l)
	{
		vListeners.addElement(l);
	}

	public void removeTreeListener(IxdavoTreeListener l)
	{
		// Removes only the first occurrence of a listener added twice.
		vListeners.removeElement(l);
	}

	/**
	 * Listeners are called in the order they were added, all with the same event.
	 */
	protected void fireTreeEvent(DefaultMutableTreeNode node)
	{
		IxdavoTreeEvent e = new IxdavoTreeEvent(node);
		// The size is read on each pass, so a listener added while firing is called in the same
		// round.
		for (int i = 0; i < vListeners.size(); i++)
		{
			vListeners.elementAt(i).treeSelected(e);
		}
	}
}
