package ixdavo.swing.tools;

import javax.swing.JSplitPane;

/**
 * Plain JSplitPane subclass; it adds no behaviour.
 */
public class IxdavoSplitPane extends JSplitPane
{
	/**
	 * Starts as Swing's default horizontal split, holding two placeholder buttons.
	 */
	public IxdavoSplitPane()
	{
		super();
	}
}
