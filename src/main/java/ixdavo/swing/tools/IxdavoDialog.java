/*
 * Base dialog that is modal, titled "Ixdavo" and not resizable unless told otherwise, and that
 * centres itself each time show is called. The window's close button does not close it but calls
 * onClose(false), which subclasses override to decide what happens; clear calls the initState
 * hook.
 */
package ixdavo.swing.tools;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class IxdavoDialog extends JDialog
{

	/**
	 * These defaults are static and shared, so a change affects every dialog built after it.
	 */
	protected static String sTitleDefault = "Ixdavo";

	protected static boolean bModalDefault = true;

	protected static boolean bResizableDefault = false;


	public IxdavoDialog()
	{
		super();
		jbInit();
	}

	public IxdavoDialog(JDialog owner)
	{
		this(owner, sTitleDefault, bModalDefault);
	}

	public IxdavoDialog(JDialog owner, String title)
	{
		this(owner, title, bModalDefault);
	}

	public IxdavoDialog(JDialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
		jbInit();
	}

	public IxdavoDialog(JDialog owner, boolean modal)
	{
		this(owner, sTitleDefault, modal);
	}

	public IxdavoDialog(JFrame owner)
	{
		this(owner, sTitleDefault, bModalDefault);
	}

	public IxdavoDialog(JFrame owner, String title)
	{
		this(owner, title, bModalDefault);
	}

	public IxdavoDialog(JFrame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		jbInit();
	}

	public IxdavoDialog(JFrame owner, boolean modal)
	{
		this(owner, sTitleDefault, modal);
	}


	private void jbInit()
	{
		try
		{
			setResizable(bResizableDefault);
			// With DO_NOTHING_ON_CLOSE the dialog stays open unless onClose hides or disposes it.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e) {
					IxdavoDialog.this.this_windowClosing(e);
				}
			});
		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.err);
		}
	}

	void this_windowClosing(WindowEvent e)
	{
		onClose(false);
	}


	protected void onClose(boolean bAceptar)
	{

	}


	public void setLocationInMiddle()
	{
		if (getParent() == null)
		{
			Dimension dScreen = getToolkit().getScreenSize();
			Dimension dThis = getSize();
			// Half the spare screen space, clamped at 0: a 400 by 300 dialog on a 1024 by 768
			// screen goes to (312, 234), and a dialog wider than the screen starts at x 0.
			int x = java.lang.Math.max((dScreen.width - dThis.width) / 2, 0);
			int y = java.lang.Math.max((dScreen.height - dThis.height) / 2, 0);
			setLocation(x,y);
		}
		else
		{
			setLocationRelativeTo(getParent());
		}
	}

	public void show()
	{
        setLocationInMiddle();
		super.show();
	}


	protected void initState()
	{

	}

	public void clear()
	{
		initState();
	}
}
