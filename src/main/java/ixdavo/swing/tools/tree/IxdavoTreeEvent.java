package ixdavo.swing.tools.tree;

import java.util.EventObject;

/**
 * Event whose source is the chosen tree node, not the tree.
 */
public class IxdavoTreeEvent extends EventObject
{
	public IxdavoTreeEvent(Object node)
	{
		// node must not be null, because EventObject rejects a null source.
		super(node);
	}
}
