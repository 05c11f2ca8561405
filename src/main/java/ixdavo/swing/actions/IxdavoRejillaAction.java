package ixdavo.swing.actions;

import java.awt.event.ActionEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción para activar la rejilla sobre los diagramas.
 */
public class IxdavoRejillaAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú en formato ASCII.
     */
    private static final int ACCELERATOR_KEY_GRID = 'R';
    
    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_GRID =
    	ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK;
    
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_GRID = "grid-command";
    
    /**
     * Estado que define si la acción del aceleredor debe procesarse al 
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_GRID = false;
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_GRID = 'R';

    /**
     * Nombre del comando.
     */
    private static final String NAME_GRID = "Rejilla";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_GRID = "Grid16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_GRID = "Grid24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_GRID = NAME_GRID; 
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_GRID =
	    "Activar la rejilla sobre los diagramas";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoRejillaAction()
    {
        // The grid images load through getDrawIcon, like the other drawing-area actions.
        super();
	    putValue(NAME, NAME_GRID);
	    putValue(SMALL_ICON, getDrawIcon(SMALL_ICON_GRID));
	    putValue(LARGE_ICON, getDrawIcon(LARGE_ICON_GRID));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_GRID);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_GRID);
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_GRID));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_GRID);
	    // Ctrl+Alt+R: CTRL_MASK (2) | ALT_MASK (8) gives 10. This is the third 'R' shortcut, after
	    // Ctrl+R and Ctrl+Shift+R, so the Alt is what keeps it distinct.
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_GRID, 
	            ACCELERATOR_MODIFIER_GRID, 
	            ACCELERATOR_ON_RELEASE_GRID));

    }
}
