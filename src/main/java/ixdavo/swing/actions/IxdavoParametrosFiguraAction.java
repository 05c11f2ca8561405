package ixdavo.swing.actions;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a mostrar los parámetro de una figura de un diagrama de una
 * regla.
 */
public class IxdavoParametrosFiguraAction extends IxdavoAbstractAction
{
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_PARAMETER_SHAPE =
    	"param-rule-shape-command";

    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_PARAMETER_SHAPE = 0;

    /**
     * Nombre del comando.
     */
    private static final String NAME_PARAMETER_SHAPE = "Parámetros";

    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_PARAMETER_SHAPE =
	    "Parámetros elemento";

    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoParametrosFiguraAction()
    {
        // No icons or accelerator are set here. A mnemonic of 0 equals KeyEvent.VK_UNDEFINED, so
        // no letter is underlined; this suits an item shown only from a context menu. The command
        // string "param-rule-shape-command" is what listeners match on.
        super();
	    putValue(NAME, NAME_PARAMETER_SHAPE);
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_PARAMETER_SHAPE);
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_PARAMETER_SHAPE));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_PARAMETER_SHAPE);
    }
}
