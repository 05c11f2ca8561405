package ixdavo.swing.tools.tree;

import java.util.EventListener;

/**
 * Listener for the nodes chosen in an IxdavoTree.
 */
public interface IxdavoTreeListener extends EventListener
{
	/**
	 * Called once per fireTreeEvent, on the thread that fires it.
	 */
	public void treeSelected(IxdavoTreeEvent e);
}
