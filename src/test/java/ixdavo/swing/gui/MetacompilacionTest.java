/*
 * Runs BNF and C metacompilation on projects restored from resource text. Dialogs are answered by
 * handlers queued with PruebaMarco.responder, in the order they are expected to appear.
 * leerYGuardar records the shown code into mostrado and presses Guardar, and elegir fills the save
 * chooser. The tests compare the shown text with the saved file. Errors are read from the frame's
 * message area, which is polled until the expected text appears.
 */
package ixdavo.swing.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Metacompilación BNF y C sobre proyectos dibujados con el programa y restaurados.
 */
public class MetacompilacionTest
{
  @Rule
  public TemporaryFolder carpeta = new TemporaryFolder();

  private IxdavoFrameMain marco;

  /**
   * JUnit makes a new instance per test, so this buffer starts empty each time. It is appended
   * from dialog handlers and read by the test thread.
   */
  private final StringBuffer mostrado = new StringBuffer();

  @Before
  public void setUp() throws Exception
  {
    marco = PruebaMarco.crear();
  }

  @After
  public void tearDown() throws Exception
  {
    PruebaMarco.cerrar(marco);
    assertEquals("[]", PruebaMarco.inesperados.toString());
  }

  /** Restaura el proyecto como lo hace Archivo > Abrir con el texto del fichero. */
  private void abrir(String recurso) throws Exception
  {
    // The resource text is decoded as UTF-8, and restaurar must return 0 when run on the thread
    // enHilo uses.
    String texto = new String(Files.readAllBytes(Paths.get(getClass().getResource(recurso).toURI())), "UTF-8");
    PruebaMarco.enHilo(() -> assertEquals(0, marco.restaurar(texto)));
  }

  /** Lee el código del diálogo de metacompilación y pulsa Guardar. */
  private Consumer<Window> leerYGuardar()
  {
    return w -> {
      // Takes the first text component of the dialog, which holds the generated code.
      mostrado.append(PruebaMarco.buscar(w, JTextComponent.class).get(0).getText());
      // El selector de Guardar es modal: se pulsa después, para que el vigilante lo conteste.
      SwingUtilities.invokeLater(() -> PruebaMarco.boton(w, " Guardar ").doClick());
    };
  }

  private static Consumer<Window> elegir(File fichero)
  {
    return w -> {
      JFileChooser selector = PruebaMarco.buscar(w, JFileChooser.class).get(0);
      selector.setSelectedFile(fichero);
      selector.approveSelection();
    };
  }

  private static Consumer<Window> reglaPrincipal(String regla)
  {
    return w -> {
      // Selects the main rule in the first list of the dialog. The button label, spaces included,
      // must match exactly.
      PruebaMarco.buscar(w, JList.class).get(0).setSelectedValue(regla, false);
      PruebaMarco.boton(w, "  Aceptar ").doClick();
    };
  }

  /** Espera a que el hilo de la metacompilación deje su resultado en el área de mensajes. */
  private String mensajes(String esperado) throws Exception
  {
    // Finds the area by type and polls up to 100 times, 100 ms apart. The text is returned even if
    // the expected part never arrives, so the assertion shows what was there.
    IxdavoTextAreaMain area = PruebaMarco.buscar(marco.getContentPane(), IxdavoTextAreaMain.class).get(0);
    for (int i = 0; i < 100 && !area.getText().contains(esperado); i++)
      Thread.sleep(100);
    return area.getText();
  }

  private static void esperarFichero(File f) throws Exception
  {
    // Waits for the file to exist, then 200 ms more, because existence alone does not mean the
    // writing has finished.
    for (int i = 0; i < 100 && !f.exists(); i++)
      Thread.sleep(100);
    Thread.sleep(200);
  }

  @Test
  public void bnfMuestraYGuardaLaGramatica() throws Exception
  {
    abrir("gramatica.stx");
    File fichero = new File(carpeta.getRoot(), "gramatica");
    // The handlers answer the code dialog first and then the save chooser.
    PruebaMarco.responder(leerYGuardar(), elegir(fichero));
    PruebaMarco.accion(marco, "bnf-command");
    PruebaMarco.esperar();
    File bnf = new File(carpeta.getRoot(), "gramatica.bnf");
    esperarFichero(bnf);
    // Expected BNF: braces mark repetition, brackets an option, and the bar alternatives.
    String esperado = "prog::= {sent}\n"
                    + "sent::= id = expr ;\n"
                    + "expr::= (num|id) [+ (num|id)]\n";
    assertEquals(esperado, mostrado.toString());
    // The saved file must equal the shown text exactly.
    assertEquals(esperado, new String(Files.readAllBytes(bnf.toPath()), "UTF-8"));
  }

