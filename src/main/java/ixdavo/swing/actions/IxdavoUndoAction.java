/*
 * Defines the undo action, which its long description says reverts the last edit. Its constructor
 * stores the label, two icons, descriptions, a mnemonic, a command string and a Ctrl+Z shortcut.
 */
package ixdavo.swing.actions;

import java.awt.Event;
import java.awt.event.KeyEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoUndoAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_UNDO = "undo-command";
    private static final String NAME_UNDO               = "Undo";
    private static final String SMALL_ICON_UNDO         = "Undo16.gif";
    private static final String LARGE_ICON_UNDO         = "Undo24.gif";
    private static final String SHORT_DESCRIPTION_UNDO  = "Undo";
    private static final String LONG_DESCRIPTION_UNDO   = "Deshace la última edición";
    /**
     * U is the mnemonic; the accelerator letter is Z.
     */
    private static final int    MNEMONIC_KEY_UNDO       = KeyEvent.VK_U;
    private static final int    ACCELERATOR_KEY_UNDO    = KeyEvent.VK_Z;
    /**
     * CTRL_MASK alone means only Ctrl is held. Shift is not part of this shortcut, unlike the
     * security terminal action's Ctrl+Shift+S.
     */
    private static final int    ACCELERATOR_MODIFIER_UNDO = Event.CTRL_MASK;
    private static final boolean ACCELERATOR_ON_RELEASE_UNDO = false;
    
    public IxdavoUndoAction() {
        super();
        putValue(NAME, NAME_UNDO);
        putValue(SMALL_ICON, getIcon( SMALL_ICON_UNDO));
        putValue(LARGE_ICON, getIcon( LARGE_ICON_UNDO));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_UNDO);
        putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_UNDO);
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_UNDO));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_UNDO);
        // The false release flag makes the shortcut fire on key press. Key code, mask and flag
        // follow the same argument order as the three-argument call in the security terminal
        // action.
        putValue(ACCELERATOR,getKeyStroke(ACCELERATOR_KEY_UNDO
                            ,ACCELERATOR_MODIFIER_UNDO
                            ,ACCELERATOR_ON_RELEASE_UNDO));
    }
}
