/*
 * Sets up the action that deletes an element of a rule. It stores only a name, short description,
 * small icon, a zero mnemonic and a command string; it puts no long description, large icon or
 * accelerator.
 */
package ixdavo.swing.actions;

import javax.swing.Action;

import ixdavo.swing.tools.IxdavoAbstractAction;

public class IxdavoEliminarFiguraAction extends IxdavoAbstractAction {

	// Keys
	private static final String ACTION_COMMAND_KEY_DEL_RULE_SHAPE = "delete-rule-shape-command";
	
	private static final String NAME_DEL_RULE_SHAPE               = "Eliminar";
	private static final String SHORT_DESCRIPTION_DEL_RULE_SHAPE  = "Eliminar elemento de la regla";
	/**
	 * Same image file as the delete-component action's small icon, loaded through getIcon.
	 */
	private static final String SMALL_ICON_DEL_RULE_SHAPE         = "Remove16.gif";
	
	/**
	 * 0 is KeyEvent.VK_UNDEFINED, so menu items built from this action get no mnemonic.
	 */
	private static final int    MNEMONIC_KEY_DEL_RULE_SHAPE     = 0;
    
	public IxdavoEliminarFiguraAction()
	{
		super();

		putValue(Action.NAME                     , NAME_DEL_RULE_SHAPE               );
		putValue(Action.SMALL_ICON               , getIcon(SMALL_ICON_DEL_RULE_SHAPE));
		putValue(Action.SHORT_DESCRIPTION        , SHORT_DESCRIPTION_DEL_RULE_SHAPE  );
        putValue(MNEMONIC_KEY                    , new Integer(MNEMONIC_KEY_DEL_RULE_SHAPE));
        putValue(ACTION_COMMAND_KEY              , ACTION_COMMAND_KEY_DEL_RULE_SHAPE);
	}
}
