/*
 * Describes the messages action, whose two icons follow a boolean state. The constructor stores
 * the fixed text, mnemonic, command and an accelerator built from Alt and Ctrl, then calls
 * setUpState(true), which installs the first icon pair. Each later setUpState call swaps both
 * icons and fires a property change to listeners. isUpState only reads the flag, and nothing in
 * this class changes it except setUpState.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public final class IxdavoMensajesAction extends IxdavoAbstractAction {

	// true while the message panel is shown (icon points down)
	private boolean bUpState     = true;
	
	// UP ICON
	private static final String UP_SMALL_ICON_SMS          = "Up16.gif";
	private static final String UP_LARGE_ICON_SMS          = "Up24.gif";
	
	// DOWN ICON
	private static final String DOWN_SMALL_ICON_SMS        = "Down16.gif";
	private static final String DOWN_LARGE_ICON_SMS        = "Down24.gif";
	
	
	private static final String ACTION_COMMAND_KEY_SMS         = "sms-command";
	
	private static final String NAME_SMS                       = "Mensajes";
	private static final String SHORT_DESCRIPTION_SMS          = "Mensajes";
	private static final String LONG_DESCRIPTION_SMS           = "Presenta u oculta el panel de mensajes";
	
	private static final int    MNEMONIC_KEY_SMS               = KeyEvent.VK_M;
    private static final int    ACCELERATOR_KEY_SMS            = KeyEvent.VK_M;
    /**
     * ALT_MASK is 8 and CTRL_MASK is 2, so the OR-ed mask is 10, meaning Ctrl and Alt with M.
     */
    private static final int    ACCELERATOR_MODIFIER_SMS       = KeyEvent.ALT_MASK | KeyEvent.CTRL_MASK;
    private static final boolean ACCELERATOR_ON_RELEASE_SMS    = false;


	public IxdavoMensajesAction() {
		super();

		putValue(Action.NAME               					, NAME_SMS               );
		putValue(Action.SHORT_DESCRIPTION        		, SHORT_DESCRIPTION_SMS   );
        putValue(Action.LONG_DESCRIPTION         		, LONG_DESCRIPTION_SMS    );
        putValue(MNEMONIC_KEY                    		, new Integer(MNEMONIC_KEY_SMS));
        putValue(ACTION_COMMAND_KEY              		, ACTION_COMMAND_KEY_SMS);
        putValue(ACCELERATOR                     		, getKeyStroke(ACCELERATOR_KEY_SMS, 
        														   	ACCELERATOR_MODIFIER_SMS, 
        														   	ACCELERATOR_ON_RELEASE_SMS));
        // No icons are put earlier in the constructor; this call stores the Down pair and fires
        // the first change event.
        setUpState(true);
	
	}
	
	/**
	 * Returns the last value passed to setUpState, true right after construction.
	 */
	public boolean isUpState() {
		return bUpState;
	}
	
	/**
	 * true stores the Down icons and false the Up icons, under both LARGE_ICON and SMALL_ICON.
	 * Calling it with the current value still rewrites the icons and fires again.
	 */
	public void setUpState(boolean isUpState) {
		bUpState = isUpState;
		if (bUpState) {
			putValue(LARGE_ICON  , getIcon(DOWN_LARGE_ICON_SMS));
	        putValue(SMALL_ICON  , getIcon(DOWN_SMALL_ICON_SMS));
		} else {
			putValue(LARGE_ICON  , getIcon(UP_LARGE_ICON_SMS));
	        putValue(SMALL_ICON  , getIcon(UP_SMALL_ICON_SMS));
		}
		// The old and new values are unequal, and standard java.beans property change support
		// skips events only when old and new are equal and non-null. So listeners are told on
		// every call, whatever bUpState was before.
		firePropertyChange(IS_CHANGED_PROPERTY, Boolean.FALSE, Boolean.TRUE);
		
	}
}
