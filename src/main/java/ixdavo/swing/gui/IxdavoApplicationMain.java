package ixdavo.swing.gui;

import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.gui.window.SplashWindow;

/**
 * This class is the initial launcher of the application.
 */

public class IxdavoApplicationMain {
	boolean packFrame = false;
	private final String 	sEXCEPTION_LOG_FILE = "IxdavoException";
	private final String 	sEXCEPTION_LOG_EXT = ".log";
	/**
	 * Time-only pattern, e.g. 14:05:09.3 gives "MediseException14_05_09_3.log"; runs on different
	 * days at the same time reuse the same name.
	 */
	private final String 	sEXCEPTION_LOG_TAG = "HH_mm_ss_S";
	static File		fileException = null;

	public static final String	sAPP_NAME = "IXDAVO Swing";
	public static final String	sAPP_VERS = "1.0b";

	/**
	 * Construct the application
	 */
	public IxdavoApplicationMain() {
		try {
			/** Se crea el fichero donde se debe guardar la salida de error. */
			setAppExcLogFile();
			
			SplashWindow splash = new SplashWindow();
			splash.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			splash.setSplashImage(new ImageIcon(this.getClass().getResource("/ixdavo/images/Splash.jpg")));
			splash.showInMiddle();
			IxdavoFrameMain frame = new IxdavoFrameMain();
			//Validate frames that have preset sizes
			//Pack frames that have useful preferred size info, e.g. from their layout
			if (packFrame) {
			  frame.pack();
			}
			else {
			  frame.validate();
			}
			//Center the window
			frame.setLocationInMiddle();
			frame.setApplicationMain(this);
			// The splash is disposed only after the main frame is built and placed, so it covers
			// the whole construction.
			splash.dispose();
			frame.setVisible(true);
		} catch(Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
	}

	/**
	 * This method creates the exception file.
	 */
	private void setAppExcLogFile() {
		try {
			SimpleDateFormat dt = new SimpleDateFormat(sEXCEPTION_LOG_TAG);
			Date date = new Date(System.currentTimeMillis());
			// The file is created relative to the working directory.
			fileException = new File(sEXCEPTION_LOG_FILE + dt.format(date) + sEXCEPTION_LOG_EXT);
			System.setErr(new PrintStream(new FileOutputStream(fileException)));
		} catch(Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
	}
	
	/**
	 * Main method : starter of the application- action.
	 */
	public static void main(String[] args) {
		new IxdavoApplicationMain();
	}

	public void exitAppMain() {
		// Si el fichero de excepciones existe y no tiene nada lo borramos.
		if (fileException != null) {
			// An empty log means nothing was written to the error stream this session, so it is
			// removed; a non-empty one is kept.
			if (fileException.length() <= 0) {
				fileException.delete();
			}
		}
		System.exit(0);			
	}
	
	public static File getFileException() {
		return fileException;
	}
}
