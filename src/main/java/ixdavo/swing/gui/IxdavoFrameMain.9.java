package ixdavo.swing.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;
import ixdavo.metac.Conversion_BNF;
import ixdavo.swing.actions.IxdavoSalvarAction;
import ixdavo.swing.gui.dialog.DialogMetacompilacion;
import ixdavo.swing.gui.dialog.DialogUtil;
import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.Comienzo;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.draw.Terminal_Seguridad;
import ixdavo.swing.tools.IxdavoFrame;

public final class IxdavoFrameMain
	extends IxdavoFrame
	implements ActionListener, PropertyChangeListener {

	IxdavoSalvarAction saveAction = null;

	private PanelEscala pEscalaActual = null;
		
	private DialogMetacompilacion dlgMetaBNF = null;

	private IxdavoPanelEscalaMouseHandler ixdavoPanelEscalaMouseHandler = null;
	private IxdavoShapeMouseHandler ixdavoShapeMouseHandler = null;

	Vector reglas = null;
	private Vector lreglas = null;
	private Vector lterminales = null;

	public String nodoC_general = "";

	private int escala = 100;

	private int ALTO_PAPEL = 900;
	private int ANCHO_PAPEL = 1400;

	private Arco a = null;

	// Elementos de la gramática
	private Vector elementos = null;


	private void limpiar_panel(PanelEscala pEscala) {
		
		if (pEscala!=null) {
			pEscala.codigoC_regla = "";
			pEscala.clearShapes();
		}
	}


	// Devuelve los arcos del panel cuyo origen o destino es el nodo
	private Vector buscar_arcos(PanelEscala panel_regla,Object nt) {
		Vector arcos = new Vector(1,1);
	

		// With a null panel or node the result is an empty Vector, never null, so callers can call
		// size() without checking.
		if (panel_regla==null || nt==null) 
			return arcos;

			Component[] objetos = panel_regla.getComponents();
			for (int i=0;i<objetos.length;i++) {
				if ((objetos[i] instanceof Arco)&&
						((((Arco)objetos[i]).origen==nt)||(((Arco)objetos[i]).destino==nt)))
					arcos.addElement((Arco)objetos[i]);
			}
			return arcos;
	
	}



	private String chequeo_componentes_aislados(PanelEscala p) {
		String error = "";
		Vector arcos_regla;


		Component[] componentes = p.getComponents();
		for ( int i = 0; i < componentes.length; i++ ) {
			// Any non-arc component with no arc touching it counts as isolated, including Comienzo
			// and Fin. A panel holding only a lone shape therefore gets an error here as well as
			// from chequeo_comienzo_fin.
			if (!(componentes[i] instanceof Arco)) {
				arcos_regla = buscar_arcos(p,componentes[i]);
				// buscar_arcos compares by reference, so only arcs whose origen or destino is this
				// exact component are counted.
				if (arcos_regla.size()<=0) 
					error = error + "Error: Componente "+ 
								componentes[i].getClass().getName()+ " aislado en regla: "+
								p.nombre+"\n";
			}
		}

		// "sin_error" is the sentinel for success. The callers compare against this literal, so
		// the same text must be returned by every chequeo_ method.
		if (error.compareTo("")==0)
			return "sin_error";
		else
			return error;

	}	


	private String chequeo_terminales_seguridad(PanelEscala p) {
		int arcos_destino=0;
		
		String error = "";
		Vector arcos_regla;

		Component[] componentes = p.getComponents();
			for ( int i = 0; i < componentes.length; i++ ) {
				arcos_destino=0;
				String  name=componentes[i].getClass().getName();
				// This compares the exact runtime class name. A subclass of Terminal_Seguridad
				// would not match and would skip these checks.
				if (name.compareTo(Terminal_Seguridad.class.getName())==0) {
				
					arcos_regla = buscar_arcos(p,componentes[i]);
					for(int j=0;j<arcos_regla.size();j++) {
						Arco arco = (Arco)arcos_regla.elementAt(j);
						// A self-loop is reported once for each time it appears in arcos_regla.
						// Because of the else-if, it is never counted as an incoming arc, so it
						// does not add to the limit of one destino arc.
						if (arco.origen==arco.destino)
							error = error + "Error: Terminal de Seguridad con ciclo en regla "+
								p.nombre+"\n";
						else if (arco.destino==componentes[i])
							arcos_destino++;
					}
					// A security terminal may be the destination of at most one arc. There is no
					// limit on how many arcs leave it.
					if (arcos_destino>1)
						error = error + "Error: Terminal de Seguridad sólo puede tener un arco "+
						"en el que es destino en regla "+ p.nombre+"\n";

				}
			}

		if (error.compareTo("")==0)
			return "sin_error";
		else
			return error;

	}

	private String chequeo_comienzo_fin(PanelEscala p) {
		Comienzo comienzo=null;
		Fin fin=null;
		Vector arcos = new Vector(1,1);
		int c_origen=0;
		int f_origen=0;
		int c_destino=0;
		int f_destino=0;

		String error = "";
		Class localArcoClass,localComienzoClass,localFinClass;

		Component[] componentes = p.getComponents();
		for ( int i = 0; i < componentes.length; i++ ) {
			localArcoClass=Arco.class;
			localComienzoClass=Comienzo.class;
			localFinClass=Fin.class;
			String clase=componentes[i].getClass().getName();
			if (clase.compareTo(localArcoClass.getName())==0) {
				arcos.addElement(componentes[i]);
			}
			else if (clase.compareTo(localComienzoClass.getName())==0) {
				if (comienzo==null) 
					comienzo=(Comienzo)componentes[i];
				else 
					error=error+"Error: Existen varios comienzos en la regla: "+p.nombre+"\n";
			}	
			else if (clase.compareTo(localFinClass.getName())==0) {
				if (fin==null) 
					fin=(Fin)componentes[i];
				else 
					error=error+"Error: Existen varios fin en la regla:"+p.nombre+"\n";
			}	

		}

		if (error.compareTo("")!=0) 
			return error;

		// If the panel has no Comienzo or no Fin, that variable stays null. An arc whose origen or
		// destino is null would then be counted as touching it.
		for(int i=0;i<arcos.size();i++) {
			Arco arco=(Arco)arcos.elementAt(i);
			// The else-if means an arc that both starts and ends on the comienzo is counted only
			// once as an origin. The same holds for the destino checks below.
			if ((arco.origen==comienzo))
				c_origen++;
			else if ((arco.origen==fin)) 
				f_origen++;

			if ((arco.destino==comienzo))
				c_destino++;
			else if ((arco.destino==fin)) 
				f_destino++;
		}
		
		if (c_origen<1) 
			error=error+"Error: El comienzo no posee un arco de salida en la regla: "+p.nombre+"\n";
		if (c_destino>0)
			error=error+"Error: El comienzo posee arcos de entrada en la regla: "+p.nombre+"\n";
		if (f_origen>0)
			error=error+"Error: El final posee arcos de salida en la regla: "+p.nombre+"\n";
		if (f_destino<1)
			error=error+"Error: El final no posee arcos de entrada en la regla: "+p.nombre+"\n";

		if (error.compareTo("")!=0)
			return error;
		else return  "sin_error";
	}

	private String chequeo_no_terminales_y_reglas() {
		String error="",n,t;

		// Comparison is exact and case-sensitive. A rule name that matches several equal terminal
		// entries is reported once for each match.
		for(int i=0;i<lreglas.size();i++) {
			n=(String)lreglas.elementAt(i);

			for(int j=0;j<lterminales.size();j++) {
				t=(String)lterminales.elementAt(j);

				if (n.compareTo(t)==0)
					error=error+"Error: Existe terminal y no terminal con el mismo nombre, "+n+"\n";
			}


		}
		if (error.compareTo("")==0)
			return "sin_error";
		else  return error;
	}

	/**
	 * All checks run and their messages are gathered into one error report, so the user sees every
	 * problem at once. Returns 1 if anything was reported and 0 otherwise. lreglas, lterminales
	 * and reglas must be non-null.
	 */
	private int chequeo_paneles() {
		String mensaje_actual="";
		PanelEscala p;
		String mensaje_error = chequeo_no_terminales_y_reglas();
		if (mensaje_error.compareTo("sin_error")!=0) {
			mensaje_actual = mensaje_actual +
							 mensaje_error;
		}
		for (int i=0;i<reglas.size();i++) {
			p = (PanelEscala)reglas.elementAt(i);

			mensaje_error = chequeo_comienzo_fin(p);

			if (mensaje_error.compareTo("sin_error")!=0) {
				mensaje_actual = mensaje_actual +
								 mensaje_error;
			}	

			mensaje_error = chequeo_terminales_seguridad(p);

			if (mensaje_error.compareTo("sin_error")!=0) {
				mensaje_actual = mensaje_actual +
								 mensaje_error;
			}	

			mensaje_error = chequeo_componentes_aislados(p);

			if (mensaje_error.compareTo("sin_error")!=0) {
				mensaje_actual = mensaje_actual +
								 mensaje_error;
			}

		}
		

		if (mensaje_actual.compareTo("")!=0) {
			onMessages_setError(mensaje_actual);
			return 1;
		}
		else return 0;
	}



	// Conversión a BNF
	private String[] a_bnf(int tipo) {
		// Se comprueba si hay errores.
		if (chequeo_paneles()!=0) return null;

		// No hay errores, se procede a la conversión
		Conversion_BNF c_bnf = new Conversion_BNF(reglas,lterminales);

		String[] aux=c_bnf.a_bnf(tipo);
		// Only conversion type 2 refreshes elementos. Other types leave the previous value in
		// place.
		if (tipo==2) {
			elementos = c_bnf.getElementos();
		}

		return aux;
	}



	final void accion_a_BNF() {
		String expresiones = "";
		String             bnf[]=new String[0];

		if (reglas!=null && reglas.size() > 0) {
			bnf = a_bnf(1);

			if (bnf!=null) {
				// Si todas las reglas son reducibles, se muestra la gramática

				for (int i=0;i<bnf.length;i++) {
					// bnf[i] is assumed to line up with reglas.elementAt(i). An empty string marks
					// a rule that could not be reduced, and the first one found stops the export.
					if (bnf[i].compareTo("")==0) {
						DialogUtil.showErrorMsg(this,"Regla "+((PanelEscala)reglas.elementAt(i)).getNombre()+
						" no es reducible", "Error");
						return;
					}
				}

				for (int i=0;i<bnf.length;i++) {
					expresiones=expresiones+((PanelEscala)reglas.elementAt(i)).nombre+
					"::= " + bnf[i]+"\n";
				}
				dlgMetaBNF = new DialogMetacompilacion(this,"Metacompilación BNF");
				dlgMetaBNF.setFiltroFicheros("BNF");
				dlgMetaBNF.setCodigoMetacompilacion(expresiones);
				dlgMetaBNF.setVisible(true);

				File fich = dlgMetaBNF.getFileGuardar();

				if (fich!=null) {
					// Only the file name gets the ".bnf" suffix. The file is then rebuilt in the
					// chosen file's parent directory. For example, "gram" becomes "gram.bnf" in
					// the same folder.
					String sNombreFich = fich.getName();
					if (!sNombreFich.endsWith(".bnf"))
						sNombreFich += ".bnf";
					try {
						PrintWriter pw = new PrintWriter(new BufferedWriter(
								new FileWriter(new File(fich.getParentFile(), sNombreFich))));
						pw.print(expresiones);
						// close() is reached only when print succeeds without an exception.
						// PrintWriter does not throw on write errors, so only a failure to open
						// the file reaches the catch.
						pw.close();
					} catch (IOException e) {
						DialogUtil.showErrorMsg(
							this,"Imposible abrir el fichero "+fich.getAbsolutePath(), "Error");
					}
				}
			}
		}
		else {
			DialogUtil.showWarningMsg(this,"\u00a1\u00a1 No existen reglas que metacompilar !!",
						"Metacompilación BNF");
		}
	}


	private No_Terminales reconstruir_noterminal(StringTokenizer st,PanelEscala pEscala) {
		No_Terminales nt;
		String token;
		float posx,posy,alto,ancho;
		int esc;

		token=st.nextToken();

		// Every reconstruir_ method returns null as soon as a section marker does not match.
		// Tokens read up to that point are already consumed from st. A stream that ends early
		// throws NoSuchElementException instead.
		if (token.compareTo("VARIABLES_CLASE")!=0) return null;
	
		token=st.nextToken();
		StringTokenizer stcolor = new StringTokenizer(token,",");
		// The colour is read as "r,g,b" and set for the whole class, not for this one shape. Each
		// shape that is loaded overwrites the colour of every shape of its kind.
		No_Terminales.setColorClase(new Color(Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue()));
		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_CLASE")!=0) return null;


		token=st.nextToken();
		if (token.compareTo("VARIABLES_INSTANCIA")!=0) return null;

		token=st.nextToken();
		posx= Float.valueOf(token).floatValue();

		token=st.nextToken();
		posy= Float.valueOf(token).floatValue();

		token=st.nextToken();
		ancho= Float.valueOf(token).floatValue();
		token=st.nextToken();
		alto= Float.valueOf(token).floatValue();


		token=st.nextToken();
		String nombre=token;
		token=st.nextToken();
		esc= Integer.valueOf(token).intValue();
		// Coordinates and sizes are stored as floats and rounded here. For example, 10.5 becomes
		// 11 and 10.4 becomes 10.
		nt = new No_Terminales( Math.round(posx),Math.round(posy),Math.round(ancho),Math.round(alto),
										 nombre,esc);
		nt.addMouseListener(ixdavoPanelEscalaMouseHandler);
		nt.addMouseListener(ixdavoShapeMouseHandler);
		nt.setPopup(getIxdavoPopupNoTerminalShape());
		// The stored position is snapped to the panel grid, so the final location can differ from
		// the one passed to the constructor.
		Point p_grid = pEscala.a_punto_grid(new Point( Math.round(posx),Math.round(posy)));
		nt.setLocation(p_grid.x, p_grid.y);
		nt.setSize(Math.round(ancho),Math.round(alto));
		
		
		int tamanno;
		token=st.nextToken();
		tamanno= Integer.valueOf(token).intValue();
		token=st.nextToken();
		nt.setFuente(token,tamanno);

		token=st.nextToken();
		if (token.compareTo("PARAMETROS")!=0) return null;
		token=st.nextToken();
		// Each parameter token is appended with a trailing space, so "a b" is rebuilt as "a b "
		// after the starting value. RETORNO closes the parameters and FIN_PARAMETROS closes the
		// return part.
		while(token.compareTo("RETORNO")!=0) {
			nt.parametros = new StringBuffer(String.valueOf(nt.parametros)).append(token)
													.append(" ").toString();
			token=st.nextToken();
		}
		token=st.nextToken();
		while(token.compareTo("FIN_PARAMETROS")!=0) {
			nt.retorno = new StringBuffer(String.valueOf(nt.retorno)).append(token)
													.append(" ").toString();
			token=st.nextToken();
		}

		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_INSTANCIA")!=0) return null;
		return nt;
	}

	private Terminal reconstruir_terminal(StringTokenizer st,PanelEscala pEscala) {
		Terminal t;
		String token;
		float posx,posy,alto,ancho;
		int esc;

		token=st.nextToken();

		if (token.compareTo("VARIABLES_CLASE")!=0) return null;
	
		token=st.nextToken();
		StringTokenizer stcolor = new StringTokenizer(token,",");
		Terminal.setColorClase(new Color(Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue()));
		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_CLASE")!=0) return null;


		token=st.nextToken();
		if (token.compareTo("VARIABLES_INSTANCIA")!=0) return null;

		token=st.nextToken();
		posx= Float.valueOf(token).floatValue();

		token=st.nextToken();
		posy= Float.valueOf(token).floatValue();

		token=st.nextToken();
		ancho= Float.valueOf(token).floatValue();
		token=st.nextToken();
		alto= Float.valueOf(token).floatValue();


		token=st.nextToken();
		String nombre=token;
		token=st.nextToken();
		esc= Integer.valueOf(token).intValue();
		t = new Terminal( Math.round(posx),Math.round(posy),Math.round(ancho),Math.round(alto),
										 nombre,esc);
		t.addMouseListener(ixdavoPanelEscalaMouseHandler);
		t.addMouseListener(ixdavoShapeMouseHandler);
		t.setPopup(getIxdavoPopupTerminalShape());
		Point p_grid = pEscala.a_punto_grid(new Point( Math.round(posx),Math.round(posy)));
		t.setLocation(p_grid.x, p_grid.y);
		t.setSize(Math.round(ancho),Math.round(alto));
		
		
		int tamanno;
		token=st.nextToken();
		tamanno= Integer.valueOf(token).intValue();
		token=st.nextToken();
		t.setFuente(token,tamanno);

		token=st.nextToken();
		// A Terminal has no PARAMETROS section. Its return tokens sit directly between RETORNO and
		// FIN_RETORNO.
		if (token.compareTo("RETORNO")!=0) return null;
		token=st.nextToken();
		while(token.compareTo("FIN_RETORNO")!=0) {
			t.retorno = new StringBuffer(String.valueOf(t.retorno)).append(token)
													.append(" ").toString();
			token=st.nextToken();
		}

		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_INSTANCIA")!=0) return null;
		return t;
	}


	private Terminal_Seguridad reconstruir_terminal_seguridad(StringTokenizer st,PanelEscala pEscala) {
		Terminal_Seguridad ts;
		String token;
		float posx,posy,alto,ancho;
		int esc;

		token=st.nextToken();

		if (token.compareTo("VARIABLES_CLASE")!=0) return null;
	
		token=st.nextToken();
		StringTokenizer stcolor = new StringTokenizer(token,",");
		Terminal_Seguridad.setColorClase(new Color(Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue(),
											   Integer.valueOf(stcolor.nextToken()).intValue()));
		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_CLASE")!=0) return null;


		token=st.nextToken();
		if (token.compareTo("VARIABLES_INSTANCIA")!=0) return null;

		token=st.nextToken();
		posx= Float.valueOf(token).floatValue();

		token=st.nextToken();
		posy= Float.valueOf(token).floatValue();

		token=st.nextToken();
		ancho= Float.valueOf(token).floatValue();
		token=st.nextToken();
		alto= Float.valueOf(token).floatValue();


		token=st.nextToken();
		String nombre=token;
		token=st.nextToken();
		esc= Integer.valueOf(token).intValue();
		ts = new Terminal_Seguridad( Math.round(posx),Math.round(posy),Math.round(ancho),Math.round(alto),
										 nombre,esc);
		ts.addMouseListener(ixdavoPanelEscalaMouseHandler);
		ts.addMouseListener(ixdavoShapeMouseHandler);
		// Security terminals use the common shape popup, not the terminal popup.
		ts.setPopup(getIxdavoPopupCommonShape());
		Point p_grid = pEscala.a_punto_grid(new Point( Math.round(posx),Math.round(posy)));
		ts.setLocation(p_grid.x, p_grid.y);
		ts.setSize(Math.round(ancho),Math.round(alto));
		
		


		int tamanno;
		token=st.nextToken();
		tamanno= Integer.valueOf(token).intValue();
		token=st.nextToken();
		ts.setFuente(token,tamanno);

		token=st.nextToken();
		if (token.compareTo("FIN_VARIABLES_INSTANCIA")!=0) return null;
		return ts;
	}


	// Borra el arco del panel actual
	private void borrar_arco(Arco ar) {
		// Observers are detached from both ends before removal, so the shapes stop notifying an
		// arc that is gone. This version always works on pEscalaActual.
		if (ar==null) return;
		if(ar.origen!=null && ar.origen instanceof IxdavoShapeMain) ((IxdavoShapeMain)ar.origen).deleteObservador(ar);
		if(ar.destino!=null && ar.destino instanceof IxdavoShapeMain) ((IxdavoShapeMain)ar.destino).deleteObservador(ar);


		pEscalaActual.remove(ar);
		pEscalaActual.repaint();
		pEscalaActual.setModified(true);
		saveAction.setEnabled(true);
	}

	private void borrar_arco(Arco ar,PanelEscala p) {
		if (ar==null) return;
		if(ar.origen!=null && ar.origen instanceof IxdavoShapeMain) ((IxdavoShapeMain)ar.origen).deleteObservador(ar);
		if(ar.destino!=null && ar.destino instanceof IxdavoShapeMain) ((IxdavoShapeMain)ar.destino).deleteObservador(ar);

		p.remove(ar);
		p.setModified(true);
		saveAction.setEnabled(true);
		p.repaint();
	}

	/**
	 * The output sections follow this fixed order: general data, terminals, global code, then one
	 * PANEL block per rule. Loading reads the same markers in order, so the order must match.
	 */
	final String a_texto() throws Exception{
		StringBuffer t = new StringBuffer(2048);

		t.append("DIAGRAMA"+"\n");
		t.append("DATOS_GENERALES"+"\n");
		t.append(Integer.toString(escala)+"\n");
		t.append(Integer.toString(ANCHO_PAPEL)+"\n");
		t.append(Integer.toString(ALTO_PAPEL)+"\n");
		t.append("TERMINALES"+"\n");
		for (int i=0;i<lterminales.size();i++) {
			t.append((String)lterminales.elementAt(i)+"\n");
		}
		t.append("FIN_TERMINALES"+"\n");

		t.append("CODIGO_GLOBAL"+"\n");
		// Global code is written as-is between its markers. A line in it equal to
		// FIN_CODIGO_GLOBAL would end the section early when it is read back.
		t.append(nodoC_general+"\n");
		t.append("FIN_CODIGO_GLOBAL"+"\n");

		t.append("FIN_DATOS_GENERALES"+"\n");

		for (int i=0;i<reglas.size();i++) {
			t.append("PANEL"+"\n");
			((PanelEscala)reglas.elementAt(i)).setEscala(escala);
			t.append(((PanelEscala)reglas.elementAt(i)).a_texto());
			t.append("FIN_PANEL"+"\n");
		}

		t.append("FIN_DIAGRAMA"+"\n");
		return t.toString();
	}

}
