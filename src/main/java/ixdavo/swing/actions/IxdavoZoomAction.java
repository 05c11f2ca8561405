/*
 * Defines the zoom action, whose description says it enlarges or shrinks the diagram's scale. Its
 * constructor stores the label, two icons, descriptions, mnemonic Z and a command string.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoZoomAction extends IxdavoAbstractAction{

    private static final String ACTION_COMMAND_KEY_ZOOM = "zoom-command";
    private static final String NAME_ZOOM               = "Zoom";
    private static final String SMALL_ICON_ZOOM         = "Zoom16.gif";
    private static final String LARGE_ICON_ZOOM         = "Zoom24.gif";
    private static final String SHORT_DESCRIPTION_ZOOM  = "Zoom";
    private static final String LONG_DESCRIPTION_ZOOM   = "Aumenta o disminuye la escala del diagrama";
    private static final int    MNEMONIC_KEY_ZOOM       = KeyEvent.VK_Z;
    
    public IxdavoZoomAction() {
        super();
        putValue(NAME, NAME_ZOOM);
        putValue(SMALL_ICON, getIcon( SMALL_ICON_ZOOM));
        putValue(LARGE_ICON, getIcon( LARGE_ICON_ZOOM));
        putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_ZOOM);
        putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_ZOOM);
        // No accelerator is set here. The Z used as mnemonic is a separate setting from the Ctrl+Z
        // undo accelerator.
        putValue(MNEMONIC_KEY,new Integer(MNEMONIC_KEY_ZOOM));
        putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_ZOOM);
    }
}
