/*
 * Builds rule diagrams from compact strings and checks the BNF that Conversion_BNF reduces them
 * to. Conversion_CTest reuses regla and TERMINALES. a_bnf(1) yields plain BNF. a_bnf(2) yields a
 * marked form whose ^ and N numbers index getElementos.
 */
package ixdavo.metac;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.Comienzo;
import ixdavo.swing.gui.draw.Conector;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.draw.Terminal_Seguridad;

/**
 * Reducción de los grafos de las reglas a BNF, como la hace Conversion_BNF con Grafo.
 */
public class GrafoTest
{
  /**
   * List order fixes the terminal numbers in the generated C: a is TERM0 and ";" is TERM3.
   */
  static final Vector<String> TERMINALES = new Vector<String>(Arrays.asList("a", "b", "c", ";", "if"));

  /**
   * Dibuja una regla: formas "clave=tipo" (C comienzo, F fin, K conector, t:, ts:, nt: con su
   * etiqueta, nc: con su código) y arcos "origen>destino".
   */
  static PanelEscala regla(String nombre, String formas, String arcos)
  {
    PanelEscala p = new PanelEscala(0, 0, 800, 600, 100);
    p.nombre = nombre;
    p.retorno = "void";
    Map<String, Component> m = new HashMap<String, Component>();
    for (String f : formas.split(" "))
    {
      // "K1=K" splits into key K1 and type K; only the first '=' counts.
      String clave = f.substring(0, f.indexOf('=')), tipo = f.substring(f.indexOf('=') + 1);
      // "nc:x++;" gives the label "x++;". For a type with no ':', indexOf returns -1, so the label
      // is the whole type, which is then unused.
      String etiqueta = tipo.substring(tipo.indexOf(':') + 1);
      Component c;
      if (tipo.equals("C")) c = new Comienzo(0, 0, 100);
      else if (tipo.equals("F")) c = new Fin(0, 0, 100);
      else if (tipo.equals("K")) c = new Conector(0, 0, 100);
      else if (tipo.startsWith("ts:")) c = new Terminal_Seguridad(0, 0, 60, 40, etiqueta, 100);
      else if (tipo.startsWith("t:")) c = new Terminal(0, 0, 60, 40, etiqueta, 100);
      else if (tipo.startsWith("nt:")) c = new No_Terminales(0, 0, 60, 40, etiqueta, 100);
      else
      {
        // Any type not matched above, including nc:, becomes a code node.
        c = new Codigo_C(0, 0, 60, 40, 100);
        ((Codigo_C) c).codigoC_nodo = etiqueta;
      }
      // A repeated key replaces the map entry, yet both components stay on the panel.
      m.put(clave, c);
      p.add(c);
    }
    for (String a : arcos.split(" "))
    {
      Arco arco = new Arco(100);
      // Arcs resolve their ends by key; an unknown key gives a null end.
      arco.origen(m.get(a.substring(0, a.indexOf('>'))));
      arco.destino(m.get(a.substring(a.indexOf('>') + 1)));
      p.add(arco);
    }
    return p;
  }

  private static String bnf(int tipo, PanelEscala... reglas)
  {
    // Arrays.toString joins the rules' BNF as "[x, y]", one entry per rule in order.
    return Arrays.toString(new Conversion_BNF(new Vector<PanelEscala>(Arrays.asList(reglas)), TERMINALES).a_bnf(tipo));
  }

  @Test
  public void reduceSecuenciasOpcionesYBucles()
  {
    // Expected entries follow the rules' order. For example, rule dos loops back from b to a, so a
    // must come first, giving a [b a].
    assertEquals("[a b, (a|b), (a|epsilon), {b}, [a], a [b a], [c], ({a} {b}|epsilon)]", bnf(1,
        regla("secuencia", "S=C A=t:a K=K B=t:b E=F", "S>A A>K K>B B>E"),
        regla("opcion", "S=C K1=K A=t:a B=t:b K2=K E=F", "S>K1 K1>A K1>B A>K2 B>K2 K2>E"),
        regla("vacia", "S=C K1=K A=t:a K2=K E=F", "S>K1 K1>A A>K2 K1>K2 K2>E"),
        regla("uno", "S=C K1=K B=t:b K2=K E=F", "S>K1 K1>B B>K2 K2>K1 K2>E"),
        regla("cero", "S=C K=K A=t:a E=F", "S>K K>E K>A A>K"),
        regla("dos", "S=C A=t:a K=K B=t:b E=F", "S>A A>K K>E K>B B>A"),
        regla("unoOpcional", "S=C K0=K K1=K C=t:c K2=K K3=K E=F", "S>K0 K0>K1 K1>C C>K2 K2>K1 K2>K3 K0>K3 K3>E"),
        regla("dosBuclesOpcionales", "S=C K0=K K1=K A=t:a K2=K K3=K B=t:b K4=K K5=K E=F",
              "S>K0 K0>K1 K1>A A>K2 K2>K1 K2>K3 K3>B B>K4 K4>K3 K4>K5 K0>K5 K5>E")));
  }

  @Test
  public void grafoQueNoSeReduce()
  {
    // Start branches straight to a and to b with no connector, and a answers for the whole
    // reduction.
    assertEquals("[el grafo no es reducible]",
        bnf(1, regla("roto", "S=C A=t:a B=t:b E=F", "S>A S>B A>B A>E B>E")));
  }

  @Test
  public void nodosCSonConectoresEnBnfYNodosConMarcaParaC()
  {
    PanelEscala r = regla("cod", "S=C N=nc:x++; X=nt:e T=ts:; E=F", "S>N N>X X>T T>E");
    // In plain mode the code node disappears, and the security terminal shows as $;.
    assertEquals("[e $;]", bnf(1, r));
    Conversion_BNF c = new Conversion_BNF(new Vector<PanelEscala>(Arrays.asList(r)), TERMINALES);
    assertEquals("[N0 e^1 $;]", Arrays.toString(c.a_bnf(2)));
    // Element 0 is the code node and element 1 the e nonterminal, matching N0 and e^1.
    assertEquals("x++;", ((NodoGrafo) c.getElementos().elementAt(0)).codigoC);
    assertEquals("cod", ((NodoGrafo) c.getElementos().elementAt(1)).regla);
  }
}
