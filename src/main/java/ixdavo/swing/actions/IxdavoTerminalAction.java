package ixdavo.swing.actions;

import java.awt.event.ActionEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a insertar un elemento terminal en la regla.
 */
public class IxdavoTerminalAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú en formato ASCII.
     */
    private static final int ACCELERATOR_KEY_TERMINAL = 'T';
    
    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_TERMINAL =
    	ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK;
    
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_TERMINAL =
    	"terminal-command";
    
    /**
     * Estado que define si la acción del aceleredor debe procesarse al 
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_TERMINAL = false;
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_TERMINAL = 'T';

    /**
     * Nombre del comando.
     */
    private static final String NAME_TERMINAL = "Terminal";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_TERMINAL = "Terminal16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_TERMINAL = "Terminal24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_TERMINAL =
	    NAME_TERMINAL; 
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_TERMINAL =
	    "Inserta un elemento Terminal en la regla";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoTerminalAction()
    {
        // Terminal images come from getDrawIcon, like those of the non-terminal and C-node
        // elements.
        super();
	    putValue(NAME, NAME_TERMINAL);
	    putValue(SMALL_ICON, getDrawIcon(SMALL_ICON_TERMINAL));
	    putValue(LARGE_ICON, getDrawIcon(LARGE_ICON_TERMINAL));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_TERMINAL);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_TERMINAL);
	    // 'T' is 84, which is KeyEvent.VK_T, so the ASCII letter is valid as a key code.
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_TERMINAL));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_TERMINAL);
	    // Ctrl+Shift+T has modifier value 3. It shares the Ctrl+Shift combination with the
	    // non-terminal (N), C-node (C), rule (R) and redo (Z) shortcuts, so each of those letters
	    // must stay unique.
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_TERMINAL, 
	            ACCELERATOR_MODIFIER_TERMINAL,
	            ACCELERATOR_ON_RELEASE_TERMINAL));

    }
}
