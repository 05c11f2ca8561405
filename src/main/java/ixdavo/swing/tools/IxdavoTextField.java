package ixdavo.swing.tools;

import javax.swing.JTextField;

/**
 * Plain JTextField subclass; it adds no behaviour.
 */
public class IxdavoTextField extends JTextField
{
	/**
	 * Starts empty with zero columns, so the layout decides its width.
	 */
	public IxdavoTextField()
	{
		super();
	}
}
