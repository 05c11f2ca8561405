/*
 * Runs the frame's accion_a_BNF on a separate thread.
 */
package ixdavo.swing.gui;

final class BnfThread extends Thread {

	final IxdavoFrameMain frame;

	BnfThread (IxdavoFrameMain frame) {
		this.frame = frame;
	}

	public void run() {
   		frame.accion_a_BNF();
	}
}
