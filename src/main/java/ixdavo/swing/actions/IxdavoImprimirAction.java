package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Print action for the rule diagram. It has a mnemonic only and no accelerator.
 */
public class IxdavoImprimirAction extends IxdavoAbstractAction {

	// Keys
	private static final String ACTION_COMMAND_KEY_PRINT    = "print-command";
	
	private static final String NAME_PRINT                  = "Imprimir";
	private static final String SHORT_DESCRIPTION_PRINT     = "Imprimir regla";
	private static final String LONG_DESCRIPTION_PRINT      = "Imprime el diagrama de la regla";
	private static final String SMALL_ICON_PRINT            = "Print16.gif";
	private static final String LARGE_ICON_PRINT            = "Print24.gif";
	
	private static final int    MNEMONIC_KEY_PRINT     = KeyEvent.VK_I;
	
	
	/**
	 * Registers the print action's properties. "print-command" is the action command passed to
	 * listeners.
	 */
	public IxdavoImprimirAction()
	{
		super();

		putValue(Action.NAME                     , NAME_PRINT               );
		putValue(Action.SMALL_ICON               , getIcon(SMALL_ICON_PRINT));
		// The large icon goes under the LARGE_ICON key, beside the standard
		// SMALL_ICON entry.
		putValue(LARGE_ICON                      , getIcon(LARGE_ICON_PRINT));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_PRINT  );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_PRINT   );
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_PRINT));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_PRINT);
	}

}
