package ixdavo.swing.tools.tree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree selection listener that does nothing; subclasses override valueChanged.
 */
public class IxdavoTreeSelectionListener implements TreeSelectionListener
{
	public IxdavoTreeSelectionListener()
	{
		super();
	}

	/**
	 * Selection changes are ignored unless a subclass overrides this.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{

	}
}
