package ixdavo.metac;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.gui.draw.Arco;

/**
 * Esta clase representa uno de los PES, asociandole el grafo correspondiente.
 * Permite identificar los elementos que lo componen
 */
public class Grafo {

// Atributos

	/** Vector de arcos**/
        protected Vector arcos;
        /** Vector de nodos**/
	protected Vector nodos;

// Clases cargadas bajo demanda

	/** Clase Arco**/
        static Class arcoClass;
	/** Clase Conector**/
        static Class conectorClass;
	/** Clase Comienzo**/
        static Class comienzoClass;
	/** Clase Fin**/
        static Class finClass;

	/**
	 * Esta publico transforma un panel que contiene PES con copias del 
	los elementos de ixdavo.swing.gui.draw, a ixdavo.metac.grafo, formado por
	nodos y arcos del grafo del PES
	 * @param panel El panel que se transforma a Grafo 
	 */
	public Grafo(PanelEscala panel) {
		Hashtable nodos_panel;
		NodoGrafo o,d;
		int i;
		Component[] objetos;
		// Maps each panel component used as an arc end to its single NodoGrafo, so arcs that share
		// a component also share the node and compare equal with ==.
		nodos_panel = new Hashtable(1,1f);
		arcos = new Vector(1,1);
		nodos = new Vector(1,1);
		objetos = panel.getComponents();
		for (i=0;i < objetos.length;i++) {
			String name = objetos[i].getClass().getName();
            // Crear lista de arcos

			Class clase = arcoClass;
            if (clase == null) {
                try {
                    // The class is looked up once and cached in the static field; later calls
                    // reuse it.
                    clase = Class.forName("ixdavo.swing.gui.draw.Arco");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                } arcoClass = clase;
            }
            // Exact class-name match, so only components whose runtime class is Arco itself become
            // arcs; every other component is skipped.
            if (name.compareTo(clase.getName()) == 0) {
		// Crear origen si no existe
				if (nodos_panel.containsKey(((Arco) objetos[i]).origen))
			  {
o= (NodoGrafo) nodos_panel.get( ((Arco) objetos[i]).origen);
}

			else {
				// A node is created the first time its component appears as an arc end, so
				// components with no arcs never become nodes.
				o = new NodoGrafo(((Arco) objetos[i]).origen,panel.nombre);
				nodos_panel.put( ((Arco) objetos[i]).origen,o);
				nodos.addElement(o);
			}
		// Crear destino si no existe
				if (nodos_panel.containsKey(((Arco) objetos[i]).destino)) {
d= (NodoGrafo) nodos_panel.get( ((Arco) objetos[i]).destino);
}
			else {
				d = new NodoGrafo(((Arco) objetos[i]).destino,panel.nombre);
				nodos_panel.put(((Arco) objetos[i]).destino,d);
				nodos.addElement(d);
			}
			// Node links are filled in only after the loop, because they are found by scanning the
			// complete arcos list.
			arcos.addElement(new ArcoGrafo(o,d));
		}
	}
	// Asignar vectores origen y destino a los nodos
	for (i =0; i < nodos.size();i++) {
 		  ((NodoGrafo)  nodos.elementAt(i)).arcos_origen=arcos_origen(( NodoGrafo) nodos.elementAt(i));
 		  ((NodoGrafo)  nodos.elementAt(i)).arcos_destino=arcos_destino(( NodoGrafo) nodos.elementAt(i));
	}
}
	/**
	 * Escribe el nodo y sus arcos en texto
	 */
	public void a_texto() {
		int i,j;
		NodoGrafo ng=null;
		System.out.println("===================================");
		System.out.println("nodos actuales del grafo");
		for (i=0; i < nodos.size(); i++) {
			System.out.println(nodos.elementAt(i)); 
		}
		System.out.println("arcos actuales del grafo");
		for (i=0; i < arcos.size(); i++) {	
			System.out.println("origen"); 
			System.out.println(((ArcoGrafo) arcos.elementAt(i)).origen); 
			System.out.println("destino"); 
			System.out.println(((ArcoGrafo) arcos.elementAt(i)).destino); 
		}
		System.out.println("seguimiento del grafo");
		for (i=0; i < nodos.size(); i++) {
			System.out.println("Arcos del nodo"); 
			ng = (NodoGrafo) nodos.elementAt(i); 
			System.out.println(ng);
			System.out.println("arcos origen"); 
			for (j=0; j < ng.arcos_origen.size(); j++) {
				System.out.println(
				 ng.arcos_origen.elementAt(j)); 
			}
			System.out.println("arcos destino"); 
			for (j=0; j < ng.arcos_destino.size(); j++) {
				System.out.println(
				 ng.arcos_destino.elementAt(j)); 
			}
		}
		System.out.println("===================================");
	}
	/**
	 * Busca los arcos que llegan a un nodo
	 * @param ng NodoGrafo correspondiente al nodo de llegada
	 * @return Vector de arcos que llegan al punto ng
	 */
	public Vector arcos_destino(NodoGrafo ng) {
		int i;
		Vector res = new Vector(1,1);
		for (i=0; i <arcos.size(); i++) {
			if ((( ArcoGrafo) arcos.elementAt(i)).destino==ng) 
				res.addElement(arcos.elementAt(i));
		}
		return(res);
	}
	/**
	 * Busca los arcos que salen de un nodo
	 * @param ng Nodo grafo correspondiente 
	 * @return Vector con los arcos que salen de ng
	 */
	public Vector arcos_origen(NodoGrafo ng) {
		int i;
		Vector res = new Vector(1,1);
		for (i=0; i < arcos.size(); i++) {
			if ( ( (ArcoGrafo) arcos.elementAt(i)).origen==ng) 
				res.addElement(arcos.elementAt(i));
		}
		return(res);
	}
	/**
	 * Busca un ciclo de 0 o más pasos entre nodos
	 * @return 1 si encontró alguno y 0 si no
	 */
	public int buscar_ciclo_0_mas( )
	{
		// rem is never changed, so this method returns 0 unless a reduction happens.
		int i,j,rem;
		Vector inicios = new Vector(1,1);
		NodoGrafo ng = null;
		NodoGrafo alfa = null;
		ArcoGrafo a = null;
		ArcoGrafo a2 = null;
		// Candidates are t, nt or reduccion nodes with exactly one incoming and one outgoing arc.
		for (i=0; i < nodos.size();i++) {
			ng = (NodoGrafo) nodos.elementAt(i);
			if (ng.arcos_origen.size()==1 && ng.arcos_destino.size()==1)
			if ((ng.tipo.compareTo("reduccion")==0 || 
			     ng.tipo.compareTo("t")==0 || 
			     ng.tipo.compareTo("nt")==0)) 
				inicios.addElement(ng); 
		}
		for (rem=0,i=0; i < inicios.size();i++) {
			ng = (NodoGrafo) inicios.elementAt(i);
			a = (ArcoGrafo) ng.arcos_origen.firstElement();
			Class clase = conectorClass;
			if (clase == null) {
				try {
					clase = Class.forName("ixdavo.swing.gui.draw.Conector");
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				} conectorClass = clase;
			}
			// Node types for drawn elements are compared with the fully qualified class name, as
			// with Conector here.
			if (a.destino.tipo.compareTo(clase.getName())==0)
			{
				alfa = a.destino;
				// The connector needs at least two arcs each way: one pair for the cycle through
				// ng and one pair for the way through.
				if (alfa.arcos_origen.size() >= 2 &&
                                    alfa.arcos_destino.size() >= 2)
                        {
				for (j=0; j < alfa.arcos_origen.size();j++) 
				  {
					a2 = (ArcoGrafo) 
					alfa.arcos_origen.elementAt(j);
					if (a2.destino==ng) 
					  { 
						// Returns after the first reduction, because that reduction changes the
						// lists being scanned; callers repeat the search to find more.
						return reducir_ciclo_0_mas( 
						ng); 
					  } 
				  }
				}
			}
		}
		return(rem);
	}
	/**
	 * Busca un ciclo de 1 o más pasos entre nodos
	 * @return 1 si lo encontró, 0 si no
	 */
	public int buscar_ciclo_1_mas( )
	{
		int i;
		Vector inicios = new Vector(1,1);
		NodoGrafo ng = null;
		ArcoGrafo a = null;
		for (i=0; i < nodos.size();i++) 
		{
			ng = (NodoGrafo) nodos.elementAt(i);
			// Only nodes with at least two arcs in each direction can carry a self-loop and still
			// stay connected to the rest of the graph.
			if (ng.arcos_origen.size() >= 2 && ng.arcos_destino.size()>=2)
			if ((ng.tipo.compareTo("t")==0 || ng.tipo.compareTo("nt")==0) ||
			     (ng.tipo.compareTo("reduccion")==0)) 
				inicios.addElement(ng); 
		}
		for (i=0; i < inicios.size();i++) 
		{
			ng = (NodoGrafo) inicios.elementAt(i);
			// existe(ng, ng) finds a self-loop, meaning an arc whose origin and destination are
			// both ng.
			if ((a = existe(ng,ng))!=null)
			{
				return reducir_ciclo_1_mas(a,ng); 
			}
		}
		return(0);
	}
	/**
	 * Busca un ciclo formado por dos nodos
	 * @return 1 si lo encuentra, 0 si no
	 */
	public int buscar_ciclo_2_nodos( )
	{
		int i,j,rem;
		Vector inicios = new Vector(1,1);
		NodoGrafo ng = null;
		NodoGrafo alfa = null;
		NodoGrafo beta = null;
		ArcoGrafo a = null;
		ArcoGrafo a2 = null;
		for (i=0; i < nodos.size();i++) 
		{
			ng = (NodoGrafo) nodos.elementAt(i);
			// beta must have exactly one arc in and one arc out, and both must belong to the cycle
			// with alfa.
			if (ng.arcos_origen.size()==1 && ng.arcos_destino.size()==1) 
			if (  ng.tipo.compareTo("t")==0 || 
			      ng.tipo.compareTo("nt")==0 || 
			      ng.tipo.compareTo("ts")==0 || 
			      ng.tipo.compareTo("reduccion")==0 ) 
				inicios.addElement(ng); 
		}
		for (rem=0,i=0; i < inicios.size();i++) 
		{
			beta = (NodoGrafo) inicios.elementAt(i);
			a = (ArcoGrafo) beta.arcos_origen.firstElement();
			alfa = a.destino;
			if (alfa.arcos_origen.size() >= 2 && 
			    alfa.arcos_destino.size() >= 2) 
			if (alfa.tipo.compareTo("t")==0 || 
			    alfa.tipo.compareTo("nt")==0 ||
			    alfa.tipo.compareTo("reduccion")==0) 
			for (j=0; j<alfa.arcos_origen.size(); j++) 
			{
				a2 = (ArcoGrafo) alfa.arcos_origen.elementAt(j);
				// The cycle is beta -> alfa -> beta, and alfa keeps its other arcs.
				if (a2.destino==beta) { 
				return reducir_ciclo_2_nodos(beta,alfa);}
			}
		}
		return(rem);
	}
	/**
	 * Busca nodos paralelos que salen de un mismo nodo y llegan a uno en comun
	 * @return 1 si lo encuentra, 0 si no
	 */
	public int buscar_opciones( )
	{
		int i,j,z;
		Vector inicios = new Vector(1,1);
		Vector arcos_posibles, nodos_posibles;
		NodoGrafo n = null;
		NodoGrafo n_red = null;
		NodoGrafo dest = null;
		ArcoGrafo a = null;
		for (i=0; i < nodos.size();i++) 
		{
			n = (NodoGrafo) nodos.elementAt(i);
			// Start nodes are t, ts, nt, reduccion, Conector or Comienzo nodes; a node of any
			// other type is skipped by the continue.
			if ( n.tipo.compareTo("t")!=0 && 
			     n.tipo.compareTo("ts")!=0 && 
			     n.tipo.compareTo("nt")!=0 && 
			     n.tipo.compareTo("reduccion")!=0) 
			{
				Class clase = conectorClass;
				if (clase == null) {
					try {
						clase = Class.forName("ixdavo.swing.gui.draw.Conector");
					} catch (ClassNotFoundException ex) {
						throw new NoClassDefFoundError(ex.getMessage());
					} conectorClass = clase;
				}
				if ( n.tipo.compareTo(clase.getName() )!=0) 
				{
					Class clase2 = comienzoClass;
					if (clase2 == null) {
						try {
							clase2 = Class.forName("ixdavo.swing.gui.draw.Comienzo");
						} catch (ClassNotFoundException ex) {
							throw new NoClassDefFoundError(ex.getMessage());
						} comienzoClass = clase2;
					}
					if (n.tipo.compareTo(clase2.getName())!=0) continue;
				}
			}
			inicios.addElement(n); 
		}

		for (i=0; i < inicios.size();i++) 
		{
			n = (NodoGrafo) inicios.elementAt(i);
			arcos_posibles = new Vector(1,1);
			nodos_posibles = new Vector(1,1);	
			// Busca arcos iniciales posibles

			for (j=0; j<n.arcos_origen.size();j++) 
			{
				a = (ArcoGrafo) n.arcos_origen.elementAt(j);
                                if ((a.destino.tipo.compareTo("t")==0 ||
                                     a.destino.tipo.compareTo("nt")==0 ||
                                     a.destino.tipo.compareTo("ts")==0 ||
                                     a.destino.tipo.compareTo("reduccion")==0))  
				if (a.destino.arcos_destino.size()==1)   
					arcos_posibles.addElement(a); 
			}

			// Busca nodos problema
			for (j=0; j<arcos_posibles.size();j++) 
			{
				n_red = ( (ArcoGrafo) 
				   arcos_posibles.elementAt(j)
				   ).destino;
				// Only branches with a single outgoing arc are kept, so each one leads to exactly
				// one shared destination.
				if (n_red.arcos_origen.size()==1) 
				nodos_posibles.addElement(n_red);
			}

			for (j=0; j<nodos_posibles.size();j++) 
			{
				Vector grupo = new Vector(1,1);

				n_red = (NodoGrafo) nodos_posibles.
				elementAt(j);
				dest = ((ArcoGrafo) n_red.
				arcos_origen.firstElement()).destino;
				grupo.addElement(n_red);

				// Groups every branch that ends at the same dest as branch j.
				for (z=0; z<nodos_posibles.size();z++) 
				{
					if (z==j) continue;
					a = (ArcoGrafo) (( NodoGrafo)
					  nodos_posibles.elementAt(z)).
					  arcos_origen.firstElement();
					if (a.destino==dest)  
					grupo.addElement(nodos_posibles.
					elementAt(z));
				}
				// One branch alone is reduced only when a direct arc n -> dest also exists; that
				// direct arc is the empty alternative.
				if (grupo.size()>1 || 	
				   (grupo.size()==1 && 
				    existe(n,dest)!=null)) 
				{ 
					reducir_opcion(grupo); 
					// Stops after one reduction because the node and arc lists have changed.
					return 1; 
				}	
			}
		}
		return 0;
	}
	/**
	 * Busca un nodo que apunte a otro con un solo arco
	 * @return 1 si lo encuentra, 0 si no
	 */
	public int buscar_yuxtaposicion( )
	{
		int i;
		Vector inicios = new Vector(1,1);
		NodoGrafo ng = null;
		ArcoGrafo a = null;

		for (i=0; i < nodos.size();i++) 
		{
			ng = (NodoGrafo) nodos.elementAt(i);
			// Juxtaposition joins a node with one outgoing arc to a successor that has only that
			// single incoming arc.
			if (ng.arcos_origen.size()==1) 
			if ((ng.tipo.compareTo("t")==0 || ng.tipo.compareTo("ts")==0 || ng.tipo.compareTo("nt")==0) ||
			(ng.tipo.compareTo("reduccion")==0)) 
				inicios.addElement(ng); 
		}

		for (i=0; i < inicios.size();i++) 
		{
			a = (ArcoGrafo) 
			((NodoGrafo) inicios.elementAt(i)).arcos_origen.
			firstElement();
			if ((a.destino.tipo.compareTo("t")==0 ||
			     a.destino.tipo.compareTo("ts")==0 ||
			     a.destino.tipo.compareTo("nt")==0 ||
			     a.destino.tipo.compareTo("reduccion")==0)) 
			if (a.destino.arcos_destino.size()==1) 
			{ 
				reducir_yuxtaposicion(
				   (NodoGrafo) inicios.elementAt(i),
				    a.destino
				);
				// Returns 1 itself; reducir_yuxtaposicion returns 0.
				return(1); 
			}
		}
		return(0);
	}
	/**
	 * Retorna el arco que representa la relacion entre o y d
	 * @param o Nodo origen
	 * @param d Nodo destino
	 * @return ArcoGrafo que relaciona los nodos o y d en la direccion dada
	 */
	public ArcoGrafo existe(NodoGrafo o,NodoGrafo d)
	{
		int i;
		ArcoGrafo a = null;
		for (i=0; i<arcos.size();i++) 
		{
			a = (ArcoGrafo) arcos.elementAt(i);
			// Returns the first matching arc; parallel arcs are only merged by simplifica_arcos.
			if (a.origen==o && a.destino==d) 
			return(a);
		}
		return(null);
	}
	/**
	 * Retorna la expresion del nodo al que apunta un nodo comienzo
	 * @return String con la expresion
	 */
	public String expresion_bnf()
	{
		ArcoGrafo a = null;
		int i;
		NodoGrafo ng = null;
		// A fully reduced graph has exactly three nodes: Comienzo, one expression node and Fin.
		if (nodos.size()!=3) 
			return(null);
		for (i=0; i < nodos.size(); i++) { ng = (NodoGrafo)
			nodos.elementAt(i); 
			Class clase = comienzoClass;
			if (clase == null) {
				try {
					clase = Class.forName("ixdavo.swing.gui.draw.Comienzo");
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				} comienzoClass = clase;
			}
			// After the loop, ng is the Comienzo node when one exists.
			if (ng.tipo.compareTo(clase.getName())==0) break;
		}
		if (ng==null)
		return(null);
		if (ng.arcos_origen.size()==1) 
		{ 
			a = (ArcoGrafo) ng.arcos_origen.firstElement();
			if (a.destino.tipo.compareTo("reduccion")==0 ||
				a.destino.tipo.compareTo("t")==0 ||
				a.destino.tipo.compareTo("nt")==0 ||
				a.destino.tipo.compareTo("ts")==0
			) 
				return(a.destino.label);
		}
		return(null);
	}
	/**
	 * Realiza la reduccion de un ciclo de 0 o o mas pasos entre dos nodos
	 * @param ng Nodo donde se aplica la reduccion
	 * @return siempre 1
	 */
	private int reducir_ciclo_0_mas(NodoGrafo ng)
	{
		ArcoGrafo arco_o=null,arco_d=null;
		String label="";
		NodoGrafo conector,nuevo;
		int i;
		// ng's outgoing arc leads to the connector, and its incoming arc comes back from it.
		arco_o = (ArcoGrafo) ng.arcos_origen.firstElement();
		arco_d = (ArcoGrafo) ng.arcos_destino.firstElement();
		conector = ((ArcoGrafo) ng.arcos_origen.firstElement()).destino;
		// Example: ng labelled "a" gives "[a]", zero or more repetitions.
		label=label+"["+ng.label+"]";
		nuevo = new NodoGrafo(label,"reduccion");
		// nuevo takes over the connector's own Vector objects, so these removals also change the
		// connector's lists; the connector is then dropped.
		nuevo.arcos_origen=conector.arcos_origen;
		nuevo.arcos_origen.removeElement(arco_d);
		nuevo.arcos_destino=conector.arcos_destino;
		nuevo.arcos_destino.removeElement(arco_o);
		nodos.addElement(nuevo);
		arcos.removeElement(arco_o);
		arcos.removeElement(arco_d);
		nodos.removeElement(ng);
		nodos.removeElement(conector);
		// Arcs that touched the connector are moved to nuevo, so no arc left in the graph points
		// at a removed node.
		for (i=0; i < nuevo.arcos_origen.size(); i++) 
			((ArcoGrafo) nuevo.arcos_origen.elementAt(i)).
			origen=nuevo;
		for (i=0; i < nuevo.arcos_destino.size(); i++) 
			((ArcoGrafo) nuevo.arcos_destino.elementAt(i)).
			destino=nuevo;
		return(1);
	}
	/**
	 * Reduce un ciclo de 1 o más pasos desde un nodo 
	 * @param a Arco que apunta a un nodo y proviene desde el mismo
	 * @param ng Nodo inicial y final
	 * @return siempre 1
	 */
	private int reducir_ciclo_1_mas(ArcoGrafo a,NodoGrafo ng)
	{
		// The self-loop is removed from both end nodes and from the global list, leaving ng with
		// its other arcs.
		a.origen.arcos_origen.removeElement(a);
		a.destino.arcos_destino.removeElement(a);
		arcos.removeElement(a);
		// Example: "a" becomes "{a}", one or more repetitions.
		ng.label="{"+ng.label+"}";
		ng.tipo="reduccion";
		return(1);
	}
	/**
	 * Reduce un ciclo formado por dos nodos 
	 * @param beta Nodo que forma el ciclo junto a alfa, se elimina
	 * @param alfa Nodo que recibe la reduccion
	 * @return siempre 1
	 */
	private int reducir_ciclo_2_nodos(NodoGrafo beta,NodoGrafo alfa)
	{
		ArcoGrafo a_origen, a_destino;
		a_origen = (ArcoGrafo) beta.arcos_origen.firstElement();
		a_destino = (ArcoGrafo) beta.arcos_destino.firstElement();
		// Removes both arcs between beta and alfa from alfa's lists before beta is dropped.
		a_origen.destino.arcos_destino.removeElement(a_origen);
		a_destino.origen.arcos_origen.removeElement(a_destino);
		arcos.removeElement(a_origen);
		arcos.removeElement(a_destino);
		// Example: alfa "x" and beta "y" give "x [y x]".
		alfa.label=alfa.label+" [" + beta.label +" "+alfa.label+"]"; 
		nodos.removeElement(beta);
		return(1);
	}
	/**
	 * Reduce un grupo de dos o mas nodos que nacen de un mismo origen y llegan a otro
	 * en comun, formando opciones del tipo (nodo1|nodo2)
	 * @param nodos_reducir Vector con los puntos que se reducen a uno
	 */
	private void reducir_opcion(Vector nodos_reducir)
	{
		NodoGrafo org = null;
		NodoGrafo dest = null;
		NodoGrafo ng = null;
		ArcoGrafo a = null;
		Vector arcos_borrar = new Vector(1,1);
		String label="(";
		int i;
		ng = (NodoGrafo) nodos_reducir.firstElement(); 
		// All nodes in the group share one origin and one destination, so the first node gives
		// both.
		org= ((ArcoGrafo) ng.arcos_destino.firstElement()).origen;
		dest = ((ArcoGrafo) ng.arcos_origen.firstElement()).destino;

		for (i=0;i < nodos_reducir.size(); i++) 
		{
			ng = (NodoGrafo) nodos_reducir.elementAt(i);
			org.arcos_origen.removeElement(
			ng.arcos_destino.firstElement()
			);
			dest.arcos_destino.removeElement(
			ng.arcos_origen.firstElement()
			);
			// Builds "(a|b|" for a group a, b; the trailing '|' is replaced or completed below.
			label=label+ng.label+"|"; 
			arcos_borrar.addElement(
			ng.arcos_origen.firstElement()
			); 
			arcos_borrar.addElement(
			ng.arcos_destino.firstElement()
			);
		}

		ng = (NodoGrafo) nodos_reducir.firstElement(); 
		if (existe(org,dest)!=null)
		{
			int llaves;
			// A single branch whose whole label is one braced group becomes optional-repetition:
			// "{x}" gives "[x]". The count stops where the first brace closes, so "{a} {b}" is
			// two groups and stays "({a} {b}|epsilon)".
			if (nodos_reducir.size()==1 && ng.label.charAt(0)=='{') 
			{
				for (llaves=0,i=0; 
				     i < ng.label.length() && (i==0 || llaves > 0); i++)
				{
					if (ng.label.charAt(i)=='{') 
					llaves++;
					else if (ng.label.charAt(i)=='}') 
					llaves--;
				}
				if (llaves==0 && 
				i==ng.label.length())
				label="[" + ng.label.substring(1,
					  ng.label.length()-1) + "]";
				else { label=label+"epsilon"+")"; }
 			}
			else { label=label+"epsilon"+")"; }
			// The direct org -> dest arc is replaced by the new node, so it is removed too.
			arcos_borrar.addElement(a=existe(org,dest));
			org.arcos_origen.removeElement(a);
			dest.arcos_destino.removeElement(a);
		} 
		else {
		// Sustituye el ultimo '|' por ')'
		char [] clabel;
			clabel=new char[label.length()+2];
			// Copies the label without its last character, the trailing '|'.
			label.getChars(0,label.length()-1,clabel,0);
			// Example: "(a|b|" becomes "(a|b)".
			clabel[label.length()-1]=')';
			label = new String(clabel, 0, label.length());
			}
		// The group collapses into one reduccion node joined to org and dest by two fresh arcs.
		NodoGrafo nuevo = new NodoGrafo(label,"reduccion");
		ArcoGrafo a_origen = new ArcoGrafo(nuevo,dest);
		ArcoGrafo a_destino = new ArcoGrafo(org,nuevo);  
		nuevo.arcos_origen=new Vector(1,1);
		nuevo.arcos_origen.addElement(a_origen);
		nuevo.arcos_destino=new Vector(1,1);
		nuevo.arcos_destino.addElement(a_destino);
		org.arcos_origen.addElement(a_destino); 
		dest.arcos_destino.addElement(a_origen);
	  	nodos.addElement(nuevo);
		arcos.addElement(a_origen);
		arcos.addElement(a_destino);
		for (i=0;i<nodos_reducir.size(); i++) 
			nodos.removeElement(nodos_reducir.elementAt(i));
		// Old arcs are removed only after the new ones are linked, so org and dest keep valid
		// lists throughout.
		for (i=0; i < arcos_borrar.size();i++) 
			arcos.removeElement(arcos_borrar.elementAt(i));
 
	}

