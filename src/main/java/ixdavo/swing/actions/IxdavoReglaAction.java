package ixdavo.swing.actions;

import java.awt.event.ActionEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a crear una nueva regla en el proyecto.
 */
public class IxdavoReglaAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú en formato ASCII.
     */
    private static final int ACCELERATOR_KEY_RULE = 'R';

    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_RULE =
    	ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK;

    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_RULE = "rule-command";

    /**
     * Estado que define si la acción del aceleredor debe procesarse al
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_RULE = false;

    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_RULE = 'R';

    /**
     * Nombre del comando.
     */
    private static final String NAME_RULE = "Regla";

    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_RULE = "Rule16.gif";

    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_RULE = "Rule24.gif";

    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_RULE =
	    "Insertar " + NAME_RULE;

    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_RULE =
	    "Crea una nueva regla en el proyecto";

    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoReglaAction()
    {
        // The tooltip is built as "Insertar " + NAME_RULE, which gives "Insertar Regla". Renaming
        // the command therefore changes the tooltip too.
        super();
	    putValue(NAME, NAME_RULE );
	    putValue(SMALL_ICON, getIcon(SMALL_ICON_RULE));
	    putValue(LARGE_ICON, getIcon(LARGE_ICON_RULE));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_RULE);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_RULE);
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_RULE));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_RULE);
	    // Ctrl+Shift+R has modifier value 3. 'R' is also used by the reset action (Ctrl+R, value
	    // 2) and the grid action (Ctrl+Alt+R, value 10), so the modifiers are all that keep these
	    // shortcuts apart.
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_RULE,
	            ACCELERATOR_MODIFIER_RULE,
	            ACCELERATOR_ON_RELEASE_RULE));

    }
}
