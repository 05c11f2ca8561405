/*
 * Builds the "about" action by filling the inherited action property table in its constructor with
 * a display name, tooltip, long description, small and large icons, a mnemonic and an action
 * command string. No accelerator entry is stored.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoAboutAction extends IxdavoAbstractAction {

	// Keys
	private static final String ACTION_COMMAND_KEY_ABOUT   = "about-command";
	
	private static final String NAME_ABOUT                 = "Acerca de...";
	private static final String SHORT_DESCRIPTION_ABOUT    = "Acerca de IXDAVO Swing";
	private static final String LONG_DESCRIPTION_ABOUT     = "Informaci\u00f3n sobre la aplicaci\u00f3n - proyecto fin de carrera";
	private static final String SMALL_ICON_ABOUT           = "About16.gif";
	private static final String LARGE_ICON_ABOUT           = "About24.gif";
	
	private static final int    MNEMONIC_KEY_ABOUT         = KeyEvent.VK_A;
    


	public IxdavoAboutAction()
	{
		super();

		putValue(Action.NAME                     , NAME_ABOUT               );
		putValue(Action.SMALL_ICON               , getIcon(SMALL_ICON_ABOUT));
		// LARGE_ICON is this program's own key, not an Action constant. Only code that looks up
		// this key will find the 24-pixel icon.
		putValue(LARGE_ICON                      , getIcon(LARGE_ICON_ABOUT));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_ABOUT  );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_ABOUT   );
        // The int key code is boxed into an Integer because putValue takes an Object, and Swing
        // reads MNEMONIC_KEY back as an Integer.
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_ABOUT));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_ABOUT );
	}
	
	
}
