package ixdavo.swing.actions;

import ixdavo.swing.tools.IxdavoAbstractAction;

/**
 * Acción asociada a anular la selección del elemento a insertar en el
 * diagrama.
 */
public class IxdavoRatonAction extends IxdavoAbstractAction
{
    /**
     * Cadena de caracteres que define la acción sobre la que el comando debe 
     * escuchar.
     */
    private static final String ACTION_COMMAND_KEY_MOUSE =	"mouse-command";
    
    /**
     * Imagen asociada a la acción y representada en un botón grande.
     */
    private static final String LARGE_ICON_MOUSE = "Mouse.gif";
    
    /**
     * Descripción rápida de lo que realiza el comando.
     */
	private static final String SHORT_DESCRIPTION_MOUSE = "Selección";
	
    /**
     * Descripción extendida de lo que realiza el comando.
     */
	private static final String LONG_DESCRIPTION_MOUSE =
	    "Anula la selección del elemento a insertar";
	
    /**
     * Constructor por defecto de la clase.
     */
    public IxdavoRatonAction()
    {
        // Only a large icon, a tooltip and a command are set. With no NAME, any button built from
        // this action shows the image alone. The image comes from the drawing loader, getDrawIcon.
        super();
	    putValue(LARGE_ICON, getDrawIcon(LARGE_ICON_MOUSE));
	    putValue(SHORT_DESCRIPTION, SHORT_DESCRIPTION_MOUSE);
	    putValue(LONG_DESCRIPTION, LONG_DESCRIPTION_MOUSE);
	    putValue(ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_MOUSE);
    }
}
