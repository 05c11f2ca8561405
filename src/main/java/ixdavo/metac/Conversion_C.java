package ixdavo.metac;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.gui.draw.Fin;

/**
 * Genera el codigo C de un analizador descendente recursivo a partir de las
 * definiciones BNF de las reglas.
 */
public class Conversion_C {

	private String codigoGlobal;

    /**
     * Lista de los elementos de los diagramas sintcticos
     */
    private Vector elementos;

    /**
     * Lista de equivalencias para terminales
     */
    private Hashtable terminales_cte;

    /**
     * Lista de definiciones BNF de cada regla
     */
    private Hashtable nombres_bnf;

    /**
     * Lista con el nombre de tokens
     */
    private Vector lterminales;

    /**
     * Lista de definiciones
     */
    private Vector reglas;

    /**
     * Si la opcion tiene dos alternativas, una que empieza por un terminal y otra epsilon,
     * devuelve la posicion (1 o 2) de la que empieza por el terminal; -1 en otro caso.
     */
    private int unSoloTerminal(String s) {
        String primero;
        String p1;
        String segundo;
        Vector p2;
        Vector partes;

        // descompone en opciones.
        partes = descomponer_opciones(s);

        // si hay dos opciones
        if (partes.size() == 2) {

            //obtiene primero de primera opcion
            p1 = (String) partes.elementAt(0);
            p2 = descomponer(p1);
            p1 = (String) p2.elementAt(0);
            primero = quitarMarca(p1);

            //obtiene primero de segunda opcion
            p1 = (String) partes.elementAt(1);
            p2 = descomponer(p1);
            p1 = (String) p2.elementAt(0);
            segundo = quitarMarca(p1);

            // Alternative 1 counts only when alternative 2 begins with epsilon and the first
            // element of alternative 1 is a known terminal; the checks are symmetric for position
            // 2.
            if (segundo.compareTo("epsilon") == 0 && terminales_cte.containsKey(primero)) {
                return 1;
            } else {
                if (primero.compareTo("epsilon") == 0 && terminales_cte.containsKey(segundo)) {
                    return 2;
                }
            }
        }
        return -1;
    }

    /* Genera las declaraciones de variables de la regla */
    private String a_C_declaraciones(String nombreRegla) {

        String cadena = "";
        String tipoVariable = "";
        String nombre = "";
        // Recorre la lista de elementos.
        for (int i = 0; i < this.elementos.size(); i++) {

            // comprobar si el nodo actual pertenece a la regla
            if (nombreRegla.compareTo(((NodoGrafo) elementos.elementAt(i)).regla) == 0) {

                String tipoElemento = ((NodoGrafo) elementos.elementAt(i)).tipo;
                // comprobar si el nodo es no terminal
                if (tipoElemento.compareTo("nt") == 0) {

                    // recoge el nombre del no terminal
                    nombre = ((NodoGrafo) elementos.elementAt(i)).label;
                    nombre = quitarMarca(nombre);

                    // recoge el tipo del elemento retorno.
                    for (int j = 0; j < reglas.size(); j++) {
                        if (nombre.compareTo(((PanelEscala) reglas.elementAt(j)).nombre) == 0) {
                            tipoVariable = ((PanelEscala) reglas.elementAt(j)).retorno;
                            break;
                        }

                    }

                    // tipoVariable keeps the value from the previous node when no rule matches the
                    // name, so an unknown nonterminal reuses the last found type.
                    if (tipoVariable.compareTo("void") != 0) {

                        // aade la definicion de variable
                        cadena = cadena + tabulacion + tipoVariable + " " + ((NodoGrafo) elementos.elementAt(i)).retorno + ";\n";

                    }
                } else {

                    // comprobar si el elemento es un terminal
                    if (tipoElemento.compareTo("t") == 0) {

                        // Terminals only get a variable when a return name was given to the node.
                        if (((NodoGrafo) elementos.elementAt(i)).retorno.compareTo("") != 0) {
                            // aade la definicion de la cadena
                            cadena = cadena + tabulacion + "char * " + ((NodoGrafo) elementos.elementAt(i)).retorno + ";\n";
                        }

                    }

                }

            }
        }


        return cadena;
    }

    /**
     * Elimina los ndices
     */
    private String quitarMarca(String s) {
        // Parte anterior a la marca.
        String ret1;
        String ret2;
        int i;
        // The base name ends at the first '^' or blank.
        for (i = 0; i < s.length() && s.charAt(i) != '^' && s.charAt(i) != ' '; i++) {
        }
        ret1 = s.substring(0, i);

        // Se salta la marca y sus digitos.
        int j;
        if (i < s.length() && s.charAt(i) == '^') {
            j = i + 1;
        } else {
            j = i;
        }
        // After the mark, any following digits are skipped, e.g. "id^12 x" gives "id x" and
        // "num^3" gives "num".
        for (; j < s.length() && s.charAt(j) >= '0' && s.charAt(j) <= '9'; j++) {
        }

        // Valores ret2.
        if (j > s.length()) {
            ret2 = "";
        } else {
            ret2 = s.substring(j, s.length());
        }

        return ret1 + ret2;
    }

    // Tabulacin para el codigo
    private String tabulacion = "";

    // Nombre del elemento donde guardar la informacion
    private String retornoReglaPrincipal = "";

    // Parametros de la regla principal
    private String parametrosReglaPrincipal = "";

