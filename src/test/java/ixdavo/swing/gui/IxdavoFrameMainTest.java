/*
 * Starts the main frame and checks its menu titles, the items of the Archivo menu and that the
 * content pane holds two toolbars. It also checks that the first item of the help menu opens
 * another showing window. The help set's home ID is read first, so a broken help resource fails
 * before any click.
 */
package ixdavo.swing.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.List;
import java.util.Vector;

import javax.help.HelpSet;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Arranque del marco principal: menus, barras de herramientas y ayuda.
 */
public class IxdavoFrameMainTest
{
  private IxdavoFrameMain marco;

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

  @Test
  public void arrancaConSusMenusYBarras() throws Exception
  {
    JMenuBar barra = marco.getJMenuBar();
    List<String> menus = new Vector<String>();
    for (int i = 0; i < barra.getMenuCount(); i++)
      menus.add(barra.getMenu(i).getText());
    assertEquals("[Archivo, Edición, Configuración, Insertar, Herramientas, Metacompilación, Ayuda]",
                 menus.toString());
    List<String> archivo = new Vector<String>();
    JMenu menuArchivo = barra.getMenu(0);
    // JMenu.getItem returns null for separators, which are skipped so that only item texts are
    // listed.
    for (int i = 0; i < menuArchivo.getItemCount(); i++)
      if (menuArchivo.getItem(i) != null)
        archivo.add(menuArchivo.getItem(i).getText());
    assertEquals("[Nuevo, Abrir, Cerrar, Guardar, Guardar como, Imprimir, Salir]", archivo.toString());
    assertEquals(2, PruebaMarco.buscar(marco.getContentPane(), JToolBar.class).size());
  }

  @Test
  public void ayudaAbreLaVentanaDeAyuda() throws Exception
  {
    HelpSet hs = new HelpSet(IxdavoFrameMain.class.getClassLoader(),
                             IxdavoFrameMain.class.getResource("/help/medisejhelp.hs"));
    assertEquals("bienvenido_a_ixdavo", hs.getHomeID().id);
    int antes = Frame.getFrames().length;
    // Menu index 6 is Ayuda in the list asserted above; its first item is clicked on the thread
    // enHilo uses.
    PruebaMarco.enHilo(() -> marco.getJMenuBar().getMenu(6).getItem(0).doClick());
    PruebaMarco.esperar();
    boolean abierta = false;
    // Any showing frame other than marco counts as the help window; antes only appears in the
    // failure message.
    for (Frame f : Frame.getFrames())
      abierta |= f != marco && f.isShowing();
    assertTrue("sin ventana de ayuda (" + antes + " marcos antes)", abierta);
  }
}
