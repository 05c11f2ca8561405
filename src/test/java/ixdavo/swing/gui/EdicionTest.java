/*
 * Exercises the frame's editing commands on a small project. The project is copied from the test
 * resource edicion.stx into a temporary folder and opened fresh for each test. The commands cover
 * resetting, deleting, renaming and copying rules, non-terminals and terminals, figure parameters,
 * zoom, grid, the message area, look and feel, about and exit. Each test queues the dialog answers
 * it needs and fires the action by command or by a direct call. It then checks component counts,
 * figure labels, the expanded tree as text and whether saveAction is enabled. Counts include arcs:
 * S loads with seven children (four figures, three arcs) and A with five (three figures, two
 * arcs).
 */
package ixdavo.swing.gui;

import static ixdavo.swing.gui.PruebaMarco.accion;
import static ixdavo.swing.gui.PruebaMarco.buscar;
import static ixdavo.swing.gui.PruebaMarco.enHilo;
import static ixdavo.swing.gui.PruebaMarco.escribir;
import static ixdavo.swing.gui.PruebaMarco.esperar;
import static ixdavo.swing.gui.PruebaMarco.pulsar;
import static ixdavo.swing.gui.PruebaMarco.responder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.tree.IxdavoTreeMain;

/**
 * Trabajos de edicion sobre un proyecto pequeno (edicion.stx): regla S = Comienzo, terminal a,
 * no terminal A, Fin; regla A = Comienzo, terminal a, Fin.
 */
public class EdicionTest
{
  @Rule
  public TemporaryFolder carpeta = new TemporaryFolder();

  private IxdavoFrameMain marco;

  @Before
  public void setUp() throws Exception
  {
    marco = PruebaMarco.crear();
    File fichero = carpeta.newFile("edicion.stx");
    // The resource is copied, so each test edits a fresh file and never the resource itself.
    Files.copy(getClass().getResourceAsStream("edicion.stx"), fichero.toPath(), StandardCopyOption.REPLACE_EXISTING);
    PruebaMarco.abrir(marco, fichero);
    // Cleared after opening, so titles shown while loading do not enter any assertion.
    PruebaMarco.vistos.clear();
    // Both rules S and A must load before any test runs.
    assertEquals(2, marco.reglas.size());
  }

  @After
  public void tearDown() throws Exception
  {
    PruebaMarco.cerrar(marco);
    assertEquals("[]", PruebaMarco.inesperados.toString());
  }

  // ---------------------------------------------------------------- ayudas

  /** Elige ese valor en la lista del dialogo y pulsa el boton. */
  private static Consumer<Window> elegir(String valor, String boton)
  {
    return w -> {
      // true: the list scrolls to the chosen value.
      buscar(w, JList.class).get(0).setSelectedValue(valor, true);
      PruebaMarco.boton(w, boton).doClick();
    };
  }

  /** Elige ese valor en el desplegable del dialogo y pulsa el boton. */
  private static Consumer<Window> desplegar(Object valor, String boton)
  {
    return w -> {
      buscar(w, JComboBox.class).get(0).setSelectedItem(valor);
      PruebaMarco.boton(w, boton).doClick();
    };
  }

  private PanelEscala regla(String nombre)
  {
    for (Object p : marco.reglas)
      if (((PanelEscala) p).nombre.equals(nombre))
        return (PanelEscala) p;
    // Returns null rather than failing, so tests can assert that a renamed or deleted rule is
    // gone.
    return null;
  }

  @SuppressWarnings("unchecked")
  private static <T> List<T> figuras(PanelEscala p, Class<T> clase)
  {
    List<T> lista = new Vector<T>();
    // Only direct children of the panel, that is, its figures and arcs.
    for (Component c : p.getComponents())
      if (clase.isInstance(c))
        lista.add((T) c);
    return lista;
  }

  private static String etiquetas(PanelEscala p, Class<? extends IxdavoShapeMain> clase)
  {
    List<String> lista = new Vector<String>();
    for (IxdavoShapeMain f : figuras(p, clase))
      lista.add(f.getLabel());
    return lista.toString();
  }

  private IxdavoTreeMain arbol()
  {
    return buscar(marco.getContentPane(), IxdavoTreeMain.class).get(0);
  }

