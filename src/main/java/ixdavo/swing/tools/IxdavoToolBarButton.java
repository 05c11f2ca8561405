package ixdavo.swing.tools;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Tool bar button that shows the action's IxdavoAbstractAction.LARGE_ICON without text; the
 * tooltip comes from the action's short description.
 */
public class IxdavoToolBarButton extends JButton
				  		        implements PropertyChangeListener
{
	public IxdavoToolBarButton(Action action)
	{
		super(action);
		// Only the icon shows, even when the action has a name.
		setHideActionText(true);
		// Replaces the small icon that super(action) took from the action; a null LARGE_ICON
		// leaves the button with no icon.
		setIcon((Icon)action.getValue(IxdavoAbstractAction.LARGE_ICON));
	}

	/**
	 * The button is not registered with its action by itself; whoever wants it to follow an
	 * IxdavoAbstractAction.IS_CHANGED_PROPERTY change adds it as the action's listener.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		if (IxdavoAbstractAction.IS_CHANGED_PROPERTY.equals(e.getPropertyName()))
		{
			// Reads the current action, so after setAction the new action's icon is used.
			setIcon((Icon)getAction().getValue(IxdavoAbstractAction.LARGE_ICON));
		}
	}
}
