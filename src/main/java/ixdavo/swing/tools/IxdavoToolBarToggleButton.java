package ixdavo.swing.tools;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Tool bar toggle button that shows the action's IxdavoAbstractAction.LARGE_ICON without text;
 * the tooltip comes from the action's short description. It can be added as a mouse listener to
 * other components, but it ignores their events.
 */
public class IxdavoToolBarToggleButton extends JToggleButton
				  		        implements MouseListener
{
	public IxdavoToolBarToggleButton(Action action)
	{
		super(action);
		// Same set-up as IxdavoToolBarButton: icon only, taken from LARGE_ICON.
		setHideActionText(true);
		setIcon((Icon)action.getValue(IxdavoAbstractAction.LARGE_ICON));
	}

	/**
	 * All five handlers are empty, so events from the components it listens to have no effect.
	 */
	public void mouseClicked(MouseEvent e)
	{

	}

	public void mousePressed(MouseEvent e)
	{

	}

	public void mouseReleased(MouseEvent e)
	{

	}

	public void mouseEntered(MouseEvent e)
	{

	}

	public void mouseExited(MouseEvent e)
	{

	}
}
