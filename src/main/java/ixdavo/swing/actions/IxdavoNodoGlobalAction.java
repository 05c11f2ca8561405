package ixdavo.swing.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a insertar código C visible de forma global por todas las
 * reglas.
 */
public class IxdavoNodoGlobalAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú.
     */
    private static final int ACCELERATOR_KEY_GLOBAL_NODE = KeyEvent.VK_F5;
    
    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_GLOBAL_NODE =
    	ActionEvent.SHIFT_MASK;
    
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_GLOBAL_NODE =
    	"global-node-command";
    
    /**
     * Estado que define si la acción del aceleredor debe procesarse al 
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_GLOBAL_NODE = false;
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_GLOBAL_NODE = 'G';

    /**
     * Nombre del comando.
     */
    private static final String NAME_GLOBAL_NODE = "Nodo Global";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_GLOBAL_NODE = "NodoGlobal16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_GLOBAL_NODE = "NodoGlobal24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_GLOBAL_NODE = NAME_GLOBAL_NODE; 
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_GLOBAL_NODE =
	    "Permite introducir código C que será visto de forma global por "
	        + "todas las reglas";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoNodoGlobalAction()
    {
        // Code-node images load through getCodeIcon, unlike the drawing elements.
        super();
	    putValue(NAME, NAME_GLOBAL_NODE);
	    putValue(SMALL_ICON, getCodeIcon(SMALL_ICON_GLOBAL_NODE));
	    putValue(LARGE_ICON, getCodeIcon(LARGE_ICON_GLOBAL_NODE));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_GLOBAL_NODE);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_GLOBAL_NODE);
	    // 'G' is the mnemonic although the accelerator is a function key.
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_GLOBAL_NODE));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_GLOBAL_NODE);
	    // Shift+F5 uses VK_F5, not a letter, so no ASCII equivalence applies; SHIFT_MASK is 1. The
	    // rule-node action binds F5 without this modifier, so the two global-code commands differ
	    // only by Shift and must stay that way to avoid a clash.
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_GLOBAL_NODE, 
	            ACCELERATOR_MODIFIER_GLOBAL_NODE,
	            ACCELERATOR_ON_RELEASE_GLOBAL_NODE));

    }
}