	/**
	 * Reduce un nodo que tiene solo un arco que lo une a otro
	 * @param ngorigen Nodo origen
	 * @param ngdestino Nodo Destino
	 */
	private int reducir_yuxtaposicion(NodoGrafo ngorigen, NodoGrafo ngdestino)
	{
		NodoGrafo nuevo ;
		ArcoGrafo a;
		int i;
		// Example: "a" and "b" give "a b".
		nuevo = new NodoGrafo(
			ngorigen.label + " " + 
			ngdestino.label,
			"reduccion");
		// nuevo takes destino's outgoing vector and origen's incoming vector; the joining arc
		// stays only in the discarded lists.
		nuevo.arcos_origen=ngdestino.arcos_origen;
		nuevo.arcos_destino=ngorigen.arcos_destino;
		for (i=0; i < nuevo.arcos_origen.size(); i++)
			( (ArcoGrafo) nuevo.arcos_origen.elementAt(i)).
			origen=nuevo;
		for (i=0; i < nuevo.arcos_destino.size(); i++)
			( (ArcoGrafo) nuevo.arcos_destino.elementAt(i)).
			destino=nuevo;
		nodos.addElement(nuevo);
		// The joining arc is read before the nodes are removed and is then dropped from the global
		// list.
		a= (ArcoGrafo) ngorigen.arcos_origen.firstElement(); 
		nodos.removeElement(ngorigen);
		nodos.removeElement(ngdestino);
		arcos.removeElement(a);
		return(0);
	}

