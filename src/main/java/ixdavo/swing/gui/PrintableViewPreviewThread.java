/*
 * Builds an IxdavoPrintPreview of the frame's ixdavoPrintableView on a separate thread, with the
 * wait cursor shown while it is constructed.
 */
package ixdavo.swing.gui;

import ixdavo.swing.gui.print.IxdavoPrintPreview;

final class PrintableViewPreviewThread extends Thread {

	final IxdavoFrameMain frame;
	
	private final String previewTitle;

	PrintableViewPreviewThread (IxdavoFrameMain frame, String previewTitle) {
		this.frame = frame;
		this.previewTitle = previewTitle;
	}

	public void run() {
		frame.setWaitCursor();
		new IxdavoPrintPreview(frame.ixdavoPrintableView,
			previewTitle);
		frame.setDefaultCursor();
	}
}
