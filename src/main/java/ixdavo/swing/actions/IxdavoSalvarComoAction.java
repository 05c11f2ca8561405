package ixdavo.swing.actions;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a guardar el contenido del proyecto con un nuevo nombre.
 */
public class IxdavoSalvarComoAction extends IxdavoAbstractAction
{
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_SAVE_AS = "save-as-command";
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_SAVE_AS = 'M';

    /**
     * Nombre del comando.
     */
    private static final String NAME_SAVE_AS = "Guardar como";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_SAVE_AS = "SaveAs16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_SAVE_AS = "SaveAs24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_SAVE_AS = NAME_SAVE_AS;
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_SAVE_AS =
	    "Guarda el proyecto con un nuevo nombre";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoSalvarComoAction()
    {
        // No accelerator is set, so this action is reached only through its menu or toolbar
        // entry.
        super();
	    putValue(NAME, NAME_SAVE_AS);
	    putValue(SMALL_ICON, getIcon(SMALL_ICON_SAVE_AS));
	    putValue(LARGE_ICON, getIcon(LARGE_ICON_SAVE_AS));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_SAVE_AS);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_SAVE_AS);
	    // The mnemonic 'M' (77) avoids the 'G' used by the plain save action.
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_SAVE_AS));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_SAVE_AS);
    }
}
