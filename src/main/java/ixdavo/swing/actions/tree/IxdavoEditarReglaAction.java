/*
 * Defines the edit-rule action, setting a label, an edit icon, a short description, a command
 * string and a zero mnemonic, with no shortcut.
 */
package ixdavo.swing.actions.tree;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoEditarReglaAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_EDIT_RULE   = "edit-rule-command";
    private static final String NAME_EDIT_RULE                 = "Editar";
    private static final String SMALL_ICON_EDIT_RULE           = "Edit16.gif";
    private static final String SHORT_DESCRIPTION_EDIT_RULE    = "Editar regla";
    /**
     * Zero equals KeyEvent.VK_UNDEFINED, so no real key is named. Replacing it with a KeyEvent
     * code would assign a mnemonic.
     */
    private static final int MNEMONIC_KEY_EDIT_RULE            = 0;
    
    public IxdavoEditarReglaAction() {
        super();
        putValue(NAME, NAME_EDIT_RULE);
        putValue(SMALL_ICON, getIcon( SMALL_ICON_EDIT_RULE));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_EDIT_RULE);
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_EDIT_RULE));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_EDIT_RULE);
    }
}
