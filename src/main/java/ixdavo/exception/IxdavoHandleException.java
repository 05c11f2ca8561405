/*
 * Reports an exception in two ways: an error dialog that points the user to the file returned by
 * IxdavoApplicationMain.getFileException(), and a detailed text report printed to System.err.
 * getNotification builds that report from several parts: fixed header text, the current time, the
 * exception message, the host name, memory figures, the full stack trace and every system
 * property. The helper methods each return a string that getNotification appends in a fixed order.
 */
package ixdavo.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import ixdavo.swing.gui.IxdavoApplicationMain;
import ixdavo.swing.gui.dialog.DialogUtil;

public final class IxdavoHandleException {

	/**
	 * Tratador de la excepción generada. <br>
	 * Muestra un aviso en cuadro de diálogo y la notificación en consola.
	 */
	public static void handleException(Exception exc) {
		// A null exception shows nothing and prints nothing; without this check, exc.getMessage()
		// in getNotification would throw a NullPointerException.
		if (exc != null) {
			DialogUtil.showErrorMsg(null, new StringBuffer().append(
					"Ocurrió una excepción.  Consultar el fichero:\n").append(
					IxdavoApplicationMain.getFileException().getAbsolutePath())
					.toString(), "Error");
			System.err.print(getNotification(exc));
		}
	}

	private static String getNotification(Exception exc) {
		StringBuffer sb = new StringBuffer(1024);
		sb.append("=======================================================================\n");
		sb.append(" NOTIFICACIÓN DE EXCEPCIÓN (").append(new Date()).append(")\n");
		sb.append(" -> ").append(exc.getMessage()).append('\n');
		sb.append("=======================================================================\n");
		sb.append("Aplicación: ").append("IXDAVO Swing - Ver. 1.0b").append('\n');
		sb.append("Para      : ").append("Centro Docente Ejemplo. I.T.I.Sistemas.").append('\n');
		sb.append("Dpto      : ").append("Lenguajes y Ciencias de la Computación.").append('\n');
		sb.append("Proyecto  : ").append("P.Fin Carrera: Mejora UI con librería Swing de Java.").append('\n');
		sb.append("Ocurrido  : ").append(new Date()).append('\n');
		sb.append("LocalHost : ").append(getLocalHostName()).append('\n');
		// Runtime reports bytes, and the integer division truncates, so 1,500 bytes shows as 1 Kb.
		sb.append("RAM Total : ").append(Runtime.getRuntime().totalMemory() / 1024).append(" Kb\n");
		sb.append("RAM Libre : ").append(Runtime.getRuntime().freeMemory() / 1024).append(" Kb\n");
		sb.append("-----------------------------------------------------------------------\n");
		sb.append("TrazaError: ").append('\n').append(getStackTrace(exc)).append('\n');
		sb.append("-----------------------------------------------------------------------\n");
		sb.append("Propiedades : ").append('\n').append(getProperties()).append('\n');
		sb.append("=======================================================================\n");
		return sb.toString();
	}

	private static String getStackTrace(Exception exc) {
		StringWriter sStack = new StringWriter();
		// The PrintWriter sends the trace, including any causes, into the StringWriter so it can
		// be embedded as text instead of going straight to a stream.
		exc.printStackTrace(new PrintWriter(sStack, true));
		return sStack.toString();
	}

	private static String getProperties() {
		Properties pp = System.getProperties();
		StringBuffer sb = new StringBuffer(512);

		// propertyNames also yields keys that come only from default properties, in hashtable
		// order rather than sorted order.
		for (Enumeration e = pp.propertyNames(); e.hasMoreElements();) {
			String sKey = (String) e.nextElement();
			sb.append(sKey).append(" = ").append(pp.getProperty(sKey)).append('\n');
		}
		return sb.toString();
	}

	private static String getLocalHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException exc) {
			// This fallback text keeps the report complete when the local host name cannot be
			// resolved.
			return "No se ha podido obtener";
		}
	}
}