  /** El arbol del proyecto, desplegado, como texto: raiz[regla[figuras], ...]. */
  private String textoArbol() throws Exception
  {
    // Expands every row so children built on demand appear; getRowCount is re-read each pass
    // because expanding adds rows.
    enHilo(() -> {
      for (int fila = 0; fila < arbol().getRowCount(); fila++)
        arbol().expandRow(fila);
    });
    // Flattens recursively as name[child, child]; a node with no children prints bare, so "A"
    // alone means an empty rule.
    return texto((DefaultMutableTreeNode) arbol().getModel().getRoot());
  }

  private static String texto(DefaultMutableTreeNode nodo)
  {
    StringBuffer sb = new StringBuffer(nodo.toString());
    if (nodo.getChildCount() > 0)
    {
      sb.append('[');
      for (int i = 0; i < nodo.getChildCount(); i++)
        sb.append(i > 0 ? ", " : "").append(texto((DefaultMutableTreeNode) nodo.getChildAt(i)));
      sb.append(']');
    }
    return sb.toString();
  }

  // ---------------------------------------------------------------- pruebas

  @Test
  public void reiniciarVaciaLaReglaElegida() throws Exception
  {
    // The button label is given with its surrounding spaces, as the dialog shows it.
    responder(elegir("A", "  Aceptar "), pulsar("Si"));
    accion(marco, "init-rule-command");
    esperar();
    assertEquals(0, regla("A").getComponentCount());
    assertEquals(7, regla("S").getComponentCount());
    // The tree lists Fin and the named figures only, and A has none left.
    assertEquals("edicion.stx[S[Fin, a, A], A]", textoArbol());
    assertTrue(marco.saveAction.isEnabled());
  }

  @Test
  public void reiniciarDesdeLaReglaPreguntaYAvisaSiEstaVacia() throws Exception
  {
    // Menu emergente de la regla: un No deja la regla como estaba; una regla vacia solo se avisa.
    responder(pulsar("No"), pulsar("Si"), w -> {
      assertTrue(PruebaMarco.textos(w).contains("La regla no posee elementos."));
      pulsar("Aceptar").accept(w);
    });
    // The first call is answered No and changes nothing.
    enHilo(() -> marco.onInit_Action(regla("S")));
    assertEquals(7, regla("S").getComponentCount());
    // Answered Si: S is emptied.
    enHilo(() -> marco.onInit_Action(regla("S")));
    assertEquals(0, regla("S").getComponentCount());
    // S is now empty, so only the notice appears; three dialogs in all.
    enHilo(() -> marco.onInit_Action(regla("S")));
    assertEquals(3, PruebaMarco.vistos.size());
  }

  @Test
  public void reglasBorrarQuitaLaReglaYSusNoTerminales() throws Exception
  {
    // In the Reglas tool dialog, A is chosen with Borrar and the deletion is confirmed.
    responder(elegir("A", "Borrar"), pulsar("Si"));
    accion(marco, "tool-r-command");
    esperar();
    assertEquals(1, marco.reglas.size());
    assertEquals("[]", etiquetas(regla("S"), No_Terminales.class));
    // Se van tambien los dos arcos del no terminal: quedan Comienzo, a, Fin y un arco.
    assertEquals(4, regla("S").getComponentCount());
    // The tree loses A both as a rule and as a figure in S.
    assertEquals("edicion.stx[S[Fin, a]]", textoArbol());
  }

  @Test
  public void reglasReiniciarVaciaLaRegla() throws Exception
  {
    responder(elegir("S", "Reiniciar"), pulsar("Si"));
    accion(marco, "tool-r-command");
    esperar();
    assertEquals(0, regla("S").getComponentCount());
    assertEquals(5, regla("A").getComponentCount());
  }

  @Test
  public void reglasEditarRenombraLaReglaEnTodasLasQueLaUsan() throws Exception
  {
    assertEquals("edicion.stx[S[Fin, a, A], A[Fin, a]]", textoArbol());
    // escribir fills three fields in order: the name, the parameters and the return type.
    responder(elegir("A", "Editar"), escribir("Aceptar", "B", "int x", "int"));
    accion(marco, "tool-r-command");
    esperar();
    assertEquals(null, regla("A"));
    assertEquals("int x", regla("B").getParametros());
    assertEquals("int", regla("B").getRetorno());
    // The non-terminal in S follows the rename.
    assertEquals("[B]", etiquetas(regla("S"), No_Terminales.class));
    assertEquals("edicion.stx[S[Fin, a, B], B[Fin, a]]", textoArbol());
    assertTrue(marco.saveAction.isEnabled());
  }

