/*
 * Defines the action that inserts a security terminal element into a rule. Its constructor stores
 * a label, two icons, descriptions, mnemonic S, a command string and a Ctrl+Shift+S shortcut.
 */
package ixdavo.swing.actions;

import java.awt.Event;
import java.awt.event.KeyEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoTerminalSegAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_TERMINAL_SEG = "terminal-seg-command";
    private static final String NAME_TERMINAL_SEG               = "Terminal Seguridad";
    private static final String SMALL_ICON_TERMINAL_SEG         = "TerminalSeg16.gif";
    private static final String LARGE_ICON_TERMINAL_SEG         = "TerminalSeg24.gif";
    private static final String SHORT_DESCRIPTION_TERMINAL_SEG  = "Terminal Seguridad";
    private static final String LONG_DESCRIPTION_TERMINAL_SEG   = "Inserta un elemento Terminal Seguridad en la regla";
    private static final int    MNEMONIC_KEY_TERMINAL_SEG       = KeyEvent.VK_S;
    private static final int    ACCELERATOR_KEY_TERMINAL_SEG    = KeyEvent.VK_S;
    /**
     * The Ctrl and Shift masks are ORed together. With AWT's CTRL_MASK of 2 and SHIFT_MASK of 1
     * the value is 3, so both keys must be held along with S.
     */
    private static final int    ACCELERATOR_MODIFIER_TERMINAL_SEG = Event.CTRL_MASK | Event.SHIFT_MASK;
    private static final boolean ACCELERATOR_ON_RELEASE_TERMINAL_SEG = false;
    
    public IxdavoTerminalSegAction() {
        super();
        putValue(NAME, NAME_TERMINAL_SEG);
        // Both icons go through getDrawIcon rather than the getIcon helper most sibling actions
        // use, so they are looked up by that helper's rule.
        putValue(SMALL_ICON, getDrawIcon( SMALL_ICON_TERMINAL_SEG));
        // LARGE_ICON is a custom key, not a standard Action key, so only code reading that key
        // picks up the 24 pixel image.
        putValue(LARGE_ICON, getDrawIcon( LARGE_ICON_TERMINAL_SEG));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_TERMINAL_SEG);
        putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_TERMINAL_SEG);
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_TERMINAL_SEG));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_TERMINAL_SEG);
        // This passes key code, modifier mask and the false on-release flag, so the shortcut fires
        // on press.
        putValue(ACCELERATOR,getKeyStroke(ACCELERATOR_KEY_TERMINAL_SEG
                            ,ACCELERATOR_MODIFIER_TERMINAL_SEG
                            ,ACCELERATOR_ON_RELEASE_TERMINAL_SEG));
    }
}