    /**
     * constructor.
     *
     * @param el elementos
     * @param bnf bnf
     * @param ret retorno
     * @param cGlobal codigo global
     * @param r reglas
     * @param t terminales
     * @param p parametros de la regla principal
     */
    public Conversion_C(Vector r, Vector t, String bnf[], Vector el, String p, String ret, String cGlobal) {

        reglas = r;
        lterminales = t;
        elementos = el;
        parametrosReglaPrincipal = p;
        retornoReglaPrincipal = ret;
        codigoGlobal = cGlobal;

        // crea la equivalencia de terminales
        terminales_cte = lista_a_cte(lterminales, "TERM");

        // listado de bnf por el nombre de cada regla
        nombres_bnf = new Hashtable(1, 1f);

        for (int i = 0; i < reglas.size(); i++) {
            // Rules and BNF strings are paired by index, so bnf must have at least as many entries
            // as reglas.
            nombres_bnf.put(((PanelEscala) reglas.elementAt(i)).nombre, bnf[i]);
        }

    }

    private Hashtable lista_a_cte(Vector lista, String etiqueta) {
        Hashtable t_c;
        String elemento;
        int j;

        t_c = new Hashtable(1, 1f);

        j = 0;
        for (int i = 0; i < lista.size(); i++) {
            elemento = (String) lista.elementAt(i);
            // Single characters and names not starting with a letter get numbered labels TERM0,
            // TERM1, ... in list order; other names become their upper-case form, so "if" maps to
            // "IF" and ";" to e.g. "TERM0".
            if ((elemento.length() == 1) || !Character.isLetter(elemento.charAt(0))) {
                t_c.put(elemento, etiqueta + j);
                j++;
            } else {
                t_c.put(elemento, elemento.toUpperCase());
            }
        }
        return t_c;
    }

    // ============================ Prebusqueda =====

    /**
     * Descompone la expresin en elementos separados por " " fuera de
     * parentesis, corchetes y llaves.
     */
    private Vector descomponer(String bnf) {
        // Token de cada elemento de la expresion
        String token;

        // Tokenizer para la expresion
        StringTokenizer sbnf;

        // Vector que sera devuelto con todos los elementos de la expresin.
        Vector partes;

        // Indica si pertenecen al mismo elemento
        int parentesis, corchetes, llaves;

        // Indica donde se debe recoger el elemento de la expresin.
        int inicio, actual;

        //inicializar
        partes = new Vector(1, 1);
        sbnf = new StringTokenizer(bnf, " ()|{}[]", true);
        parentesis = 0;
        corchetes = 0;
        llaves = 0;
        inicio = 0;
        actual = 0;

        while (sbnf.hasMoreTokens()) {
            token = sbnf.nextToken();
            actual += token.length();
            if (token.compareTo("(") == 0) {
                parentesis++;
            } else if (token.compareTo(")") == 0) {
                parentesis--;
            } else if (token.compareTo("[") == 0) {
                corchetes++;
            } else if (token.compareTo("]") == 0) {
                corchetes--;
            } else if (token.compareTo("{") == 0) {
                llaves++;
            } else if (token.compareTo("}") == 0) {
                llaves--;
            } else {

                // Un blanco fuera de parentesis, corchetes y llaves cierra el elemento actual.
                if ((token.compareTo(" ") == 0) && (parentesis == 0) && (corchetes == 0) && (llaves == 0)) {
                    // The character at actual - 1 is the blank just read, so it is left out of the
                    // element; the next element starts right after it.
                    partes.addElement(bnf.substring(inicio, actual - 1));
                    inicio = actual;
                }
            }
        }

        // comprueba si al final debe insertar token.
        if ((parentesis == 0) && (corchetes == 0) && (llaves == 0)) {
            // If a bracket was left open at the end, the last fragment is dropped instead of
            // added, so the result may be shorter than expected or empty.
            partes.addElement(bnf.substring(inicio, actual));
        }

        return partes;
    }

    /**
     * Descomponer opciones
     *
     * @param opcion opcion de la forma (a|b|c)
     * @return vector con el bnf de cada alternativa
     */
    private Vector descomponer_opciones(String opcion) {
        // Indica si pertenecen al mismo elemento
        int parentesis, corchetes, llaves;

        // Indica donde se debe recoger el elemento de la expresin.
        int inicio_opcion, actual;

        // Token de cada elemento de la expresion
        String token;

        // Vector que sera devuelto con todos los elementos de la expresin.
        Vector opciones;

        // Tokenizer para la expresion
        StringTokenizer sopcion;

        // Inicializar variables.
        parentesis = corchetes = llaves = 0;
        // Starts at 1 to skip the opening parenthesis of the option, e.g. "(a|b)" yields "a" and
        // "b".
        inicio_opcion = 1;
        actual = 0;
        opciones = new Vector(1, 1);
        // The blank is not a delimiter here, so an alternative keeps its inner spaces, e.g. "(a
        // b|c)" yields "a b" and "c".
        sopcion = new StringTokenizer(opcion, "()|{}[]", true);

        while (sopcion.hasMoreTokens()) {
            token = sopcion.nextToken();
            actual += token.length();

            if (token.compareTo("(") == 0) {
                parentesis++;
            } else if (token.compareTo(")") == 0) {
                parentesis--;
            } else if (token.compareTo("[") == 0) {
                corchetes++;
            } else if (token.compareTo("]") == 0) {
                corchetes--;
            } else if (token.compareTo("{") == 0) {
                llaves++;
            } else if (token.compareTo("}") == 0) {
                llaves--;
            } else {

                // Una barra en el primer nivel de parentesis separa opciones.
                if ((token.compareTo("|") == 0) && (parentesis == 1) && (corchetes == 0) && (llaves == 0)) {
                    // actual - 1 leaves out the bar itself; the next alternative begins just after
                    // it.
                    opciones.addElement(opcion.substring(inicio_opcion, actual - 1));
                    inicio_opcion = actual;
                }
            }
        }

        // Si estan cerrados los parentesis, corchetes y llavez se inserta token.
        if ((parentesis == 0) && (corchetes == 0) && (llaves == 0)) {
            // Here actual - 1 leaves out the closing parenthesis, which is the last token read.
            opciones.addElement(opcion.substring(inicio_opcion, actual - 1));
        }
        return opciones;
    }

