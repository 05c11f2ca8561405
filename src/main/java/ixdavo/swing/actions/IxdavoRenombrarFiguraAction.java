package ixdavo.swing.actions;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a renombrar una figura de un diagrama de una regla.
 */
public class IxdavoRenombrarFiguraAction extends IxdavoAbstractAction
{
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_RENAME_SHAPE =
    	"rename-rule-shape-command";

    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_RENAME_SHAPE = 0;

    /**
     * Nombre del comando.
     */
    private static final String NAME_RENAME_SHAPE = "Renombrar";

    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_RENAME_SHAPE =
	    "Renombrar elemento";

    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoRenombrarFiguraAction()
    {
        // Like the parameters action, this sets no icons or accelerator. Mnemonic 0 is
        // KeyEvent.VK_UNDEFINED, so no letter is underlined. Listeners recognise the action by
        // "rename-rule-shape-command".
        super();
	    putValue(NAME, NAME_RENAME_SHAPE);
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_RENAME_SHAPE);
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_RENAME_SHAPE));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_RENAME_SHAPE);
    }
}
