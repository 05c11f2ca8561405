package ixdavo.swing.tools.undo;

import javax.swing.undo.UndoManager;

/**
 * Plain UndoManager subclass; it adds no behaviour.
 */
public class IxdavoUndoManager extends UndoManager
{
	/**
	 * Keeps UndoManager's default limit of 100 edits.
	 */
	public IxdavoUndoManager()
	{
		super();
	}
}