    /*
     * Calcula lo PRIMEROS de un bnf que puede contener cualquier tipo de constructo.
     * Lo hace de forma recursiva mediante descendencia recursiva.
     * Si es un no terminal salta a su definicion y calcula los primeros mediante la llamada recursiva.
     *
     * @param bnf bnf de la regla.
     * @param f conjunto al que se añaden los primeros.
     */
    private void FIRST(String bnf, Conjunto f) {

        System.out.println(bnf);

        Vector partes, opciones;

        // terminal a calcular los primeros
        String primero;

        // Descompone en partes sencillas
        partes = descomponer(bnf);
        // Only the first element decides the set directly; later elements are added only while
        // epsilon can still be derived.
        primero = (String) partes.elementAt(0);
        if (primero.charAt(0) == '(') {
            // Elemento opcion. && Todas sus opciones.

            opciones = descomponer_opciones(primero);
            for (int i = 0; i < opciones.size(); i++) {
                System.out.println((String) opciones.elementAt(i));
                FIRST((String) opciones.elementAt(i), f);
            }

        } else if (primero.charAt(0) == '{') {

            // Elemento iteracin a 1 o mas.
            String interior = primero.substring(1, primero.length() - 1);
            FIRST(interior, f);

        } else if (primero.charAt(0) == '[') {

            // Elemento iteracin 0 a mas
            String interior = primero.substring(1, primero.length() - 1);
            FIRST(interior, f);
            // Aqui se aade epsilon expresamente.
            f.add("epsilon");

        } else if (primero.charAt(0) == '$') {
            // Terminal de seguridad
            f.add(primero.substring(1, primero.length()));
            // Security terminal: the '$' is dropped and the terminal is added; the remaining parts
            // are not looked at.
            return;
        } else if (primero.compareTo("epsilon") == 0) {
            f.add("epsilon");
        } else if (primero.matches("N[0-9]+")) {

            // Nodo de codigo C: se salta y se siguen los primeros del resto.
            int j;
            // Skips the digits after 'N' to find where this code node ends, e.g. "N12 a" has j =
            // 3.
            for (j = 1; j < primero.length() && (primero.charAt(j) >= '0' && primero.charAt(j) <= '9'); j++) {
            }
            // If the code node is the whole BNF, nothing follows it, so the set gets epsilon.
            if (j >= bnf.length()) {
                f.add("epsilon");
                return;
            } else {
                // j + 1 skips the blank after the node label, so the rest of the BNF is examined.
                FIRST(bnf.substring(j + 1, bnf.length()), f);
            }
        } else {
            // Elemento normal
            String aux = quitarMarca(primero);
            if (terminales_cte.containsKey(aux)) {
                f.add(aux);
                return;
            } else {
                System.out.println(aux);
                // A name that is not a terminal is treated as a rule and its BNF is expanded
                // recursively; left recursion would not terminate.
                FIRST((String) nombres_bnf.get(aux), f);
            }
        }

        // Tratamiento de los componentes restantes del bnf.
        for (int i = 1; i < partes.size(); i++) {
            // Stops as soon as the accumulated set cannot derive epsilon, because the next parts
            // cannot contribute to FIRST.
            if (!f.contain("epsilon")) {
                return;
            } else {
                // Borra lambda
                f.remove("epsilon");
            }

            FIRST((String) partes.elementAt(i), f);
        }
    }

    /**
     * Prebusqueda: devuelve true si los primeros de las opciones o de los
     * elementos consecutivos que pueden generar epsilon se solapan.
     */
    public boolean error_prebusqueda(String bnf) {
        String primero;
        int i;
        Vector partes;

        partes = descomponer(bnf);

        // A single element is checked on its own: loops by their inner BNF, options by
        // disjointness and then each alternative; leaves never conflict.
        if (partes.size() == 1) {

            i = 0;
            primero = (String) partes.elementAt(i);
            if (primero.charAt(0) == '{') {
                return error_prebusqueda(primero.substring(1, primero.length() - 1));
            } else if (primero.charAt(0) == '[') {
                return error_prebusqueda(primero.substring(1, primero.length() - 1));
            } else if (primero.charAt(0) == '(') {
                // Overlapping FIRST sets among alternatives are a lookahead conflict.
                if (!disjunto_opciones(primero)) {
                    return true;
                } else {
                    Vector opciones = descomponer_opciones(primero);
                    boolean error = false;
                    for (i = 0; i < opciones.size(); i++) {
                        error = error || error_prebusqueda((String) opciones.elementAt(i));
                    }
                    return error;
                }
            } else if (primero.charAt(0) == '$') {
                return false;
            } else if (primero.compareTo("epsilon") == 0) {
                return false;
            } else if (primero.matches("N[0-9]+")) {
                return false;
            } else {
                String aux = quitarMarca(primero);

                if (terminales_cte.containsKey(aux)) {
                    return false;
                } else {
                    return false;
                }

            }

        } else {

            i = 0;
            Conjunto f = new Conjunto();
            primero = (String) partes.elementAt(i);
            if (error_prebusqueda(primero)) {
                return true;
            } else {
                FIRST(primero, f);
            }
            // While the prefix can vanish, each following element's FIRST must be disjoint from
            // what came before, or one token could start both.
            while (f.contain("epsilon")) {
                Conjunto f1 = new Conjunto();
                i++;
                primero = (String) partes.elementAt(i);
                if (error_prebusqueda(primero)) {
                    return true;
                } else {
                    FIRST(primero, f1);
                }
                if (!f.disjuntos(f1)) {
                    return true;
                } else if (f1.contain("epsilon")) {
                    // The union keeps the tokens of all vanishing elements, so each later element
                    // is compared with every one of them.
                    f.union(f1);
                    if (i < partes.size() - 1) {
                        continue;
                    } else {
                        return false;
                    }
                } else {
                    if (i == partes.size() - 1) {
                        return false;
                    } else {
                        // Once an element cannot vanish, the rest is rebuilt as a blank-joined
                        // string and checked on its own.
                        String resto = "";
                        for (int j = i + 1; j < partes.size(); j++) {
                            resto += partes.elementAt(j) + " ";
                        }
                        resto = resto.substring(0, resto.length() - 1);
                        return error_prebusqueda(resto);
                    }
                }
            }
            if (i == partes.size() - 1) {
                return false;
            } else {

                String resto = "";
                for (int j = i + 1; j < partes.size(); j++) {
                    resto += partes.elementAt(j) + " ";
                }
                resto = resto.substring(0, resto.length() - 1);

                return error_prebusqueda(resto);
            }
        }
    }

