/*
 * Internal frame base that listens to its own vetoable and ordinary property changes and forwards
 * them to two empty hooks for subclasses. Throwing PropertyVetoException from this_vetoableChange
 * refuses the change, such as a close requested through setClosed. The fireIFrame methods make the
 * protected fire methods callable from outside, and since the frame listens to itself, those
 * events also reach the hooks.
 */
package ixdavo.swing.tools;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JInternalFrame;

import ixdavo.exception.IxdavoHandleException;

public class IxdavoInternalFrame extends JInternalFrame
				  		        implements PropertyChangeListener
{
	public static final String CLOSED_CANCELED = "Canceled";

	public IxdavoInternalFrame()
	{
		// Each shorter constructor delegates to the five-argument one, filling the missing flags
		// with true.
		this("", true, true, true, true);
	}

	public IxdavoInternalFrame(String title, boolean resizable, boolean closable,
				  					boolean maximizable, boolean iconifiable)
	{
		super(title, resizable, closable, maximizable, iconifiable);
		try
		{
			jbInit();
		}
		catch (Exception exc)
		{
			// An exception whose message equals "Canceled", ignoring case, is dropped silently;
			// any other goes to the shared handler.
			if (!exc.getMessage().equalsIgnoreCase(CLOSED_CANCELED))
			{
				IxdavoHandleException.handleException(exc);
			}
		}
	}

	public IxdavoInternalFrame(String title, boolean resizable, boolean closable,
				  					boolean maximizable)
	{
		this(title, resizable, closable, maximizable, true);
	}

	public IxdavoInternalFrame(String title, boolean resizable, boolean closable)
	{
		this(title, resizable, closable, true, true);
	}

	public IxdavoInternalFrame(String title, boolean resizable)
	{
		this(title, resizable, true, true, true);
	}

	public IxdavoInternalFrame(String title)
	{
		this(title, true, true, true, true);
	}

	private void jbInit() throws Exception
	{
		addVetoableChangeListener(new VetoableChangeListener()
		{
			public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
			{
				IxdavoInternalFrame.this.this_vetoableChange(e);
			}
		});
		addPropertyChangeListener(this);
	}


	protected void this_vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{

	}

	protected void this_propertyChange(PropertyChangeEvent e)
	{

	}

    public void fireIFrameVetoableChange(String propertyName, Object oldValue,
    	Object newValue)throws PropertyVetoException
    {
        fireVetoableChange(propertyName, oldValue,newValue);
    }

    public void fireIFramePropertyChange(String propertyName, Object oldValue,
    	Object newValue)
    {
        // As with standard property change support, nothing fires when the old and new values are
        // equal and non-null.
        firePropertyChange(propertyName, oldValue,newValue);
    }

    public void  propertyChange(PropertyChangeEvent e)
    {
       this_propertyChange(e);
    }
}
