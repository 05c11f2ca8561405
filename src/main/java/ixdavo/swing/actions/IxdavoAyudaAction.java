/*
 * Configures the help action in its constructor, storing the name, short and long descriptions,
 * both icons, the Y mnemonic and the command string.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoAyudaAction extends IxdavoAbstractAction {

	// Keys
	private static final String ACTION_COMMAND_KEY_HELP = "help-command";
	
	private static final String NAME_HELP    = "Ayuda";
	private static final String SHORT_DESCRIPTION_HELP = "Ayuda";
	private static final String LONG_DESCRIPTION_HELP  = "Presenta la ayuda de la aplicaci\u00f3n";
	private static final String SMALL_ICON_HELP        = "Help16.gif";
	private static final String LARGE_ICON_HELP        = "Help24.gif";
	
	/**
	 * Y is used here, while A is already the mnemonic of the about, open and arc actions.
	 */
	private static final int    MNEMONIC_KEY_HELP     = KeyEvent.VK_Y;
    private static final int    ACCELERATOR_KEY_HELP  = KeyEvent.VK_F1;



	public IxdavoAyudaAction()
	{
		super();

		putValue(Action.NAME                     , NAME_HELP               );
		putValue(Action.SMALL_ICON               , getIcon(SMALL_ICON_HELP));
		putValue(LARGE_ICON                      , getIcon(LARGE_ICON_HELP));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_HELP  );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_HELP   );
        // A menu item bound to the action can underline the mnemonic letter where it occurs in the
        // name, here the "y" in "Ayuda".
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_HELP));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_HELP );
	}
	
}
