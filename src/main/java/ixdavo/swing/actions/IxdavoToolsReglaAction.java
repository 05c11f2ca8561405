/*
 * Defines the action for configuring the project's rules. Its constructor stores the label, a
 * small and a large icon, descriptions, mnemonic R, a command string and an F8 shortcut.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoToolsReglaAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_TOOL_R = "tool-r-command";
    private static final String NAME_TOOL_R               = "Reglas";
    private static final String SMALL_ICON_TOOL_R         = "Rules16.gif";
    private static final String LARGE_ICON_TOOL_R         = "Rules24.gif";
    private static final String SHORT_DESCRIPTION_TOOL_R  = "Configuración Reglas";
    private static final String LONG_DESCRIPTION_TOOL_R   = "Modificación de las Reglas presentes en el proyecto";
    private static final int    MNEMONIC_KEY_TOOL_R       = KeyEvent.VK_R;
    /**
     * F8 continues the F6 and F7 keys of the non-terminal and terminal configuration actions.
     * Reusing either key would give two actions the same shortcut.
     */
    private static final int    ACCELERATOR_KEY_TOOL_R    = KeyEvent.VK_F8;
    
    public IxdavoToolsReglaAction() {
        super();
        putValue(NAME, NAME_TOOL_R);
        // Of the three configuration actions, only this one carries icons, resolved through
        // getIcon.
        putValue(SMALL_ICON, getIcon( SMALL_ICON_TOOL_R));
        // Stored under the custom LARGE_ICON key, so this image is only used by code reading that
        // key.
        putValue(LARGE_ICON, getIcon( LARGE_ICON_TOOL_R));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_TOOL_R);
        putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_TOOL_R);
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_TOOL_R));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_TOOL_R);
        putValue(ACCELERATOR,getKeyStroke(ACCELERATOR_KEY_TOOL_R));
    }
}
