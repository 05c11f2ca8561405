/*
 * Plain JDesktopPane subclass adding nothing to the inherited behaviour.
 */
package ixdavo.swing.tools;

import javax.swing.JDesktopPane;

public class IxdavoDesktopPane extends JDesktopPane
{

	public IxdavoDesktopPane()
	{
		super();
	}

}
