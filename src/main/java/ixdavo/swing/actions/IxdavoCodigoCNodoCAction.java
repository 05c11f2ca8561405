/*
 * Sets up an action for a figure's C code. It stores a name, short description, small code icon, a
 * zero mnemonic and a command string, with no long description, large icon or accelerator.
 */
package ixdavo.swing.actions;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoCodigoCNodoCAction extends IxdavoAbstractAction {


	// Keys
	private static final String ACTION_COMMAND_KEY_CCODE_CNODE    = "ccode-cnode-command";
	
	private static final String NAME_CCODE_CNODE                  = "C\u00f3digo C";
	private static final String SHORT_DESCRIPTION_CCODE_CNODE     = "C\u00f3digo C para la figura";
	private static final String SMALL_ICON_CCODE_CNODE            = "CCode16.gif";
	
	/**
	 * 0 equals KeyEvent.VK_UNDEFINED, so a menu item bound to this action shows no underlined
	 * mnemonic letter.
	 */
	private static final int    MNEMONIC_KEY_CCODE_CNODE         = 0;
	
	
	public IxdavoCodigoCNodoCAction()
	{
		super();

		putValue(Action.NAME                     , NAME_CCODE_CNODE                   );
		// Only the small code icon is stored, so there is no LARGE_ICON entry.
		putValue(Action.SMALL_ICON               , getCodeIcon(SMALL_ICON_CCODE_CNODE));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_CCODE_CNODE   );
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_CCODE_CNODE));
        // The command string is the only value listeners receive in the ActionEvent to tell this
        // action from the other C code action.
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_CCODE_CNODE  );
	}
	
}
