package ixdavo.swing.actions;

import java.awt.event.ActionEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a rehacer la última edición.
 */
public class IxdavoRedoAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú en formato ASCII.
     */
    private static final int ACCELERATOR_KEY_REDO = 'Z';
    
    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_REDO = ActionEvent.CTRL_MASK
    | ActionEvent.SHIFT_MASK;
    
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_REDO =	"redo-command";
    
    /**
     * Estado que define si la acción del aceleredor debe procesarse al 
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_REDO = false;
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_REDO = 'R';

    /**
     * Nombre del comando.
     */
    private static final String NAME_REDO = "Redo";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_REDO = "Redo16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_REDO = "Redo24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_REDO = NAME_REDO;
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_REDO = "Rehace la última edición";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoRedoAction()
    {
        // NAME_REDO also serves as the tooltip, so changing it changes both.
        super();
	    putValue(NAME, NAME_REDO);
	    putValue(SMALL_ICON, getIcon(SMALL_ICON_REDO));
	    putValue(LARGE_ICON, getIcon(LARGE_ICON_REDO));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_REDO);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_REDO);
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_REDO));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_REDO);
	    // Ctrl+Shift+Z: CTRL_MASK (2) | SHIFT_MASK (1) gives 3. The mnemonic 'R' (82) is
	    // independent of the accelerator letter 'Z' (90).
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_REDO, 
	            ACCELERATOR_MODIFIER_REDO, 
	            ACCELERATOR_ON_RELEASE_REDO));

    }
}
