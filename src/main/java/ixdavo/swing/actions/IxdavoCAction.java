/*
 * Configures the action that generates metacompiled C code. It loads its icons through getCodeIcon
 * and stores the name, descriptions, C mnemonic, command string and an accelerator in the property
 * table.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoCAction extends IxdavoAbstractAction {
	
	
	// Keys
	private static final String ACTION_COMMAND_KEY_C    = "c-command";
	
	private static final String NAME_C                  = "C";
	private static final String SHORT_DESCRIPTION_C     = "Metacompilaci\u00f3n a C [Shift+F9]";
	private static final String LONG_DESCRIPTION_C      = "Generaci\u00f3n de c\u00f3digo C metacompilado";
	private static final String SMALL_ICON_C            = "C16.gif";
	private static final String LARGE_ICON_C            = "C24.gif";
	
	private static final int    MNEMONIC_KEY_C         = KeyEvent.VK_C;
    /**
     * The accelerator is built from this key code alone through the one-argument getKeyStroke. The
     * BNF action, by contrast, passes a Shift mask with the same F9 key.
     */
    private static final int    ACCELERATOR_KEY_C      = KeyEvent.VK_F9;
    
	
	public IxdavoCAction()
	{
		super();

		putValue(Action.NAME                     , NAME_C                   );
		putValue(Action.SMALL_ICON               , getCodeIcon(SMALL_ICON_C));
		putValue(LARGE_ICON                      , getCodeIcon(LARGE_ICON_C));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_C   );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_C    );
        // The mnemonic C matches the action's one-letter name "C", so a menu item can underline
        // it.
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_C));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_C  );
        putValue(ACCELERATOR                     , getKeyStroke(ACCELERATOR_KEY_C));
	}
	
}
