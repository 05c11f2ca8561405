/*
 * Mouse handler that, while the pointer is over a button bound to an Action, shows that action's
 * long description in a status label and restores the earlier text on exit.
 */
package ixdavo.swing.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;

public class IxdavoActionMouseHandler extends MouseAdapter
{
	private JLabel label;
	/**
	 * Holds a single saved text, so each enter must be followed by its exit before another button
	 * is entered.
	 */
	private String sOldMessage;

	public IxdavoActionMouseHandler(JLabel label)
	{
		super();
		setLabel(label);
	}

	public void mouseEntered(MouseEvent evt)
	{
		if (evt.getSource() instanceof AbstractButton)
		{
			AbstractButton button = (AbstractButton)evt.getSource();
			Action action = button.getAction();
			if (action != null)
			{
				this.sOldMessage = label.getText();
				label.setText((String)action.getValue(Action.LONG_DESCRIPTION));
			}
		}
	}

	public void mouseExited(MouseEvent evt)
	{
		// Only a button with an action saved the text on entry.
		if (evt.getSource() instanceof AbstractButton && ((AbstractButton)evt.getSource()).getAction() != null)
		{
			label.setText(sOldMessage);
		}
	}

	public void setLabel(JLabel label)
	{
		this.label = label;
	}
}