	/**
	 * Verifica si es un automata simple, es decir se reduce a un nodo comienzo y uno fin
	 * @return true si lo es, false si no
	 */
	public boolean simple()
	{
		ArcoGrafo a = null;
		int i;
		NodoGrafo ng = null;
		// Same three-node shape as expresion_bnf: Comienzo -> single node -> Fin, with one arc at
		// each step.
		if (nodos.size()!=3) 
			return false;
		for (i=0; i < nodos.size(); i++) { ng = (NodoGrafo)
			nodos.elementAt(i); 
			Class clase = comienzoClass;
			if (clase == null) {
				try {
					clase = Class.forName("ixdavo.swing.gui.draw.Comienzo");
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				} comienzoClass = clase;
			}
			if (ng.tipo.compareTo(clase.getName())==0) 
			break;
		}
		if (ng==null)
		return false;
		if (ng.arcos_origen.size()==1) 
		{ 
			a = (ArcoGrafo) ng.arcos_origen.firstElement();
			if (a.destino.tipo.compareTo("reduccion")==0 ||
				a.destino.tipo.compareTo("t")==0 ||
				a.destino.tipo.compareTo("nt")==0 ||
				a.destino.tipo.compareTo("ts")==0
			) 
			if (a.destino.arcos_origen.size()==1) 
			if (a.destino.arcos_destino.size()==1) 
			{
				a = (ArcoGrafo) a.destino.arcos_origen.
				firstElement();
				Class clase = finClass;
				if (clase == null) {
					try {
						clase = Class.forName("ixdavo.swing.gui.draw.Fin");
					} catch (ClassNotFoundException ex) {
						throw new NoClassDefFoundError(ex.getMessage());
					} finClass = clase;
				}
				if (a.destino.tipo.compareTo(clase.getName())==0) 
				if (a.destino.arcos_destino.size()==1)
					return(true);
			}
		}
		return(false);
	}

