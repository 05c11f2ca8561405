package ixdavo.swing.tools;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Popup menu with a single call to show it over a component.
 */
public class IxdavoPopupMenu extends JPopupMenu
{
	public IxdavoPopupMenu()
	{
		super();
	}

	/**
	 * x and y are in the invoker's coordinate space.
	 */
	public void showPopup(Component invoker, int x, int y)
	{
		// The invoker must be showing on screen, since its screen location places the popup.
		show(invoker, x, y);
	}
}
