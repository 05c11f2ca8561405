package ixdavo.swing.tools;

import javax.swing.JLabel;

/**
 * Plain JLabel subclass; it adds no behaviour.
 */
public class IxdavoLabel extends JLabel
{
	/**
	 * Both constructors pass straight through to JLabel.
	 */
	public IxdavoLabel()
	{
		super();
	}

	public IxdavoLabel(String text)
	{
		super(text);
	}
}
