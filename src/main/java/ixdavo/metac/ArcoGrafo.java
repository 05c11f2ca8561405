package ixdavo.metac;

/**
 * Directed arc; callers may reassign both ends after creation.
 */
public class ArcoGrafo {
	// Atributos del arco
	public NodoGrafo origen;
	public NodoGrafo destino;

	// Constructor
	public ArcoGrafo(NodoGrafo o, NodoGrafo d) {
		origen = o;
		destino = d;
	}

}
