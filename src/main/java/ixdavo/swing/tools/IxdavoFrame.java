/*
 * Plain JFrame subclass passing an optional title through to JFrame.
 */
package ixdavo.swing.tools;

import javax.swing.JFrame;

public class IxdavoFrame extends JFrame
{
	public IxdavoFrame()
	{
		super();
	}

	public IxdavoFrame(String sTitle)
	{
		super(sTitle);
	}

}
