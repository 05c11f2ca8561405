/*
 * Configures the drawing action that inserts a rule-end element, the counterpart of the begin
 * action. It uses the same getDrawIcon loading and the same Ctrl and Shift mask, with F as both
 * mnemonic and accelerator key. Everything is written once in the constructor through putValue.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoFinAction extends IxdavoAbstractAction {
	
	
	// Keys
	private static final String ACTION_COMMAND_KEY_END   = "end-command";
	
	private static final String NAME_END                  = "Fin";
	private static final String SHORT_DESCRIPTION_END     = "Fin de regla";
	private static final String LONG_DESCRIPTION_END      = "Insertar un elemento Fin de regla";
	private static final String SMALL_ICON_END            = "Fin16.gif";
	private static final String LARGE_ICON_END            = "Fin24.gif";
	
	/**
	 * F is the first letter of the name "Fin", so a menu item can underline it.
	 */
	private static final int    MNEMONIC_KEY_END         = KeyEvent.VK_F;
    private static final int    ACCELERATOR_KEY_END      = KeyEvent.VK_F;
    /**
     * Ctrl (2) OR Shift (1) gives 3, the same mask as the begin, arc and connector actions, so
     * only the key code F tells this shortcut apart from theirs.
     */
    private static final int    ACCELERATOR_MODIFIER_END = KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK;
    private static final boolean ACCELERATOR_ON_RELEASE_END = false;
	
	public  IxdavoFinAction()
	{
		super();

		putValue(Action.NAME                     , NAME_END               );
		putValue(Action.SMALL_ICON               , getDrawIcon(SMALL_ICON_END));
		putValue(LARGE_ICON                      , getDrawIcon(LARGE_ICON_END));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_END   );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_END    );
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_END));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_END);
        // The shortcut is built from the key, the modifier mask and the on-release flag, and
        // stored under ACCELERATOR.
        putValue(ACCELERATOR                     , getKeyStroke(
													ACCELERATOR_KEY_END, 
													ACCELERATOR_MODIFIER_END, 
													ACCELERATOR_ON_RELEASE_END));
	}
}
