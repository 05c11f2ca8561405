/*
 * Configures the open-project action. The constructor writes the name, descriptions, icon pair,
 * mnemonic, command string and a keyboard shortcut into the action's property table, where menu
 * items and toolbar buttons built from the action read them. All values come from the private
 * constants, so changing a label or a key means editing only those constants.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public final class IxdavoAbrirAction extends IxdavoAbstractAction {

	// Keys
	private static final String ACTION_COMMAND_KEY_OPEN    = "open-command";
	
	private static final String NAME_OPEN                  = "Abrir";
	private static final String SHORT_DESCRIPTION_OPEN     = "Abrir proyecto";
	private static final String LONG_DESCRIPTION_OPEN      = "Lectura de disco de un archivo de proyecto";
	private static final String SMALL_ICON_OPEN            = "Open16.gif";
	private static final String LARGE_ICON_OPEN            = "Open24.gif";
	
	/**
	 * The mnemonic and the accelerator both use the A key code. The mnemonic applies inside an
	 * open menu, while the accelerator is combined with the Ctrl modifier below.
	 */
	private static final int    MNEMONIC_KEY_OPEN         = KeyEvent.VK_A;
    private static final int    ACCELERATOR_KEY_OPEN      = KeyEvent.VK_A;
    /**
     * CTRL_MASK has the value 2 in InputEvent, so the mask holds only Ctrl.
     */
    private static final int    ACCELERATOR_MODIFIER_OPEN = KeyEvent.CTRL_MASK;
    private static final boolean ACCELERATOR_ON_RELEASE_OPEN = false;


	public IxdavoAbrirAction()
	{
		super();

		
		
		putValue(Action.NAME                     , NAME_OPEN                 );
		putValue(Action.SMALL_ICON               , getIcon(SMALL_ICON_OPEN  ));
		putValue(LARGE_ICON                      , getIcon(LARGE_ICON_OPEN  ));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_OPEN    );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_OPEN     );
        // The key code is boxed into an Integer for the Object-valued property table.
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_OPEN));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_OPEN   );
        // The shortcut is stored under ACCELERATOR, built from the key, the modifier
        // mask and the on-release flag above.
        putValue(ACCELERATOR                     , getKeyStroke(ACCELERATOR_KEY_OPEN, ACCELERATOR_MODIFIER_OPEN, ACCELERATOR_ON_RELEASE_OPEN));
	}
	
}