	/**
	 * Busca arcos repetidos entre un mismo origen y un mismo destino y los reduce a uno
	 * @return 0 si lo pudo realizar, -1 si no
	 */
	private int simplifica_arcos()
	{
		ArcoGrafo a,a2;
		Vector arcos_borrar; 
		int i,j;
		arcos_borrar = new Vector(1,1);
		// With three parallel arcs, the later two are queued and the third is queued twice; the
		// second removal finds nothing to remove.
		for (i=0; i < arcos.size(); i++) { a=(ArcoGrafo) arcos.elementAt(i);
			for (j=i+1; j < arcos.size(); j++) { a2=(ArcoGrafo) arcos.elementAt(j);
				if (a.origen==a2.origen && a.destino==a2.destino) 
				arcos_borrar.addElement(a2); 
			}
		}
		if (arcos_borrar.size()>0) 
		{
			for (i=0; i < arcos_borrar.size(); i++) {
			a=(ArcoGrafo) arcos_borrar.elementAt(i); 
			// The first arc of each parallel set is kept; copies are removed from both end nodes
			// and from the global list.
			a.origen.arcos_origen.removeElement(a);
			a.destino.arcos_destino.removeElement(a);
			arcos.removeElement(arcos_borrar.elementAt(i)); }
				return(0); 
		}
		return(-1);
	}
	/**
	 * Elimina conectores que solo son punto de paso, sin incluir otra funcion
	 * @return 0 si lo pudo realizar, -1 si no
	 */
	private int simplifica_conectores()
	{
		NodoGrafo ng,c;
		ArcoGrafo a=null;
		Vector conectores; int i,j;
		conectores = new Vector(1,1);
		c=null;
		for (i=0; i < nodos.size(); i++) { ng=(NodoGrafo) nodos.elementAt(i);
			Class clase = conectorClass;
			if (clase == null) {
				try {
					clase = Class.forName("ixdavo.swing.gui.draw.Conector");
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				} conectorClass = clase;
			}
			if (ng.tipo.compareTo(clase.getName())==0)
			conectores.addElement(ng); 
		}
		for (i=0; i < conectores.size();i++) {
			c = (NodoGrafo) conectores.elementAt(i); 
			// A connector with one exit is bypassed: each incoming arc is moved to that exit's
			// target.
			if (c.arcos_origen.size()==1) {
			for (j=0; j < c.arcos_destino.size();j++) {
				a = (ArcoGrafo) c.arcos_destino.elementAt(j);
				a.destino = ((ArcoGrafo) 
				c.arcos_origen.firstElement()).destino;
				// Each redirected arc is added to the target's incoming list before the old exit
				// arc is removed.
				a.destino.arcos_destino.addElement(a);
			}
			a.destino.arcos_destino.removeElement(
			c.arcos_origen.firstElement());
			arcos.removeElement(
			c.arcos_origen.firstElement()); 
			// Returns after one connector so the scan starts again on the changed lists.
			nodos.removeElement(c); return(0); 
			}
			// A connector with one entry is bypassed the other way: its outgoing arcs now start at
			// that entry's source.
			if (c.arcos_destino.size()==1) {
			for (j=0; j < c.arcos_origen.size();j++) {
				a = (ArcoGrafo) c.arcos_origen.elementAt(j);
				a.origen = ((ArcoGrafo) 
				c.arcos_destino.firstElement()).origen;
				a.origen.arcos_origen.addElement(a);
			}
			a.origen.arcos_origen.removeElement(
			c.arcos_destino.firstElement());
			arcos.removeElement(
			c.arcos_destino.firstElement()); 
			nodos.removeElement(c); 
			return(0);
			}
		}
		return(-1);
	}

	/**
	 * Reduce los conectores y aristas que llegan al mismo lugar
	 */
	public void simplificacion()
	{
		while (simplifica_conectores()==0); 
		while ((simplifica_arcos()==0)||(simplifica_conectores()==0)); 
	}
}
