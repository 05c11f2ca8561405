/*
 * Tests Conversion_C's grammar checks (LL(1) lookahead and cycles that derive epsilon) and the C
 * text it generates. The helper conversor pairs rule names with hand-written BNF strings. The
 * other tests build real diagrams with GrafoTest.regla and take their BNF from Conversion_BNF.
 * Each test asserts on booleans, on error text, or on fragments of the generated code.
 */
package ixdavo.metac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.gui.draw.No_Terminales;

/**
 * Comprobaciones de la gramática antes de generar C (LL(1), ciclos que generan epsilon) y las
 * ramas de la generación que no cubre la gramática de ejemplo.
 */
public class Conversion_CTest
{
  /** Conversor sobre reglas con ese nombre y ese BNF (para C, con marcas), sin diagramas. */
  private static Conversion_C conversor(String... nombreYBnf)
  {
    Vector<PanelEscala> reglas = new Vector<PanelEscala>();
    // Arguments come as name, BNF pairs, so four arguments give two rules. Integer division drops
    // an unpaired trailing name.
    String[] bnf = new String[nombreYBnf.length / 2];
    for (int i = 0; i < bnf.length; i++)
    {
      // Every rule gets the same diagram, a start joined straight to an end; only its name
      // differs, so the checks work from the given BNF strings.
      reglas.add(GrafoTest.regla(nombreYBnf[2 * i], "S=C E=F", "S>E"));
      bnf[i] = nombreYBnf[2 * i + 1];
    }
    // It is built with no graph elements and with empty strings for the last three arguments.
    return new Conversion_C(reglas, GrafoTest.TERMINALES, bnf, new Vector<NodoGrafo>(), "", "", "");
  }

  @Test
  public void prebusquedaLL1()
  {
    // Rule x starts with a, and rule opc starts with a or nothing; the assertions below rely on
    // those first sets.
    Conversion_C c = conversor("x", "a^9", "opc", "(a^8|epsilon)");
    assertFalse(c.error_prebusqueda("(a^1|b^2) [c^3] if^4"));
    // Two alternatives that both start with a are expected to be flagged.
    assertTrue(c.error_prebusqueda("(a^1|a^2 b^3)"));
    assertTrue(c.error_prebusqueda("(x^1|a^2)"));
    assertFalse(c.error_prebusqueda("(x^1|b^2)"));
    // An optional a followed by a is ambiguous, since a may either enter the option or skip it.
    assertTrue(c.error_prebusqueda("[a^1] a^2"));
    assertTrue(c.error_prebusqueda("opc^1 a^2"));
    assertFalse(c.error_prebusqueda("opc^1 b^2"));
    // A conflict inside a repetition is expected to be flagged too.
    assertTrue(c.error_prebusqueda("b^1 {(a^2|a^3 c^4)}"));
    // The N1 mark ahead of a^2 is not expected to hide that both alternatives start with a.
    assertTrue(c.error_prebusqueda("(N1 a^2|a^3)"));
  }

  @Test
  public void ciclosQueGeneranEpsilon()
  {
    // A repetition and an option of terminals alone are not reported.
    assertEquals("sin_error", conversor("e", "{a^0} [b^1]").chequeo_ciclos_con_epsilon(new String[] {"{a^0} [b^1]"}));
    // Rule e wraps opc, which can be empty, in an option, and rule n repeats the code mark N4,
    // which consumes no token. Both are expected as errors, in rule order; opc itself is not.
    String[] bnf = {"[opc^0] b^1", "(a^2|epsilon)", "a^3 {N4}"};
    assertEquals("Error: Regla e contiene ciclo que genera epsilon\n"
                 + "Error: Regla n contiene ciclo que genera epsilon\n",
                 conversor("e", bnf[0], "opc", bnf[1], "n", bnf[2]).chequeo_ciclos_con_epsilon(bnf));
  }

  @Test
  public void principalConRetornoYParametrosYTerminalDeSeguridad()
  {
    // Rule p runs start, the terminal if, a call to q, the security terminal ;, and then the end.
    PanelEscala p = GrafoTest.regla("p", "S=C I=t:if X=nt:q T=ts:; E=F", "S>I I>X X>T T>E");
    p.retorno = "int";
    p.parametros = "int n";
    // Components are added in form order (C, I, X, …), so index 2 is the q nonterminal.
    No_Terminales q = (No_Terminales) p.getComponent(2);
    q.setParametros("n");
    Vector<PanelEscala> reglas = new Vector<PanelEscala>(Arrays.asList(p,
        GrafoTest.regla("q", "S=C K1=K A=t:a K2=K E=F", "S>K1 K1>A A>K2 K1>K2 K2>E")));
    Conversion_BNF cb = new Conversion_BNF(reglas, GrafoTest.TERMINALES);
    String[] bnf = cb.a_bnf(2);
    // As the expected main shows, "5" becomes p's argument and "res" the variable that receives
    // its result.
    String codigo = new Conversion_C(reglas, GrafoTest.TERMINALES, bnf, cb.getElementos(), "5", "res", "")
        .a_C(bnf, "p");
    assertTrue(codigo, codigo.contains("int p(int n);\nvoid q(void);\nvoid main(){\n\tint res;\n\n\tmi_yylex();\n\tres = p(5);\n}"));
    // TERM3 is ";", its index in GrafoTest.TERMINALES.
    assertTrue(codigo, codigo.contains("\tq(n);\n\tif (token!=TERM3)\n"));
    // The security terminal skips tokens up to TERM3 and then consumes it.
    assertTrue(codigo, codigo.contains("\twhile (token!=TERM3){\n\t\tmi_yylex();\n\t}\n\tmi_yylex();\n"));
    // Rule q's optional a becomes a single if on TERM0, the a terminal.
    assertTrue(codigo, codigo.contains("void q(void) {\n\tif (token==TERM0){\n\t\tmi_yylex();\n\t}\n}"));
  }

  @Test
  public void reglaYNoTerminalQueEmpiezanPorNSonLlamadas()
  {
    Vector<PanelEscala> reglas = new Vector<PanelEscala>(Arrays.asList(
        GrafoTest.regla("lista", "S=C K1=K X=nt:Nombre K2=K E=F", "S>K1 K1>X X>K2 K2>K1 K2>E"),
        GrafoTest.regla("Nombre", "S=C N=nc:n++; K1=K A=t:a B=t:b K2=K E=F", "S>N N>K1 K1>A K1>B A>K2 B>K2 K2>E")));
    Conversion_BNF cb = new Conversion_BNF(reglas, GrafoTest.TERMINALES);
    String[] bnf = cb.a_bnf(2);
    Conversion_C c = new Conversion_C(reglas, GrafoTest.TERMINALES, bnf, cb.getElementos(), "", "", "");
    assertFalse(c.error_prebusqueda(bnf[0]) || c.error_prebusqueda(bnf[1]));
    // Whitespace is stripped so the match does not depend on indentation or line breaks.
    String codigo = c.a_C(bnf, "lista").replaceAll("\\s", "");
    // The loop runs at least once, hence do-while. Its condition tests TERM1 or TERM0, the b and a
    // that Nombre can start with.
    assertTrue(codigo, codigo.contains("do{Nombre();}while((token==TERM1)||(token==TERM0));"));
    assertTrue(codigo, codigo.contains("voidNombre(void){//Codigodeusuarion++;//Fincodigodeusuario"));
  }
}
