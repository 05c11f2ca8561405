/*
 * Plain JFileChooser subclass with only the default constructor.
 */
package ixdavo.swing.tools;

import javax.swing.JFileChooser;

public class IxdavoFileChooser extends JFileChooser
{
	public IxdavoFileChooser()
	{
		super();
	}
}
