/*
 * Configures the close-project action by storing its name, descriptions, Stop icon pair, C
 * mnemonic, command string and an accelerator in the inherited property table at construction.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoCerrarAction extends IxdavoAbstractAction {

	// Keys
	private static final String ACTION_COMMAND_KEY_CLOSE    = "close-command";
	
	private static final String NAME_CLOSE                  = "Cerrar";
	private static final String SHORT_DESCRIPTION_CLOSE     = "Cerrar proyecto";
	private static final String LONG_DESCRIPTION_CLOSE      = "Cierra el proyecto actual";
	/**
	 * The icon files are named Stop; getIcon receives these names exactly as given.
	 */
	private static final String SMALL_ICON_CLOSE            = "Stop16.gif";
	private static final String LARGE_ICON_CLOSE            = "Stop24.gif";
	
	private static final int    MNEMONIC_KEY_CLOSE         = KeyEvent.VK_C;
    /**
     * The accelerator key is F4 rather than a letter, so it is independent of the C mnemonic.
     * CTRL_MASK, value 2, adds Ctrl.
     */
    private static final int    ACCELERATOR_KEY_CLOSE      = KeyEvent.VK_F4;
    private static final int    ACCELERATOR_MODIFIER_CLOSE = KeyEvent.CTRL_MASK;
    /**
     * Passed as the last argument of getKeyStroke, together with the key and mask above.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_CLOSE = false;


	public IxdavoCerrarAction()
	{
		super();
		
		putValue(Action.NAME                     , NAME_CLOSE                 );
		putValue(Action.SMALL_ICON               , getIcon(SMALL_ICON_CLOSE));
		putValue(LARGE_ICON                      , getIcon(LARGE_ICON_CLOSE));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_CLOSE   );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_CLOSE    );
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_CLOSE));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_CLOSE );
        // The shortcut is stored under ACCELERATOR.
        putValue(ACCELERATOR                     , getKeyStroke(ACCELERATOR_KEY_CLOSE, ACCELERATOR_MODIFIER_CLOSE, ACCELERATOR_ON_RELEASE_CLOSE));
	}
	
}
