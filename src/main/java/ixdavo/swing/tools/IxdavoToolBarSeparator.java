package ixdavo.swing.tools;

import java.awt.Dimension;

import javax.swing.JToolBar;

/**
 * Plain JToolBar.Separator subclass; it adds no behaviour.
 */
public class IxdavoToolBarSeparator extends JToolBar.Separator
{
	/**
	 * size is the gap the separator takes in the tool bar.
	 */
	public IxdavoToolBarSeparator(Dimension size)
	{
		super(size);
	}
}
