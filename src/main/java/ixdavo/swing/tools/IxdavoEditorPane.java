/*
 * Plain JEditorPane subclass with only the default constructor.
 */
package ixdavo.swing.tools;

import javax.swing.JEditorPane;

public class IxdavoEditorPane extends JEditorPane
{
	public IxdavoEditorPane()
	{
		super();
	}
}
