package ixdavo.swing.tools;

import javax.swing.JToolBar;

/**
 * Plain JToolBar subclass; it adds no behaviour.
 */
public class IxdavoToolBar extends JToolBar
{
	/**
	 * Starts horizontal and floatable, as JToolBar does.
	 */
	public IxdavoToolBar()
	{
		super();
	}
}
