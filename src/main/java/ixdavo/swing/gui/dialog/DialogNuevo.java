/*
 * Asks the user for a new name in one text field and checks it before accepting. Key listeners on
 * the field keep Aceptar enabled, and the default button, only while the field holds text. When
 * the field is emptied they switch the default to Cancelar. Aceptar, and Enter in the field, run
 * correctNewName, which rejects the word epsilon and a set of characters, so only a valid name
 * reaches onClose(true). onClose stores the text, or null on cancel, and disposes the dialog, and
 * getNuevoNombre then returns that result.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoTextField;

/**
 * Diálogo que se muestra para introducir un nombre nuevo.
 */
public final
class DialogNuevo
      extends IxdavoDialog {

   // Constantes
   public static final String TITLE = "Nuevo";

   // Variables
   private String sNombre = null;
   IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
   IxdavoButton ixdavoButtonAceptar = new IxdavoButton();
   IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
   IxdavoPanel ixdavoPanelNombre = new IxdavoPanel();
   BorderLayout borderLayout = new BorderLayout();
   FlowLayout flowLayoutButtons = new FlowLayout();
   GridBagLayout gridBagLayoutNombre = new GridBagLayout();
   IxdavoLabel ixdavoLabelNombre = new IxdavoLabel();
   IxdavoTextField ixdavoTextFieldNombre = new IxdavoTextField();


   /**
    * Every constructor runs jbInit and then initState, so Aceptar stays disabled until a name is
    * typed.
    */
   public
   DialogNuevo() {

      try {
         jbInit();
         initState();
      }
      catch (Exception exc) {
         IxdavoHandleException.handleException(exc);
      }
   }

   /**
    * Delegates to the (JDialog, String) constructor with the title Nuevo.
    */
   public
   DialogNuevo (JDialog owner) {

      this(owner, TITLE);
   }

   public
   DialogNuevo (JFrame owner) {

      this(owner, TITLE);
   }

   public
   DialogNuevo (JFrame owner, String title) {

      super(owner, title);
      try {
         jbInit();
         initState();
      }
      catch (Exception exc) {
         IxdavoHandleException.handleException(exc);
      }
   }

   public
   DialogNuevo (JDialog owner, String title) {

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

      // Fixed size of 300 by 100 pixels, room for one label-and-field row above the button row.
      setSize(300, 100);
      getContentPane().setLayout(borderLayout);
      ixdavoPanelNombre.setLayout(gridBagLayoutNombre);
      // Boton Aceptar
      ixdavoButtonAceptar.setMaximumSize(new Dimension(85, 27));
      // The preferred size of 85 by 27 sets the size of Aceptar, because FlowLayout places
      // components at their preferred sizes.
      ixdavoButtonAceptar.setPreferredSize(new Dimension(85, 27));
      ixdavoButtonAceptar.setMnemonic('A');
      ixdavoButtonAceptar.setText("Aceptar");
      ixdavoButtonAceptar.addActionListener(new ActionListener() {
                                         public void actionPerformed(ActionEvent e) {
                                            ixdavoButtonAceptar_actionPerformed(e);
                                         }
                                      });
      // Boton Cancelar
      ixdavoButtonCancelar.setMnemonic('C');
      ixdavoButtonCancelar.setText("Cancelar");
      ixdavoButtonCancelar.addActionListener(new ActionListener() {
                                      public void actionPerformed(ActionEvent e) {
                                         ixdavoButtonCancelar_actionPerformed(e);
                                      }
                                   });
      ixdavoPanelButtons.setLayout(flowLayoutButtons);
      flowLayoutButtons.setHgap(10);
      ixdavoLabelNombre.setText("Nombre:");
      ixdavoTextFieldNombre.setPreferredSize(new Dimension(150, 21));
      ixdavoTextFieldNombre.setToolTipText(getTextFieldNombreToolTip());
      // Two separate listeners are used: keyPressed checks the name on Enter before the default
      // button can act, and keyReleased updates Aceptar after the field text has changed.
      ixdavoTextFieldNombre.addKeyListener(new java.awt.event.KeyAdapter() {
                                      public void keyPressed(KeyEvent e) {
                                         ixdavoTextFieldNombre_keyPressed(e);
                                      }
                                   });
      ixdavoTextFieldNombre.addKeyListener(new java.awt.event.KeyAdapter() {
                                      public void keyReleased(KeyEvent e) {
                                         ixdavoTextFieldNombre_keyReleased(e);
                                      }
                                   });
      ixdavoPanelButtons.add(ixdavoButtonAceptar, null);
      ixdavoPanelButtons.add(ixdavoButtonCancelar, null);

      getContentPane().add(ixdavoPanelNombre, BorderLayout.CENTER);
      getContentPane().add(ixdavoPanelButtons, BorderLayout.SOUTH);
      // The label goes in column 0 and the field in column 1 of row 0. Fill NONE keeps the field
      // at its 150-pixel preferred width, and the label's right inset of 5 separates the two.
      ixdavoPanelNombre.add(ixdavoTextFieldNombre, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                                         , GridBagConstraints.CENTER
                                                                         , GridBagConstraints.NONE,
                                                                          new Insets(0, 0, 0, 0), 0
                                                                         , 0));
      ixdavoPanelNombre.add(ixdavoLabelNombre, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                                     , GridBagConstraints.CENTER
                                                                     , GridBagConstraints.NONE,
                                                                      new Insets(0, 0, 0, 5), 0, 0));

      // Cleared here because initState, which every constructor calls right after jbInit, sets
      // Cancelar as the default button.
      getRootPane().setDefaultButton(null);
   } // jbInit

   void ixdavoTextFieldNombre_keyReleased(KeyEvent e) {

      // Acts only on a change of state: with text present and Aceptar already enabled, nothing
      // happens. For example, typing 'a' into an empty field enables Aceptar and makes it the
      // default; deleting it disables Aceptar and makes Cancelar the default, so Enter then
      // cancels.
      if (ixdavoTextFieldNombre.getText().length() > 0 && !ixdavoButtonAceptar.isEnabled()) {
         ixdavoButtonAceptar.setEnabled(true);
         getRootPane().setDefaultButton(ixdavoButtonAceptar);
      }
      else if (ixdavoTextFieldNombre.getText().length() == 0) {
         ixdavoButtonAceptar.setEnabled(false);
         getRootPane().setDefaultButton(ixdavoButtonCancelar);
      }
   }

   /**
    * Se actualiza el estado interno de la clase al cierre del diálogo.
    *
    * @param bAceptar Si true se aceptaron los cambios, en caso contrario se cancelo el diálogo.
    */
   protected
   void onClose (boolean bAceptar) {

      // Reset first so that a cancelled close reports null rather than a name stored earlier.
      sNombre = null;
      if (bAceptar) {
         sNombre = ixdavoTextFieldNombre.getText();
      }
      // dispose
      dispose();

   } // onClose


   /**
    * Se asignan los valores iniciales de los campos de la clase, donde se almacena
    * la información seleccionada/introducida por el usuario en el en diálogo.
    */
   protected
   void initState() {

      sNombre = null;
      ixdavoButtonAceptar.setEnabled(false);
      // init components
      ixdavoTextFieldNombre.setText("");
      // With the field empty, Enter triggers Cancelar until a key release or setNuevoNombre with
      // text makes Aceptar the default.
      getRootPane().setDefaultButton(ixdavoButtonCancelar);

   } // initState


   public
   void setVisible (boolean b) {

      if (b) {
         // Requests focus for the name field each time the dialog is made visible, before the
         // superclass shows it.
         ixdavoTextFieldNombre.grabFocus();
      }
      super.setVisible(b);
   }


   public
   String getNuevoNombre() {

      // Null until the dialog is closed with an accepted name, and null again after a cancel.
      return sNombre;
   }

   /**
    * A null name is ignored. A non-empty name enables Aceptar and makes it the default button.
    */
   public
   void setNuevoNombre (String sName) {

      // An empty string clears the field but leaves Aceptar's enabled state and the default button
      // as they were.
      if (sName != null) {
         ixdavoTextFieldNombre.setText(sName);
         if (sName.length() > 0) {
            ixdavoButtonAceptar.setEnabled(true);
            getRootPane().setDefaultButton(ixdavoButtonAceptar);
         }
      }

   } // setNuevoNombre


   void ixdavoButtonAceptar_actionPerformed(ActionEvent e) {

      // On a rejected name the dialog stays open and the field takes focus back, so the user can
      // correct it after the error message.
      if (correctNewName()) { onClose(true); }
      else { ixdavoTextFieldNombre.grabFocus(); }
   }

   void ixdavoButtonCancelar_actionPerformed(ActionEvent e) {

      onClose(false);
   }


   /**
    * Devuelve el texto asociado al <i>ToolTipText</i> del campo de texto del nombre del identificador.
    *
    * @return Cadena con el texto asociado al <i>ToolTipText</i>.
    * La cadena va en un formato html.
    */
   private
   String getTextFieldNombreToolTip() {

      // Text starting with <html> is rendered by Swing as HTML, so <br> breaks lines and <b> sets
      // bold in the tooltip.
      return "<html>Caracteres no permitidos:<br>"
                 + "<b>\u20ac$</b>,"
                 + "<b>\u20ac(</b>,"
                 + "<b>)</b>,"
                 + "<b>{</b>,"
                 + "<b>}</b>,"
                 + "<b>[</b>,"
                 + "<b>]</b>,"
                 + "<b>\u20ac' '</b>,"
                 + "<b>\u00e1</b>,"
                 + "<b>\u00e9</b>,"
                 + "<b>\u00ed</b>,"
                 + "<b>\u00f3</b>,"
                 + "<b>\u00fa</b>"
                 + "<br>Cadena no permitida: <b>epsilon</b></html>";

   } // getTextFieldNombreToolTip


   private
   boolean correctNewName() {

      // Starts true, so an empty field passes with no error. Aceptar is disabled then, and Enter
      // on an empty field reaches Cancelar through the default button.
      boolean bOk = true;

      if (ixdavoTextFieldNombre.getText().length() > 0) {
         String sNombre = ixdavoTextFieldNombre.getText();
         char[] acNombre = sNombre.toCharArray();
         int i = 0;
         // The comparison trims and ignores case, so 'Epsilon' and ' EPSILON ' are both rejected.
         // The character loop below then never runs, because bOk is already false.
         if (sNombre.trim().compareToIgnoreCase("epsilon") == 0) {
            bOk = false;
         }
         // se rechazan los caracteres reservados, el blanco y las vocales acentuadas
         while (bOk && i < acNombre.length) {
            // The index advances only on an allowed character, so the loop stops at the first
            // rejected one. For 'a(b', i is 0 on 'a' and 1 on '(', where bOk becomes false.
            if (acNombre[i] == '$' ||
                acNombre[i] == '(' ||
                acNombre[i] == ')' ||
                acNombre[i] == '{' ||
                acNombre[i] == '}' ||
                acNombre[i] == '[' ||
                acNombre[i] == ']' ||
                acNombre[i] == ' ' ||
                acNombre[i] == '\u00e9' ||
                acNombre[i] == '\u00ed' ||
                acNombre[i] == '\u00f3' ||
                acNombre[i] == '\u00fa' ||
                acNombre[i] == '\u00e1') {
               bOk = false;
            }
            else {
               i++;
            }
         }
      }
      if (!bOk) {
         // The message is shown here, so every caller that gets false has already told the user.
         DialogUtil.showErrorMsg(this, "Nuevo nombre incorrecto", "Error");
      }
      return bOk;

   } // correctNewName


   void ixdavoTextFieldNombre_keyPressed(KeyEvent e) {

      // Only Enter is checked. A valid name's event is not consumed and goes on to the default
      // button, which for non-empty text is Aceptar and runs correctNewName a second time.
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
         if (!correctNewName()) {
            ixdavoTextFieldNombre.grabFocus();
            // The error is shown once: the default button does not check the name again.
            e.consume();
         }
      }
   }


} // class
