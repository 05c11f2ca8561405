/*
 * Configures the copy action for the current selection. The constructor writes the name,
 * descriptions, Copy icon pair, C mnemonic, command string and a Ctrl-based accelerator into the
 * action's property table. Only configuration happens here, and the class keeps no instance state
 * of its own.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoCopiarAction extends IxdavoAbstractAction {

	// Keys
	private static final String ACTION_COMMAND_KEY_COPY    = "copy-command";
	
	private static final String NAME_COPY                  = "Copiar";
	private static final String SHORT_DESCRIPTION_COPY     = "Copiar";
	private static final String LONG_DESCRIPTION_COPY      = "Copia la selecci\u00f3n";
	private static final String SMALL_ICON_COPY            = "Copy16.gif";
	private static final String LARGE_ICON_COPY            = "Copy24.gif";
	
	/**
	 * C is both the mnemonic and the accelerator key.
	 */
	private static final int    MNEMONIC_KEY_COPY         = KeyEvent.VK_C;
    private static final int    ACCELERATOR_KEY_COPY      = KeyEvent.VK_C;
    /**
     * CTRL_MASK alone has value 2, so only Ctrl is needed alongside C.
     */
    private static final int    ACCELERATOR_MODIFIER_COPY = KeyEvent.CTRL_MASK;
    /**
     * false is forwarded to getKeyStroke as the on-release argument.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_COPY = false;

	

	public IxdavoCopiarAction()
	{
		super();

		putValue(Action.NAME                     , NAME_COPY                   );
		putValue(Action.SMALL_ICON               , getIcon(SMALL_ICON_COPY));
		putValue(LARGE_ICON                      , getIcon(LARGE_ICON_COPY));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_COPY   );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_COPY    );
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_COPY));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_COPY);
        // The shortcut is stored under ACCELERATOR, built from the key, the mask and the release
        // flag declared above.
        putValue(ACCELERATOR                     , getKeyStroke(
													ACCELERATOR_KEY_COPY, 
													ACCELERATOR_MODIFIER_COPY, 
													ACCELERATOR_ON_RELEASE_COPY));
	}
	
}
