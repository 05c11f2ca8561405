package ixdavo.swing.tools;

import javax.swing.JWindow;

/**
 * Window that can be shown centred on the screen.
 */
public class IxdavoWindow extends JWindow
{
	/**
	 * Sized and filled by the caller before showInMiddle.
	 */
	public IxdavoWindow()
	{
		super();
	}

	/**
	 * The window's size must be set first, since the centring uses it.
	 */
	public void showInMiddle()
	{
		setLocationRelativeTo(null);
		// Made visible only after it is placed, so it never first appears at the origin.
		setVisible(true);
	}
}