    /**
     * Comprueba que los conjuntos PRIMEROS de las opciones ( | ) sean disjuntos dos a dos.
     *
     * @param o opcion.
     * @return true si todos los conjuntos PRIMEROS de las opciones son disjuntos.
     */
    private boolean disjunto_opciones(String o) {

        // Lista de los primeros de cada opcion
        Vector cjtos_first, partes;

        // Lista parcial de los primeros de cada opcion
        Conjunto f1, f2;

        // Opcion.
        String p;

        // Inicializar vector
        cjtos_first = new Vector(1, 1);

        partes = descomponer_opciones(o);

        // Genera la lista de los primeros de cada opcion
        for (int i = 0; i < partes.size(); i++) {
            p = (String) partes.elementAt(i);
            Conjunto f = new Conjunto();
            FIRST(p, f);
            cjtos_first.addElement(f);
        }

        // Iterador de las opciones
        for (int i = 0; i < cjtos_first.size(); i++) {
            // Opcion actual
            f1 = (Conjunto) cjtos_first.elementAt(i);

            // Las opciones siguiente a la opcion actual.
            for (int j = i + 1; j < cjtos_first.size(); j++) {

                // Lista para las demas opciones
                f2 = (Conjunto) cjtos_first.elementAt(j);

                // Si la opcion actual no es disjunta, el bnf esta malformado.
                if (!f1.disjuntos(f2)) {
                    // The first overlapping pair ends the check; pairs are compared once each,
                    // with j > i.
                    return false;
                }
            }
        }

        // Si todas las opciones son disjuntas. Nota: Definicion de disjuntos en la clase conjunto.
        return true;

    }

    /*
     * Convierte a C las reglas recibidas.
     *
     * @param bnf bnf de cada regla.
     * @param principal nombre de la regla principal
     * @return String con el codigo C
     */
    public String a_C(String[] bnf, String principal) {

        String codigo_C = "";
        int indicePrincipal = 0;
        boolean error = false;

        // Codigo del bnf para las funciones principales
        String[] a_C = new String[bnf.length];

        int i;
        for (i = 0; i < bnf.length; i++) {
            // Each rule's code is generated before the header so that its first line can be reused
            // as a prototype.
            a_C[i] = a_C_regla(bnf[i], ((PanelEscala) reglas.elementAt(i)).nombre);
        }

        // Introduccion del programa
        codigo_C = "#include <stdio.h>\n\n";

        // Definiciones de los terminales.
        i = 257;
        for (Enumeration e = terminales_cte.keys(); e.hasMoreElements();) {
            String term = (String) e.nextElement();

            // A single-character terminal is defined as its own character code, e.g. ';' becomes
            // 59.
            if (term.length() == 1) {
                codigo_C += "#define " + terminales_cte.get(term) + " " + (int) term.toCharArray()[0] + "  /* " + term + " */\n";
            } else {
                codigo_C += "#define " + terminales_cte.get(term) + " " + i + "  /* " + term + " */\n";
                i++;
            }
        }

        // Variables globales y codigo global del usuario
        codigo_C = codigo_C + "\n\nint token;\n";
        codigo_C = codigo_C + "char *lexema;\n";
        codigo_C = codigo_C + "int error_sintactico=0;\n\n";
        codigo_C = codigo_C + codigoGlobal+"\n\n";

        // Definicion de las funciones
        codigo_C = codigo_C + "\n// Definición de las funciones\n";
        codigo_C = codigo_C + "void mi_yylex(void);\n";
        String token;
        for (i = 0; i < a_C.length; i++) {
            StringTokenizer st = new StringTokenizer(a_C[i], "\n");
            token = st.nextToken();
            // The first line of each function ends in " {", so dropping two characters and adding
            // ';' turns it into a prototype.
            codigo_C = codigo_C + token.substring(0, token.length() - 2) + ";\n";
        }

        // Escribir funcion principal
        codigo_C = codigo_C + "void main(){\n";
        aumentar_tab();


        // encontrar regla principal.
        for (i = 0; i < reglas.size(); i++) {
            // If no rule has the main name, indicePrincipal stays 0 and the first rule is called.
            if (principal.compareTo(((PanelEscala) reglas.elementAt(i)).nombre) == 0) {
                indicePrincipal = i;
                break;
            }
        }

        // aadir retorno de la regla principal.
        if (((PanelEscala) reglas.elementAt(indicePrincipal)).getRetorno().compareTo("void") != 0) {
            codigo_C = codigo_C + tabulacion + ((PanelEscala) reglas.elementAt(indicePrincipal)).getRetorno() + " "
                    + retornoReglaPrincipal + ";\n\n";
        }

        // aadir llamada a mi_yylex.
        codigo_C = codigo_C + tabulacion + "mi_yylex();\n" + tabulacion;

        // aadir la ejecucion de la regla principal.
        if (((PanelEscala) reglas.elementAt(indicePrincipal)).getRetorno().compareTo("void") != 0) {
            codigo_C = codigo_C + retornoReglaPrincipal + " = ";
        }
        codigo_C = codigo_C + ((PanelEscala) reglas.elementAt(indicePrincipal)).nombre + "("+parametrosReglaPrincipal+");\n";

        disminuir_tab();
        codigo_C = codigo_C + "}\n\n";

        // Generando las funciones.
        for (i = 0; i < bnf.length; i++) {
            codigo_C = codigo_C + a_C[i];
        }

        // Escribir funcion mi_yylex
        codigo_C = codigo_C + "void mi_yylex(){\n";
        aumentar_tab();
        // Each new token clears error_sintactico, so only the first error before advancing is
        // printed.
        codigo_C += tabulacion + "error_sintactico = 0;\n";
        codigo_C += tabulacion + "token = yylex();\n";
        codigo_C += tabulacion + "lexema = yytext;\n";
        disminuir_tab();
        codigo_C = codigo_C + "}\n";

        return codigo_C;

    }

