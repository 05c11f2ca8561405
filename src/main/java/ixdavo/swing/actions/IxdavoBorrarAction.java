/*
 * Configures the action that deletes the selected component. Its constructor places the name,
 * descriptions, Remove icon pair, mnemonic, command string and a Ctrl-based accelerator into the
 * action's properties. The same Remove16.gif image serves the rule-shape delete action, so
 * replacing that file changes both actions.
 */
package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoBorrarAction extends IxdavoAbstractAction {

	// Keys
	private static final String ACTION_COMMAND_KEY_DELETE = "delete-command";
	
	private static final String NAME_DELETE               = "Borrar";
	private static final String SHORT_DESCRIPTION_DELETE  = "Borrar";
	private static final String LONG_DESCRIPTION_DELETE   = "Borrar el componete seleccionado";
	private static final String SMALL_ICON_DELETE         = "Remove16.gif";
	private static final String LARGE_ICON_DELETE         = "Remove24.gif";
	
	/**
	 * B is both the mnemonic and the accelerator key. B is also the mnemonic of the BNF action.
	 */
	private static final int    MNEMONIC_KEY_DELETE     = KeyEvent.VK_B;
    private static final int    ACCELERATOR_KEY_DELETE  = KeyEvent.VK_B;
    /**
     * CTRL_MASK alone has value 2, so the accelerator is Ctrl with B.
     */
    private static final int    ACCELERATOR_MODIFIER_DELETE = KeyEvent.CTRL_MASK;
    private static final boolean ACCELERATOR_ON_RELEASE_DELETE = false;


	public IxdavoBorrarAction()
	{
		super();

		putValue(Action.NAME                     , NAME_DELETE               );
		putValue(Action.SMALL_ICON               , getIcon(SMALL_ICON_DELETE));
		putValue(LARGE_ICON                      , getIcon(LARGE_ICON_DELETE));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_DELETE  );
        putValue(Action.LONG_DESCRIPTION         , LONG_DESCRIPTION_DELETE   );
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_DELETE));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_DELETE);
        putValue(ACCELERATOR                     , getKeyStroke(ACCELERATOR_KEY_DELETE, ACCELERATOR_MODIFIER_DELETE, ACCELERATOR_ON_RELEASE_DELETE));
	}
}
