/*
 * Defines the action that opens configuration of the project's non-terminal elements. Its
 * constructor sets the label, descriptions, mnemonic N, a command string and an F6 shortcut.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoToolsNoTerminalAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_TOOL_NT = "tool-nt-command";
    private static final String NAME_TOOL_NT               = "No Terminales";
    private static final String SHORT_DESCRIPTION_TOOL_NT  = "Configuración No Terminales";
    private static final String LONG_DESCRIPTION_TOOL_NT   = "Modificación de los elementos No Terminales presentes en el proyecto";
    private static final int    MNEMONIC_KEY_TOOL_NT       = KeyEvent.VK_N;
    private static final int    ACCELERATOR_KEY_TOOL_NT    = KeyEvent.VK_F6;
    
    public IxdavoToolsNoTerminalAction() {
        super();
        // No icon entry is stored for this action, unlike the rule configuration action.
        putValue(NAME, NAME_TOOL_NT);
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_TOOL_NT);
        putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_TOOL_NT);
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_TOOL_NT));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_TOOL_NT);
        // Only the key code goes to getKeyStroke, with no modifier mask or release flag, so the
        // shortcut is F6 alone.
        putValue(ACCELERATOR,getKeyStroke(ACCELERATOR_KEY_TOOL_NT));
    }
}
