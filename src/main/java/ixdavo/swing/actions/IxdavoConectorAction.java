/*
 * Configures the drawing action that inserts a connector element into a rule. It follows the same
 * constructor pattern as the other rule-element actions. In one pass it writes the display
 * strings, getDrawIcon icons, O mnemonic, command string and a Ctrl and Shift accelerator into the
 * property table.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoConectorAction extends IxdavoAbstractAction {


	// Keys
	private static final String ACTION_COMMAND_KEY_CONNECTOR    = "connector-command";
	
	private static final String NAME_CONNECTOR                 = "Conector";
	private static final String SHORT_DESCRIPTION_CONNECTOR    = "Conector";
	private static final String LONG_DESCRIPTION_CONNECTOR     = "Inserta un elemento Conector en la regla";
	private static final String SMALL_ICON_CONNECTOR           = "Conector16.gif";
	private static final String LARGE_ICON_CONNECTOR           = "Conector24.gif";
	
	/**
	 * O occurs in "Conector", so a menu item built from the action can underline it in the name.
	 */
	private static final int    MNEMONIC_KEY_CONNECTOR     = KeyEvent.VK_O;
    private static final int    ACCELERATOR_KEY_CONNECTOR  = KeyEvent.VK_O;
    /**
     * The mask is 3, Ctrl (2) and Shift (1) OR-ed together. These are the same modifiers as the
     * begin, end and arc shortcuts, so only the key code O tells this shortcut apart.
     */
    private static final int    ACCELERATOR_MODIFIER_CONNECTOR = KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK;
    private static final boolean ACCELERATOR_ON_RELEASE_CONNECTOR = false;
	
	public IxdavoConectorAction()
	{
		super();

		putValue(Action.NAME                     , NAME_CONNECTOR                   );
		putValue(Action.SMALL_ICON               , getDrawIcon(SMALL_ICON_CONNECTOR));
		putValue(LARGE_ICON                      , getDrawIcon(LARGE_ICON_CONNECTOR));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_CONNECTOR   );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_CONNECTOR    );
        // The key code is boxed to an Integer for the Object-valued property table.
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_CONNECTOR));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_CONNECTOR  );
        // The shortcut is built from the three accelerator constants and stored under
        // ACCELERATOR.
        putValue(ACCELERATOR                     , getKeyStroke(
													ACCELERATOR_KEY_CONNECTOR, 
													ACCELERATOR_MODIFIER_CONNECTOR, 
													ACCELERATOR_ON_RELEASE_CONNECTOR));
	}
	
}
