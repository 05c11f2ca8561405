package ixdavo.swing.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import ixdavo.swing.gui.tree.IxdavoTreeMain;

/**
 * Ayuda de las pruebas: construye el marco principal, le pasa acciones por su comando como hacen
 * los menus, y contesta en orden los dialogos modales que se abren. Un dialogo sin respuesta
 * preparada se cierra y queda anotado en <code>inesperados</code>, asi ninguna prueba se queda
 * esperando.
 */
final class PruebaMarco
{
  /**
   * These lists are cleared by crear. This one holds one entry per dialog that was dismissed
   * without a usable answer.
   */
  static final List<String> inesperados = new Vector<String>();

  static final List<String> vistos = new Vector<String>();

  private static final LinkedList<Consumer<Window>> respuestas = new LinkedList<Consumer<Window>>();

  private static final List<Window> atendidos = new Vector<Window>();

  static
  {
    Thread vigilante = new Thread()
    {
      public void run()
      {
        while (true)
        {
          try
          {
            Thread.sleep(100);
            // invokeAndWait runs the check on the event thread, which keeps pumping events while a
            // modal dialog blocks, so the check still runs once every 100 ms while a dialog is
            // open.
            SwingUtilities.invokeAndWait(PruebaMarco::atender);
          }
          catch (Exception exc)
          {
            exc.printStackTrace();
          }
        }
      }
    };
    // As a daemon, the endless polling thread does not keep the JVM running after the tests end.
    vigilante.setDaemon(true);
    vigilante.start();
  }

  private static void atender()
  {
    for (Window w : Window.getWindows())
    {
      // A dialog stays open across several 100 ms polls. The atendidos list makes each one get a
      // single answer instead of one per poll.
      if (!(w instanceof Dialog) || !w.isShowing() || !((Dialog) w).isModal() || atendidos.contains(w))
        continue;
      atendidos.add(w);
      vistos.add(((Dialog) w).getTitle());
      // El dialogo sin botones "Información" lo cierra el propio programa al acabar su tarea.
      if ("Información".equals(((Dialog) w).getTitle()))
      {
        aguardarCierre(w);
        continue;
      }
      Consumer<Window> r;
      synchronized (respuestas)
      {
        // Answers are taken first in, first out. The lock is needed because the test thread adds
        // answers through responder while this runs.
        r = respuestas.poll();
      }
      if (r == null)
        descartar(w, "");
      else
      {
        // Fuera del vigilante: una respuesta puede abrir otro dialogo modal.
        SwingUtilities.invokeLater(() -> {
          try
          {
            r.accept(w);
          }
          catch (RuntimeException | AssertionError exc)
          {
            // An answer that fails, such as a missing button or fewer text fields than texts,
            // closes the dialog and records the message, so the test never hangs on it.
            descartar(w, exc.getMessage());
          }
        });
      }
    }
    // Closed dialogs leave the list, so a dialog object that is shown again gets a fresh answer.
    atendidos.removeIf(w -> !w.isShowing());
  }

  /** Anota el dialogo y lo cierra como la casilla de cierre, para que tome su camino de cancelar. */
  private static void descartar(Window w, String motivo)
  {
    inesperados.add(((Dialog) w).getTitle() + ": " + textos(w) + " " + motivo);
    // WINDOW_CLOSING runs the dialog's own close handling. The later dispose closes it even if
    // that handling leaves it open.
    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
    SwingUtilities.invokeLater(w::dispose);
  }

  /** Prepara las respuestas de los proximos dialogos, en el orden en que se abriran. */
  @SafeVarargs
  static void responder(Consumer<Window>... r)
  {
    synchronized (respuestas)
    {
      for (Consumer<Window> c : r)
        respuestas.add(c);
    }
  }

  static int pendientes()
  {
    synchronized (respuestas)
    {
      return respuestas.size();
    }
  }

  /** Pulsa el boton de ese texto. */
  static Consumer<Window> pulsar(String boton)
  {
    return w -> boton(w, boton).doClick();
  }

