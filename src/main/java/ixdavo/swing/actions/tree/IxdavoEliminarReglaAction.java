/*
 * Defines the delete-rule action, setting a label, a delete icon, a short description, a command
 * string and a zero mnemonic, with no shortcut.
 */
package ixdavo.swing.actions.tree;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoEliminarReglaAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_DEL_RULE   = "delete-rule-command";
    private static final String NAME_DEL_RULE                 = "Eliminar";
    private static final String SMALL_ICON_DEL_RULE           = "Delete16.gif";
    private static final String SHORT_DESCRIPTION_DEL_RULE    = "Eliminar regla";
    /**
     * Zero equals KeyEvent.VK_UNDEFINED, so no key is assigned. A real KeyEvent code would be
     * needed to give the action a mnemonic.
     */
    private static final int MNEMONIC_KEY_DEL_RULE            = 0;
    
    public IxdavoEliminarReglaAction() {
        super();
        putValue(NAME, NAME_DEL_RULE);
        putValue(SMALL_ICON, getIcon( SMALL_ICON_DEL_RULE));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_DEL_RULE);
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_DEL_RULE));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_DEL_RULE);
    }
}