    /**
     * Genera el codigo C de la funcion de la regla con el nombre dado.
     */
    private String a_C_regla(String bnf, String nombre) {

        // Codigo c de la regla
        String codigo_C = "";
        // Tipo de retorno.
        String r;
        // Parametros de la regla.
        String p, valor="";
        // Buscar la regla.
        int i;
        // Assumes the name exists; otherwise i equals reglas.size() and elementAt fails.
        for (i = 0; i < reglas.size() && nombre.compareTo(((PanelEscala) reglas.elementAt(i)).nombre) != 0; i++) ;
        p = ((PanelEscala) reglas.elementAt(i)).getParametros();

        // extrae parametros.
        if (p.compareTo("") == 0) {
            p =  "void";
        }

        // Abriendo la declaracion de la regla. Nombre, tipos de parametros y de retorno.
        r = ((PanelEscala) reglas.elementAt(i)).getRetorno();
        codigo_C = codigo_C + r + " " + nombre + "(" +  p + ") {\n";
        aumentar_tab();

        // Declaraciones
        codigo_C = codigo_C + a_C_declaraciones(nombre);

        // Valor de retorno.
        valor="";
        if (((PanelEscala) reglas.elementAt(i)).getRetorno().compareTo("void") != 0) {

            Component[] componentes =((PanelEscala) reglas.elementAt(i)).getComponents();


            // The return expression is taken from the first Fin component in the rule panel; with
            // none, the generated return has no value.
            for (int j = 0; j < componentes.length; j++) {
                String name = componentes[j].getClass().getName();
                if (name.compareTo(Fin.class.getName()) == 0) {
                    valor = ((Fin) componentes[j]).getRetorno();
                    break;
                }
            }
            // The return is placed after the body so that it runs once the whole rule has been
            // parsed.
            valor = tabulacion + "return " + valor + ";\n";
        }

        // Generar bnf
        codigo_C += a_C_codigoRegla(i);
        codigo_C += a_C_estandar(bnf);
        codigo_C += valor;

        // Fin regla
        disminuir_tab();
        codigo_C = codigo_C + "}\n\n";

        return codigo_C;
    }

    /**
     * Genera codigo en lenguaje C para todos los constructos
     *
     * @param bnf bnf de los constructos
     * @return cadena de caracteres con el codigo C correspondiente a los
     * constructos
     */
    private String a_C_estandar(String bnf) {
        String codigo_C = "";
        Vector partes;
        String parte, aux;

        partes = descomponer(bnf);
        for (int i = 0; i < partes.size(); i++) {
            parte = (String) partes.elementAt(i);

            // The first character of each element selects its construct; a code node's label is
            // 'N' followed by its number.
            switch (parte.charAt(0)) {
                case '[':
                    // Ciclo de cero o mas
                    codigo_C = codigo_C + a_C_ciclo_0_mas(parte);
                    break;

                case '{':
                    // Ciclo de uno o mas
                    codigo_C = codigo_C + a_C_ciclo_1_mas(parte);
                    break;

                case '$':

                    // Terminal de seguridad
                    codigo_C = codigo_C + a_C_terminal_seguridad(parte);
                    break;

                case '(':
                    // Con opciones
                    codigo_C = codigo_C + a_C_opciones(parte);
                    break;

                default:
                    if (parte.matches("N[0-9]+")) {
                        codigo_C = codigo_C + a_C_nodoC(parte);
                    } else {
                        // Hoja: Elemento.
                        aux = quitarMarca(parte);
                        if (terminales_cte.containsKey(aux)) {
                            codigo_C = codigo_C + a_C_terminal(parte, aux);
                        } else {
                            codigo_C = codigo_C + a_C_no_terminal(parte, reglas);
                        }
                    }
                    break;
            }
        }
        return codigo_C;
    }

