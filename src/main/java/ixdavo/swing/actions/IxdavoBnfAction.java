/*
 * Sets up the action that generates metacompiled BNF code. It stores the name, descriptions, code
 * icons, B mnemonic, command string and an accelerator built from F9 and the Shift mask in the
 * inherited property table. Icons are loaded through getCodeIcon, the helper shared with the C
 * code actions.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoBnfAction extends IxdavoAbstractAction {

	// Keys
	private static final String ACTION_COMMAND_KEY_BNF    = "bnf-command";
	
	private static final String NAME_BNF                  = "BNF";
	private static final String SHORT_DESCRIPTION_BNF     = "Metacompilaci\u00f3n a BNF [F9]";
	private static final String LONG_DESCRIPTION_BNF      = "Generaci\u00f3n de c\u00f3digo BNF metacompilado";
	private static final String SMALL_ICON_BNF            = "Bnf16.gif";
	private static final String LARGE_ICON_BNF            = "Bnf24.gif";
	
	private static final int    MNEMONIC_KEY_BNF         = KeyEvent.VK_B;
    private static final int    ACCELERATOR_KEY_BNF      = KeyEvent.VK_F9;
    /**
     * SHIFT_MASK is 1 in InputEvent, so this mask adds only Shift to the F9 key.
     */
    private static final int    ACCELERATOR_MODIFIER_BNF = KeyEvent.SHIFT_MASK;
    private static final boolean ACCELERATOR_ON_RELEASE_BNF = false;


	public IxdavoBnfAction()
	{
		super();

		putValue(Action.NAME                     , NAME_BNF                   );
		putValue(Action.SMALL_ICON               , getCodeIcon(SMALL_ICON_BNF));
		putValue(LARGE_ICON                      , getCodeIcon(LARGE_ICON_BNF));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_BNF   );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_BNF    );
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_BNF));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_BNF  );
        // The three constants go to getKeyStroke in key, modifiers, on-release order.
        putValue(ACCELERATOR                     , getKeyStroke(ACCELERATOR_KEY_BNF, ACCELERATOR_MODIFIER_BNF, ACCELERATOR_ON_RELEASE_BNF));
	}
	
	
}
