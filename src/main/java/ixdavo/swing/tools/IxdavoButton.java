/*
 * Button whose preferred size is always 90 by 27 pixels, whatever its text or icon.
 */
package ixdavo.swing.tools;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

public class IxdavoButton extends JButton
{

	public static final int WIDTH = 90;

	public static final int HEIGHT = 27;


	private String text = "IxdavoButton";


	public IxdavoButton()
	{
		super();
		jbInit();
	}

	public IxdavoButton(String text)
	{
		this(text, null);
	}

	 /**
	  * this(icon) first runs jbInit with the default text, then the given text is stored and
	  * jbInit runs again, so new IxdavoButton("OK") ends up showing "OK".
	  */
	 public IxdavoButton(String text, Icon icon)
	{
		this(icon);
		this.text = text;
		jbInit();
	}

	public IxdavoButton(Icon icon)
	{
		super(icon);
		jbInit();
	}

	private void handleException(Throwable exception)
	{
        exception.printStackTrace(System.err);
	}

	private void jbInit()
	{
		try
		{
			setName("IxdavoButton");
			setText(text);
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(WIDTH, HEIGHT);
	}
}
