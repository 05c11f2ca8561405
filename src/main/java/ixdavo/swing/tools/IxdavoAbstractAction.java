/*
 * Base class for actions that forward their events to separately registered ActionListeners and
 * read common action properties through typed getters. actionPerformed rebuilds the event with the
 * action's own command string and passes it to each listener added through addActionListener; with
 * none registered it does nothing. Icon helpers load images from fixed classpath folders, and the
 * ActionListener class used as the listener-list key is looked up once and cached in a static
 * field.
 */
package ixdavo.swing.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

public abstract class IxdavoAbstractAction extends AbstractAction
{
	/**
	 * Created on the first addActionListener call, so it stays null until a listener is added.
	 */
	private EventListenerList listeners;

	public IxdavoAbstractAction()
	{
		super();
	}

	public IxdavoAbstractAction(String name)
	{
		super(name);
	}

	public IxdavoAbstractAction(String name, Icon icon)
	{
		super(name, icon);
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (listeners != null)
        {
            Object[] listenerList = listeners.getListenerList();
            // The new event keeps the source and id but takes its command from ACTION_COMMAND_KEY,
            // so listeners see the action's command rather than the triggering component's.
            ActionEvent e = new ActionEvent(evt.getSource(), evt.getID(), (String)getValue(Action.ACTION_COMMAND_KEY));

            // EventListenerList stores class and listener in alternating slots, so each listener
            // sits at an odd index; with two listeners the array has length 4 and the loop reads
            // indexes 1 and 3.
            for (int i = 0; i <= listenerList.length-2; i+=2)
            {
                ((ActionListener)listenerList[i+1]).actionPerformed(e);
            }
            return;
        }
	}

	public void addActionListener(ActionListener l)
	{
        if (listeners == null)
        {
            listeners = new EventListenerList();
        }

        listeners.add((actionListenerClass != null) ?
            actionListenerClass : (actionListenerClass = getClass("java.awt.event.ActionListener")), l);
	}

	public String getActionCommand()
	{
		return (String)getValue(Action.ACTION_COMMAND_KEY);
	}

	public KeyStroke getKeyStroke(int keyCode, int modifiers, boolean isOnKeyRelease)
	{
		return KeyStroke.getKeyStroke(keyCode, modifiers, isOnKeyRelease);
	}

	public KeyStroke getKeyStroke(int keyCode)
	{
		// Modifier 0 means the plain key with no Shift, Ctrl or Alt.
		return KeyStroke.getKeyStroke(keyCode, NO_ACCELERATOR_MODIFIERS);
	}


    public static final String IXDAVO_IMAGE_DIR = "/ixdavo/images/general/";

    public static final String IXDAVO_IMAGE_DIR_CODE = "/ixdavo/images/code/";

    public static final String IXDAVO_IMAGE_DIR_DRAW = "/ixdavo/images/draw/";

    public static final String LARGE_ICON = "LargeIcon";

    public static final String ACCELERATOR = "Accelerator";

    private static final int NO_ACCELERATOR_MODIFIERS = 0;

    public static final String IS_CHANGED_PROPERTY = "ActionChanged";


    public ImageIcon getIcon(String sImageName)
    {
        // The leading slash makes the path absolute from the classpath root; a missing image
        // yields null rather than an exception.
        URL url = this.getClass().getResource(IXDAVO_IMAGE_DIR + sImageName);
        if (url != null)
        {
            return new ImageIcon(url);
        }
        return null;
    }

    public ImageIcon getCodeIcon(String sImageName)
    {
        URL url = this.getClass().getResource(IXDAVO_IMAGE_DIR_CODE + sImageName);
        if (url != null)
        {
            return new ImageIcon(url);
        }
        return null;
    }

    public ImageIcon getDrawIcon(String sImageName)
    {
        URL url = this.getClass().getResource(IXDAVO_IMAGE_DIR_DRAW + sImageName);
        if (url != null)
        {
            return new ImageIcon(url);
        }
        return null;
    }

    public String getName()
    {
        return (String)getValue(Action.NAME);
    }

    public int getMnemonic()
    {
        // MNEMONIC_KEY must hold an Integer, as a missing value fails on unboxing with
        // NullPointerException.
        return ((Integer)getValue(Action.MNEMONIC_KEY)).intValue();
    }

    public String getLongDescription()
    {
        return (String)getValue(Action.LONG_DESCRIPTION);
    }

    public String getShortDescription()
    {
        return (String)getValue(Action.SHORT_DESCRIPTION);
    }

    /**
     * Reads the LARGE_ICON and ACCELERATOR keys, which hold only what was stored under those exact
     * strings with putValue.
     */
    public ImageIcon getLargeIcon()
    {
        return (ImageIcon)getValue(LARGE_ICON);
    }

    public ImageIcon getSmallIcon()
    {
        return (ImageIcon)getValue(Action.SMALL_ICON);
    }

    public KeyStroke getAccelerator()
    {
        return (KeyStroke)getValue(ACCELERATOR);
    }

    public void removeActionListener(ActionListener l)
    {
        if (listeners == null)
        {
            return;
        }
        listeners.remove((actionListenerClass != null) ?
            actionListenerClass : (actionListenerClass = getClass("java.awt.event.ActionListener")), l);
    }

    private static Class actionListenerClass = null;
    /**
     * A missing class becomes NoClassDefFoundError, an unchecked error, so callers need no checked
     * exception handling.
     */
    private static Class getClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
