/*
 * Drives rule creation and diagram drawing through the frame. Each test makes a project with rules
 * expr and term and opens expr's diagram by double-clicking its tree row. It then picks tools by
 * command and sends synthetic MouseEvents to expr's PanelEscala. Figures are found afterwards
 * among the panel's children, and tree nodes are read from the IxdavoTreeMain model. The helpers
 * at the end build the mouse sequences: punto for one-click figures, rectangulo for two-corner
 * figures, arco for direct arcs and arrastrar for press, drag and release. Answers for any dialog
 * must be queued with responder before the action that opens it.
 */
package ixdavo.swing.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JList;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.Comienzo;
import ixdavo.swing.gui.draw.Conector;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoRectangle;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.draw.Terminal_Seguridad;
import ixdavo.swing.gui.tree.IxdavoTreeMain;
import ixdavo.swing.tools.tree.IxdavoTreeDataNode;

/**
 * Reglas y dibujo de sus diagramas: cada herramienta se elige por su comando, como en el menu
 * Insertar, y se dibuja con los eventos de raton que daria el usuario sobre el panel de la regla.
 */
public class DibujoTest
{
  /**
   * A per-test rule, so each test draws in its own project file.
   */
  @Rule
  public TemporaryFolder carpeta = new TemporaryFolder();

  private IxdavoFrameMain marco;

  private IxdavoDesktopMain escritorio;

  private IxdavoTreeMain arbol;

  private PanelEscala panel;

  @Before
  public void setUp() throws Exception
  {
    marco = PruebaMarco.crear();
    PruebaMarco.nuevo(marco, new File(carpeta.getRoot(), "dibujo.stx"));
    // One queued name per rule-command below: the first rule created is expr, the second term.
    PruebaMarco.responder(PruebaMarco.escribir("Aceptar", "expr"), PruebaMarco.escribir("Aceptar", "term"));
    PruebaMarco.accion(marco, "rule-command");
    PruebaMarco.accion(marco, "rule-command");
    // The first desktop and tree found under the content pane are the ones every test uses.
    escritorio = PruebaMarco.buscar(marco.getContentPane(), IxdavoDesktopMain.class).get(0);
    arbol = PruebaMarco.buscar(marco.getContentPane(), IxdavoTreeMain.class).get(0);
    // Opening the diagram puts expr's panel in an internal frame; element 0 of reglas is expr
    // because it was created first.
    dobleClic(arbol, "expr");
    panel = (PanelEscala) marco.reglas.elementAt(0);
  }

  @After
  public void tearDown() throws Exception
  {
    PruebaMarco.cerrar(marco);
    assertEquals("[]", PruebaMarco.inesperados.toString());
  }

  @Test
  public void reglaNuevaEnElArbolRepetidaRechazadaYSuDiagramaSeAbreYCierra() throws Exception
  {
    assertEquals("[expr, term]", hijos(arbol.getModel().getRoot()).toString());
    assertEquals(1, escritorio.getAllFrames().length);
    IxdavoInternalFrameMain iFrame = (IxdavoInternalFrameMain) escritorio.getAllFrames()[0];
    assertEquals("expr", iFrame.getTitle());
    assertSame(panel, iFrame.getPanelEscala());
    // Counted now so that, after closing and reopening, the test can check no listeners were left
    // behind.
    int oyentes = panel.getMouseListeners().length + panel.getPropertyChangeListeners().length;

    List<String> avisos = new Vector<String>();
    // The name "expr" again brings up the duplicate warning, whose text is recorded and accepted.
    // The next name dialog is cancelled, so no third rule is created.
    PruebaMarco.responder(PruebaMarco.escribir("Aceptar", "expr"), w -> {
      avisos.add(PruebaMarco.textos(w));
      PruebaMarco.boton(w, "Aceptar").doClick();
    }, PruebaMarco.pulsar("Cancelar"));
    PruebaMarco.accion(marco, "rule-command");
    assertTrue(avisos.toString(), avisos.size() == 1 && avisos.get(0).contains("¡¡ Regla existente !!"));
    assertEquals(2, marco.reglas.size());

    // Closing the internal frame empties the desktop; the double click below must bring it back.
    PruebaMarco.enHilo(iFrame::doDefaultCloseAction);
    assertEquals(0, escritorio.getAllFrames().length);
    dobleClic(arbol, "expr");
    assertEquals(1, escritorio.getAllFrames().length);
    // El marco cerrado ya no escucha al panel.
    assertEquals(oyentes, panel.getMouseListeners().length + panel.getPropertyChangeListeners().length);
  }

