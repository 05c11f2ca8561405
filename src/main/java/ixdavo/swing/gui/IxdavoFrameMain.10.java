package ixdavo.swing.gui;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import ixdavo.javacc.CParser;
import ixdavo.javacc.ParseException;
import ixdavo.javacc.TokenMgrError;
import ixdavo.metac.Conversion_C;
import ixdavo.swing.actions.IxdavoBorrarAction;
import ixdavo.swing.gui.dialog.DialogAdd_EditRegla;
import ixdavo.swing.gui.dialog.DialogCodigoC;
import ixdavo.swing.gui.dialog.DialogMetacompilacion;
import ixdavo.swing.gui.dialog.DialogUtil;
import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.draw.Terminal_Seguridad;
import ixdavo.swing.gui.tree.IxdavoTreeMain;
import ixdavo.swing.tools.IxdavoFrame;

public final class IxdavoFrameMain extends IxdavoFrame
	implements ActionListener, PropertyChangeListener
{
	private IxdavoBorrarAction deleteAction=null;		// Delete action.
	private IxdavoShapeMain desktopCurrentPopupShape=null; // Current Shape element (item) with focus (on the popup menu).
	
	private Hashtable pEscalaHash=null;			// Panel Escala Hash map. 
	private IxdavoTreeMain ixdavoTreeReglas =null; 		// Arbol de reglas.
	
	private DialogMetacompilacion dlgMetaC=null;
	private DialogAdd_EditRegla dlgAddEditRegla = null;
	private DialogCodigoC dlgCodigoC=null;
	
	Vector reglas=null; /*	vector de reglas actuales */
	private Vector lreglas=null; /* lista de reglas actuales*/
	private Vector lterminales=null; /* lista de terminales y terminales de seguridad actuales */
	
	public String nodoC_general=""; /* codigo C general que se pasa a la conversion a C */
	private int escala=100; /* escala leida del texto del panel */
	private Vector elementos=null;/* elementos que se pasan a la conversion a C */
	private CParser parser=null;/*parser java de codigo C */
	
	/*
	 * Comprueba ciclos con epsilon y que la gramatica sea LL(1).
	 * Devuelve 1 si hay errores (y los muestra), 0 en otro caso.
	 */
	private int chequeo_para_codigo_C(Conversion_C conversion_C, String[] bnf) throws Exception
	{
		String mensaje_error="";
		String mensaje_actual="";
		
		// The return value "sin_error" means no epsilon cycle. Any other text is the error message
		// itself.
		mensaje_error=conversion_C.chequeo_ciclos_con_epsilon(bnf);
		
		if(mensaje_error.compareTo("sin_error")!=0)
			mensaje_actual= mensaje_actual + mensaje_error;
		
		mensaje_error="";
		
		for(int i=0;i<bnf.length;i++)
		{
			// The LL(1) check runs per rule. Index i must match the same rule in reglas so the
			// message names it correctly.
			if(conversion_C.error_prebusqueda(bnf[i]))
				mensaje_error=mensaje_error + "Error: La gramática no es LL(1) en regla " 
							+ ((PanelEscala)reglas.elementAt(i)).nombre + "\n"; 
		}
		
		mensaje_actual=mensaje_actual + mensaje_error;
		
		// Both checks always run, so the user sees epsilon-cycle and LL(1) errors together.
		if (mensaje_actual.compareTo("")!=0)
		{
			onMessages_setError(mensaje_actual);
			return 1;
		}
		
		return 0;
		
	}
	
	/*
	 * function accion_a_C
	 * Gets the actual set of rules and generates their C code,
	 * shows it and saves it in the chosen file.
	 *
	 **/
	final void accion_a_C(String reglaPrincipal, String parametrosReglaPrincipal, String retornoReglaPrincipal) throws Exception {
		String bnf[]=new String[0]; 
		String codigo_C=null; 
		String mensaje_error="";
		
		// Each bnf entry lines up with the rule at the same index in reglas, which is how errors
		// name the rule.
		bnf=a_bnf(2); 
		if (bnf!=null) 
		{ 
			for(int i=0;i<bnf.length;i++) 
			{
				// The text "el grafo no es reducible" marks a rule that could not be converted.
				// All such rules are reported together before any conversion starts.
				if(bnf[i].compareTo("el grafo no es reducible")==0) 
					mensaje_error=mensaje_error + "Error: Regla " + 
						((PanelEscala)reglas.elementAt(i)).nombre + " no es reducible\n"; 
			}
			if(mensaje_error.compareTo("")!=0) 
			{ 
				onMessages_setError(mensaje_error);
				return; 
			}

			Conversion_C c=new Conversion_C(reglas, lterminales, bnf, 
					elementos, parametrosReglaPrincipal, retornoReglaPrincipal, nodoC_general); 
			
			try
			{ 
				if (chequeo_para_codigo_C(c, bnf)==1)
			        	return;
			
			    	codigo_C=c.a_C(bnf,reglaPrincipal); 
			}
			catch(StackOverflowError e)
			{
		    		DialogUtil.showErrorMsg(this, "¡¡ Existe recursividad en las reglas !!", "Error");
				return; 
			}
			
			dlgMetaC=new DialogMetacompilacion(this, "Metacompilación código C");
			dlgMetaC.setFiltroFicheros("C");
			
			dlgMetaC.setCodigoMetacompilacion(codigo_C);
			dlgMetaC.setVisible(true);

		    	File fich=dlgMetaC.getFileGuardar();
		    	// A null file means the user closed the dialog without saving. The generated code
		    	// is only shown in that case.
		    	if(fich==null) return;
		    	String sNombreFich=fich.getName();
		    	// Appends ".c" only when missing, so "out" is saved as "out.c" and "out.c" stays
		    	// unchanged.
		    	if(!sNombreFich.endsWith(".c"))
			    sNombreFich = sNombreFich + ".c";
		    	
		    	try
			{
				PrintWriter pw=new PrintWriter(new BufferedWriter(new FileWriter(new File(fich.getParentFile(), sNombreFich))));
				pw.print(codigo_C);
				pw.close();
			}
			catch(Exception e)
			{
		    		DialogUtil.showErrorMsg(this, "Imposible abrir el fichero " + 
						fich.getAbsolutePath(), "Error");
			}
		}	
	}
	
	/*
	 * Análisis de la sentencia introducida en el código de usuario.
	 *
	 */
	public boolean analizarBloqueC() {

		try {
			// CParser is used through static methods. It parses whatever stream was last passed to
			// its constructor or to ReInit.
			CParser.CompoundStatement();
		} catch (ParseException e) {
			return false;
		} catch (TokenMgrError e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Construye la lista de variables disponibles en una regla del usuario.
	 * 
	 * @param pEscala panel que representa la regla
	 */
	private Vector listaVariables(PanelEscala pEscala) {
		
		Vector lista = new Vector();
		if (pEscala != null) {
			
			Component componentes[] = null;
			String valor="", nombre="", retorno="";
			componentes=pEscala.getComponents();
	
			for(int i=0;i<componentes.length;i++)
			{
				valor="";
				nombre="";
				
				// A non-terminal's variable is typed with the return type of the rule it names. It
				// is skipped when that rule is unknown or returns void.
				if (componentes[i] instanceof No_Terminales) {
					valor = ((No_Terminales)componentes[i]).getRetorno();
					nombre = ((No_Terminales)componentes[i]).getLabel();
					if (valor.compareTo("")!=0) {
						PanelEscala pRetorno= (PanelEscala)pEscalaHash.get(nombre);
						if (pRetorno != null) {
							retorno = pRetorno.getRetorno();
							if (retorno.compareTo("void")!=0)
								lista.addElement(retorno + " " + valor);
						}
					}
				}
				else if (componentes[i] instanceof Terminal) {
					valor = ((Terminal)componentes[i]).getRetorno();
					nombre = ((Terminal)componentes[i]).getLabel();
					// Terminal variables are always declared as "char *".
					if (valor.compareTo("")!=0)
						lista.addElement("char * " + valor);
				}
			}
		}
		// Returns null rather than an empty Vector when no variables were found.
		return (lista.isEmpty() ? null:lista);
	}
	
	/*
	 * Análisis de las declaraciones introducidas en el código de usuario.
	 *
	 */
	private boolean analizarDeclaracionC() {

		try {
			CParser.TranslationUnit();
		} catch (ParseException e) {
			return false;
		} catch (TokenMgrError e) {
			return false;
		}
		return true;
	}
	
	/*
	 * function borrar_regla
	 * Borra la regla del panel 'pEscala'.
	 * Busca los no terminales con el nombre de la regla en todos los paneles
	 * de reglas y los borra junto con sus arcos; la quita tambien de la
	 * lista de reglas.
	 *
	 **/
	private boolean borrar_regla(PanelEscala pEscala) throws Exception {
		boolean bDeleted=false;
		
		if (pEscala==null)
			return bDeleted;
	
		String sRuleName=pEscala.nombre;
		// The rule is removed from the tree, the hash and reglas first, so the loop below scans
		// only the remaining rules.
		ixdavoTreeReglas.removeRuleNode(pEscala);
		removePanelEscalaHash(sRuleName);
		reglas.remove(pEscala);
		pEscala=null;
		bDeleted=true;
		
		PanelEscala p=null; 
		Component componentes[]=null; 
	
		for(int i=0;i<reglas.size();i++)
		{	
			p=(PanelEscala)(reglas.elementAt(i)); 
			componentes=p.getComponents(); 
			
			for(int j=0;j<componentes.length;j++) 	
			{
				if((componentes[j] instanceof No_Terminales)) 
				{
					IxdavoShapeMain noTermShape=(IxdavoShapeMain)componentes[j];
					
					if (noTermShape.getLabel().compareTo(sRuleName)==0)
					{ 	
						// Arcs touching the non-terminal are deleted before the shape itself, so
						// no arc is left pointing at a removed shape.
						Vector arcos_borrar=buscar_arcos(p,noTermShape);
						for(int h=0;h<arcos_borrar.size();h++)
							borrar_arco((Arco)arcos_borrar.elementAt(h),p);
					    
						p.remove(noTermShape);
						p.setModified(true);
						ixdavoTreeReglas.removeShapeNode(p, noTermShape);
						// If the removed shape is the one the popup menu refers to, the reference
						// is cleared and delete is disabled.
						if (desktopCurrentPopupShape!=null && noTermShape.equals(desktopCurrentPopupShape)) {
							desktopCurrentPopupShape=null;
							deleteAction.setEnabled(false);
						}
						bDeleted=true;
					}
				}
			} 
			p.repaint();
		} 
		for(int i=0;i<lreglas.size();i++)
		{
			if( ((String)lreglas.elementAt(i)).compareTo(sRuleName)==0)
			{
				lreglas.removeElementAt(i); 
				bDeleted=true;
				break;
			}
		} 
		return bDeleted;
	}
	
	/*
	 * Edita la informacion de la regla seleccionada del arbol visual.
	 * pEscala - El panel de la regla a editar
	 * isFrameAction - Si es true entonces la invocacion es a traves del menu de opciones
	 */
	private boolean editar_regla(PanelEscala pEscala, boolean isFrameAction)
	{
		boolean bModified=false;
		
		if(pEscala==null)
			return bModified;
		
		String sNom=pEscala.getNombre();
		String sPar=pEscala.getParametros();
		String sRet=pEscala.getRetorno();
        
		dlgAddEditRegla = new DialogAdd_EditRegla(this);
		dlgAddEditRegla.setMode(2);
        
		dlgAddEditRegla.setNombre(sNom);
		dlgAddEditRegla.setParametros(sPar);
		dlgAddEditRegla.setRetorno(sRet);
        	dlgAddEditRegla.setVisible(true);

		String sNewNombre = dlgAddEditRegla.getNombre();
		String sNewPar=dlgAddEditRegla.getParametros();
		String sNewRet=dlgAddEditRegla.getRetorno();
        		
		// A null name means the dialog was cancelled. A menu-driven edit then falls back to
		// onToolRule.
		if(sNewNombre != null) {
	     	if (sNewPar.compareTo(sPar)==0 && sNewNombre.compareTo(sNom)==0 && sNewRet.compareTo(sRet)==0)
		        return bModified;
				
			if (sNewNombre.compareTo(sNom) != 0)
			{
				PanelEscala pNew = (PanelEscala)pEscalaHash.get(sNewNombre);
				// If the new name belongs to another rule, a warning is shown and the dialog is
				// reopened recursively. This call still returns false.
				if (pNew !=null) 
				{
					DialogUtil.showWarningMsg(this, "Nombre de regla '"
							+ sNewNombre + "' existente.", "Editar regla " + sNom);
					try {
						editar_regla(pEscala, isFrameAction);
		            } catch(Exception exc) {
						handleException(exc);
					}
					return bModified;
				}
				
				pEscala.setNombre(sNewNombre);
			
				// The hash key must follow the name change; otherwise later lookups by the new
				// name would miss this panel.
				removePanelEscalaHash(sNom);
				addPanelEscalaHash(sNewNombre, pEscala);
				
				Component componentes[]=null; 
				PanelEscala p=null; 
			
				for(int i=0;i<reglas.size();i++)
				{	
					p=(PanelEscala)(reglas.elementAt(i)); //PanelEscala de la regla
					componentes=p.getComponents(); 
					
					for(int j=0;j<componentes.length;j++) 	
					{
						if((componentes[j] instanceof No_Terminales))
							if(((No_Terminales)componentes[j]).getLabel().compareTo(sNom)==0) 
							{ //cambia el nombre del no terminal 
								((No_Terminales)componentes[j]).setLabel(sNewNombre);
							} 
					} //for j
					p.repaint();
				} //for i
				
				for(int i=0;i<lreglas.size();i++)
				{
					if(sNom.compareTo((String)(lreglas.elementAt(i)))==0) 
					{
						// The renamed rule moves to the end of lreglas, so the list order changes.
						lreglas.removeElementAt(i);
						lreglas.addElement(sNewNombre);
						break;
					}
				}
				bModified=true;
			} //if sNewNombre != sNom
			
			if (sNewPar.compareTo(sPar)!=0)
			{
				pEscala.setParametros(sNewPar);
				bModified=true;
			}
			if (sNewRet.compareTo(sRet)!=0)
			{
				pEscala.setRetorno(sNewRet);
				bModified=true;
			}
		}
		else if(isFrameAction) {
			try {
	        	onToolRule();
			}
			catch(Exception exc) {
					handleException(exc);
			}
	   	}
		return bModified;
	}
	
	/*
	 * function copiar_regla
	 * copia la regla 'nom' con el nombre 'sNewNombre'
	 * con todas sus componentes, reconstruidas a partir
	 * del texto del panel origen.
	 *
	 **/
	private boolean copiar_regla(String nom,String sNewNombre, boolean isFrameAction ) 
	{ 
		int i=0; 
		String retorno="";
		String param="";
		String token=null; 
		String sTextoPanel=null; 
		StringTokenizer stoken=null; 
		StringReader sr=null; 
		Component obj=null; 
		PanelEscala pEscala=null;
	
		pEscala=(PanelEscala)pEscalaHash.get(nom); 
		
	/* lee el texto del panel origen */ 
		if(pEscala==null)
			return false;
		try
		{
			// Serializes the source rule and wraps it in PANEL/FIN_PANEL, so the copy is rebuilt
			// by the same parsing path used to read a panel from text.
			sTextoPanel="PANEL\n" + pEscala.a_texto() + "FIN_PANEL\n"; 
		}
		catch(Exception exc)
		{
	    			DialogUtil.showErrorMsg(this, "Regla origen con errores.", "Error");
	    			handleException(exc);
	    			return false;
		}
		stoken= new StringTokenizer(sTextoPanel); 
	
		token=stoken.nextToken(); 
		if(token.compareTo("PANEL")!=0) 
		{
			DialogUtil.showErrorMsg(this, "No encontrado comienzo de panel.", "Error");
			return false; }
		/* nombre y parametros  */
		token=stoken.nextToken(); 
		// The scale token also overwrites the frame-wide escala field. The four numbers after it
		// are parsed only so that malformed text throws; their values are discarded.
		escala=Integer.valueOf(token).intValue(); 
		token=stoken.nextToken(); 
		Float.valueOf(token).floatValue(); 
		token=stoken.nextToken(); 
		Float.valueOf(token).floatValue(); 
		token=stoken.nextToken(); 
		Float.valueOf(token).floatValue(); 
		token=stoken.nextToken(); 
		Float.valueOf(token).floatValue(); 
		// This token is the source rule's name, which is skipped. The copy always takes sNewNombre
		// instead.
		token=stoken.nextToken(); 
		String nombre=sNewNombre;
		token=stoken.nextToken(); 
	
		if(token.compareTo("PARAMETROS")!=0) 
		{
			DialogUtil.showErrorMsg(this, "No encontrado comienzo de parámetros", "Error"); 
			return false; 
		} 
	
		// Parameter tokens run up to RETORNO and return tokens run up to FIN_PARAMETROS. Each is
		// rejoined with single spaces, so the original spacing is not preserved.
		token=stoken.nextToken(); 
		while(token.compareTo("RETORNO")!=0) 
		{ 
			param=param+token+" "; token=stoken.nextToken(); 
		} 
		token=stoken.nextToken(); 
		while(token.compareTo("FIN_PARAMETROS")!=0) 
		{ 
			retorno=retorno+token+" "; token=stoken.nextToken(); 
		} 
		PanelEscala newPanelEscala=null;
		// Returns false if addregla refuses the new rule; in that case nothing is added to the
		// tree.
		if ( (newPanelEscala=addregla(nombre,param,retorno))==null)  
		    return false; 
		ixdavoTreeReglas.addRuleNode(newPanelEscala);
	
		/*---bloque de codigo C ---*/ 
		sr=new StringReader(sTextoPanel); 
		String aux=""; 
	
		/* saca el texto hasta el nodo C */
		while(aux.endsWith("CODIGO_REGLA")==false) 
		{ 
			try 
			{ 
				aux=aux+(char)sr.read(); 
			} 
			catch(IOException e){} 
		} 
		try 
		{
			// Skips the single whitespace character that follows the CODIGO_REGLA marker.
			sr.skip(1);
		} 
		catch(IOException e){} // whitespace
	
		aux=""; 
		// Reads 16 characters up front, which is the length of "FIN_CODIGO_REGLA". An empty code
		// block therefore ends exactly at the marker, and the scan below cannot stop early on a
		// partial match.
		for(i=0;i<16;i++) 
		{ 
			try 
			{ 
				aux=aux+(char)sr.read();
			} 
			catch(IOException e){}
		} 
		/* se coge el texto */ 
		while(aux.endsWith("FIN_CODIGO_REGLA")==false) 
		{ 
			try  
			{
				aux=aux+(char)sr.read(); 
			} 
			catch(IOException e){} 
		} 
		// quita la marca de final de codigo de la regla
		char auxvector[]= new char[aux.length()]; 
		auxvector=aux.toCharArray(); 
		// Drops 17 characters: the 16-character end marker plus the one separator before it. For
		// example, "x=1;\nFIN_CODIGO_REGLA" leaves "x=1;".
		aux=new String(auxvector,0,auxvector.length-17); 
		newPanelEscala.codigoC_regla=aux; 
	
		// Advances the tokenizer past the code block, which the character reader has already
		// consumed, so both readers resume after FIN_CODIGO_REGLA.
		token=stoken.nextToken(); 
		while(token.compareTo("FIN_CODIGO_REGLA")!=0) 
			token=stoken.nextToken(); /*borra el rastro */ 
	
		/* construción de los nodos */ 
		token=stoken.nextToken(); 
		// Each component must be COMPONENTE, a type keyword, its fields and then FIN_COMPONENTE.
		// The reconstruir_nodoC call also receives the character reader to read its code text.
		while(token.compareTo("COMPONENTE")==0) 
		{ 
			token=stoken.nextToken(); 
			if(token.compareTo("No_Terminal")==0) 
				obj=reconstruir_noterminal(stoken, newPanelEscala); 
			else if(token.compareTo("Terminal")==0) 
				obj=reconstruir_terminal(stoken, newPanelEscala); 
			else if(token.compareTo("Nodo_C")==0) 
				obj=reconstruir_nodoC(stoken,sr, newPanelEscala); 
			else if(token.compareTo("Conector")==0) 
				obj=reconstruir_conector(stoken, newPanelEscala); 
			else if(token.compareTo("Comienzo")==0) 
				obj=reconstruir_comienzo(stoken, newPanelEscala); 
			else if(token.compareTo("Fin")==0) 
				obj=reconstruir_fin(stoken, newPanelEscala); 
			else if(token.compareTo("Terminal_Seguridad")==0) 
				obj=reconstruir_terminal_seguridad(stoken, newPanelEscala); 
			else if(token.compareTo("Arco")==0) 
				obj=reconstruir_arco(stoken, newPanelEscala); 
			// An unknown type keyword leaves obj holding the previous component (or null for the
			// first one), so only a null result from a rebuild is reported here.
			if(obj==null) 
			{
				DialogUtil.showErrorMsg(this, "Reconstrucción componente con errores.", "Error");
				return false; 
			} 
			newPanelEscala.add(obj); 
			token=stoken.nextToken(); 
			if(token.compareTo("FIN_COMPONENTE")!=0)  
			{
				DialogUtil.showErrorMsg(this, "No encontrado fin de componente" ,"Error");
				return false; 
			}
			token=stoken.nextToken();
		}
		if(token.compareTo("FIN_PANEL")!=0) 
		{
			DialogUtil.showErrorMsg(this, "No encontrado fin de panel", "Error");
			return false; 
		} 
		return true; 
	}
	
	public boolean introducir_codigoC(Codigo_C obj) 
	{ 
		/* varibales necesarias para el, parser de c */
		String listaVariables="";
		InputStream stream= null;
		boolean editar=true;
		String bloqueTexto=null;
		int nParseErrorOp=2;
		
		dlgCodigoC = new DialogCodigoC(this);

		dlgCodigoC.setCodigoC(obj.codigoC_nodo);
		dlgCodigoC.setListVariables(listaVariables((PanelEscala) obj.getParent()));
 
		while (editar) {
			
			dlgCodigoC.setVisible(true);

			bloqueTexto = dlgCodigoC.getCodigoC();
			
			// A null text means the dialog was cancelled, and the node's code is left untouched.
			if (bloqueTexto==null) {
				editar=false;
				continue;
			}
			// The user text is wrapped in braces because it is parsed as a compound statement.
			stream = stringToStream("{\n" + bloqueTexto + "\n}");
	
			// The parser is constructed only once. Later calls use ReInit, because a static JavaCC
			// parser is meant to be initialized a single time.
			if (parser==null)
				parser=new CParser(stream);
			else
				CParser.ReInit(stream);
			boolean valido = analizarBloqueC();
			if (valido== true) {
				obj.codigoC_nodo=bloqueTexto;
				editar=false;
			} else {
				// Option 2 discards the edit and option 1 keeps the text despite the error. Any
				// other answer reopens the dialog with the same text.
				nParseErrorOp = DialogUtil.showParseErrorMsg(this,
				    "Error sintáctico en el código C introducido", "Error");
				
				if(nParseErrorOp==2)
					editar=false;
				else if(nParseErrorOp==1) {
					obj.codigoC_nodo=bloqueTexto;
					editar=false;
				}
			}
		}
		// The result reflects the dialog's own modified flag, not whether codigoC_nodo was
		// assigned.
		boolean bModified = dlgCodigoC.isCodigoCModificado();
		return bModified;
	}
	/**
	 * Renombra todos los no terminales 'nom' como 'newNom'.
	 */
	private boolean renombrar_no_terminales(String nom, String newNom) 
	{
		// Renaming is refused when a rule with the new name already exists.
		PanelEscala pEscala=(PanelEscala)pEscalaHash.get(newNom);
		
		if (pEscala !=null) 
		{
			DialogUtil.showWarningMsg(this, "¡¡ No terminal existente !!", 
					"Renombrar No Terminal");
			return false;
		}
		
		Component componentes[]=null;
		PanelEscala p=null;
		
		for(int i=0;i<reglas.size();i++)
		{	
			p=(PanelEscala)reglas.elementAt(i);
			componentes=p.getComponents();
			
			for(int j=0;j<componentes.length;j++)	
			{
				if(componentes[j] instanceof No_Terminales) 
				{
					No_Terminales noTerm=(No_Terminales)componentes[j];
					if (noTerm.getLabel().compareTo(nom)==0)
					{
			        	noTerm.setLabel(newNom);
						ixdavoTreeReglas.reloadShapeNode(p, noTerm);
					}
				}
			}
			p.repaint();
		}
		// Only the first occurrence of nom is removed from lreglas, and newNom is added at the
		// end.
		lreglas.removeElement(nom);
		lreglas.addElement(newNom);
		return true;
	}
	/**
	 * Borra los terminales 'nom' de todas las reglas, con sus arcos,
	 * y de la lista de terminales.
	 */
	private boolean borrar_terminales(String nom) 
	{
		int i=0; int j=0; 
		Component componentes[]=null; 
		PanelEscala p=null; 
		boolean bDeleted=false;
		
		for(i=0;i<reglas.size();i++) 
		{	
			p=(PanelEscala)reglas.elementAt(i); 
			componentes=p.getComponents(); 
			for(j=0;j<componentes.length;j++) 
				if(componentes[j] instanceof Terminal || componentes[j] instanceof Terminal_Seguridad) 
				{	
					IxdavoShapeMain termShape=(IxdavoShapeMain)componentes[j];
					if (termShape.getLabel().compareTo(nom)==0) 
					{ 
						int h=0; 
						Vector arcos_borrar=buscar_arcos(p, termShape); 
						for(h=0;h<arcos_borrar.size();h++) 
						{ 
							borrar_arco((Arco)arcos_borrar.elementAt(h),p); 
						} 

						p.remove(termShape); 
						p.setModified(true);
						ixdavoTreeReglas.removeShapeNode(p, termShape);
						if (desktopCurrentPopupShape!=null && termShape.equals(desktopCurrentPopupShape)) {
							desktopCurrentPopupShape=null;
							deleteAction.setEnabled(false);
						}
						bDeleted=true;
					} 
				} 
			p.repaint(); 
		} 
		// Only the first matching entry in lterminales is removed.
		for(i=0;i<lterminales.size();i++) 
		{ 
			if(nom.compareTo((String)lterminales.elementAt(i))==0) 
			{ 
				lterminales.removeElementAt(i); 
				bDeleted=true;
				break; 
			} 
		}
		return bDeleted;
	}
}