    /**
     * Genera codigo C para un terminal.
     *
     * @param t etiqueta del terminal con su marca
     * @param nom nombre del terminal
     * @return String con el codigo del terminal
     */
    private String a_C_terminal(String t, String nom) {
        String codigo_C = "";
        String ret = "";
        String error ="";

        // On a mismatch an error is printed but no token is consumed; the token is consumed only
        // in the else branch.
        codigo_C = codigo_C + tabulacion + "if (token!=" + terminales_cte.get(nom) + "){\n";

        aumentar_tab();
        error = error + tabulacion + "if (!error_sintactico){\n";
        aumentar_tab();
        error = error + tabulacion + "printf(\"Error: Lexema actual %s y esperaba token " + nom + ".\\n\",lexema);\n";
        error = error + tabulacion + "error_sintactico = 1;\n";
        disminuir_tab();
        error = error + tabulacion + "}\n";
        codigo_C = codigo_C + error;
        disminuir_tab();
                
        codigo_C = codigo_C + tabulacion + "}\n";


        // Buscando si se ha asignado.
        for (int i = 0; i < elementos.size(); i++) {
            // Comprobar el elemento appropiado, si se ha asignado un retorno.
            if (t.compareTo(((NodoGrafo) elementos.elementAt(i)).label) == 0) {
                ret = ((NodoGrafo) elementos.elementAt(i)).retorno;
                break;
            }
        }

        if (ret.compareTo("") != 0) {
            codigo_C = codigo_C + tabulacion + "else {\n";
            aumentar_tab();

            // Aadir guardar en el elemento de retorno el valor correspondiente.
            codigo_C = codigo_C + tabulacion + ret + "=strdup(lexema);\n";
            codigo_C = codigo_C + tabulacion + "mi_yylex();\n";
            disminuir_tab();
            codigo_C = codigo_C + tabulacion + "}\n";
        } else {
            codigo_C = codigo_C + tabulacion + "else mi_yylex();\n";
        }

        return codigo_C;
    }

    /**
     * Genera codigo C del no terminal
     *
     * @param nt etiqueta del no terminal
     * @param r vector de las reglas
     * @return String codigo en C del no terminal
     */
    private String a_C_no_terminal(String nt, Vector r) {
        String codigo_C = "";
        int j;
        String aux;

        aux = quitarMarca(nt);

        for (j = 0; j < elementos.size(); j++) {
            // If no node has this label, j equals elementos.size() and the next line fails.
            if (nt.compareTo(((NodoGrafo) elementos.elementAt(j)).label) == 0) {
                break;
            }
        }

        String p = ((NodoGrafo) elementos.elementAt(j)).parametros;

        // Gen codigo, llamada al no terminal.
        codigo_C = codigo_C + tabulacion;

        // si tiene retorno almacena en el elemento del retorno.
        for (int i = 0; i < r.size(); i++) {

            if ((((PanelEscala) r.elementAt(i)).nombre.compareTo(aux) == 0) &&
                    (((PanelEscala) r.elementAt(i)).getRetorno()).compareTo("void") != 0) {

                // Asigna el resultado a la variable de retorno del nodo.
                codigo_C = codigo_C + ((NodoGrafo) elementos.elementAt(j)).retorno + " = ";
                break;
            }
        }

        codigo_C = codigo_C + aux + "(" + p + ");\n";

        return codigo_C;
    }

    // Ciclos
    /**
     * Genera cdigo C correspondiente a un ciclo de uno o mas
     *
     * @param c bnf del ciclo
     * @return cadena de caracteres con el c&oacute;digo C correspondiente
     */
    private String a_C_ciclo_1_mas(String c) {
        String codigo_C = "";
        String condicion = "";
        Conjunto f;
        String p, interior;
        Enumeration e;

        f = new Conjunto();

        codigo_C = codigo_C + tabulacion + "do{\n";

        interior = c.substring(1, c.length() - 1);
        aumentar_tab();
        // Aadir codigo en C de las instrucciones del iterador.
        codigo_C = codigo_C + a_C_estandar(interior);
        // FIRST is taken from the whole "{...}" element, which passes its inner BNF on, so the
        // condition uses the loop's first tokens.
        FIRST(c, f);
        disminuir_tab();
        codigo_C = codigo_C + tabulacion + "}while(";

        // Inserta condicion de continuacion.
        for (e = f.elements(); e.hasMoreElements();) {
            p = (String) e.nextElement();
            if (p.compareTo("epsilon") != 0) {
                condicion = condicion + "(token==" + terminales_cte.get(p) + ") || ";
            }
        }

        // Removes the trailing " || "; an empty FIRST set without terminals would make substring
        // fail.
        condicion = condicion.substring(0, condicion.length() - 4);
        codigo_C = codigo_C + condicion + ");\n";
        return codigo_C;
    }

    /**
     * Genera codigo en C de un ciclo a cero o mas
     *
     * @param c bnf del ciclo.
     * @return String codigo en C del ciclo a cero o mas
     */
    private String a_C_ciclo_0_mas(String c) {
        String codigo_C = "";
        String condicion = "";
        Conjunto f;
        String p, parte, aux, ret, interior;
        Enumeration e;
        Vector partes;

        ret = "";
        f = new Conjunto();
        codigo_C = codigo_C + tabulacion + "while (";
        FIRST(c, f);
        for (e = f.elements(); e.hasMoreElements();) {
            p = (String) e.nextElement();
            if (p.compareTo("epsilon") != 0) {
                condicion = condicion + "(token==" + terminales_cte.get(p) + ") || ";
            }
        }

        condicion = condicion.substring(0, condicion.length() - 4);
        codigo_C = codigo_C + condicion;
        codigo_C = codigo_C + "){\n";

        // Aadir codigo de las instrucciones.
        aumentar_tab();
        interior = c.substring(1, c.length() - 1);
        partes = descomponer(interior);
        parte = (String) partes.firstElement();
        aux = quitarMarca(parte);
        // A leading terminal is known to match because the while condition tested it, so it is
        // consumed directly and only the rest is generated.
        if (terminales_cte.containsKey(aux)) {
            interior = "";
            for (int i = 1; i < partes.size(); i++) {
                interior += partes.elementAt(i) + " ";
            }
            // Strips the trailing blank added by the loop above.
            if (interior.length() > 1) {
                interior = interior.substring(0, interior.length() - 1);
            }

            // Buscando si se ha asignado.
            for (int i = 0; i < elementos.size(); i++) {
                // Comprobar si ya se ha registrado.
                if (parte.compareTo(((NodoGrafo) elementos.elementAt(i)).label) == 0) {
                    ret = ((NodoGrafo) elementos.elementAt(i)).retorno;
                    break;
                }
            }

            // The lexeme is stored before mi_yylex replaces it.
            if (ret.compareTo("") != 0) {
                // Aadir resultado en parametro ret
                codigo_C = codigo_C + tabulacion + ret + "=strdup(lexema);\n";
            }
            codigo_C = codigo_C + tabulacion + "mi_yylex();\n";
        }
        if (interior.length() > 0) {
            codigo_C = codigo_C + a_C_estandar(interior);
        }

        disminuir_tab();
        codigo_C = codigo_C + tabulacion + "}\n";
        return codigo_C;
    }

