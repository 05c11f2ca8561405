/*
 * Splash window of a fixed 572 by 411 pixels whose whole content is one centred label;
 * setSplashImage puts the image on that label.
 */
package ixdavo.swing.gui.window;

import java.awt.BorderLayout;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoWindow;

public final class SplashWindow extends IxdavoWindow
{
  	BorderLayout borderLayout1 = new BorderLayout();

  	IxdavoLabel ixdavoLabel1 = new IxdavoLabel();

  	public SplashWindow()
  	{
    	try
    	{
      		jbInit();
    	}
    	catch (Exception exc)
    	{
      		// Setup failures go to the shared exception handler instead of aborting construction.
      		IxdavoHandleException.handleException(exc);
    	}
  	}

  	private void jbInit() throws Exception
  	{
    	this.setSize(572, 411);
    	getContentPane().setLayout(borderLayout1);
    	ixdavoLabel1.setBorder(BorderFactory.createLineBorder(SystemColor.controlText,1));
    	ixdavoLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    	// Empty text leaves only the icon visible inside the one-pixel border.
    	ixdavoLabel1.setText("");
    	getContentPane().add(ixdavoLabel1, BorderLayout.CENTER);
  	}

  	public void setSplashImage(ImageIcon img)
  	{
    	ixdavoLabel1.setIcon(img);
  	}
}