  @Test
  public void comienzoFinYConectorSeDibujanSobreLaRejillaDondeSePulsa() throws Exception
  {
    Comienzo comienzo = (Comienzo) punto("begin-command", 87, 121);
    Fin fin = (Fin) punto("end-command", 593, 129);
    Conector conector = (Conector) punto("connector-command", 205, 112);
    // Centres are compared with the grid-snapped click point, not the raw coordinates.
    assertEquals(panel.a_punto_grid(new Point(87, 121)), comienzo.centro());
    assertEquals(panel.a_punto_grid(new Point(593, 129)), fin.centro());
    assertEquals(panel.a_punto_grid(new Point(205, 112)), conector.centro());
    // Solo el Fin tiene nodo en el arbol; cada herramienta deja una figura y vuelve al raton.
    assertEquals("[Fin]", hijos(nodoRegla(arbol, "expr")).toString());
    // A click after the three figures adds nothing, because each tool goes back to the mouse after
    // placing its figure.
    clic(panel, 400, 400);
    assertEquals(3, panel.getComponentCount());
    assertTrue(marco.undoAction.isEnabled());
  }

  @Test
  public void figurasDeRectanguloSeDibujanConSuDialogo() throws Exception
  {
    // The non-terminal dialog is answered by picking "term" from its list.
    PruebaMarco.responder(elegir("term"));
    No_Terminales nt = (No_Terminales) rectangulo("no-terminal-command", 303, 98, 398, 143);
    // The clicks are posted with invokeLater so this handler returns before Nuevo opens its own
    // dialog. The next queued answer fills that dialog with "num", and Aceptar then closes the
    // terminal dialog with it.
    PruebaMarco.responder(w -> SwingUtilities.invokeLater(() -> {
      PruebaMarco.boton(w, "Nuevo").doClick();
      PruebaMarco.boton(w, "Aceptar").doClick();
    }), PruebaMarco.escribir("Aceptar", "num"));
    Terminal t = (Terminal) rectangulo("terminal-command", 300, 200, 360, 240);
    PruebaMarco.responder(elegir("num"));
    Terminal_Seguridad ts = (Terminal_Seguridad) rectangulo("terminal-seg-command", 500, 200, 560, 240);
    // Drawn from 400,360 to 300,300, bottom-right first; the bounds below show the normalised
    // rectangle.
    Codigo_C c = (Codigo_C) rectangulo("c-node-command", 400, 360, 300, 300);

    // Clicks at 303,98 and 398,143 give bounds 300,100 with size 100 by 40: each corner lands on
    // the grid.
    assertEquals(new Rectangle(300, 100, 100, 40), nt.getBounds());
    assertEquals("term", nt.getLabel());
    assertEquals(new Rectangle(300, 200, 60, 40), t.getBounds());
    assertEquals("num", t.getLabel());
    assertEquals(new Rectangle(500, 200, 60, 40), ts.getBounds());
    assertEquals("num", ts.getLabel());
    // Un rectangulo trazado de abajo arriba empieza en su esquina superior izquierda.
    assertEquals(new Rectangle(300, 300, 100, 60), c.getBounds());
    assertEquals("Nodo C-1", c.getLabel());
    assertEquals("[term, num, Nodo C-1]", hijos(nodoRegla(arbol, "expr")).toString());
    // The temporary rectangle shown while the second corner is pending is gone once each figure is
    // placed.
    assertEquals(0, figuras(IxdavoRectangle.class).size());

    // Cancelar el dialogo no deja figura.
    PruebaMarco.responder(PruebaMarco.pulsar("Cancelar"));
    // rectangulo returns null when no new shape appeared in the panel.
    assertNull(rectangulo("no-terminal-command", 600, 100, 700, 140));
    // Still the four shapes drawn above; the cancelled one left nothing.
    assertEquals(4, figuras(IxdavoShapeMain.class).size());
  }

