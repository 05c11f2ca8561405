/*
 * Defines the open-rule action, giving it a label, an icon, a short description and a command
 * string, with no long description or shortcut.
 */
package ixdavo.swing.actions.tree;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoAbrirReglaAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_OPEN_RULE   = "open-rule-command";
    private static final String NAME_OPEN_RULE                 = "Abrir";
    private static final String SMALL_ICON_OPEN_RULE           = "Open16.gif";
    private static final String SHORT_DESCRIPTION_OPEN_RULE    = "Abrir regla";
    /**
     * Zero equals KeyEvent.VK_UNDEFINED, so the stored mnemonic names no real key.
     */
    private static final int MNEMONIC_KEY_OPEN_RULE            = 0;
    
    public IxdavoAbrirReglaAction() {
        super();
        putValue(NAME, NAME_OPEN_RULE);
        putValue(SMALL_ICON, getIcon( SMALL_ICON_OPEN_RULE));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_OPEN_RULE);
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_OPEN_RULE));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_OPEN_RULE);
    }
}
