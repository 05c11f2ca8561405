/*
 * Defines the action that opens configuration of the project's terminal elements. Its constructor
 * sets the label, descriptions, mnemonic T, a command string and an F7 shortcut, with no icon.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoToolsTerminalAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_TOOL_T = "tool-t-command";
    private static final String NAME_TOOL_T               = "Terminales";
    private static final String SHORT_DESCRIPTION_TOOL_T  = "Configuración Terminales";
    private static final String LONG_DESCRIPTION_TOOL_T   = "Modificación de los elementos Terminales presentes en el proyecto";
    private static final int    MNEMONIC_KEY_TOOL_T       = KeyEvent.VK_T;
    /**
     * F7 sits between the non-terminal action's F6 and the rule action's F8, and takes no
     * modifier.
     */
    private static final int    ACCELERATOR_KEY_TOOL_T    = KeyEvent.VK_F7;
    
    public IxdavoToolsTerminalAction() {
        super();
        putValue(NAME, NAME_TOOL_T);
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_TOOL_T);
        putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_TOOL_T);
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_TOOL_T));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_TOOL_T);
        putValue(ACCELERATOR,getKeyStroke(ACCELERATOR_KEY_TOOL_T));
    }
}
