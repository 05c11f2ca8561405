package ixdavo.swing.tools;

import javax.swing.JMenu;

/**
 * Plain JMenu subclass; it adds no behaviour.
 */
public class IxdavoMenu extends JMenu
{
	/**
	 * The text is the title shown for the menu.
	 */
	public IxdavoMenu(String text)
	{
		super(text);
	}
}
