/*
 * Defines the restart-rule action with a label, a refresh icon, a zero mnemonic and a command
 * string. Unlike the other tree actions, it sets no short description.
 */
package ixdavo.swing.actions.tree;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoReiniciarReglaAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_INIT_RULE   = "tree-init-rule-command";
    private static final String NAME_INIT_RULE                 = "Reiniciar";
    private static final String SMALL_ICON_INIT_RULE           = "Refresh16.gif";
    /**
     * Zero is KeyEvent.VK_UNDEFINED, so the mnemonic entry names no key.
     */
    private static final int MNEMONIC_KEY_INIT_RULE            = 0;
    
    public IxdavoReiniciarReglaAction() {
        super();
        putValue(NAME, NAME_INIT_RULE);
        putValue(SMALL_ICON, getIcon( SMALL_ICON_INIT_RULE));
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_INIT_RULE));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_INIT_RULE);
    }
}
