package ixdavo.swing.tools;

import javax.swing.JScrollPane;

/**
 * Plain JScrollPane subclass; it adds no behaviour.
 */
public class IxdavoScrollPane extends JScrollPane
{
	/**
	 * Starts with no view; set one with setViewportView.
	 */
	public IxdavoScrollPane()
	{
		super();
	}
}
