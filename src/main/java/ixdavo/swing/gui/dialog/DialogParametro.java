/*
 * Collects one text value, the parameter for a terminal, in a single field with Aceptar and
 * Cancelar buttons. Every constructor runs jbInit to lay out the field and buttons, then initState
 * to clear the value and make Aceptar the default button, so Enter in the field accepts. The text
 * is not checked: onClose stores it on accept, or null on cancel, and only hides the dialog.
 * setParametro preloads the field, and getParametro reads the result once the dialog is hidden.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoTextField;

/**
 * Diálogo para introducir el parámetro asociado a un terminal.
 */
public final
class DialogParametro
      extends IxdavoDialog {

   // Constantes
   private final static String TITLE = "Introducir Par\u00e1metro";

   // Variables
   // <campos dialogo>
   private String sParametro = "";
   // </campos dialogo>

   IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
   IxdavoPanel ixdavoPanelDatos = new IxdavoPanel();
   GridBagLayout gridBagLayoutDatos = new GridBagLayout();
   IxdavoLabel ixdavoLabelParametro = new IxdavoLabel();
   IxdavoTextField ixdavoTextFieldParametro = new IxdavoTextField();
   BorderLayout borderLayout = new BorderLayout();
   GridBagLayout gridBagLayoutButtons = new GridBagLayout();
   IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
   IxdavoButton ixdavoButtonAceptar = new IxdavoButton();


   /**
    * Every constructor runs jbInit and then initState. Exceptions go to IxdavoHandleException and
    * are not rethrown.
    */
   public
   DialogParametro() {

      try {
         jbInit();
         initState();
      }
      catch (Exception exc) {
         IxdavoHandleException.handleException(exc);
      }
   }

   public
   DialogParametro (JFrame owner) {

      // Delegates to the (JFrame, String) constructor with the title constant TITLE.
      this(owner, TITLE);
   }

   public
   DialogParametro (JFrame owner, String title) {

      super(owner, title);
      try {
         jbInit();
         initState();
      }
      catch (Exception exc) {
         IxdavoHandleException.handleException(exc);
      }
   }

   private void
   jbInit()
         throws Exception {

      // Fixed size of 300 by 150 pixels for the single field row and the button row below it.
      setSize(300, 150);
      getContentPane().setLayout(borderLayout);
      ixdavoPanelDatos.setLayout(gridBagLayoutDatos);
      // Parámetro
      ixdavoLabelParametro.setText("Nombre:");
      // Botones
      ixdavoPanelButtons.setLayout(gridBagLayoutButtons);
      // Texto
      ixdavoTextFieldParametro.addKeyListener(new java.awt.event.KeyAdapter() {
                                 public void keyReleased(KeyEvent e) {
                                    ixdavoTextFieldParametro_keyReleased(e);
                                 }
                              });
      ixdavoTextFieldParametro.setToolTipText("<html>" +
                                                 "Variable donde se <b>retorna</b> el lexema" +
                                                 "<br>" +
                                                 "correspondiente al terminal" +
                                                 "</html>");
      // Boton Cancelar
      ixdavoButtonCancelar.setMnemonic('C');
      ixdavoButtonCancelar.setText("Cancelar");
      ixdavoButtonCancelar.addActionListener(new ActionListener() {
                                      public void actionPerformed(ActionEvent e) {
                                         ixdavoButtonCancelar_actionPerformed(e);
                                      }
                                   });
      // Aceptar
      ixdavoButtonAceptar.setMnemonic('A');
      ixdavoButtonAceptar.setText("Aceptar");
      ixdavoButtonAceptar.addActionListener(new ActionListener() {
                                     public void actionPerformed(ActionEvent e) {
                                        ixdavoButtonAceptar_actionPerformed(e);
                                     }
                                  });
      // The empty border adds 5 pixels above and below the button row and none at the sides.
      ixdavoPanelButtons.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

      // Aceptar sits in column 0, widened by an ipadx of 10 pixels, and its right inset keeps it 5
      // pixels from Cancelar in column 1.
      ixdavoPanelButtons.add(ixdavoButtonAceptar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                                        , GridBagConstraints.CENTER
                                                                        , GridBagConstraints.NONE,
                                                                         new Insets(0, 0, 0, 5), 10
                                                                        , 0));
      ixdavoPanelButtons.add(ixdavoButtonCancelar, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                                         , GridBagConstraints.CENTER
                                                                         , GridBagConstraints.NONE,
                                                                          new Insets(0, 0, 0, 0), 0
                                                                         , 0));

      getContentPane().add(ixdavoPanelDatos, BorderLayout.CENTER);
      getContentPane().add(ixdavoPanelButtons, BorderLayout.SOUTH);
      // The field spans 3 columns from column 1 and gets an ipadx of 200 pixels on top of its
      // preferred width. With fill NONE, that sum is its shown width.
      ixdavoPanelDatos.add(ixdavoTextFieldParametro, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0
                                                                   , GridBagConstraints.CENTER
                                                                   , GridBagConstraints.NONE,
                                                                    new Insets(0, 0, 0, 0), 200, 0));
      // Anchored EAST so the label sits right-aligned against the field, with a 5-pixel gap from
      // its right inset.
      ixdavoPanelDatos.add(ixdavoLabelParametro, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                                   , GridBagConstraints.EAST
                                                                   , GridBagConstraints.NONE,
                                                                    new Insets(0, 0, 0, 5), 0, 0));
   } // jbInit

   /**
    * This dialog only hides itself and is not disposed, so the same
    * instance can be shown again. A cancel leaves the parameter as null, not the empty string.
    */
   protected
   void onClose (boolean bAceptar) {

      // The text field is not cleared on close, so showing the same instance again displays the
      // last typed text unless setParametro or initState changes it.
      sParametro = null;
      if (bAceptar) {
         sParametro = ixdavoTextFieldParametro.getText();
      }
      // oculta el diálogo
      setVisible(false);
   }

   public
   String getParametro() {

      // Returns the empty string after initState, the field text after an accepted close and null
      // after a cancelled one.
      return sParametro;
   }

   public
   void setParametro (String sParametro) {

      // Null is ignored and leaves the field unchanged; an empty string clears it.
      if (sParametro != null) {
         ixdavoTextFieldParametro.setText(sParametro);
      }

   } // setParametro

   void ixdavoButtonAceptar_actionPerformed(ActionEvent e) {

         // Accepts any text, including an empty string, since no check is made before closing.
         onClose(true);
   }

   void ixdavoButtonCancelar_actionPerformed(ActionEvent e) {

      onClose(false);
   }

   void ixdavoTextFieldParametro_keyReleased(KeyEvent e) {

      // Sin acción
   }

   /**
    * Se asignan los valores iniciales de los campos de la clase, donde se almacena
    * la información seleccionada/introducida por el usuario en el en diálogo.
    */
   protected
   void initState() {

      // Starts as the empty string, so before any close getParametro returns an empty string
      // rather than null.
      sParametro = "";
      // init components
      ixdavoTextFieldParametro.setText(sParametro);
      // With Aceptar as the default button, Enter in the field accepts its current text through
      // ixdavoButtonAceptar_actionPerformed.
      getRootPane().setDefaultButton(ixdavoButtonAceptar);
   }

   // Lo sobrecargo para que tenga el foco el textField
   public
   void setVisible (boolean bVisible) {

      if (bVisible) {
         // Requests focus for the field on each showing, before the superclass makes the dialog
         // visible.
         ixdavoTextFieldParametro.grabFocus();
      }
      super.setVisible(bVisible);

   } // setVisible

} // class
