package ixdavo.swing.actions;

import java.awt.event.ActionEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a insertar un elemento no terminal en la regla.
 */
public class IxdavoNoTerminalAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú en formato ASCII.
     */
    private static final int ACCELERATOR_KEY_NO_TERMINAL = 'N';
    
    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_NO_TERMINAL =
    	ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK;
    
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_NO_TERMINAL=
    	"no-terminal-command";
    
    /**
     * Estado que define si la acción del aceleredor debe procesarse al 
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_NO_TERMINAL = false;
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_NO_TERMINAL = 'N';

    /**
     * Nombre del comando.
     */
    private static final String NAME_NO_TERMINAL = "No Terminal";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_NO_TERMINAL = "NoTerminal16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_NO_TERMINAL = "NoTerminal24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_NO_TERMINAL =
	    "No Terminal"; 
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_NO_TERMINAL =
	    "Inserta un elemento No Terminal en la regla";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoNoTerminalAction()
    {
        // The keys set here are the ones Swing reads from an Action: NAME is the menu text,
        // SHORT_DESCRIPTION the tooltip, MNEMONIC_KEY the underlined letter. The char constant 'N'
        // doubles as a key code because KeyEvent.VK_A to VK_Z equal the uppercase ASCII codes, so
        // 'N' is 78, which is VK_N.
        super();
	    putValue(NAME, NAME_NO_TERMINAL);
	    putValue(SMALL_ICON, getDrawIcon(SMALL_ICON_NO_TERMINAL));
	    // Stored under LARGE_ICON, so any code that reads the large image must look it up with
	    // that key.
	    putValue(LARGE_ICON, getDrawIcon(LARGE_ICON_NO_TERMINAL));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_NO_TERMINAL);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_NO_TERMINAL);
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_NO_TERMINAL));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_NO_TERMINAL);
	    // Ctrl+Shift+N: CTRL_MASK (2) | SHIFT_MASK (1) gives 3. This must stay distinct from the
	    // Ctrl+N of the new-project action, which uses the same letter without Shift.
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_NO_TERMINAL, 
	            ACCELERATOR_MODIFIER_NO_TERMINAL,
	            ACCELERATOR_ON_RELEASE_NO_TERMINAL));

    }
}