  @Test
  public void terminalesAnadidosEnElDialogoSeGuardanUnaVez() throws Exception
  {
    // Se anaden x e y y se elige x, el que no es el ultimo.
    PruebaMarco.responder(w -> SwingUtilities.invokeLater(() -> {
      // Two Nuevo clicks, answered x and y by the queued escribir answers, before x is chosen from
      // the list.
      PruebaMarco.boton(w, "Nuevo").doClick();
      PruebaMarco.boton(w, "Nuevo").doClick();
      elegir("x").accept(w);
    }), PruebaMarco.escribir("Aceptar", "x"), PruebaMarco.escribir("Aceptar", "y"));
    assertEquals("x", ((Terminal) rectangulo("terminal-command", 300, 200, 360, 240)).getLabel());
    // Only x, the chosen terminal, appears in the saved terminal list; y, added but not chosen,
    // does not.
    assertTrue(marco.a_texto().contains("TERMINALES\nx\nFIN_TERMINALES"));
    // x otra vez en Nuevo: ya existe, y elegirlo no lo repite.
    PruebaMarco.responder(w -> SwingUtilities.invokeLater(() -> {
      PruebaMarco.boton(w, "Nuevo").doClick();
      elegir("x").accept(w);
    }), PruebaMarco.escribir("Aceptar", "x"), PruebaMarco.pulsar("Aceptar"));
    // Placed lower down so the click does not fall on the first terminal.
    assertEquals("x", ((Terminal) rectangulo("terminal-command", 300, 300, 360, 340)).getLabel());
    // Adding x again does not duplicate it in the terminal list.
    assertTrue(marco.a_texto().contains("TERMINALES\nx\nFIN_TERMINALES"));
  }

  @Test
  public void arcoDeFiguraAFiguraPorUnPuntoIntermedio() throws Exception
  {
    Comienzo comienzo = (Comienzo) punto("begin-command", 80, 120);
    Conector conector = (Conector) punto("connector-command", 200, 120);
    // The arc tool collects clicks: the source figure, then free points on the panel, and ends at
    // the clicked target figure.
    PruebaMarco.accion(marco, "arch-command");
    clicEn(comienzo);
    clic(panel, 140, 160);
    clicEn(conector);
    Arco arco = figuras(Arco.class).get(0);
    assertSame(comienzo, arco.origen);
    assertSame(conector, arco.destino);
    // Three points: one on comienzo's border, the intermediate point, one on conector's border.
    assertEquals(3, arco.sizeArco());
    assertTrue(enBorde(arco.first(), comienzo));
    assertTrue(enBorde(arco.last(), conector));

    // Un arco de una figura a si misma sin punto intermedio se rechaza.
    List<String> avisos = new Vector<String>();
    PruebaMarco.responder(w -> {
      avisos.add(PruebaMarco.textos(w));
      PruebaMarco.boton(w, "Aceptar").doClick();
    });
    PruebaMarco.accion(marco, "arch-command");
    clicEn(conector);
    clicEn(conector);
    assertTrue(avisos.toString(), avisos.size() == 1 && avisos.get(0).contains("Arco no permitido"));
    // The rejected arc is not added; only the first arc remains.
    assertEquals(1, figuras(Arco.class).size());

    // Un clic que cae dentro del arco dibuja igual que sobre el panel.
    PruebaMarco.accion(marco, "connector-command");
    // The event goes to the arc with coordinates relative to it: panel point 140,130 minus the
    // arc's origin.
    clic(arco, 140 - arco.getX(), 130 - arco.getY());
    assertEquals(2, figuras(Conector.class).size());
  }

  @Test
  public void seleccionCancelaLaHerramienta() throws Exception
  {
    PruebaMarco.accion(marco, "no-terminal-command");
    clic(panel, 300, 100);
    // Moving after the first corner shows a temporary IxdavoRectangle, counted below.
    raton(panel, MouseEvent.MOUSE_MOVED, 400, 140, 0, false);
    assertEquals(1, figuras(IxdavoRectangle.class).size());
    PruebaMarco.accion(marco, "mouse-command");
    assertEquals(0, figuras(IxdavoRectangle.class).size());
    clic(panel, 400, 140);
    // The second click completes nothing, since the tool was cancelled.
    assertEquals(0, panel.getComponentCount());
  }

