package ixdavo.swing.actions.tree;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Prints the C code tied to the rule; it shares its name with the C code action; its icon,
 * tooltip and command key tell them apart.
 */
public class IxdavoImprimirCReglaAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_PRINT   = "print-c-rule-command";
    private static final String NAME_PRINT                 = "Código C";
    private static final String SMALL_ICON_PRINT           = "Print16.gif";
    private static final String SHORT_DESCRIPTION_PRINT    = "Imprimir código C regla";
    /**
     * Unlike most tree actions, this sets a long description and no mnemonic.
     */
    private static final String LONG_DESCRIPTION_PRINT     = "Imprime el códico C asociado a la regla";
    
    public IxdavoImprimirCReglaAction() {
        super();
        putValue(NAME, NAME_PRINT);
        putValue(SMALL_ICON, getIcon( SMALL_ICON_PRINT));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_PRINT);
        putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_PRINT);
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_PRINT);
    }
}
