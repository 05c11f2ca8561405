/*
 * Defines the drawing action that inserts an arc between rule elements, configured entirely in the
 * constructor through inherited putValue calls. Its icons come from getDrawIcon rather than
 * getIcon, the same helper the begin, end and connector actions use. Its shortcut carries two
 * modifiers.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoArcoAction extends IxdavoAbstractAction {


	// Keys
	private static final String ACTION_COMMAND_KEY_ARCH    = "arch-command";
	
	private static final String NAME_ARCH                  = "Arco";
	private static final String SHORT_DESCRIPTION_ARCH     = "Arco";
	private static final String LONG_DESCRIPTION_ARCH      = "Inserta un Arco entre elementos de la regla";
	private static final String SMALL_ICON_ARCH            = "Arco16.gif";
	private static final String LARGE_ICON_ARCH            = "Arco24.gif";
	
	private static final int    MNEMONIC_KEY_ARCH         = KeyEvent.VK_A;
    private static final int    ACCELERATOR_KEY_ARCH      = KeyEvent.VK_A;
    /**
     * OR-ing the masks combines both modifiers. CTRL_MASK is 2 and SHIFT_MASK is 1, so the mask is
     * 3 and the shortcut needs Ctrl and Shift held with A.
     */
    private static final int    ACCELERATOR_MODIFIER_ARCH = KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK;
    /**
     * Passed unchanged as the on-release argument, after the key and the mask, to the inherited
     * getKeyStroke.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_ARCH = false;
	

	public  IxdavoArcoAction()
	{
		super();

		putValue(Action.NAME                     , NAME_ARCH                  );
		putValue(Action.SMALL_ICON               , getDrawIcon(SMALL_ICON_ARCH));
		putValue(LARGE_ICON                      , getDrawIcon(LARGE_ICON_ARCH));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_ARCH     );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_ARCH      );
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_ARCH));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_ARCH);
        putValue(ACCELERATOR                     , getKeyStroke(
													ACCELERATOR_KEY_ARCH, 
													ACCELERATOR_MODIFIER_ARCH, 
													ACCELERATOR_ON_RELEASE_ARCH));
	}

}
