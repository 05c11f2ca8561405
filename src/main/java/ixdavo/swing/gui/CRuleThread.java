/*
 * Carries reglaPrincipal, parametrosReglaPrincipal and retornoReglaPrincipal into a background
 * thread that hands them unchanged to the frame's accion_a_C.
 */
package ixdavo.swing.gui;

final class CRuleThread extends Thread {

	final IxdavoFrameMain frame;
	
	private final String reglaPrincipal;
	private final String parametrosReglaPrincipal;
	private final String retornoReglaPrincipal;

	CRuleThread (IxdavoFrameMain frame, String reglaPrincipal
			   , String parametrosReglaPrincipal, String retornoReglaPrincipal) {
		this.frame = frame;
		this.reglaPrincipal = reglaPrincipal;
		this.parametrosReglaPrincipal = parametrosReglaPrincipal;
		this.retornoReglaPrincipal = retornoReglaPrincipal;
	}

	public void run() {
		// Exceptions from accion_a_C go to IxdavoFrameMain.handleException instead of escaping
		// run() to the thread's default uncaught-exception handling.
		try {
			frame.accion_a_C(reglaPrincipal,
							 parametrosReglaPrincipal,
							 retornoReglaPrincipal);
		} catch (Exception exc) {
			IxdavoFrameMain.handleException(exc);
		}
	}
}
