package ixdavo.swing.actions;

import java.awt.event.ActionEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a borrar todos los componentes de una regla.
 */
public class IxdavoReiniciarAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú en formato ASCII.
     */
    private static final int ACCELERATOR_KEY_INIT = 'R';

    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_INIT =
    	ActionEvent.CTRL_MASK;

    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_INIT = "init-rule-command";

    /**
     * Estado que define si la acción del aceleredor debe procesarse al
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_INIT = false;

    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_INIT = 'R';

    /**
     * Nombre del comando.
     */
    private static final String NAME_INIT = "Reiniciar";

    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_INIT = "Refresh16.gif";

    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_INIT = "Refresh24.gif";

    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_INIT = "Reiniciar regla";

    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_INIT =
	    "Borra todos los componentes de una regla";

    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoReiniciarAction()
    {
        // Because this action clears every component of a rule, its command string
        // "init-rule-command" is what listeners must match to run that clearing.
        super();
	    putValue(NAME, NAME_INIT);
	    putValue(SMALL_ICON, getIcon(SMALL_ICON_INIT));
	    putValue(LARGE_ICON, getIcon(LARGE_ICON_INIT));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_INIT);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_INIT);
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_INIT));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_INIT);
	    // Ctrl+R uses CTRL_MASK alone, value 2. It differs only by Shift from the new-rule
	    // action's Ctrl+Shift+R, and that difference has to be kept.
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_INIT,
	            ACCELERATOR_MODIFIER_INIT,
	            ACCELERATOR_ON_RELEASE_INIT));

    }
}
