/*
 * Configures the cut action for the current selection. From the constructor it puts the name,
 * descriptions, Cut icon pair, mnemonic, command string and a Ctrl-based accelerator into the
 * inherited property table.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoCortarAction extends IxdavoAbstractAction {


	// Keys
	private static final String ACTION_COMMAND_KEY_CUT    = "cut-command";
	
	private static final String NAME_CUT                  = "Cortar";
	private static final String SHORT_DESCRIPTION_CUT     = "Cortar";
	private static final String LONG_DESCRIPTION_CUT      = "Corta la selecci\u00f3n";
	private static final String SMALL_ICON_CUT            = "Cut16.gif";
	private static final String LARGE_ICON_CUT            = "Cut24.gif";
	
	/**
	 * The mnemonic T and the accelerator key X differ. T appears in the name "Cortar" and can be
	 * underlined there, while X does not appear.
	 */
	private static final int    MNEMONIC_KEY_CUT         = KeyEvent.VK_T;
    private static final int    ACCELERATOR_KEY_CUT      = KeyEvent.VK_X;
    /**
     * Value 2, Ctrl only.
     */
    private static final int    ACCELERATOR_MODIFIER_CUT = KeyEvent.CTRL_MASK;
    private static final boolean ACCELERATOR_ON_RELEASE_CUT = false;

	

	public IxdavoCortarAction()
	{
		super();

		putValue(Action.NAME                     , NAME_CUT                );
		putValue(Action.SMALL_ICON               , getIcon(SMALL_ICON_CUT));
		putValue(LARGE_ICON                      , getIcon(LARGE_ICON_CUT));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_CUT   );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_CUT    );
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_CUT));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_CUT);
        // The key, mask and release flag are passed to getKeyStroke in that order.
        putValue(ACCELERATOR                     , getKeyStroke(
													ACCELERATOR_KEY_CUT, 
													ACCELERATOR_MODIFIER_CUT, 
													ACCELERATOR_ON_RELEASE_CUT));
	}
	
}
