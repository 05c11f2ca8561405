/*
 * Combo box whose every constructor applies a plain 12-point dialog font and an initial 130 by 27
 * size, which a layout manager may still change.
 */
package ixdavo.swing.tools;

import java.awt.Font;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class IxdavoComboBox extends JComboBox
{
	public IxdavoComboBox()
	{
		super();
		jbInit();
	}

	public IxdavoComboBox(Object[] items)
	{
		super(items);
		jbInit();
	}

	public IxdavoComboBox(Vector items)
	{
		super(items);
		jbInit();
	}

	public IxdavoComboBox(ComboBoxModel aModel)
	{
		super(aModel);
		jbInit();
	}

	/**
	 * Setup failures are swallowed without any report.
	 */
	private void handleException(Throwable exception)
	{
	}

	private void jbInit()
	{
		try
		{
			setName("IxdavoDialogComboBox");
			setFont(new Font("dialog", Font.PLAIN, 12));
			setSize(130,27);
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
}