  @Test
  public void moverYRedimensionarArrastraLosArcos() throws Exception
  {
    Comienzo comienzo = (Comienzo) punto("begin-command", 80, 120);
    PruebaMarco.responder(elegir("term"));
    No_Terminales nt = (No_Terminales) rectangulo("no-terminal-command", 300, 100, 400, 140);
    Arco arco = arco(comienzo, nt);

    // Pressed at 50,20 inside nt, dragged through panel points 450,220 and 550,260 and released
    // there. The expected location is 550-50 by 260-20, that is 500,240 snapped.
    arrastrar(nt, 50, 20, 450, 220, 550, 260);
    assertEquals(panel.a_punto_grid(new Point(500, 240)), nt.getLocation());
    assertTrue(arco.last() + " fuera de " + nt.getBounds(), enBorde(arco.last(), nt));
    // The expected centre is the release point 160,260 snapped to the grid.
    arrastrar(comienzo, 7, 7, 120, 200, 160, 260);
    assertEquals(panel.a_punto_grid(new Point(160, 260)), comienzo.centro());
    assertTrue(arco.first() + " fuera de " + comienzo.getBounds(), enBorde(arco.first(), comienzo));

    // La esquina inferior derecha redimensiona.
    raton(nt, MouseEvent.MOUSE_MOVED, 98, 38, 0, false);
    // Targets are given from nt's position, and resizing does not move nt, so the release lands
    // 138,58 inside it. The expected size is the grid point for 140,60.
    arrastrar(nt, 98, 38, nt.getX() + 118, nt.getY() + 48, nt.getX() + 138, nt.getY() + 58);
    assertEquals(panel.a_punto_grid(new Point(140, 60)), new Point(nt.getWidth(), nt.getHeight()));
    assertTrue(arco.last() + " fuera de " + nt.getBounds(), enBorde(arco.last(), nt));
  }

  @Test
  public void borrarYEliminarLaFiguraSeleccionada() throws Exception
  {
    Comienzo comienzo = (Comienzo) punto("begin-command", 80, 120);
    PruebaMarco.responder(elegir("term"));
    No_Terminales nt = (No_Terminales) rectangulo("no-terminal-command", 300, 100, 400, 140);
    Fin fin = (Fin) punto("end-command", 600, 120);
    Arco entrada = arco(comienzo, nt);
    Arco salida = arco(nt, fin);

    // Borrar (Edicion) quita la figura pulsada, sus arcos y su nodo del arbol.
    raton(nt, MouseEvent.MOUSE_PRESSED, 50, 20, 1, false);
    // Deletion asks for confirmation, so Si is queued before the command.
    PruebaMarco.responder(PruebaMarco.pulsar("Si"));
    PruebaMarco.accion(marco, "delete-command");
    assertNull(nt.getParent());
    assertNull(entrada.getParent());
    assertNull(salida.getParent());
    assertEquals("[Fin]", hijos(nodoRegla(arbol, "expr")).toString());
    // Deleting marks the project as changed.
    assertTrue(marco.saveAction.isEnabled());

    // Eliminar (menu de la figura) sobre un arco quita solo ese arco.
    Arco otro = arco(comienzo, fin);
    // A right-button press with popup set, so the arc offers its own menu, from which Eliminar is
    // taken.
    raton(otro, MouseEvent.MOUSE_PRESSED, 100, 2, 1, true);
    AbstractButton eliminar = PruebaMarco.boton(otro.getPopup(), "Eliminar");
    PruebaMarco.responder(PruebaMarco.pulsar("Si"));
    // Clicked through enHilo; the confirmation it raises takes the queued Si.
    PruebaMarco.enHilo(eliminar::doClick);
    assertNull(otro.getParent());
    assertSame(panel, comienzo.getParent());
    assertSame(panel, fin.getParent());
  }

