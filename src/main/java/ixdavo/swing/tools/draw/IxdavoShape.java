package ixdavo.swing.tools.draw;

import javax.swing.JComponent;

/**
 * Plain JComponent subclass for drawn shapes; it adds no behaviour.
 */
public class IxdavoShape extends JComponent
{
	/**
	 * Same state as new JComponent().
	 */
	public IxdavoShape()
	{
		super();
	}
}
