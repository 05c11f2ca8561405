package ixdavo.swing.actions;

import java.awt.event.ActionEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a pegar la selección.
 */
public class IxdavoPegarAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú en formato ASCII.
     */
    private static final int ACCELERATOR_KEY_PASTE = 'V';
    
    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_PASTE = ActionEvent.CTRL_MASK;
    
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_PASTE = "paste-command";
    
    /**
     * Estado que define si la acción del aceleredor debe procesarse al 
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_PASTE = false;
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_PASTE = 'P';

    /**
     * Nombre del comando.
     */
    private static final String NAME_PASTE = "Pegar";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_PASTE = "Paste16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_PASTE = "Paste24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_PASTE = "Pegar";
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_PASTE = "Pega la selección";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoPegarAction()
    {
        // The mnemonic 'P' (80) differs from the accelerator letter 'V' (86).
        super();
	    putValue(NAME, NAME_PASTE);
	    putValue(SMALL_ICON, getIcon(SMALL_ICON_PASTE));
	    putValue(LARGE_ICON, getIcon(LARGE_ICON_PASTE));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_PASTE);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_PASTE);
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_PASTE));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_PASTE);
	    // Ctrl+V: the modifier is CTRL_MASK alone, value 2. The false flag makes the action fire
	    // on key press, not on release.
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_PASTE, 
	            ACCELERATOR_MODIFIER_PASTE, 
	            ACCELERATOR_ON_RELEASE_PASTE));

    }
}