  /** Escribe los textos en los campos de texto del dialogo, en orden, y pulsa el boton. */
  static Consumer<Window> escribir(String boton, String... textos)
  {
    return w -> {
      List<JTextComponent> campos = buscar(w, JTextComponent.class);
      for (int i = 0; i < textos.length; i++)
      {
        campos.get(i).setText(textos[i]);
        // Algunos dialogos habilitan Aceptar al soltar una tecla en el campo.
        campos.get(i).dispatchEvent(new KeyEvent(campos.get(i), KeyEvent.KEY_RELEASED,
                                                 System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
      }
      boton(w, boton).doClick();
    };
  }

  static AbstractButton boton(Container c, String texto)
  {
    for (AbstractButton b : buscar(c, AbstractButton.class))
      if (texto.equals(b.getText()))
        return b;
    throw new AssertionError("No hay boton '" + texto + "' en " + textos(c));
  }

  @SuppressWarnings("unchecked")
  static <T> List<T> buscar(Container c, Class<T> clase)
  {
    List<T> lista = new Vector<T>();
    // The search is depth first and lists a container before its children, so the fields keep
    // their on-screen component order.
    for (Component h : c.getComponents())
    {
      if (clase.isInstance(h))
        lista.add((T) h);
      if (h instanceof Container)
        lista.addAll(buscar((Container) h, clase));
    }
    return lista;
  }

  static String textos(Container c)
  {
    StringBuffer sb = new StringBuffer();
    for (JTextComponent t : buscar(c, JTextComponent.class))
      sb.append('[').append(t.getText()).append(']');
    for (javax.swing.JLabel l : buscar(c, javax.swing.JLabel.class))
      sb.append('[').append(l.getText()).append(']');
    return sb.toString();
  }

  /** Construye el marco como lo hace IxdavoApplicationMain y lo muestra. */
  static IxdavoFrameMain crear() throws Exception
  {
    inesperados.clear();
    vistos.clear();
    // This one-element array lets the lambda hand back the frame it builds on the event thread.
    final IxdavoFrameMain[] marco = new IxdavoFrameMain[1];
    SwingUtilities.invokeAndWait(() -> marco[0] = new IxdavoFrameMain());
    marco[0].validate();
    marco[0].setLocationInMiddle();
    SwingUtilities.invokeAndWait(() -> marco[0].setVisible(true));
    return marco[0];
  }

  /** Lanza la accion de ese comando como lo hace su menu o su boton. */
  static void accion(IxdavoFrameMain marco, String comando) throws Exception
  {
    enHilo(() -> marco.actionPerformed(new ActionEvent(marco, ActionEvent.ACTION_PERFORMED, comando)));
  }

  /** Ejecuta en el hilo de eventos y espera a que acabe. */
  static void enHilo(Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }

  /** Espera a que se vacie la cola de eventos y a que no quede un dialogo por contestar. */
  static void esperar() throws Exception
  {
    // This waits at most 100 × 100 ms = 10 s for the prepared answers to be used, and does not
    // fail if some remain. The empty invokeAndWait then drains the events queued before it.
    for (int i = 0; i < 100 && pendientes() > 0; i++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Archivo > Nuevo: crea el proyecto en ese fichero contestando al dialogo del nombre. */
  static void nuevo(IxdavoFrameMain marco, File fichero) throws Exception
  {
    // The button text comes from the look and feel, so it matches the OK label in whatever
    // language is active.
    responder(escribir(UIManager.getString("OptionPane.okButtonText"), fichero.getAbsolutePath()));
    accion(marco, "new-command");
    esperar();
  }

  /** Deja que el programa cierre el dialogo; si sigue abierto a los diez segundos, lo cierra. */
  static void aguardarCierre(Window w)
  {
    new Thread(() -> {
      // Like esperar, this gives up after 100 × 100 ms = 10 s.
      for (int i = 0; i < 100 && w.isShowing(); i++)
        try { Thread.sleep(100); } catch (InterruptedException exc) { }
      if (w.isShowing())
      {
        inesperados.add(((Dialog) w).getTitle() + " sin cerrar");
        SwingUtilities.invokeLater(w::dispose);
      }
    }).start();
  }

  /** Archivo > Abrir: elige ese fichero en el selector y espera a que se restaure. */
  static void abrir(IxdavoFrameMain marco, File fichero) throws Exception
  {
    responder(w -> {
      JFileChooser selector = buscar(w, JFileChooser.class).get(0);
      selector.setSelectedFile(fichero);
      selector.approveSelection();
    });
    accion(marco, "open-command");
    esperar();
  }

  /** Doble pulsacion en el nodo de la regla en el arbol, como el usuario: abre su diagrama. */
  static void abrirRegla(IxdavoFrameMain marco, String nombre) throws Exception
  {
    IxdavoTreeMain arbol = buscar(marco.getContentPane(), IxdavoTreeMain.class).get(0);
    enHilo(() -> {
      for (int fila = 0; fila < arbol.getRowCount(); fila++)
        if (arbol.getPathForRow(fila).getLastPathComponent().toString().equals(nombre))
        {
          arbol.setSelectionRow(fila);
          Rectangle r = arbol.getRowBounds(fila);
          // A click count of 2 acts as a double click. The point 2 px inside the row bounds lands
          // on the row.
          arbol.dispatchEvent(new MouseEvent(arbol, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                             r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
          return;
        }
      throw new AssertionError("No hay regla " + nombre + " en el arbol");
    });
    esperar();
  }

  static void cerrar(IxdavoFrameMain marco) throws Exception
  {
    synchronized (respuestas)
    {
      // Unused answers are dropped so they cannot answer dialogs in the next test.
      respuestas.clear();
    }
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }
}
