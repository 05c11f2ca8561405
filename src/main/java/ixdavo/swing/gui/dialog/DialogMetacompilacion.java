package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.border.Border;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoFileChooser;
import ixdavo.swing.tools.IxdavoFileFilter;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoScrollPane;
import ixdavo.swing.tools.IxdavoTextArea;

/**
 * Dialogo de la metacompilacion.<br>
 * Muestra el codigo de la Metacompilacion y permite elegir el fichero donde guardarlo.
 */
public final
class DialogMetacompilacion
      extends IxdavoDialog {

   // Constantes
   private final static String TITLE_METACOMPILACION = "Metacompilaci\u00f3n";
   private final static int WIDTH_DIALOG = 500;
   private final static int HEIGHT_DIALOG = 400;

   // Variables
   IxdavoPanel ixdavoPanelCodigo = new IxdavoPanel();
   IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
   BorderLayout borderLayout = new BorderLayout();
   IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
   IxdavoButton ixdavoButtonGuardar = new IxdavoButton();
   Border borderPanelCodigo;
   IxdavoScrollPane ixdavoScrollPaneCodigo = new IxdavoScrollPane();
   BorderLayout borderLayoutPanelCodigo = new BorderLayout();
   IxdavoTextArea ixdavoTextArea = new IxdavoTextArea();
   FlowLayout flowLayoutPanelButtons = new FlowLayout();
   private File fileGuardar = null;
   // Para abrir ficheros
   IxdavoFileChooser ixdavoFileChooser = new IxdavoFileChooser();


   /**
    * Constructor de la clase.
    */
   public
   DialogMetacompilacion (JFrame owner) {

      // Uses the fixed dialog title; the two-argument constructor lets a caller supply another.
      this(owner, TITLE_METACOMPILACION);
   }

   /**
    * Constructor de la clase.
    */
   public
   DialogMetacompilacion (JFrame owner, String title) {

      // jbInit must run before initState, because initState reads the Guardar and Cancelar buttons
      // and sets the default button on the root pane. Any exception from either is passed to
      // IxdavoHandleException and is not rethrown, so the dialog can exist half built.
      super(owner, title);
      try {
         jbInit();
         initState();
      }
      catch (Exception exc) {
         IxdavoHandleException.handleException(exc);
      }
   }

   /**
    * Método que inicializa los componentes gráficos de la ventana.
    */
   private void
   jbInit()
         throws Exception {

      borderPanelCodigo = BorderFactory.createEmptyBorder(5, 5, 5, 5);
      // The dialog is always 500 by 400 pixels; the text area scrolls, so longer code does not
      // grow the window.
      setSize(WIDTH_DIALOG, HEIGHT_DIALOG);
      getContentPane().setLayout(borderLayout);
      ixdavoPanelCodigo.setLayout(borderLayoutPanelCodigo);
      // Boton Guardar
      ixdavoButtonGuardar.setEnabled(false);
      ixdavoButtonGuardar.setMnemonic('G');
      ixdavoButtonGuardar.setText(" Guardar ");
      ixdavoButtonGuardar.addActionListener(new java.awt.event.ActionListener() {
                                      public void actionPerformed(ActionEvent e) {
                                         ixdavoButtonGuardar_actionPerformed(e);
                                      }
                                   });
      // Boton Cancelar
      ixdavoButtonCancelar.setNextFocusableComponent(ixdavoTextArea);
      ixdavoButtonCancelar.setMnemonic('C');
      ixdavoButtonCancelar.setText("Cancelar");
      ixdavoButtonCancelar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ixdavoButtonCancelar_actionPerformed(e);
         }
      });
      ixdavoPanelCodigo.setBorder(borderPanelCodigo);
      ixdavoPanelButtons.setLayout(flowLayoutPanelButtons);
      flowLayoutPanelButtons.setHgap(10);
      ixdavoTextArea.addKeyListener(new java.awt.event.KeyAdapter() {
                               public void keyReleased(KeyEvent e) {
                                  ixdavoTextArea_keyReleased(e);
                               }
                            });
      getContentPane().add(ixdavoPanelCodigo, BorderLayout.CENTER);
      ixdavoPanelCodigo.add(ixdavoScrollPaneCodigo, BorderLayout.CENTER);
      // The text area goes into the viewport of the scroll pane rather than straight into the
      // panel, so long code scrolls instead of stretching the layout.
      ixdavoScrollPaneCodigo.getViewport().add(ixdavoTextArea, null);
      getContentPane().add(ixdavoPanelButtons, BorderLayout.SOUTH);
      ixdavoPanelButtons.add(ixdavoButtonGuardar, null);
      ixdavoPanelButtons.add(ixdavoButtonCancelar, null);
   }


   /**
    * Se realizan tareas al cerrar el diálogo.<br>
    * Primero se almacena el fichero seleccionado, después se cierra el diálogo.
    *
    * @param bGuardar Si true se va a guardar en el fichero seleccionado, en caso contrario los cambios han sido cancelados.
    */
   protected
   void onClose (boolean bGuardar) {

      // Cleared before the check so that a cancel never leaves a file from an earlier save visible
      // through getFileGuardar.
      fileGuardar = null;
      if (bGuardar) {
         // Almaceno el fichero que se va a generar
         fileGuardar = ixdavoFileChooser.getSelectedFile();
      }
      // dispose
      dispose();

   } // onClose

   /**
    * Método que procesa la pulsación del botón Guardar.<br>
    * Muestra un diálogo para elegir el fichero donde guardar el código de Metacompilacion introducido.
    */
   void ixdavoButtonGuardar_actionPerformed(ActionEvent e) {

      // The chooser opens in the working directory each time, relative to ".", not in the folder
      // used last.
      ixdavoFileChooser.setCurrentDirectory(new File("."));
      // If the user closes or cancels the save chooser, the dialog stays open and fileGuardar
      // keeps its value.
      if (ixdavoFileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
         return;
      }
      onClose(true);

   } // ixdavoButtonGuardar_actionPerformed

   /**
    * Returns null after Cancelar, before any close, or after initState; otherwise it is the file
    * chosen in the save dialog. Nothing is written to it here.
    */
   public
   File getFileGuardar() {

      return fileGuardar;
   }

   /**
    * A null text throws on length(). Empty text leaves Guardar as it was and does not disable it.
    */
   public
   void setCodigoMetacompilacion (String sText) {

      ixdavoTextArea.setText(sText);
      if (sText.length() > 0) {
         ixdavoButtonGuardar.setEnabled(true);
         getRootPane().setDefaultButton(ixdavoButtonGuardar);
      }

   } // setCodigoMetacompilacion

   /**
    * Guarda en el FileChooser el filtro para mostrar los ficheros con su extension correspondiente.
    *
    * @param sExtension Extension de los ficheros validos creados
    */
   public
   void setFiltroFicheros (String sExtension) {

      // Only the BNF and C extensions, in any case, are accepted; any other value, or an empty
      // one, leaves the chooser filters unchanged. A null extension throws.
      if (ixdavoFileChooser == null || sExtension.length() == 0 ||
          !(sExtension.equalsIgnoreCase("BNF") || sExtension.equalsIgnoreCase("C"))) {
         return;
      }
      // For "bnf" the label reads "Metacompilación BNF" and the filter matches "bnf".
      String sTextoFiltro = new StringBuffer("Metacompilaci\u00f3n ").append(sExtension.toUpperCase()).toString();
      String[] asExtensionFiltro = new String[]{sExtension.toLowerCase()};
      // The accept-all filter is removed, so only the new filter is offered. Each call adds
      // another filter without removing earlier ones.
      ixdavoFileChooser.removeChoosableFileFilter(ixdavoFileChooser.getAcceptAllFileFilter());
      ixdavoFileChooser.addChoosableFileFilter(new IxdavoFileFilter(sTextoFiltro, asExtensionFiltro));

   } // setFiltroFicheros

   /**
    * Método que procesa la pulsación del botón Cancelar.
    */
   void ixdavoButtonCancelar_actionPerformed(ActionEvent e) {

      onClose(false);
   }

   /**
    * Enables or disables Guardar on each key release based on whether the text is empty, and moves
    * the default button with it so Enter never presses a disabled Guardar.
    */
   void ixdavoTextArea_keyReleased(KeyEvent e) {

      if (ixdavoTextArea.getText().length() > 0) {
         if (!ixdavoButtonGuardar.isEnabled()) {
            ixdavoButtonGuardar.setEnabled(true);
            getRootPane().setDefaultButton(ixdavoButtonGuardar);
         }
      }
      else {
         if (ixdavoButtonGuardar.isEnabled()) {
            ixdavoButtonGuardar.setEnabled(false);
            getRootPane().setDefaultButton(ixdavoButtonCancelar);
         }
      }
   }


   /**
    * Resets the dialog to its empty state: no file chosen, no text, Guardar disabled and Cancelar
    * as the Enter button.
    */
   protected
   void initState() {

      fileGuardar = null;
      ixdavoTextArea.setText("");
      ixdavoButtonGuardar.setEnabled(false);
      getRootPane().setDefaultButton(ixdavoButtonCancelar);
   }

} // class
