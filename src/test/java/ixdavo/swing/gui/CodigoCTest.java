/*
 * Checks that C code typed by the user is validated before it is stored, both for a rule's block
 * (through onRuleNode_ActionCCode) and for the project-wide declarations (through
 * global-node-command). The whole class shares one frame, with a project that holds the rule
 * "term". Each test queues dialog answers with responder, fires the action and waits with esperar.
 * It then compares the stored text and the list of dialog titles in vistos.
 */
package ixdavo.swing.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Comprobacion del codigo C que escribe el usuario: el de una regla (bloque entre llaves) y el
 * global del proyecto (declaraciones). El parser de C es estatico y el marco lo construye una sola
 * vez, asi que todas las pruebas usan el mismo marco.
 */
public class CodigoCTest
{
  /**
   * A class rule, so the folder lives as long as the shared frame whose project file is created
   * once.
   */
  @ClassRule
  public static TemporaryFolder carpeta = new TemporaryFolder();

  private static IxdavoFrameMain marco;

  /**
   * A snippet that must pass the check; the stored text is compared with this same string.
   */
  private static final String VALIDO = "int i; i = 0; while (i < 10) i++;";

  @BeforeClass
  public static void setUpClass() throws Exception
  {
    marco = PruebaMarco.crear();
    PruebaMarco.nuevo(marco, new File(carpeta.getRoot(), "codigo.stx"));
    // The answer is queued before the action, so "term" is typed when the name dialog opens.
    PruebaMarco.responder(PruebaMarco.escribir("Aceptar", "term"));
    PruebaMarco.accion(marco, "rule-command");
    PruebaMarco.esperar();
  }

  @Before
  public void setUp()
  {
    // Cleared per test so titles seen by one test do not leak into another's assertion.
    PruebaMarco.vistos.clear();
  }

  @AfterClass
  public static void tearDownClass() throws Exception
  {
    PruebaMarco.cerrar(marco);
    // Checked after closing, so dialogs raised while shutting down also count.
    assertEquals("[]", PruebaMarco.inesperados.toString());
  }

  /**
   * Finds a rule panel by name and fails the test rather than return null.
   */
  private static PanelEscala regla(String nombre)
  {
    for (Object p : marco.reglas)
      if (((PanelEscala) p).nombre.equals(nombre))
        return (PanelEscala) p;
    throw new AssertionError("No hay regla " + nombre);
  }

  @Test(timeout = 30000)
  public void codigoDeReglaErroneoOfreceEditarYElValidoSeGuarda() throws Exception
  {
    // Three answers in order: the bad code, Editar on the error dialog, then the valid snippet.
    // This gives the title sequence asserted below.
    PruebaMarco.responder(PruebaMarco.escribir("Aceptar", "x = = 1;"), PruebaMarco.pulsar("Editar"), PruebaMarco.escribir("Aceptar", VALIDO));
    PruebaMarco.enHilo(() -> marco.onRuleNode_ActionCCode("term"));
    PruebaMarco.esperar();
    assertEquals(VALIDO, regla("term").codigoC_regla);
    String titulo = "Código C global a la regla 'term'";
    assertEquals("[" + titulo + ", Error, " + titulo + "]", PruebaMarco.vistos.toString());

    // Choosing "Guardar y Salir" on the error dialog keeps the erroneous text exactly as typed.
    PruebaMarco.responder(PruebaMarco.escribir("Aceptar", "x = = 1;"), PruebaMarco.pulsar("Guardar y Salir"));
    PruebaMarco.enHilo(() -> marco.onRuleNode_ActionCCode("term"));
    PruebaMarco.esperar();
    assertEquals("x = = 1;", regla("term").codigoC_regla);
  }

  @Test(timeout = 30000)
  public void codigoGlobalValidoSeGuardaYElErroneoSePuedeDescartar() throws Exception
  {
    String global = "int contador;\nint suma(int a, int b) { return a + b; }";
    PruebaMarco.responder(PruebaMarco.escribir("Aceptar", global));
    PruebaMarco.accion(marco, "global-node-command");
    PruebaMarco.esperar();
    assertEquals(global, marco.nodoC_general);
    assertEquals("[Código C proyecto]", PruebaMarco.vistos.toString());

    // Discarding an invalid edit leaves the previously saved global code in place.
    PruebaMarco.responder(PruebaMarco.escribir("Aceptar", "x = = 1;"), PruebaMarco.pulsar("Salir sin guardar"));
    PruebaMarco.accion(marco, "global-node-command");
    PruebaMarco.esperar();
    assertEquals(global, marco.nodoC_general);
  }
}
