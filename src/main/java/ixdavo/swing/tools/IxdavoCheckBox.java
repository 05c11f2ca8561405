/*
 * Plain JCheckBox subclass that only passes its constructors through.
 */
package ixdavo.swing.tools;

import javax.swing.JCheckBox;

public class IxdavoCheckBox extends JCheckBox
{
	public IxdavoCheckBox()
	{
		super();
	}

	public IxdavoCheckBox(String sValue)
	{
		super(sValue);
	}

}