    // Opciones
    private boolean existe_epsilon(String o) {
        Vector partes;
        String p;
        partes = descomponer_opciones(o);
        for (int i = 0; i < partes.size(); i++) {
            p = (String) partes.elementAt(i);

            if (p.compareTo("epsilon") == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Genera cdigo C para todas las opciones
     *
     * @param o bnf de las opciones.
     * @return cadena de caracteres equivalente al cdigo  correspondiente a las opciones
     */
    private String a_C_opciones(String o) {
        // Vector de conjuntos PRIMEROS
        Vector cjtos_first, partes;
        String codigo_C = "", casos = "", p;
        Conjunto f1;
        Enumeration e;

        // Mensajes en caso de errores
        String error ="";

        int valor;
        boolean genera_epsilon;
        cjtos_first = new Vector(1, 1);

        partes = descomponer_opciones(o);

        // Generando primeros
        for (int i = 0; i < partes.size(); i++) {
            p = (String) partes.elementAt(i);
            Conjunto f = new Conjunto();
            FIRST(p, f);
            cjtos_first.addElement(f);
        }

        // Si es un caso especial de unicamente 1 elemento y epsilon
        if ((valor = unSoloTerminal(o)) != -1) {

            codigo_C = codigo_C + tabulacion + "if (";
            if (valor == 1) {
                f1 = (Conjunto) cjtos_first.elementAt(0);
            } else {
                f1 = (Conjunto) cjtos_first.elementAt(1);
            }

            e = f1.elements();
            // Only the first element of the set is used, since that alternative starts with a
            // single terminal.
            p = (String) e.nextElement();
            codigo_C = codigo_C + "token==" + terminales_cte.get(p);
            codigo_C = codigo_C + "){\n";
            aumentar_tab();
            codigo_C = codigo_C + a_C_contenido_opcion((String) partes.elementAt(valor - 1));
            disminuir_tab();
            codigo_C = codigo_C + tabulacion + "}\n";

            return codigo_C;
        }

		// Generar switch
        codigo_C += tabulacion + "switch(token){\n";
        aumentar_tab();

        for (int i = 0; i < cjtos_first.size(); i++) {
            f1 = (Conjunto) cjtos_first.elementAt(i);
            for (e = f1.elements(); e.hasMoreElements();) {
                p = (String) e.nextElement();
                if (p.compareTo("epsilon") != 0) {
                    casos = casos + tabulacion + "case " + terminales_cte.get(p) + ":\n";
                }
            }
            // comprueba que el elemento no sea solo epsilon
            if (!(f1.size() == 1 && f1.contain("epsilon"))) {
                aumentar_tab();
                casos += a_C_contenido_opcion((String) partes.elementAt(i));
                casos += tabulacion + "break;\n";
                disminuir_tab();
            }
        }

        genera_epsilon = false;
        for (int i = 0; i < cjtos_first.size(); i++) {
            Conjunto f = (Conjunto) cjtos_first.elementAt(i);
            if (f.contain("epsilon")) {
                genera_epsilon = true;
                break;
            }
        }

        // caso todos los elementos de opcion no pueden derivar en epsilon.
        if (!genera_epsilon) {
             aumentar_tab();
            error = error + tabulacion + "if (!error_sintactico){\n";
            aumentar_tab();
            error = error + tabulacion + "printf(\"Error: Lexema actual %s esperaba tokens";
            // todos los elementos que pueden derivar.
            for (int i = 0; i < cjtos_first.size(); i++) {
                f1 = (Conjunto) cjtos_first.elementAt(i);

                for (e = f1.elements(); e.hasMoreElements();) {
                    p = (String) e.nextElement();
                    if (p.compareTo("epsilon") != 0) {
                        // The message lists the terminal names as written in the grammar, not
                        // their C labels.
                        error = error +  " " + p;
                    }
                }
            }

            // insertado posibles entradas.
            error +="\\n\",lexema);\n";
            error += tabulacion + "error_sintactico = 1;\n"; 
            disminuir_tab();
            error = error + tabulacion + "}\n";
            disminuir_tab();
            // aadido el caso por defecto.
            casos += tabulacion + "default:\n" + error;
        }
             
        disminuir_tab();

                

        codigo_C = codigo_C + casos + tabulacion+"}\n";
        return codigo_C;
    }

    /**
     * Genera el codigo C del contenido de una opcion.
     */
    private String a_C_contenido_opcion(String bnf) {
        String codigo_C = "";
        String resto;
        int i;

        // Primera parte de la definicion
        Vector partes;
        String primero, aux, ret;

        resto = "";
        ret = "";
        partes = descomponer(bnf);
        primero = (String) partes.elementAt(0);

        // Comprobando si empieza por un terminal
        aux = quitarMarca(primero);
        // A leading terminal was already checked by the case or if label, so it is consumed
        // without a further test.
        if (terminales_cte.containsKey(aux)) {
            for (i = 0; i < elementos.size(); i++) {
                if (primero.compareTo(((NodoGrafo) elementos.elementAt(i)).label) == 0) {
                    ret = ((NodoGrafo) elementos.elementAt(i)).retorno;
                    break;
                }
            }
            if (ret.compareTo("") != 0) {
                codigo_C = codigo_C + tabulacion + ret + "=strdup(lexema);\n";
            }
            codigo_C = codigo_C + tabulacion + "mi_yylex();\n";

            for (i = 1; i < partes.size(); i++) {
                resto += partes.elementAt(i) + " ";
            }

            // The remaining elements are joined again with blanks and generated as a normal
            // sequence.
            if (resto.compareTo("") != 0) {
                resto = resto.substring(0, resto.length() - 1);
                codigo_C = codigo_C + a_C_estandar(resto);
            }

            return codigo_C;
        }

        if (primero.compareTo("epsilon") == 0) {
            return "";
        }

        codigo_C = codigo_C + a_C_estandar(bnf);
        return codigo_C;
    }

    // Terminales de seguridad
    private String a_C_terminal_seguridad(String ts) {
        String codigo_C = "";
        String error ="";

        // Tokens are skipped until the security terminal is found; the terminal itself is then
        // consumed after the loop.
        codigo_C = codigo_C + tabulacion + "while (token!=" + terminales_cte.get(ts.substring(1, ts.length())) + "){\n";

        // The error is printed before the loop only if the current token is not the expected one.
        error = error + tabulacion + "if (token!=" + terminales_cte.get(ts.substring(1, ts.length())) + ")\n";
        aumentar_tab();
        error = error + tabulacion + "if (!error_sintactico){\n"; 
        aumentar_tab();
        error = error + tabulacion + "printf(\"Error: Lexema actual %s y esperaba token " + ts.substring(1, ts.length()) + "\\n\",lexema);\n";
        error += tabulacion + "error_sintactico = 1;\n";
        disminuir_tab();
        error = error + tabulacion + "}\n";
        // The error check is placed in front of the while loop.
        codigo_C = error+codigo_C;
        
        codigo_C += tabulacion + "mi_yylex();\n";
        disminuir_tab();
        codigo_C = codigo_C + tabulacion + "}\n";
        codigo_C = codigo_C + tabulacion + "mi_yylex();\n";

        return codigo_C;
    }

  
    private boolean todos_terminales(String o) {
        Vector partes;
        String p, p2;
        partes = descomponer_opciones(o);
        for (int i = 0; i < partes.size(); i++) {
            p = (String) partes.elementAt(i);

            p2 = quitarMarca(p);
            if (!terminales_cte.containsKey(p2) && p.compareTo("epsilon") != 0) {
                return false;
            }

        }
        if (partes.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Aumenta la tabulacion
     */
    private void aumentar_tab() {
        tabulacion += "\t";
    }

    /**
     * disminuye tabulacion
     */
    private void disminuir_tab() {

        // Never lets the indentation go below empty when calls are unbalanced.
        if (tabulacion.length() > 0) {
            try {
                tabulacion = tabulacion.substring(0, tabulacion.length() - 1);
            } catch (StringIndexOutOfBoundsException e) {
                tabulacion = "";
            }
        }
    }

    public String chequeo_ciclos_con_epsilon(String[] bnf) {
        Vector partes;
        String parte;
        Conjunto f;
        String interior, error = "";
        for (int i = 0; i < bnf.length; i++) {
            partes = descomponer(bnf[i]);
            for (int j = 0; j < partes.size(); j++) {
                parte = (String) partes.elementAt(j);
                // A loop whose body can derive epsilon is reported, because the generated loop
                // could repeat without consuming tokens.
                if (parte.charAt(0) == '{' || parte.charAt(0) == '[') {
                    f = new Conjunto();
                    interior = parte.substring(1, parte.length() - 1);
                    FIRST(interior, f);
                    if (f.contain("epsilon")) {
                        error += "Error: Regla " + ((PanelEscala) reglas.elementAt(i)).nombre + " contiene ciclo que genera epsilon\n";
                    }

                }
            }
        }
        // "sin_error" is the value returned when no rule has such a loop.
        if (error.compareTo("") == 0) {
            error = "sin_error";
        }
        return error;
    }

    /**
     * Inserta la tabulacion delante de cada fragmento de la cadena
     */
    private String insertar_tab(String s) {
        String cadena = "";
        
        // Delimiters are returned as tokens, so the line breaks are kept and the indentation is
        // also placed before each "\n" token.
        StringTokenizer st = new StringTokenizer(s,"\n",true);
        while (st.hasMoreTokens()){
            cadena+=tabulacion+st.nextToken();
        }

        return cadena;
    }

    /**
     * Genera codigo en C del nodo N
     */
    private String a_C_nodoC(String s) {
        String cadena = "";
        String aux = "";

        // buscar el codigo C del nodo.
        int i;
        // Assumes the label exists among the elements; otherwise elementAt fails.
        for (i = 0; i < elementos.size() && s.compareTo(((NodoGrafo) elementos.elementAt(i)).label) != 0; i++) {
        }

        aux = ((NodoGrafo)elementos.elementAt(i)).codigoC;
        // Comprobar que existe codigo c
        if (aux != null && aux.compareTo("") != 0) {

            // Inserta el codigo con la tabulacion
            aux = insertar_tab(aux);

            cadena += "\n"+tabulacion+"// Codigo de usuario\n";
            cadena += aux + "\n";
            cadena += tabulacion+"// Fin codigo de usuario\n\n";

            return cadena;
        }

        return "";
    }

     /**
     * Genera codigo en C de la regla
     */
    private String a_C_codigoRegla(int i) {
        String cadena = "";
        String aux = ((PanelEscala)reglas.elementAt(i)).codigoC_regla;

        if (aux.compareTo("")==0) return aux;
        
        // Inserta el codigo con la tabulacion
        aux = insertar_tab(aux);

        cadena += tabulacion+"// C\u00f3digo global a la regla introducido por el usuario.\n";
        cadena += aux + "\n" + tabulacion+"// Fin de codigo de usuario\n\n";

        return cadena;
    }
    
}
