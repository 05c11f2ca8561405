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
    private static final String ACTION_COMMAND_KEY_SAVE = "save-as-command";
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_SAVE = 'M';

    /**
     * Nombre del comando.
     */
    private static final String NAME_SAVE = "Guardar como";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_SAVE = "SaveAs16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_SAVE = "SaveAs24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_SAVE = NAME_SAVE;
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_SAVE =
	    "Guarda el proyecto con un nuevo nombre";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoSalvarComoAction()
    {
        // The constants reuse the _SAVE suffix of the plain save action but hold separate values,
        // including the command "save-as-command". No accelerator is set, so this action is
        // reached only through its menu or toolbar entry.
        super();
	    putValue(NAME, NAME_SAVE);
	    putValue(SMALL_ICON, getIcon(SMALL_ICON_SAVE));
	    putValue("LargeIcon", getIcon(LARGE_ICON_SAVE));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_SAVE);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_SAVE);
	    // The mnemonic 'M' (77) avoids the 'G' used by the plain save action.
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_SAVE));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_SAVE);
    }
}
