package ixdavo.swing.tools.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JEditorPane;

/**
 * Prints the whole text of an editor pane: the pane is laid out at the imageable width of the
 * page and cut into as many pages as its height needs. Cuts fall at fixed heights, so a line of
 * text may be split between two pages.
 */
public class IxdavoPrintableView implements Printable
{
	private JEditorPane printableView = null;

	public IxdavoPrintableView()
	{
		super();
	}

	public void setPrintableView(JEditorPane view)
	{
		printableView = view;
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		if (printableView == null)
		{
			return NO_SUCH_PAGE;
		}
		// Cast down to whole points, and at least 1 so a degenerate format still gives a page.
		int nWidth = Math.max((int) pf.getImageableWidth(), 1);
		int nPageHeight = Math.max((int) pf.getImageableHeight(), 1);
		// With a width and any height set, the preferred height is the one the text needs at that
		// width.
		printableView.setSize(nWidth, 1);
		int nHeight = Math.max(printableView.getPreferredSize().height, 1);
		// The full height lets the whole text lay out and paint. The layout is redone on every
		// call for every page.
		printableView.setSize(nWidth, nHeight);
		// For example, text 1500 high on 648-high pages: pages 0, 1 and 2 start at 0, 648 and
		// 1296, while page 3 would start at 1944 and does not exist.
		if (pageIndex * nPageHeight >= nHeight)
		{
			return NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.translate(pf.getImageableX(), pf.getImageableY());
			// Clipped before the shift, so the clip stays in page coordinates; the shift then
			// moves the earlier pages above it.
			g2.clipRect(0, 0, nWidth, nPageHeight);
			g2.translate(0, -pageIndex * nPageHeight);
			printableView.printAll(g2);
		}
		finally
		{
			g2.dispose();
		}
		return PAGE_EXISTS;
	}
}
