package ixdavo.swing.actions;

import java.awt.event.ActionEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a la salida de la aplicación.
 */
public class IxdavoSalirAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú en formato ASCII.
     */
    private static final int ACCELERATOR_KEY_EXIT = 'X';
    
    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_EXIT = ActionEvent.ALT_MASK;
    
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_EXIT = "exit-command";
    
    /**
     * Estado que define si la acción del aceleredor debe procesarse al 
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_EXIT = false;
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_EXIT = 'L';

    /**
     * Nombre del comando.
     */
    private static final String NAME_EXIT = "Salir";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_EXIT = NAME_EXIT;
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_EXIT =
	    "Termina la ejecución de la aplicación";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoSalirAction()
    {
        // No icons are set, so a button built from this action would have no image.
        super();
	    putValue(NAME, NAME_EXIT);
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_EXIT);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_EXIT);
	    // The mnemonic is 'L' (76), not 'S', while the accelerator letter is 'X'.
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_EXIT));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_EXIT);
	    // Alt+X: ALT_MASK is 8. It fires on key press because the release flag is false.
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_EXIT, 
	            ACCELERATOR_MODIFIER_EXIT, 
	            ACCELERATOR_ON_RELEASE_EXIT));

    }
}
