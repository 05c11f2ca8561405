/*
 * Checks popup menus and deleting a renamed rule. Each test opens diagrama_c.stx and finds the
 * rule tree and the desktop. pulsarDerecho dispatches a synthetic right-button press marked as
 * popup trigger and reads the menu from MenuSelectionManager's selected path, so a menu appears
 * there only if a handler shows it on the press. The tests check the item lists of a rule node, a
 * C code node, the desktop and the message area. They also rename a rule whose diagram is open and
 * then delete it.
 */
package ixdavo.swing.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.tree.IxdavoTreeMain;

/**
 * Menus emergentes: Linux da el disparador del menu al pulsar el boton, y cada manejador debe
 * mostrarlo entonces. Y una regla renombrada con su diagrama abierto se puede borrar.
 */
public class PopupTest
{
  @Rule
  public TemporaryFolder carpeta = new TemporaryFolder();

  private IxdavoFrameMain marco;

  private IxdavoTreeMain arbol;

  private IxdavoDesktopMain escritorio;

  @Before
  public void setUp() throws Exception
  {
    marco = PruebaMarco.crear();
    File fichero = carpeta.newFile("diagrama_c.stx");
    Files.copy(PopupTest.class.getResourceAsStream("diagrama_c.stx"), fichero.toPath(),
               StandardCopyOption.REPLACE_EXISTING);
    PruebaMarco.abrir(marco, fichero);
    arbol = PruebaMarco.buscar(marco.getContentPane(), IxdavoTreeMain.class).get(0);
    escritorio = PruebaMarco.buscar(marco.getContentPane(), IxdavoDesktopMain.class).get(0);
  }

  @After
  public void tearDown() throws Exception
  {
    PruebaMarco.cerrar(marco);
    assertEquals("[]", PruebaMarco.inesperados.toString());
  }

  /** Pulsa el boton derecho sobre el componente y devuelve el menu que se ve. */
  private static JPopupMenu pulsarDerecho(Component c, int x, int y) throws Exception
  {
    // Clears any earlier selection, so the path read afterwards comes only from this press.
    PruebaMarco.enHilo(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
    // Press event with button 3, click count 1 and popupTrigger true, dispatched on the thread
    // enHilo uses.
    PruebaMarco.enHilo(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3)));
    MenuElement[] camino = MenuSelectionManager.defaultManager().getSelectedPath();
    assertTrue("sin menu sobre " + c.getClass().getSimpleName(), camino.length > 0);
    // The first element of the selected path is the popup menu itself.
    JPopupMenu menu = (JPopupMenu) camino[0];
    assertTrue(menu.isVisible());
    return menu;
  }

  private JPopupMenu pulsarDerechoEnRegla(String regla) throws Exception
  {
    // Rows are matched by the toString of the last path component, and the click lands at the
    // centre of the row's bounds.
    for (int fila = 0; fila < arbol.getRowCount(); fila++)
      if (arbol.getPathForRow(fila).getLastPathComponent().toString().equals(regla))
      {
        Rectangle r = arbol.getRowBounds(fila);
        return pulsarDerecho(arbol, r.x + r.width / 2, r.y + r.height / 2);
      }
    throw new AssertionError("No hay regla " + regla);
  }

  private static List<String> textos(JPopupMenu menu)
  {
    List<String> textos = new Vector<String>();
    // Only JMenuItem children are listed, so separators drop out. Texts may repeat, as Código C
    // does in the rule menu.
    for (Component c : menu.getComponents())
      if (c instanceof JMenuItem)
        textos.add(((JMenuItem) c).getText());
    return textos;
  }

  private static void elegir(JPopupMenu menu, String texto) throws Exception
  {
    for (Component c : menu.getComponents())
      if (c instanceof JMenuItem && texto.equals(((JMenuItem) c).getText()))
      {
        // The popup is hidden before the click, then the test waits before returning.
        PruebaMarco.enHilo(() -> {
          menu.setVisible(false);
          ((JMenuItem) c).doClick();
        });
        PruebaMarco.esperar();
        return;
      }
    throw new AssertionError("No hay " + texto + " en " + textos(menu));
  }

  private PanelEscala regla(String nombre)
  {
    for (Object p : marco.reglas)
      if (((PanelEscala) p).nombre.equals(nombre))
        return (PanelEscala) p;
    // Returns null instead of failing, so a test can assert that a rule is gone.
    return null;
  }

  @Test
  public void cadaMenuEmergenteSeAbreAlPulsar() throws Exception
  {
    JPopupMenu menu = pulsarDerechoEnRegla("expr");
    assertEquals("[Abrir, Código C, Editar, Copiar, Reiniciar, Eliminar, Imprimir, Código C, Cerrar]",
                 textos(menu).toString());
    elegir(menu, "Abrir");
    // Choosing Abrir must open exactly one internal frame on the desktop.
    assertEquals(1, escritorio.getAllFrames().length);

    Component nodoC = null;
    // Keeps the last Codigo_C component of the expr panel.
    for (Component c : regla("expr").getComponents())
      if (c instanceof Codigo_C)
        nodoC = c;
    assertEquals("[Código C, Eliminar]", textos(pulsarDerecho(nodoC, 5, 5)).toString());
    assertEquals("[Cascada, Restaurar, Minimizar, Maximizar]",
                 textos(pulsarDerecho(escritorio, 5, 5)).toString());

    IxdavoTextAreaMain mensajes = PruebaMarco.buscar(marco.getContentPane(),
                                                     IxdavoTextAreaMain.class).get(0);
    // If the message area is hidden, sms-command runs first so the right-click reaches a showing
    // component.
    if (!mensajes.isShowing())
      PruebaMarco.accion(marco, "sms-command");
    elegir(pulsarDerecho(mensajes, 5, 5), "Ocultar");
    assertTrue(!mensajes.isShowing());
  }

  @Test
  public void reglaRenombradaConSuDiagramaAbiertoSeBorra() throws Exception
  {
    elegir(pulsarDerechoEnRegla("expr"), "Abrir");
    // Queues the answer for the edit dialog: new name expr2, then Aceptar.
    PruebaMarco.responder(PruebaMarco.escribir("Aceptar", "expr2"));
    elegir(pulsarDerechoEnRegla("expr"), "Editar");
    // The open diagram's frame title must follow the rename.
    assertEquals("expr2", escritorio.getAllFrames()[0].getTitle());

    // Confirms the deletion with Si; afterwards the frame is closed and the rule is gone from
    // reglas.
    PruebaMarco.responder(PruebaMarco.pulsar("Si"));
    elegir(pulsarDerechoEnRegla("expr2"), "Eliminar");
    assertEquals(0, escritorio.getAllFrames().length);
    assertEquals(null, regla("expr2"));
  }
}
