package ixdavo.swing.tools;

import javax.swing.JOptionPane;

/**
 * Plain JOptionPane subclass; it adds no behaviour.
 */
public class IxdavoOptionPane extends JOptionPane
{
	/**
	 * Same state as new JOptionPane().
	 */
	public IxdavoOptionPane()
	{
		super();
	}
}
