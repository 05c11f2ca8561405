package ixdavo.swing.tools;

import javax.swing.JTextArea;

/**
 * Plain JTextArea subclass; it adds no behaviour.
 */
public class IxdavoTextArea extends JTextArea
{
	/**
	 * Starts empty, with zero rows and zero columns.
	 */
	public IxdavoTextArea()
	{
		super();
	}
}