  @Test
  public void deshacerYRehacerUnBorradoYUnaInsercion() throws Exception
  {
    Comienzo comienzo = (Comienzo) punto("begin-command", 80, 120);
    PruebaMarco.responder(elegir("term"));
    No_Terminales nt = (No_Terminales) rectangulo("no-terminal-command", 300, 100, 400, 140);
    Arco arco = arco(comienzo, nt);
    raton(nt, MouseEvent.MOUSE_PRESSED, 50, 20, 1, false);
    PruebaMarco.responder(PruebaMarco.pulsar("Si"));
    PruebaMarco.accion(marco, "delete-command");

    // Undo brings back the figure with its arc and its tree node.
    PruebaMarco.accion(marco, "undo-command");
    assertSame(panel, nt.getParent());
    assertSame(panel, arco.getParent());
    assertEquals("[term]", hijos(nodoRegla(arbol, "expr")).toString());
    // After an undo there is something to redo.
    assertTrue(marco.redoAction.isEnabled());
    // El arco recuperado sigue a la figura.
    arrastrar(nt, 50, 20, 450, 220, 550, 260);
    assertTrue(arco.last() + " fuera de " + nt.getBounds(), enBorde(arco.last(), nt));

    // Redo repeats the deletion, removing figure, arc and node again.
    PruebaMarco.accion(marco, "redo-command");
    assertNull(nt.getParent());
    assertNull(arco.getParent());
    assertEquals("[]", hijos(nodoRegla(arbol, "expr")).toString());

    // A new insertion after the redo; undoing and redoing it leaves nothing more to redo.
    Fin fin = (Fin) punto("end-command", 600, 120);
    PruebaMarco.accion(marco, "undo-command");
    assertNull(fin.getParent());
    assertEquals("[]", hijos(nodoRegla(arbol, "expr")).toString());
    PruebaMarco.accion(marco, "redo-command");
    assertSame(panel, fin.getParent());
    assertEquals("[Fin]", hijos(nodoRegla(arbol, "expr")).toString());
    assertFalse(marco.redoAction.isEnabled());
  }

  // ---------------------------------------------------------------------------------------

  /** Respuesta a los dialogos de terminal y no terminal: elige de la lista y acepta. */
  private static Consumer<Window> elegir(String valor)
  {
    // false: the list is not scrolled to the value.
    return w -> {
      PruebaMarco.buscar(w, JList.class).get(0).setSelectedValue(valor, false);
      PruebaMarco.boton(w, "Aceptar").doClick();
    };
  }

