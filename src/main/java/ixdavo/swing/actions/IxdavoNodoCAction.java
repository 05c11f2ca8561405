package ixdavo.swing.actions;

import java.awt.event.ActionEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a insertar un elemento de código en lenguaje C en la regla.
 */
public class IxdavoNodoCAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú en formato ASCII.
     */
    private static final int ACCELERATOR_KEY_C_NODE = 'C';
    
    /**
     * Modificador de la combinación de teclas de acceso rápido.
     */
    private static final int ACCELERATOR_MODIFIER_C_NODE =
    	ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK;
    
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_C_NODE =
    	"c-node-command";
    
    /**
     * Estado que define si la acción del aceleredor debe procesarse al 
     * presionar o el liberar la combinación de teclas.
     */
    private static final boolean ACCELERATOR_ON_RELEASE_C_NODE = false;
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_C_NODE = 'C';

    /**
     * Nombre del comando.
     */
    private static final String NAME_C_NODE = "Nodo C";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_C_NODE = "CodigoC16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_C_NODE = "CodigoC24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_C_NODE = NAME_C_NODE; 
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_C_NODE =
	    "Inserta elemento de código C en la regla";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoNodoCAction()
    {
        // Drawing elements load their images through getDrawIcon rather than getIcon. The short
        // description reuses NAME_C_NODE, so renaming the command changes the tooltip too.
        super();
	    putValue(NAME, NAME_C_NODE);
	    putValue(SMALL_ICON, getDrawIcon(SMALL_ICON_C_NODE));
	    putValue(LARGE_ICON, getDrawIcon(LARGE_ICON_C_NODE));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_C_NODE);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_C_NODE);
	    // 'C' is 67, which is KeyEvent.VK_C, so the ASCII letter works as the mnemonic key code.
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_C_NODE));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_C_NODE);
	    // Ctrl+Shift+C has modifier value 3. Every action built from ACTION_COMMAND_KEY_C_NODE
	    // must keep "c-node-command", since listeners distinguish commands by this string.
	    putValue(ACCELERATOR, getKeyStroke(
	            ACCELERATOR_KEY_C_NODE, 
	            ACCELERATOR_MODIFIER_C_NODE,
	            ACCELERATOR_ON_RELEASE_C_NODE));

    }
}
