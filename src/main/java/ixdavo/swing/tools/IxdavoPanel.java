package ixdavo.swing.tools;

import javax.swing.JPanel;

/**
 * Plain JPanel subclass; it adds no behaviour.
 */
public class IxdavoPanel extends JPanel
{
	/**
	 * Starts with JPanel's default FlowLayout.
	 */
	public IxdavoPanel()
	{
		super();
	}
}