  @Test
  public void reglasEditarConNombreExistenteVuelveAPreguntarYAplicaLaEdicion() throws Exception
  {
    // S is an existing name, so a notice appears. After Aceptar the name dialog comes back and
    // takes B.
    responder(elegir("A", "Editar"), escribir("Aceptar", "S"), pulsar("Aceptar"), escribir("Aceptar", "B"));
    accion(marco, "tool-r-command");
    esperar();
    assertEquals("edicion.stx[S[Fin, a, B], B[Fin, a]]", textoArbol());
    assertTrue(marco.saveAction.isEnabled());
  }

  @Test
  public void reglasEditarConIntroAceptaElNombreNuevo() throws Exception
  {
    responder(elegir("A", "Editar"), w -> {
      JTextComponent nombre = buscar(w, JTextComponent.class).get(0);
      nombre.setText("B");
      // A key release for B and then an Enter press, as typing would produce; the Enter accepts
      // the name.
      nombre.dispatchEvent(new KeyEvent(nombre, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_B, 'B'));
      nombre.dispatchEvent(new KeyEvent(nombre, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
    });
    accion(marco, "tool-r-command");
    esperar();
    assertEquals("edicion.stx[S[Fin, a, B], B[Fin, a]]", textoArbol());
  }

  @Test
  public void reglasCopiarCreaUnaReglaIgual() throws Exception
  {
    responder(elegir("A", "Copiar"), escribir("Aceptar", "A2"));
    accion(marco, "tool-r-command");
    esperar();
    PanelEscala copia = regla("A2");
    assertEquals(5, copia.getComponentCount());
    assertEquals("[a]", etiquetas(copia, Terminal.class));
    // The copy has empty parameters and return type void.
    assertEquals("", copia.getParametros());
    assertEquals("void", copia.getRetorno());
    assertEquals("edicion.stx[S[Fin, a, A], A[Fin, a], A2[Fin, a]]", textoArbol());
  }

  @Test
  public void reglasCopiarConNombreExistenteVuelveAPreguntar() throws Exception
  {
    responder(elegir("A", "Copiar"), escribir("Aceptar", "S"), pulsar("Aceptar"), pulsar("Cancelar"));
    accion(marco, "tool-r-command");
    esperar();
    // The titles show the sequence: list dialog, name dialog, notice, and the list dialog again,
    // which is cancelled.
    assertEquals("[Reglas, Nuevo, Herramientas: Copiar regla 'A', Reglas]", PruebaMarco.vistos.toString());
    assertEquals(2, marco.reglas.size());
  }

  @Test
  public void reglasCopiarSinNombreNoSeAcepta() throws Exception
  {
    // Aceptar with an empty name may leave the dialog open; Cancelar is pressed only if it is
    // still showing.
    responder(elegir("A", "Copiar"), w -> {
      pulsar("Aceptar").accept(w);
      if (w.isShowing())
        pulsar("Cancelar").accept(w);
    });
    accion(marco, "tool-r-command");
    esperar();
    // No notice appears for an empty name, and no rule is added.
    assertEquals("[Reglas, Nuevo]", PruebaMarco.vistos.toString());
    assertEquals(2, marco.reglas.size());
  }

  @Test
  public void noTerminalesRenombrarCambiaLaReglaYSusUsos() throws Exception
  {
    responder(elegir("A", "Renombrar"), escribir("Aceptar", "C"));
    accion(marco, "tool-nt-command");
    esperar();
    assertEquals(null, regla("A"));
    assertEquals("[C]", etiquetas(regla("S"), No_Terminales.class));
    assertEquals("edicion.stx[S[Fin, a, C], C[Fin, a]]", textoArbol());
  }

  @Test
  public void noTerminalesRenombrarANombreDeReglaSeRechaza() throws Exception
  {
    // The name of an existing rule is rejected with a notice, and the last dialog is cancelled; A
    // and its use in S stay.
    responder(elegir("A", "Renombrar"), escribir("Aceptar", "S"), pulsar("Aceptar"), pulsar("Cancelar"));
    accion(marco, "tool-nt-command");
    esperar();
    assertEquals("[A]", etiquetas(regla("S"), No_Terminales.class));
    assertEquals(5, regla("A").getComponentCount());
  }

  @Test
  public void noTerminalesBorrarQuitaLaReglaYSusUsos() throws Exception
  {
    // Two confirmations are answered Si.
    responder(elegir("A", "Borrar"), pulsar("Si"), pulsar("Si"));
    accion(marco, "tool-nt-command");
    esperar();
    assertEquals(null, regla("A"));
    assertEquals("[]", etiquetas(regla("S"), No_Terminales.class));
  }

  @Test
  public void terminalesRenombrarCambiaTodasLasReglas() throws Exception
  {
    responder(elegir("a", "Renombrar"), escribir("Aceptar", "b"));
    accion(marco, "tool-t-command");
    esperar();
    assertEquals("[b]", etiquetas(regla("S"), Terminal.class));
    assertEquals("[b]", etiquetas(regla("A"), Terminal.class));
    // The terminal list in the project text follows the rename.
    assertTrue(marco.a_texto().contains("TERMINALES\nb\nFIN_TERMINALES"));
    assertEquals("edicion.stx[S[Fin, b, A], A[Fin, b]]", textoArbol());
  }

  @Test
  public void terminalesRenombrarAUnoExistenteSeRechaza() throws Exception
  {
    responder(elegir("a", "Renombrar"), escribir("Aceptar", "a"), pulsar("Aceptar"), pulsar("Cancelar"));
    accion(marco, "tool-t-command");
    esperar();
    // Renaming a to itself shows an Error and returns to the list; nothing is marked as changed.
    assertEquals("[Terminales, Nuevo, Error, Terminales]", PruebaMarco.vistos.toString());
    assertFalse(marco.saveAction.isEnabled());
  }

  @Test
  public void terminalesBorrarQuitaElTerminalDeTodasLasReglas() throws Exception
  {
    responder(elegir("a", "Borrar"), pulsar("Si"));
    accion(marco, "tool-t-command");
    esperar();
    assertEquals("[]", etiquetas(regla("S"), Terminal.class));
    assertEquals("[]", etiquetas(regla("A"), Terminal.class));
    // Con el terminal se van sus dos arcos en cada regla.
    assertEquals(4, regla("S").getComponentCount());
    assertEquals(2, regla("A").getComponentCount());
    assertTrue(marco.a_texto().contains("TERMINALES\nFIN_TERMINALES"));
  }

  @Test
  public void parametrosDeFinTerminalYNoTerminal() throws Exception
  {
    Fin fin = figuras(regla("S"), Fin.class).get(0);
    Terminal t = figuras(regla("S"), Terminal.class).get(0);
    No_Terminales nt = figuras(regla("S"), No_Terminales.class).get(0);
    // The Fin dialog uses the look and feel's standard OK label, read from UIManager, while the
    // other two use Aceptar.
    responder(PruebaMarco.escribir(UIManager.getString("OptionPane.okButtonText"), "r"),
              escribir("Aceptar", "lex"),
              escribir("Aceptar", "1, 2", "v"));
    enHilo(() -> marco.onToolParameters_End(fin));
    enHilo(() -> marco.onToolParameters_Terminal(t));
    enHilo(() -> marco.onToolParameters_NoTerminal(nt));
    assertEquals("r", fin.getRetorno());
    assertEquals("lex", t.getRetorno());
    assertEquals("1, 2", nt.getParametros());
    assertEquals("v", nt.getRetorno());
    assertTrue(marco.saveAction.isEnabled());
    // Reabierto, el Fin muestra su variable y Aceptar la conserva.
    responder(w -> {
      assertEquals("r", buscar(w, JTextComponent.class).get(0).getText());
      pulsar(UIManager.getString("OptionPane.okButtonText")).accept(w);
    });
    enHilo(() -> marco.onToolParameters_End(fin));
    assertEquals("r", fin.getRetorno());
  }

  @Test
  public void parametrosCanceladosNoCambianNada() throws Exception
  {
    Fin fin = figuras(regla("S"), Fin.class).get(0);
    Terminal t = figuras(regla("S"), Terminal.class).get(0);
    No_Terminales nt = figuras(regla("S"), No_Terminales.class).get(0);
    String cancelar = UIManager.getString("OptionPane.cancelButtonText");
    responder(pulsar(cancelar), pulsar("Cancelar"), pulsar("Cancelar"));
    enHilo(() -> marco.onToolParameters_End(fin));
    enHilo(() -> marco.onToolParameters_Terminal(t));
    enHilo(() -> marco.onToolParameters_NoTerminal(nt));
    // All four values stay empty, joined into one string.
    assertEquals("", fin.getRetorno() + t.getRetorno() + nt.getParametros() + nt.getRetorno());
    // Cancelling marks nothing as changed.
    assertFalse(marco.saveAction.isEnabled());
  }

  @Test
  public void zoomCambiaLaEscalaConCadaValorOfrecido() throws Exception
  {
    PruebaMarco.abrirRegla(marco, "S");
    PanelEscala s = regla("S");
    Terminal t = figuras(s, Terminal.class).get(0);
    Fin fin = figuras(s, Fin.class).get(0);
    List<Object> ofrecidos = new Vector<Object>();
    // Reads the offered values and cancels, so the scale stays at 100.
    responder(w -> {
      JComboBox<?> c = buscar(w, JComboBox.class).get(0);
      for (int i = 0; i < c.getItemCount(); i++)
        ofrecidos.add(c.getItemAt(i));
      pulsar("Cancelar").accept(w);
    });
    accion(marco, "zoom-command");
    assertEquals("[200, 100, 75, 50, 25]", ofrecidos.toString());
    assertEquals(100, s.getEscala());
    // The values are applied in the order offered, so each zoom starts from the previous scale,
    // from 200 down to 25.
    for (Object v : ofrecidos)
    {
      int e = ((Integer) v).intValue();
      responder(desplegar(v, "Aceptar"));
      accion(marco, "zoom-command");
      esperar();
      assertEquals(e, s.getEscala());
      // Figuras y posiciones a escala: el terminal mide 100 y el Fin esta en x = 773 al 100%.
      assertEquals(100 * e / 100, t.getWidth(), 1);
      assertEquals(773 * e / 100, fin.getX(), 2);
      // El Fin mide a cada escala lo que mediria dibujado en ella, aunque se amplie y se reduzca.
      assertEquals(Fin.ANCHO_COMIENZO * e / 100, fin.getWidth());
    }
  }

  @Test
  public void zoomDeUnaReglaNoDescolocaLasReglasQueSeCreanDespues() throws Exception
  {
    PruebaMarco.abrirRegla(marco, "S");
    // S is zoomed to 200, then A is copied as A2 through the Reglas tool.
    responder(desplegar(Integer.valueOf(200), "Aceptar"), elegir("A", "Copiar"), escribir("Aceptar", "A2"));
    accion(marco, "zoom-command");
    accion(marco, "tool-r-command");
    esperar();
    // La copia se dibuja en la rejilla de siempre: sus figuras donde las de A y sus arcos unidos a ellas.
    assertEquals(figuras(regla("A"), Terminal.class).get(0).getBounds(), figuras(regla("A2"), Terminal.class).get(0).getBounds());
    for (Arco arco : figuras(regla("A2"), Arco.class))
      assertTrue(arco.origen instanceof IxdavoShapeMain && arco.destino instanceof IxdavoShapeMain);
  }

  @Test
  public void rejillaSeActivaConSuSeparacionYSeDesactiva() throws Exception
  {
    PruebaMarco.abrirRegla(marco, "S");
    PanelEscala s = regla("S");
    responder(w -> {
      // Ticks the grid box, picks a separation of 3 and accepts.
      buscar(w, JCheckBox.class).get(0).setSelected(true);
      desplegar(Integer.valueOf(3), "Aceptar").accept(w);
    });
    accion(marco, "grid-command");
    esperar();
    assertTrue(s.getGridVisible());
    assertEquals(3, s.getGridDefinition());
    // The second opening shows the saved values; unticking then cancelling keeps the grid. The
    // third opening unticks and accepts.
    responder(w -> {
      assertTrue(buscar(w, JCheckBox.class).get(0).isSelected());
      assertEquals(Integer.valueOf(3), buscar(w, JComboBox.class).get(0).getSelectedItem());
      buscar(w, JCheckBox.class).get(0).setSelected(false);
      PruebaMarco.boton(w, "Cancelar").doClick();
    }, w -> {
      buscar(w, JCheckBox.class).get(0).setSelected(false);
      PruebaMarco.boton(w, "Aceptar").doClick();
    });
    accion(marco, "grid-command");
    assertTrue(s.getGridVisible());
    accion(marco, "grid-command");
    assertFalse(s.getGridVisible());
  }

  @Test
  public void mensajesMuestraYOcultaElArea() throws Exception
  {
    Component mensajes = buscar(marco.getContentPane(), IxdavoTextAreaMain.class).get(0);
    // Compared with the starting state, since the area's initial visibility is not fixed by the
    // test.
    boolean antes = mensajes.isShowing();
    accion(marco, "sms-command");
    assertEquals(!antes, mensajes.isShowing());
    accion(marco, "sms-command");
    assertEquals(antes, mensajes.isShowing());
  }

  @Test
  public void aparienciaCambiaConCadaOpcionYSalirSigueFuncionando() throws Exception
  {
    String inicial = UIManager.getLookAndFeel().getClass().getName();
    try
    {
      PruebaMarco.abrirRegla(marco, "S");
      // The first item of the third menu must be the Apariencia submenu.
      JMenu apariencia = (JMenu) marco.getJMenuBar().getMenu(2).getItem(0);
      assertEquals("Apariencia", apariencia.getText());
      for (int i = 0; i < apariencia.getItemCount(); i++)
      {
        JMenuItem opcion = apariencia.getItem(i);
        enHilo(opcion::doClick);
        // Each option is matched to an installed look and feel by name; an option with no match
        // has no class to check.
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
          if (info.getName().equals(opcion.getText()))
            assertEquals(info.getClassName(), UIManager.getLookAndFeel().getClass().getName());
        // El marco y sus componentes se redibujan con la nueva apariencia.
        assertEquals(UIManager.getUI(marco.getJMenuBar()).getClass(), marco.getJMenuBar().getUI().getClass());
        // Salir contestando No: cierra el diagrama sin error con cualquier apariencia.
        responder(pulsar("Si"), pulsar("No"));
        accion(marco, "exit-command");
        esperar();
        assertEquals(0, buscar(marco.getContentPane(), IxdavoDesktopMain.class).get(0).getAllFrames().length);
        PruebaMarco.abrirRegla(marco, "S");
      }
    }
    finally
    {
      // Restores the starting look and feel even if an assertion fails, so later tests are
      // unaffected.
      UIManager.setLookAndFeel(inicial);
    }
  }

  @Test
  public void acercaDeMuestraLosDatosDelProyecto() throws Exception
  {
    responder(w -> {
      assertEquals("Acerca de...", ((java.awt.Dialog) w).getTitle());
      assertTrue(PruebaMarco.textos(w).contains("METACOMPILADOR BASADO EN DIAGRAMAS DE SINTAXIS."));
      pulsar("Aceptar").accept(w);
    });
    accion(marco, "about-command");
    // Every queued answer was used.
    assertEquals(0, PruebaMarco.pendientes());
  }

  @Test
  public void salirOfreceGuardarYPreguntaAntesDeAcabar() throws Exception
  {
    // Un cambio sin guardar: Salir ofrece guardarlo; con No a ambas preguntas todo sigue igual.
    responder(elegir("a", "Renombrar"), escribir("Aceptar", "b"));
    accion(marco, "tool-t-command");
    // No to the offer to save and No to quitting.
    responder(pulsar("No"), pulsar("No"));
    accion(marco, "exit-command");
    assertEquals("[Terminales, Nuevo, Guardar proyecto, Salir]", PruebaMarco.vistos.toString());
    assertTrue(marco.isDisplayable());
    // directorio holds the project file's path, which is read here.
    File fichero = new File(marco.directorio);
    // The file still holds the old terminal a.
    assertTrue(new String(Files.readAllBytes(fichero.toPath()), "UTF-8").contains("TERMINALES\na\n"));
    // Con Si a la oferta se guarda en el fichero del proyecto antes de la pregunta final.
    responder(pulsar("Si"), pulsar("No"));
    accion(marco, "exit-command");
    // Polls up to 50 times at 100 ms, as the save may finish after the action returns.
    for (int i = 0; i < 50 && !new String(Files.readAllBytes(fichero.toPath()), "UTF-8").contains("TERMINALES\nb\n"); i++)
      Thread.sleep(100);
    assertTrue(new String(Files.readAllBytes(fichero.toPath()), "UTF-8").contains("TERMINALES\nb\n"));
    assertTrue(marco.isDisplayable());
  }

  @Test
  public void cerrarLaVentanaPreguntaComoSalir() throws Exception
  {
    PruebaMarco.abrirRegla(marco, "S");
    responder(pulsar("Si"), pulsar("No"));
    // WINDOW_CLOSING gets the same questions as Salir, titled Cerrar and then Salir.
    enHilo(() -> marco.dispatchEvent(new WindowEvent(marco, WindowEvent.WINDOW_CLOSING)));
    esperar();
    assertEquals("[Cerrar, Salir]", PruebaMarco.vistos.toString());
    // Answered No, the frame stays showing.
    assertTrue(marco.isShowing());
  }
}
