/*
 * Defines the action for the C code global to a rule, storing a label, an icon, a short
 * description, a command string and an unset mnemonic.
 */
package ixdavo.swing.actions.tree;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoCodigoCReglaAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_NODERULE_RULE   = "ccode-rule-command";
    private static final String NAME_NODERULE_RULE                 = "Código C";
    private static final String SMALL_ICON_NODERULE_RULE           = "NodoRegla16.gif";
    private static final String SHORT_DESCRIPTION_NODERULE_RULE    = "Código C global a la regla";
    /**
     * Zero is KeyEvent.VK_UNDEFINED, so no mnemonic key is named.
     */
    private static final int MNEMONIC_KEY_NODERULE_RULE            = 0;
    
    public IxdavoCodigoCReglaAction() {
        super();
        putValue(NAME, NAME_NODERULE_RULE);
        // The icon is loaded through getCodeIcon rather than the getIcon helper used by the other
        // tree actions.
        putValue(SMALL_ICON, getCodeIcon( SMALL_ICON_NODERULE_RULE));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_NODERULE_RULE);
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_NODERULE_RULE));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_NODERULE_RULE);
    }
}
