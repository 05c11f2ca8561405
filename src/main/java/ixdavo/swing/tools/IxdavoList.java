package ixdavo.swing.tools;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * List that can show one shared icon beside every item.
 */
public class IxdavoList extends JList
{
	public IxdavoList()
	{
		super();
	}

	/**
	 * Installs a new cell renderer, so any renderer set before is replaced.
	 */
	public void setIcon(final Icon icon)
	{
		// Every item gets the same icon; a null icon shows none.
		setCellRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index,
											boolean isSelected, boolean cellHasFocus)
			{
				// Sets the text, colours and selection look; the icon set next replaces any icon
				// this call chose.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				setIcon(icon);
				// One renderer instance is reused for every cell.
				return this;
			}
		});
	}
}
