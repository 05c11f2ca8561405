package ixdavo.swing.actions;

import java.awt.event.ActionEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a guardar el contenido del proyecto.
 */
public class IxdavoSalvarAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú en formato ASCII.
     */
    private static final int ACCELERATOR_KEY_SAVE = 'G';
    
    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_SAVE = ActionEvent.CTRL_MASK;
    
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_SAVE = "save-command";
    
    /**
     * Estado que define si la acción del aceleredor debe procesarse al 
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_SAVE = false;
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_SAVE = 'G';

    /**
     * Nombre del comando.
     */
    private static final String NAME_SAVE = "Guardar";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_SAVE = "Save16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_SAVE = "Save24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_SAVE = NAME_SAVE;
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_SAVE =
	    "Guarda el contenido del proyecto en disco";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoSalvarAction()
    {
        super();
	    putValue(NAME, NAME_SAVE);
	    putValue(SMALL_ICON, getIcon(SMALL_ICON_SAVE));
	    putValue(LARGE_ICON, getIcon(LARGE_ICON_SAVE));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_SAVE);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_SAVE);
	    // 'G' (71) serves as both mnemonic and accelerator letter, following the command name
	    // "Guardar".
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_SAVE));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_SAVE);
	    // Ctrl+G uses CTRL_MASK alone, value 2. Within this set of actions it is the only Ctrl+G
	    // binding; the global node's 'G' is a mnemonic, not an accelerator.
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_SAVE, 
	            ACCELERATOR_MODIFIER_SAVE, 
	            ACCELERATOR_ON_RELEASE_SAVE));

    }
}
