package ixdavo.swing.tools.print;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints one component on a single page, shrunk to fit the imageable area of the page when it is
 * larger; a smaller component is printed at its own size in the top left corner.
 */
public class IxdavoPrintableComponent implements Printable
{
	private Component printableComponent = null;

	public IxdavoPrintableComponent()
	{
		super();
	}

	public void setPrintableComponent(Component component)
	{
		printableComponent = component;
	}

	/**
	 * Only page 0 exists. The preferred size is printed (for a rule panel, the extent of its
	 * shapes); the current size is used when the preferred size is empty.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		if (printableComponent == null || pageIndex > 0)
		{
			return NO_SUCH_PAGE;
		}
		Dimension d = printableComponent.getPreferredSize();
		// The current size is used when the preferred size is missing or has no area.
		if (d == null || d.width <= 0 || d.height <= 0)
		{
			d = printableComponent.getSize();
		}
		// A component that was never laid out has no size and would paint nothing.
		if (printableComponent.getWidth() <= 0 || printableComponent.getHeight() <= 0)
		{
			// This size stays on the component after printing.
			printableComponent.setSize(d);
		}
		// Never above 1, so small components are not enlarged. A 1000x500 component on a 468x648
		// area gives min(0.468, 1.296) = 0.468. Math.max keeps a zero size from dividing by zero.
		double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / Math.max(d.width, 1),
											  pf.getImageableHeight() / Math.max(d.height, 1)));
		// Works on a copy, so the translate, scale and clip never reach the caller's graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.translate(pf.getImageableX(), pf.getImageableY());
			g2.scale(scale, scale);
			// Applied after the scale, so the clip is in component units and matches its area.
			g2.clipRect(0, 0, d.width, d.height);
			printableComponent.printAll(g2);
		}
		finally
		{
			g2.dispose();
		}
		return PAGE_EXISTS;
	}
}
