/*
 * Defines the close-rule action with a label, a stop icon, a short description and a command
 * string, with no long description or shortcut.
 */
package ixdavo.swing.actions.tree;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoCerrarReglaAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_CLOSE_RULE   = "close-rule-command";
    private static final String NAME_CLOSE_RULE                 = "Cerrar";
    private static final String SMALL_ICON_CLOSE_RULE           = "Stop16.gif";
    private static final String SHORT_DESCRIPTION_CLOSE_RULE    = "Cerrar regla";
    /**
     * Zero matches KeyEvent.VK_UNDEFINED, so the mnemonic entry holds a value but names no key.
     */
    private static final int MNEMONIC_KEY_CLOSE_RULE            = 0;
    
    public IxdavoCerrarReglaAction() {
        super();
        putValue(NAME, NAME_CLOSE_RULE);
        putValue(SMALL_ICON, getIcon( SMALL_ICON_CLOSE_RULE));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_CLOSE_RULE);
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_CLOSE_RULE));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_CLOSE_RULE);
    }
}
