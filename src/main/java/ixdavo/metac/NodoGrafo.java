package ixdavo.metac;

import java.util.Vector;

import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.draw.Terminal_Seguridad;

public class NodoGrafo {
	// Atributos del nodo por defecto
	public String regla;

	// Atributos del nodo para C
	public String codigoC=null;
	public String retorno="";
	public String parametros="";

	// Arcos origen y destino del nodo
	public Vector arcos_origen;
	public Vector arcos_destino;
	public String label;
	public String tipo;

	// Constructor del nodo a partir de un elemento del diagrama
	public NodoGrafo(Object obj) {
		if (obj.getClass().getName().compareTo("ixdavo.swing.gui.draw.No_Terminales") == 0) {
			label = ((No_Terminales) obj).getLabel();
			tipo = "nt";
			parametros=((No_Terminales)obj).getParametros();
			retorno=((No_Terminales)obj).getRetorno();
		} else
			if (obj.getClass().getName().compareTo("ixdavo.swing.gui.draw.Terminal") == 0) {
				label = ((Terminal) obj).getLabel();
				retorno=((Terminal)obj).getRetorno();
				tipo = "t";
			} else
				if (obj.getClass().getName().compareTo("ixdavo.swing.gui.draw.Codigo_C") == 0) {
					label = ((Codigo_C) obj).getLabel();
					tipo = "nc";
					codigoC=((Codigo_C)obj).getCodigo();
				} else
					if (obj.getClass().getName().compareTo("ixdavo.swing.gui.draw.Terminal_Seguridad") == 0) {
						// Security terminals are marked by a leading "$" in the label.
						label = new StringBuffer("$").append(((Terminal_Seguridad) obj).getLabel()).toString();
						tipo = "ts";
					} else {
						label = "";
						tipo = obj.getClass().getName();
					}
	}

	// Constructor del nodo a partir de un elemento del diagrama y su regla
	public NodoGrafo(Object obj, String r) {
		this(obj);
		regla = r;
	}

	// Constructor del nodo a partir de su etiqueta y tipo
	public NodoGrafo(String etq, String tipo1) {
		label = etq;
		tipo = tipo1;
	}

	// Copia la información del nodo
	public NodoGrafo copiar() {
		NodoGrafo nuevo = new NodoGrafo(label, tipo);
		nuevo.codigoC=codigoC;
		nuevo.parametros=parametros;
		nuevo.retorno=retorno;
		nuevo.regla=regla;
		return nuevo;
	}
}