  @Test
  public void cMuestraYGuardaElAnalizadorConElCodigoDelUsuario() throws Exception
  {
    abrir("gramatica.stx");
    File fichero = new File(carpeta.getRoot(), "gramatica");
    // Dialog order for C: main rule selection, an Aceptar dialog, the code dialog, then the
    // chooser.
    PruebaMarco.responder(reglaPrincipal("prog"), PruebaMarco.pulsar("Aceptar"), leerYGuardar(), elegir(fichero));
    PruebaMarco.accion(marco, "c-command");
    PruebaMarco.esperar();
    File c = new File(carpeta.getRoot(), "gramatica.c");
    esperarFichero(c);
    String codigo = mostrado.toString();
    assertEquals(codigo, new String(Files.readAllBytes(c.toPath()), "UTF-8"));
    // Código global, de la regla y de los nodos C, enteros.
    assertTrue(codigo, codigo.contains("\nextern char *yytext;\nint yylex(void);\nchar *strdup(const char *s);\nint total = 0;\n"));
    assertTrue(codigo, codigo.contains("int expr(void) {\n\t// C\u00f3digo global a la regla introducido por el usuario.\n\tint v;\t\n\tv = 0;\n"));
    assertTrue(codigo, codigo.contains("\tprintf(\"fin: %d sentencias\\n\", total);\n"));
    assertTrue(codigo, codigo.contains("\tprintf(\"%s = %d\\n\", nombre, r);\t\n\ttotal++;\n"));
    // Exactly two occurrences of the increment line are expected: with limit -1, two matches give
    // three pieces.
    assertEquals(2, codigo.split("\tv\\+\\+;\n", -1).length - 1);
    // Principal, bucle, opción y variables de retorno; sin blancos, porque la restauración deja
    // uno tras cada variable de retorno.
    String compacto = codigo.replaceAll("\\s", "");
    // compacto has no whitespace at all, so these checks ignore indentation and line breaks.
    assertTrue(codigo, compacto.contains("voidmain(){mi_yylex();prog();}"));
    assertTrue(codigo, compacto.contains("voidprog(void){do{sent();}while((token==ID));"));
    assertTrue(codigo, compacto.contains("voidsent(void){char*nombre;intr;if(token!=ID){"));
    assertTrue(codigo, compacto.contains("else{nombre=strdup(lexema);mi_yylex();}"));
    assertTrue(codigo, compacto.contains("r=expr();"));
    assertTrue(codigo, compacto.contains("switch(token){caseNUM:mi_yylex();break;caseID:mi_yylex();break;default:"));
    assertTrue(codigo, compacto.contains("while((token==TERM2)){mi_yylex();switch(token){"));
    assertTrue(codigo, compacto.contains("returnv;}"));
  }

  @Test
  public void cRechazaLaGramaticaQueNoEsLL1() throws Exception
  {
    abrir("malo.stx");
    PruebaMarco.responder(reglaPrincipal("malo"), PruebaMarco.pulsar("Aceptar"));
    PruebaMarco.accion(marco, "c-command");
    PruebaMarco.esperar();
    // The whole message area is expected: the start banner, a blank line, then the single LL(1)
    // error.
    assertEquals("Metacompilaci\u00f3n C...la operaci\u00f3n durar\u00e1 unos instantes\n\n"
                 + "Error: La gram\u00e1tica no es LL(1) en regla malo\n", mensajes("LL(1)"));
  }

  @Test
  public void reglaNoReducibleEnBnfYEnC() throws Exception
  {
    abrir("roto.stx");
    // A single handler records the dialog's texts and presses Aceptar.
    PruebaMarco.responder(w -> {
      mostrado.append(PruebaMarco.textos(w));
      PruebaMarco.pulsar("Aceptar").accept(w);
    });
    PruebaMarco.accion(marco, "bnf-command");
    PruebaMarco.esperar();
    assertTrue(mostrado.toString(), mostrado.toString().contains("[Regla roto no es reducible]"));
    PruebaMarco.responder(reglaPrincipal("roto"), PruebaMarco.pulsar("Aceptar"));
    PruebaMarco.accion(marco, "c-command");
    PruebaMarco.esperar();
    // The C path reports the same fault as the last line of the message area.
    assertTrue(mensajes("Error").endsWith("\nError: Regla roto no es reducible\n"));
  }

  @Test
  public void chequeoDeLosDiagramasAntesDeConvertir() throws Exception
  {
    abrir("chequeos.stx");
    // No handlers are queued here; the diagram checks are expected to report their errors in the
    // message area.
    PruebaMarco.accion(marco, "bnf-command");
    String comienzo = "ixdavo.swing.gui.draw.Comienzo";
    // The waited text "regla seg\n" ends the last expected line. The class name of the start
    // figure appears in the isolated-component message.
    assertEquals("Metacompilaci\u00f3n BNF...la operaci\u00f3n durar\u00e1 unos instantes\n\n"
                 + "Error: Existe terminal y no terminal con el mismo nombre, seg\n"
                 + "Error: Existen varios comienzos en la regla: dos\n"
                 + "Error: Componente " + comienzo + " aislado en regla: dos\n"
                 + "Error: El comienzo no posee un arco de salida en la regla: vacia\n"
                 + "Error: El comienzo posee arcos de entrada en la regla: vacia\n"
                 + "Error: El final posee arcos de salida en la regla: vacia\n"
                 + "Error: El final no posee arcos de entrada en la regla: vacia\n"
                 + "Error: Terminal de Seguridad con ciclo en regla seg\n"
                 + "Error: Terminal de Seguridad s\u00f3lo puede tener un arco en el que es destino en regla seg\n",
                 mensajes("regla seg\n"));
  }
}
