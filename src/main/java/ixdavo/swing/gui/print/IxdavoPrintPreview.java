package ixdavo.swing.gui.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import ixdavo.swing.tools.IxdavoFrame;

/**
 * Print preview window. The constructor renders every page of the target at the default page
 * format, shows them one under the other and returns once the window is visible; Imprimir sends
 * the same target to a printer chosen in the print dialog, Cerrar disposes the window.
 */
public class IxdavoPrintPreview extends IxdavoFrame {

	/** Upper bound on rendered pages, against a printable that never ends. */
	private static final int MAX_PAGES = 500;

	private final Printable target;
	private PageFormat pageFormat;

	JPanel panelPages = new JPanel();
	JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JButton buttonImprimir = new JButton("Imprimir");
	JButton buttonCerrar = new JButton("Cerrar");

	/**
	 * May be called from any thread: the window is built on the event dispatch thread and the
	 * caller waits until it is shown.
	 */
	public IxdavoPrintPreview(Printable target, String title) {
		// The frame is created on the calling thread; only its contents are built on the event
		// dispatch thread.
		super(title);
		// Set before jbInit, which renders the pages from it.
		this.target = target;
		// invokeAndWait throws an Error when called on the event dispatch thread itself, so that
		// case builds the window directly.
		if (EventQueue.isDispatchThread()) {
			jbInit();
		} else {
			try {
				EventQueue.invokeAndWait(new Runnable() {
					public void run() {
						jbInit();
					}
				});
			} catch (Exception exc) {
				// An interruption or an exception inside jbInit is only printed; the constructor
				// still returns, possibly with no window shown.
				exc.printStackTrace(System.err);
			}
		}
	}

	private void jbInit() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The preview and the print job share this one format, so printed pages break where the
		// preview does.
		pageFormat = PrinterJob.getPrinterJob().defaultPage();
		panelPages.setLayout(new BoxLayout(panelPages, BoxLayout.Y_AXIS));
		panelPages.setBackground(Color.gray);
		panelPages.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Rendering comes before the buttons because Imprimir is enabled only when at least one
		// page exists; a null target gives zero pages.
		int nPages = renderPages();
		buttonImprimir.setMnemonic('I');
		buttonImprimir.setEnabled(nPages > 0);
		buttonImprimir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onImprimir();
			}
		});
		buttonCerrar.setMnemonic('C');
		buttonCerrar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// For example "1 página", but "0 páginas" and "3 páginas".
		panelButtons.add(new JLabel(nPages + (nPages == 1 ? " p\u00e1gina" : " p\u00e1ginas")));
		panelButtons.add(buttonImprimir);
		panelButtons.add(buttonCerrar);
		JScrollPane scroll = new JScrollPane(panelPages);
		scroll.getVerticalScrollBar().setUnitIncrement(20);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
		// The width is the page width in points plus room for the borders and the scroll bar, so a
		// 612-point page gives a 672-pixel window. The height is fixed.
		setSize((int) pageFormat.getWidth() + 60, 700);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Renders pages until the target answers NO_SUCH_PAGE and adds one label per page.
	 * @return the number of pages.
	 */
	private int renderPages() {
		int w = (int) Math.ceil(pageFormat.getWidth());
		int h = (int) Math.ceil(pageFormat.getHeight());
		int nPage = 0;
		try {
			// Stops at the first page that is not PAGE_EXISTS or at MAX_PAGES. On every exit, the
			// exception included, nPage equals the number of labels added.
			for (; target != null && nPage < MAX_PAGES; nPage++) {
				// A TYPE_INT_RGB image starts all black, so each page is painted white first to
				// look like paper.
				BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setColor(Color.white);
				g.fillRect(0, 0, w, h);
				// This is the colour the printable draws with if it sets none.
				g.setColor(Color.black);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				int nResult = target.print(g, pageFormat, nPage);
				// Disposed before the check, so the graphics of a page that does not exist are
				// freed too.
				g.dispose();
				if (nResult != Printable.PAGE_EXISTS) {
					break;
				}
				JLabel label = new JLabel(new ImageIcon(img));
				label.setAlignmentX(CENTER_ALIGNMENT);
				label.setBorder(BorderFactory.createLineBorder(Color.black));
				// Gaps go only between pages, never before the first one.
				if (nPage > 0) {
					panelPages.add(Box.createVerticalStrut(10));
				}
				panelPages.add(label);
			}
		} catch (PrinterException exc) {
			// Pages rendered before the failure stay in the preview and count toward the total.
			JOptionPane.showMessageDialog(this, "No se pudo preparar la vista de impresi\u00f3n:\n"
					+ exc.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
		return nPage;
	}

	/**
	 * Printing failures, and a machine with no printer, only show a message.
	 */
	void onImprimir() {
		try {
			// With no printer installed the dialog is never opened; the user only gets a warning.
			if (PrinterJob.lookupPrintServices().length == 0) {
				JOptionPane.showMessageDialog(this, "No hay ninguna impresora disponible.",
						getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setJobName(getTitle());
			// Same format as the preview, so the printout matches what was shown.
			job.setPrintable(target, pageFormat);
			// A cancelled dialog prints nothing and shows no message.
			if (job.printDialog()) {
				job.print();
			}
		} catch (Exception exc) {
			JOptionPane.showMessageDialog(this, "No se pudo imprimir:\n" + exc.getMessage(),
					getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
