package ixdavo.swing.tools;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu item that takes its accelerator from the action's IxdavoAbstractAction.ACCELERATOR value,
 * which Swing itself does not read.
 */
public class IxdavoMenuItem extends JMenuItem
{
	/**
	 * The accelerator is read once here; a later change of the action's value is not followed.
	 */
	public IxdavoMenuItem(Action action)
	{
		super(action);
		// A null value leaves the item without an accelerator; a value that is not a KeyStroke
		// throws ClassCastException.
		setAccelerator((KeyStroke)action.getValue(IxdavoAbstractAction.ACCELERATOR));
	}
}
