/*
 * Tests project files by loading proyecto.stx once per test and writing it, or altered copies, to
 * temporary files. These are opened with PruebaMarco.abrir or the open command with a chooser, and
 * marco.a_texto() is compared with what is on disk. Dialog answers are queued with responder
 * before each command, and the titles of the dialogs seen, gathered in PruebaMarco.vistos, are
 * asserted. Cases covered are round trips, save-as, a write failure, close with and without
 * saving, rejected new names and failed opens.
 */
package ixdavo.swing.gui;

import static ixdavo.swing.gui.PruebaMarco.accion;
import static ixdavo.swing.gui.PruebaMarco.buscar;
import static ixdavo.swing.gui.PruebaMarco.escribir;
import static ixdavo.swing.gui.PruebaMarco.esperar;
import static ixdavo.swing.gui.PruebaMarco.pulsar;
import static ixdavo.swing.gui.PruebaMarco.responder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ixdavo.swing.gui.tree.IxdavoTreeMain;

/**
 * Ficheros de proyecto: Nuevo, Abrir, Guardar, Guardar como y Cerrar. proyecto.stx lo hizo el
 * programa: dos reglas con figuras de todas las clases, arcos, terminales, codigo C y parametros.
 */
public class ProyectoTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Dialogs with this title are dropped by vistos(), so assertions list only the other dialogs.
   */
  private static final String INFO = "Información";

  private IxdavoFrameMain marco;

  private String recurso;

  @Before
  public void setUp() throws Exception
  {
    try (InputStream in = getClass().getResourceAsStream("proyecto.stx"))
    {
      recurso = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    marco = PruebaMarco.crear();
  }

  @After
  public void tearDown() throws Exception
  {
    PruebaMarco.cerrar(marco);
    assertEquals("[]", PruebaMarco.inesperados.toString());
  }

  private static String leer(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  private static File escribirFichero(File f, String texto) throws Exception
  {
    Files.write(f.toPath(), texto.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  private static List<String> palabras(String texto)
  {
    return Arrays.asList(texto.trim().split("\\s+"));
  }

  /** Elige ese fichero en el selector de Abrir o de Guardar como. */
  private static Consumer<Window> elegir(File f)
  {
    return w -> {
      JFileChooser selector = buscar(w, JFileChooser.class).get(0);
      selector.setSelectedFile(f);
      selector.approveSelection();
    };
  }

  private String texto() throws Exception
  {
    // a_texto runs on the thread enHilo uses. Checked exceptions are wrapped, and the one-element
    // array carries the text back out.
    String[] t = new String[1];
    PruebaMarco.enHilo(() -> {
      try
      {
        t[0] = marco.a_texto();
      }
      catch (Exception exc)
      {
        throw new RuntimeException(exc);
      }
    });
    return t[0];
  }

  /** Titulos de los dialogos vistos, sin los de "Información". */
  private static String vistos()
  {
    List<String> v = new Vector<String>(PruebaMarco.vistos);
    v.removeIf(INFO::equals);
    return v.toString();
  }

  /** Insertar > Regla, con ese nombre. */
  private void regla(String nombre) throws Exception
  {
    // The name answer is queued before rule-command so that the dialog it opens is answered.
    responder(escribir("Aceptar", nombre));
    accion(marco, "rule-command");
    esperar();
  }

  /** Guardar (save-command) o Guardar como (save-as-command, tras elegir el fichero). */
  private void guardar(String comando) throws Exception
  {
    accion(marco, comando);
    esperar();
  }

  private List<IxdavoTreeMain> arbol()
  {
    return buscar(marco.getContentPane(), IxdavoTreeMain.class);
  }

  @Test
  public void abrirDesdeOtraCarpetaRestauraElProyecto() throws Exception
  {
    File f = escribirFichero(new File(tmp.newFolder("otra"), "proyecto.stx"), recurso);
    PruebaMarco.abrir(marco, f);
    // directorio holds the absolute path of the opened file itself.
    assertEquals(f.getAbsolutePath(), marco.directorio);
    assertEquals("proyecto.stx", marco.nombre_Fichero);
    assertEquals(2, marco.reglas.size());
    assertEquals(2, arbol().get(0).getModel().getChildCount(arbol().get(0).getModel().getRoot()));
    // Reglas, figuras, arcos, terminales, codigo C y parametros vuelven tal cual (los blancos
    // aparte: los parametros de las figuras se rehacen con un blanco al final).
    assertEquals(palabras(recurso), palabras(texto()));
  }

  @Test
  public void abrirUnProyectoAOtraEscalaDaLaMismaRejillaACadaRegla() throws Exception
  {
    // The PANEL scale changes from 100 to 150, yet every rule's first xgrid value must still be
    // 30.
    PruebaMarco.abrir(marco, escribirFichero(tmp.newFile("escala.stx"), recurso.replace("PANEL\n100\n", "PANEL\n150\n")));
    assertEquals(2, marco.reglas.size());
    for (Object p : marco.reglas)
      assertEquals(30f, ((PanelEscala) p).xgrid[0], 0f);
  }

  @Test
  public void guardarQueNoPuedeEscribirSeTieneEnCuentaComoError() throws Exception
  {
    PruebaMarco.abrir(marco, escribirFichero(tmp.newFile("p.stx"), recurso));
    // Writing to /dev/full fails for lack of space. PrintWriter records such errors instead of
    // throwing, and construct runs directly on the test thread; bWriteError must end up true.
    SaveProjectWorker w = new SaveProjectWorker(marco, new PrintWriter(new FileWriter("/dev/full")));
    w.construct();
    assertTrue(w.bWriteError);
  }

  @Test
  public void guardarEscribeEnElFicheroAbiertoYSeRestauraIgual() throws Exception
  {
    File f = escribirFichero(new File(tmp.newFolder("otra"), "proyecto.stx"), recurso);
    PruebaMarco.abrir(marco, f);
    regla("nueva");
    guardar("save-command");
    String escrito = leer(f);
    assertTrue(escrito, escrito.contains("\nnueva\n"));
    // The file must equal a_texto exactly, and the relative check below shows nothing of that name
    // was written in the working directory.
    assertEquals(texto(), escrito);
    assertFalse(new File(f.getName()).exists());

    // Queues one Si for the close command before reopening.
    responder(pulsar("Si"));
    accion(marco, "close-command");
    esperar();
    PruebaMarco.abrir(marco, f);
    // Two rules from the resource plus nueva give 3, and the text must be unchanged.
    assertEquals(3, marco.reglas.size());
    assertEquals(escrito, texto());
  }

  @Test
  public void guardarComoHaceSuyoElFichero() throws Exception
  {
    File f = escribirFichero(new File(tmp.newFolder("a"), "proyecto.stx"), recurso);
    File copia = new File(tmp.newFolder("b"), "copia.stx");
    PruebaMarco.abrir(marco, f);
    // The chooser gets the name without extension; the assertions expect copia.stx.
    responder(elegir(new File(copia.getParent(), "copia")));
    guardar("save-as-command");
    assertEquals(copia.getAbsolutePath(), marco.directorio);
    assertEquals("copia.stx", marco.nombre_Fichero);
    assertEquals(texto(), leer(copia));

    regla("nueva");
    // After save-as, a plain save writes to the copy, and the original keeps the resource text.
    guardar("save-command");
    assertTrue(leer(copia).contains("\nnueva\n"));
    assertEquals(recurso, leer(f));
  }

  @Test
  public void cerrarOfreceGuardarYLimpiaElProyecto() throws Exception
  {
    // Only the path is built here; the file does not exist yet.
    File f = tmp.newFolder().toPath().resolve("n.stx").toFile();
    PruebaMarco.nuevo(marco, f);
    regla("r");
    PruebaMarco.abrirRegla(marco, "r");
    IxdavoTreeMain cerrado = arbol().get(0);
    JDesktopPane escritorio = buscar(marco.getContentPane(), JDesktopPane.class).get(0);
    assertEquals(1, escritorio.getAllFrames().length);

    // One Si each for the Guardar proyecto and Cerrar proyecto dialogs listed below.
    responder(pulsar("Si"), pulsar("Si"));
    accion(marco, "close-command");
    esperar();
    assertEquals("[Nuevo Proyecto, Añadir regla, Guardar proyecto, Cerrar proyecto]", vistos());
    assertTrue(leer(f).contains("\nr\n"));
    assertEquals(0, arbol().size());
    assertEquals(0, escritorio.getAllFrames().length);
    assertEquals(0, marco.reglas.size());
    assertNull(marco.directorio);
    // closeRuleNodesIFrames is called on the tree removed by the close, on the thread enHilo uses.
    PruebaMarco.enHilo(cerrado::closeRuleNodesIFrames);

    // Sin guardar, el fichero del proyecto nuevo que sigue vacio se borra.
    File vacio = new File(f.getParent(), "v.stx");
    PruebaMarco.nuevo(marco, vacio);
    // The new project's file exists right after creation.
    assertTrue(vacio.isFile());
    // No to saving, Si to closing.
    responder(pulsar("No"), pulsar("Si"));
    accion(marco, "close-command");
    esperar();
    assertFalse(vacio.exists());
  }

  @Test
  public void nuevoRechazaNombresIncorrectosYExistentes() throws Exception
  {
    File existe = escribirFichero(tmp.newFile("e.stx"), "x");
    // The button labels come from UIManager so they match the current look and feel.
    String ok = UIManager.getString("OptionPane.okButtonText");
    // Three rejected names follow: a wrong extension, only the extension, and an existing file.
    // Each gets an Aceptar on the dialog that follows, and a final cancel ends the loop.
    responder(escribir(ok, new File(existe.getParent(), "e.txt").getPath()), pulsar("Aceptar"),
              escribir(ok, ".stx"), pulsar("Aceptar"),
              escribir(ok, existe.getPath()), pulsar("Aceptar"),
              pulsar(UIManager.getString("OptionPane.cancelButtonText")));
    accion(marco, "new-command");
    esperar();
    assertEquals("[Nuevo Proyecto, Error, Nuevo Proyecto, Error, Nuevo Proyecto, Nuevo Proyecto, Nuevo Proyecto]",
                 PruebaMarco.vistos.toString());
    // The existing file keeps its contents x.
    assertEquals("x", leer(existe));
    assertNull(marco.directorio);
    assertEquals(0, arbol().size());
  }

  @Test
  public void abrirFallidoNoDejaReglasAMedias() throws Exception
  {
    // Falla al final, cuando las dos reglas ya se han leido.
    File roto = escribirFichero(tmp.newFile("roto.stx"), recurso.replace("FIN_DIAGRAMA", "FIN"));
    responder(elegir(roto), pulsar("Aceptar"));
    accion(marco, "open-command");
    // Polls vistos until a dialog titled Abrir Proyecto has been seen, for up to about ten
    // seconds.
    for (int i = 0; i < 100 && !PruebaMarco.vistos.contains("Abrir Proyecto"); i++)
      Thread.sleep(100);
    esperar();
    // Neither rule that was read before the failure may remain.
    assertEquals(0, marco.reglas.size());
    assertEquals(0, arbol().size());

    // Un fichero cortado antes de su codigo global tambien falla, sin quedarse leyendo.
    PruebaMarco.vistos.clear();
    // The text is cut just before CODIGO_GLOBAL.
    File corto = escribirFichero(tmp.newFile("corto.stx"), recurso.substring(0, recurso.indexOf("CODIGO_GLOBAL")));
    responder(elegir(corto), pulsar("Aceptar"));
    accion(marco, "open-command");
    esperar();
    assertTrue(PruebaMarco.vistos.contains("Abrir Proyecto"));
    assertEquals(0, arbol().size());

    // A valid file still opens with both rules after the failed attempts.
    PruebaMarco.abrir(marco, escribirFichero(tmp.newFile("bueno.stx"), recurso));
    assertEquals(2, marco.reglas.size());
  }
}