  private static void raton(Component c, int id, int x, int y, int clics, boolean popup) throws Exception
  {
    // Moves carry no button mask. Presses, releases, clicks and drags carry button 1, or button 3
    // when popup is set.
    int mascara = id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
    // Moved and dragged events report NOBUTTON as the changing button.
    int boton = id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON
        : popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
    if (popup)
      mascara = InputEvent.BUTTON3_DOWN_MASK;
    MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(), mascara, x, y, clics, popup, boton);
    // Dispatched straight to c, so its listeners get these coordinates as relative to c.
    PruebaMarco.enHilo(() -> c.dispatchEvent(e));
  }

  private static void clic(Component c, int x, int y) throws Exception
  {
    raton(c, MouseEvent.MOUSE_CLICKED, x, y, 1, false);
  }

  /** Clic en el centro de una figura, con coordenadas relativas a ella como las da Swing. */
  private static void clicEn(Component c) throws Exception
  {
    clic(c, c.getWidth() / 2, c.getHeight() / 2);
  }

  /** Doble clic en la fila del arbol con ese nombre: el primer pulsado la selecciona. */
  private static void dobleClic(IxdavoTreeMain arbol, String nombre) throws Exception
  {
    // Only visible rows are scanned; a row under a collapsed parent is not found.
    for (int r = 0; r < arbol.getRowCount(); r++)
    {
      if (nombre.equals(arbol.getPathForRow(r).getLastPathComponent().toString()))
      {
        Rectangle b = arbol.getRowBounds(r);
        // Two rounds of press, release and click with counts 1 and 2: the first press selects the
        // row and the second round is the double click.
        for (int n = 1; n <= 2; n++)
          for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
            raton(arbol, id, b.x + 5, b.y + b.height / 2, n, false);
        // Waits before returning, since callers use the opened diagram straight away.
        PruebaMarco.esperar();
        return;
      }
    }
    throw new AssertionError("No hay fila " + nombre);
  }

  /** Pulsa la figura, la arrastra por esos puntos del panel y la suelta. */
  private static void arrastrar(Component c, int x, int y, int... puntos) throws Exception
  {
    raton(c, MouseEvent.MOUSE_PRESSED, x, y, 1, false);
    // puntos holds x,y pairs in panel coordinates. Each pair is made relative to c at the moment
    // of dispatch, since c may have moved with the previous drag.
    for (int i = 0; i < puntos.length; i += 2)
      raton(c, MouseEvent.MOUSE_DRAGGED, puntos[i] - c.getX(), puntos[i + 1] - c.getY(), 0, false);
    // The release uses the last pair, so at least one pair must be given.
    raton(c, MouseEvent.MOUSE_RELEASED, puntos[puntos.length - 2] - c.getX(),
          puntos[puntos.length - 1] - c.getY(), 1, false);
  }

  /** Elige la herramienta y pulsa una vez en el panel; devuelve la figura nueva. */
  private Component punto(String comando, int x, int y) throws Exception
  {
    PruebaMarco.accion(marco, comando);
    // The new figure is read at the old child count, which expects it to be appended last.
    int antes = panel.getComponentCount();
    clic(panel, x, y);
    assertEquals(antes + 1, panel.getComponentCount());
    return panel.getComponent(antes);
  }

  /** Elige la herramienta, marca un extremo, mueve el raton y marca el otro. */
  private Component rectangulo(String comando, int x1, int y1, int x2, int y2) throws Exception
  {
    PruebaMarco.accion(marco, comando);
    // Shapes are counted before drawing; the new one is expected at that index in the list
    // afterwards.
    int antes = figuras(IxdavoShapeMain.class).size();
    clic(panel, x1, y1);
    raton(panel, MouseEvent.MOUSE_MOVED, x2, y2, 0, false);
    clic(panel, x2, y2);
    // Lets the figure's dialog, if any, be answered before shapes are counted again.
    PruebaMarco.esperar();
    List<IxdavoShapeMain> despues = figuras(IxdavoShapeMain.class);
    return despues.size() > antes ? despues.get(antes) : null;
  }

  /** Arco directo entre dos figuras con la herramienta Arco. */
  private Arco arco(Component origen, Component destino) throws Exception
  {
    PruebaMarco.accion(marco, "arch-command");
    clicEn(origen);
    clicEn(destino);
    List<Arco> arcos = figuras(Arco.class);
    // The newest arc is taken as the last one found in the panel.
    Arco a = arcos.get(arcos.size() - 1);
    assertSame(destino, a.destino);
    return a;
  }

  private <T> List<T> figuras(Class<T> clase)
  {
    return PruebaMarco.buscar(panel, clase);
  }

  /** El punto es el centro de uno de los lados de la figura, donde se enganchan los arcos. */
  private static boolean enBorde(Point p, Component c)
  {
    Rectangle b = c.getBounds();
    // The four candidates are the midpoints of the top, right, bottom and left sides. For example,
    // bounds 300,100,100,40 give 350,100, 400,120, 350,140 and 300,120.
    return p.equals(new Point(b.x + b.width / 2, b.y)) || p.equals(new Point(b.x + b.width, b.y + b.height / 2))
        || p.equals(new Point(b.x + b.width / 2, b.y + b.height)) || p.equals(new Point(b.x, b.y + b.height / 2));
  }

  private static TreeNode nodoRegla(IxdavoTreeMain arbol, String nombre)
  {
    // Rule nodes are direct children of the root.
    TreeNode raiz = (TreeNode) arbol.getModel().getRoot();
    for (int i = 0; i < raiz.getChildCount(); i++)
      if (nombre.equals(raiz.getChildAt(i).toString()))
        return raiz.getChildAt(i);
    throw new AssertionError("No hay regla " + nombre);
  }

  /** Nombres de los hijos de un nodo, sin el nodo de relleno de una regla sin desplegar. */
  private static List<String> hijos(Object nodo)
  {
    List<String> nombres = new Vector<String>();
    TreeNode padre = (TreeNode) nodo;
    for (int i = 0; i < padre.getChildCount(); i++)
      if (((DefaultMutableTreeNode) padre.getChildAt(i)).getUserObject() instanceof IxdavoTreeDataNode)
        nombres.add(padre.getChildAt(i).toString());
    return nombres;
  }
}
