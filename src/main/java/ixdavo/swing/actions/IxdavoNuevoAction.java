package ixdavo.swing.actions;

import java.awt.event.ActionEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a iniciar la construcción de un nuevo proyecto.
 */
public class IxdavoNuevoAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú en formato ASCII.
     */
    private static final int ACCELERATOR_KEY_NEW = 'N';
    
    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_NEW = ActionEvent.CTRL_MASK;
    
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_NEW = "new-command";
    
    /**
     * Estado que define si la acción del aceleredor debe procesarse al 
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_NEW = false;
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_NEW = 'N';

    /**
     * Nombre del comando.
     */
    private static final String NAME_NEW = "Nuevo";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_NEW = "New16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_NEW = "New24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_NEW = "Nuevo proyecto";
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_NEW = "Comienza un nuevo proyecto";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoNuevoAction()
    {
        // The new-project action loads its images through getIcon, the general toolbar loader, not
        // the drawing or code loaders.
        super();
	    putValue(NAME, NAME_NEW);
	    putValue(SMALL_ICON, getIcon(SMALL_ICON_NEW));
	    putValue(LARGE_ICON, getIcon(LARGE_ICON_NEW));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_NEW);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_NEW);
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_NEW));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_NEW);
	    // Ctrl+N: CTRL_MASK alone is 2. Adding Shift would collide with the non-terminal action's
	    // Ctrl+Shift+N.
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_NEW, 
	            ACCELERATOR_MODIFIER_NEW,
	            ACCELERATOR_ON_RELEASE_NEW));

    }
}
