/*
 * Defines the copy-rule action, setting a label, a copy icon, a short description, a command
 * string and a zero mnemonic, with no shortcut.
 */
package ixdavo.swing.actions.tree;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoCopiarReglaAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_COPY_RULE   = "copy-rule-command";
    private static final String NAME_COPY_RULE                 = "Copiar";
    private static final String SMALL_ICON_COPY_RULE           = "Copy16.gif";
    private static final String SHORT_DESCRIPTION_COPY_RULE    = "Copiar regla";
    /**
     * Zero is KeyEvent.VK_UNDEFINED, so no key is named as mnemonic. Any real KeyEvent code here
     * would assign one.
     */
    private static final int MNEMONIC_KEY_COPY_RULE            = 0;
    
    public IxdavoCopiarReglaAction() {
        super();
        putValue(NAME, NAME_COPY_RULE);
        putValue(SMALL_ICON, getIcon( SMALL_ICON_COPY_RULE));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_COPY_RULE);
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_COPY_RULE));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_COPY_RULE);
    }
}
