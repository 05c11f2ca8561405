/*
 * Configures the drawing action that inserts a rule-begin element. Like the arc, connector and end
 * actions, it loads its icons through getDrawIcon and uses a Ctrl and Shift accelerator, here on
 * M. All values are stored through putValue in the constructor.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoComienzoAction extends IxdavoAbstractAction {
	
	
	// Keys
	private static final String ACTION_COMMAND_KEY_BEGIN   = "begin-command";
	
	private static final String NAME_BEGIN                  = "Comienzo";
	private static final String SHORT_DESCRIPTION_BEGIN     = "Comienzo de regla";
	private static final String LONG_DESCRIPTION_BEGIN      = "Insertar un elemento Comienzo de regla";
	private static final String SMALL_ICON_BEGIN            = "Comienzo16.gif";
	private static final String LARGE_ICON_BEGIN            = "Comienzo24.gif";
	
	/**
	 * M is both the mnemonic and the accelerator key. The messages action also uses M, but with
	 * the Alt and Ctrl mask (10) instead of this one (3), so the two shortcuts differ.
	 */
	private static final int    MNEMONIC_KEY_BEGIN         = KeyEvent.VK_M;
    private static final int    ACCELERATOR_KEY_BEGIN      = KeyEvent.VK_M;
    /**
     * CTRL_MASK (2) OR SHIFT_MASK (1) gives a mask of 3.
     */
    private static final int    ACCELERATOR_MODIFIER_BEGIN = KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK;
    private static final boolean ACCELERATOR_ON_RELEASE_BEGIN = false;
	
	public  IxdavoComienzoAction()
	{
		super();

		putValue(Action.NAME                     , NAME_BEGIN               );
		putValue(Action.SMALL_ICON               , getDrawIcon(SMALL_ICON_BEGIN));
		putValue(LARGE_ICON                      , getDrawIcon(LARGE_ICON_BEGIN));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_BEGIN   );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_BEGIN    );
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_BEGIN));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_BEGIN );
        putValue(ACCELERATOR                     , getKeyStroke(
													ACCELERATOR_KEY_BEGIN, 
													ACCELERATOR_MODIFIER_BEGIN, 
													ACCELERATOR_ON_RELEASE_BEGIN));
	}
	
	

}
