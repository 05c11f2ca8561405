/*
 * Plain JCheckBoxMenuItem subclass; the Action form takes text, icon and state from the action.
 */
package ixdavo.swing.tools;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class IxdavoCheckBoxMenuItem extends JCheckBoxMenuItem
{
	public IxdavoCheckBoxMenuItem()
	{
		super();
	}

	public IxdavoCheckBoxMenuItem(Action action)
	{
		super(action);
	}
}
