package ixdavo.metac;

import java.util.Vector;

import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.gui.draw.Conector;

//-----------------------  Conversor de grafo a BNF ------------------------///
// Convierte una regla compuesta por un grafo a una expresion en notacion BNF
public class Conversion_BNF {
	// Atributos del conversor
	private Vector elementos;
	private Vector reglas;
	private Vector lterminales;

	public Vector getElementos() {
		return elementos;
	}

	// ---------------  Selecciona los elementos utilizados --------------------/
	private void seleccionElementos(Grafo g) {
	  NodoGrafo n;
	  
		for (int i = 0; i < g.nodos.size(); i++) {
			n = (NodoGrafo) g.nodos.elementAt(i);
			if (n.tipo.compareTo("nc") == 0) {
				n.label = new StringBuffer("N").append(elementos.size()).toString();
				elementos.addElement(n.copiar());
			} else
				if (n.tipo.compareTo("nt") == 0) {
					n.label = new StringBuffer().append(n.label).append("^").append(elementos.size()).toString();
					elementos.addElement(n.copiar());
				} else
					if (n.tipo.compareTo("t") == 0) {
						n.label = new StringBuffer().append(n.label).append("^").append(elementos.size()).toString();
						elementos.addElement(n.copiar());
					}
		}
	}

	// -------------------------- Constructor ---------------------------------/
	public Conversion_BNF(Vector r, Vector t) {
		reglas = r;
		lterminales = t;
		elementos=new Vector(1,1);
	}

	// ------------------- Conversion de grafo a BNF --------------------------/
	public String[] a_bnf(int tipo) {
	  boolean reduccion=false;
	  String[] reglas_bnf=new String[reglas.size()];
	  Grafo[] reglas_grafo=new Grafo[reglas.size()];
	  
		// Convertir cada grafo a su expresion en Notacion BNF
		for (int i = 0; i < reglas.size(); i++) {
			// Convierte el Panel a Grafo
			reglas_grafo[i] = new Grafo((PanelEscala) reglas.elementAt(i));
			// Selecciona los simbolos que se usan en las reglas
			if(tipo==2) seleccionElementos(reglas_grafo[i]);
			// Sustituye los nodos de código C por conectores o nodos de reducción
			convertir_nodosC(reglas_grafo[i], tipo);
			// Reducir mientras que no sea simple el grafo y se reduzca
			reduccion=false;
			// A pass that applies no pattern leaves reduccion true and ends the loop, so a graph
			// that cannot be simplified further stops instead of looping forever.
			while((!reglas_grafo[i].simple())&&(!reduccion))
				{
				reduccion=true;
				reglas_grafo[i].simplificacion();
				// Each search returns 1 when it rewrote the graph; the || order means the first
				// match wins and the chain restarts after simplificacion.
				while((reglas_grafo[i].buscar_yuxtaposicion()==1) ||
				(reglas_grafo[i].buscar_opciones()==1) ||
				(reglas_grafo[i].buscar_ciclo_0_mas()==1) ||
				(reglas_grafo[i].buscar_ciclo_1_mas()==1) ||
				(reglas_grafo[i].buscar_ciclo_2_nodos()==1)
				)
				{reduccion=false;reglas_grafo[i].simplificacion();};
				}

			// Si es simple, convertir a su expresion en Notacion BNF
			if (reglas_grafo[i].simple())
				reglas_bnf[i] = reglas_grafo[i].expresion_bnf();
			else
				reglas_bnf[i] = "el grafo no es reducible";
		}
		return reglas_bnf;
	}

	// --------------- Convierte los conectores de codigo C ------------------/
	public void convertir_nodosC(Grafo g, int t) {
	  NodoGrafo n;
	  NodoGrafo sustituto;
	  Vector origen;
	  Vector destino;
	  ArcoGrafo a;
	  
		for (int i = 0; i < g.nodos.size(); i++) {
			n = (NodoGrafo) g.nodos.elementAt(i);
			if (n.tipo.compareTo("nc") == 0) {
				// Crear un nodo de sustitución según el tipo
				if (t == 1)
					sustituto = new NodoGrafo("", Conector.class.getName());
				else
					sustituto = new NodoGrafo(n.label, "reduccion");

				// Arcos origen
				origen = g.arcos_origen(n);
				// Cambio de arcos
				for (int j = 0; j < origen.size(); j++) {
					a = (ArcoGrafo) origen.elementAt(j);
					a.origen = sustituto;
				}

				// Arcos destino
				destino = g.arcos_destino(n);
				// Cambio de arcos
				for (int j = 0; j < destino.size(); j++) {
					a = (ArcoGrafo) destino.elementAt(j);
					a.destino = sustituto;
				}

				// Copio los arcos al nuevo nodo
				sustituto.arcos_origen = n.arcos_origen;
				sustituto.arcos_destino = n.arcos_destino;

				// Añadir el nodo sustituto al grafo y eliminar el nodo de código C
				g.nodos.addElement(sustituto);
				// Removing while iterating shifts indices, so the scan restarts from zero; the
				// substitute is never "nc", which ends the loop.
				g.nodos.removeElement(n);
				// Volver a recorrer desde el primer nodo
				i = -1;
			}
		}
	}

}
