package ixdavo.swing.tools;

import javax.swing.JMenuBar;

/**
 * Plain JMenuBar subclass; it adds no behaviour.
 */
public class IxdavoMenuBar extends JMenuBar
{
	/**
	 * Menus are added afterwards through JMenuBar.add.
	 */
	public IxdavoMenuBar()
	{
		super();
	}
}
