/*
 * Checks printing from the main frame. Each test opens the diagrama_c.stx resource, starts a print
 * preview and waits for its titled window. It then renders pages of the frame's Printable into an
 * in-memory image and counts the pixels that are not white. The first test prints the open diagram
 * of rule expr. The second prints that rule's C code and checks the plain text of the HTML it
 * prints.
 */
package ixdavo.swing.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JEditorPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ixdavo.swing.gui.print.IxdavoPrintPreview;

/**
 * Impresion del diagrama de una regla (Archivo > Imprimir) y de su codigo C: la vista previa se
 * abre y el imprimible que usa el marco dibuja la pagina.
 */
public class ImpresionTest
{
  @Rule
  public TemporaryFolder carpeta = new TemporaryFolder();

  private IxdavoFrameMain marco;

  @Before
  public void setUp() throws Exception
  {
    // The resource is copied to a real file in the temporary folder so that it is opened through a
    // File, as a user's project would be.
    marco = PruebaMarco.crear();
    File fichero = carpeta.newFile("diagrama_c.stx");
    Files.copy(ImpresionTest.class.getResourceAsStream("diagrama_c.stx"), fichero.toPath(),
               StandardCopyOption.REPLACE_EXISTING);
    PruebaMarco.abrir(marco, fichero);
  }

  @After
  public void tearDown() throws Exception
  {
    PruebaMarco.cerrar(marco);
    // This is asserted after the frame is closed, so anything collected into inesperados during
    // closing also fails the test.
    assertEquals("[]", PruebaMarco.inesperados.toString());
  }

  /**
   * Polls every frame up to 100 times, 100 ms apart (about ten seconds). It returns as soon as a
   * showing IxdavoPrintPreview has exactly this title, which tells the diagram preview apart from
   * the C code preview; otherwise it throws AssertionError.
   */
  private void esperarVistaPrevia(String titulo) throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      for (Frame f : Frame.getFrames())
        if (f instanceof IxdavoPrintPreview && f.isShowing() && f.getTitle().equals(titulo))
          return;
      Thread.sleep(100);
    }
    throw new AssertionError("Sin vista previa " + titulo);
  }

  /** Dibuja la pagina en blanco y cuenta los puntos que no quedan blancos. */
  private static int puntosDibujados(Printable imprimible, int pagina, int[] resultado) throws Exception
  {
    PageFormat formato = new PageFormat();
    // The image is sized from a default PageFormat, truncated to int, so each page point maps to
    // one pixel.
    BufferedImage img = new BufferedImage((int) formato.getWidth(), (int) formato.getHeight(),
                                          BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    // The white background makes every pixel the printable touches count as drawn.
    g.fillRect(0, 0, img.getWidth(), img.getHeight());
    g.setColor(Color.black);
    // The print runs through PruebaMarco.enHilo. Checked exceptions are wrapped because the lambda
    // cannot throw them, and the one-element resultado array carries the page code back out of the
    // lambda.
    PruebaMarco.enHilo(() -> {
      try
      {
        resultado[0] = imprimible.print(g, formato, pagina);
      }
      catch (Exception exc)
      {
        throw new RuntimeException(exc);
      }
    });
    g.dispose();
    // Counts every pixel that differs from white. A page that draws nothing gives 0.
    int n = 0;
    for (int x = 0; x < img.getWidth(); x++)
      for (int y = 0; y < img.getHeight(); y++)
        if (img.getRGB(x, y) != Color.white.getRGB())
          n++;
    return n;
  }

  private PanelEscala regla(String nombre)
  {
    // Searches marco.reglas linearly by nombre, casting each element to PanelEscala. An unknown
    // name fails the test instead of returning null.
    for (Object p : marco.reglas)
      if (((PanelEscala) p).nombre.equals(nombre))
        return (PanelEscala) p;
    throw new AssertionError("No hay regla " + nombre);
  }

  @Test
  public void imprimirMuestraElDiagramaDeLaReglaAbierta() throws Exception
  {
    PruebaMarco.abrirRegla(marco, "expr");
    PruebaMarco.accion(marco, "print-command");
    esperarVistaPrevia("Vista de impresión de 'expr'");
    int[] resultado = new int[1];
    // Page 0 must draw more than 500 non-white pixels and report PAGE_EXISTS.
    assertTrue(puntosDibujados(marco.ixdavoPrintableComponent, 0, resultado) > 500);
    assertEquals(Printable.PAGE_EXISTS, resultado[0]);
    // Page 1 must draw nothing and return NO_SUCH_PAGE, so the diagram fits on a single page.
    assertEquals(0, puntosDibujados(marco.ixdavoPrintableComponent, 1, resultado));
    assertEquals(Printable.NO_SUCH_PAGE, resultado[0]);
  }

  @Test
  public void codigoCDeLaReglaSeImprimeConSusSimbolos() throws Exception
  {
    PanelEscala expr = regla("expr");
    PruebaMarco.enHilo(() -> marco.onPrintCRule(expr));
    esperarVistaPrevia("Vista de impresión del código C asociado a 'expr'");
    int[] resultado = new int[1];
    // For the C code view, any drawn pixel on page 0 is enough.
    assertTrue(puntosDibujados(marco.ixdavoPrintableView, 0, resultado) > 0);
    assertEquals(Printable.PAGE_EXISTS, resultado[0]);

    // Parsing the HTML in a JEditorPane yields the document text without markup, as it would be
    // displayed.
    JEditorPane html = new JEditorPane("text/html", expr.getHtmlCCodeToPrint());
    String texto = html.getDocument().getText(0, html.getDocument().getLength());
    // split with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
    // occurrences; for example, two matches give three pieces. The text is also the failure
    // message.
    assertEquals(texto, 2, texto.split("while \\(i < 10\\) i\\+\\+;", -1).length - 1);
  }
}
