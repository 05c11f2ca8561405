package ixdavo.swing.actions;

import java.awt.event.KeyEvent;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a insertar código C visible de forma global por la regla
 * actual.
 */
public class IxdavoNodoReglaAction extends IxdavoAbstractAction
{
    /**
     * Tecla de atajo asociada al elemento de menú.
     */
    private static final int ACCELERATOR_KEY_RULE_NODE = KeyEvent.VK_F5;
     
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_RULE_NODE = "rule-node-command";
    
    /**
     * Código de la tecla mnemónica asociada al elemento de menú.
     */
    private static final int MNEMONIC_KEY_RULE_NODE = 'E';

    /**
     * Nombre del comando.
     */
    private static final String NAME_RULE_NODE = "Nodo Regla";
    
    /**
     * Imagen asociada a la acción y representada en un botón pequeño.
     */
    private static final String SMALL_ICON_RULE_NODE = "NodoRegla16.gif";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_RULE_NODE = "NodoRegla24.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_RULE_NODE = NAME_RULE_NODE; 
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_RULE_NODE =
	    "Permite introducir código C que será visto de forma global por la "
	    + "regla actual";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoNodoReglaAction()
    {
        // No modifier mask or release flag is declared in this class, so the accelerator is built
        // through the single-argument getKeyStroke. Plain F5 must stay distinct from the Shift+F5
        // of the global-node action.
        super();
	    putValue(NAME, NAME_RULE_NODE);
	    putValue(SMALL_ICON, getCodeIcon(SMALL_ICON_RULE_NODE));
	    putValue(LARGE_ICON, getCodeIcon(LARGE_ICON_RULE_NODE));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_RULE_NODE);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_RULE_NODE);
	    // 'E' is 69, which is VK_E. It is used as the mnemonic because 'R' is already taken by
	    // other actions in the same menus.
	    putValue(MNEMONIC_KEY, new Integer(MNEMONIC_KEY_RULE_NODE));
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_RULE_NODE);
	    putValue(ACCELERATOR, getKeyStroke(ACCELERATOR_KEY_RULE_NODE));

    }
}
