/*
 * Builds an IxdavoPrintPreview of the frame's ixdavoPrintableComponent on a separate thread,
 * showing the wait cursor until the preview constructor returns.
 */
package ixdavo.swing.gui;

import ixdavo.swing.gui.print.IxdavoPrintPreview;

final class PrintableComponentPreviewThread extends Thread {

	final IxdavoFrameMain frame;
	
	private final String previewTitle;

	PrintableComponentPreviewThread (IxdavoFrameMain frame, String previewTitle) {
		this.frame = frame;
		this.previewTitle = previewTitle;
	}

	public void run() {
		frame.setWaitCursor();
		new IxdavoPrintPreview(frame.ixdavoPrintableComponent,
			previewTitle);
		frame.setDefaultCursor();
	}
}
