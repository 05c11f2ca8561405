/*
 * Defines the action that prints a rule's diagram, storing a label, a print icon, short and long
 * descriptions and a command string, with no mnemonic or shortcut.
 */
package ixdavo.swing.actions.tree;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoImprimirReglaAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_PRINT   = "print-rule-command";
    private static final String NAME_PRINT                 = "Imprimir";
    /**
     * Print16.gif is also the icon of the C code print action, so the two print actions share an
     * image and differ by their text and command strings.
     */
    private static final String SMALL_ICON_PRINT           = "Print16.gif";
    private static final String SHORT_DESCRIPTION_PRINT    = "Imprimir regla";
    private static final String LONG_DESCRIPTION_PRINT     = "Imprime el diagrama de la regla";
    
    public IxdavoImprimirReglaAction() {
        super();
        putValue(NAME, NAME_PRINT);
        putValue(SMALL_ICON, getIcon( SMALL_ICON_PRINT));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_PRINT);
        putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_PRINT);
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_PRINT);
    }
}
