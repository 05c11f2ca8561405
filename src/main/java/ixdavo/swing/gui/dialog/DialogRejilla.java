/*
 * Lets the user switch a grid on or off and choose its definition from a combo box, exposing the
 * outcome through isActivarRejilla, getDefRejilla and isCancelar after the dialog closes. The
 * caller fills the combo with setComboDefRejillaValues and may preset it with setGridDefinition
 * and setGridEnabled before showing. The check box's change listener keeps the combo enabled only
 * while the box is ticked, and the combo's item listener mirrors the selection into defRejilla.
 * onClose records all three results on either button before disposing.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;

import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoCheckBox;
import ixdavo.swing.tools.IxdavoComboBox;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoPanel;

/**
 * <p>Titulo: DialogRejilla</p>
 * <p>Descripción: Dialogo que muestra las diferentes definiciones de rejilla que
 * podemos seleccionar </p>
 */
public final class DialogRejilla
    extends IxdavoDialog
{
  private static final String TITLE = "Rejilla";
  /**
   * Tracks the combo selection. initState resets it to null, and it is set again by any item
   * change or by onClose.
   */
  private Object defRejilla = null;
  private boolean bActivarRejilla = false;
  /**
   * False until a close through Cancelar. Callers need it because onClose records the check box
   * and combo values on a cancel as well.
   */
  private boolean bCancelar = false;
  IxdavoPanel ixdavoPanel = new IxdavoPanel();
  GridBagLayout gridBagLayoutPanel = new GridBagLayout();
  IxdavoButton ixdavoButtonAceptar = new IxdavoButton();
  IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
  IxdavoComboBox ixdavoComboBox = new IxdavoComboBox();
  IxdavoCheckBox ixdavoCheckBox = new IxdavoCheckBox();

  public DialogRejilla(JFrame owner)
  {
    this(owner, TITLE);
  }

  public DialogRejilla(JFrame owner, String sTitle)
  {
    super(owner, sTitle);
    try
    {
      jbInit();
      initState();
    }
    catch (Exception e)
    {
      // Unlike the other dialogs, this one only prints construction errors and does not pass them
      // to IxdavoHandleException.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    setSize(300, 150);
    ixdavoPanel.setLayout(gridBagLayoutPanel);
    ixdavoCheckBox.setText("Activar rejilla"); //$NON-NLS-1$
    ixdavoCheckBox.setMnemonic('R');
    ixdavoCheckBox.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ixdavoCheckBox_stateChanged(e);
      }
    });
    ixdavoButtonAceptar.setMnemonic('A');
    ixdavoButtonAceptar.setText("Aceptar"); //$NON-NLS-1$
    ixdavoButtonAceptar.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ixdavoButtonAceptar_actionPerformed(e);
      }
    });
    ixdavoButtonCancelar.setMnemonic('C');
    ixdavoButtonCancelar.setText("Cancelar"); //$NON-NLS-1$
    ixdavoButtonCancelar.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ixdavoButtonCancelar_actionPerformed(e);
      }
    });
    ixdavoComboBox.setToolTipText("Definición de la rejilla"); //$NON-NLS-1$
    ixdavoComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        ixdavoComboBox_itemStateChanged(e);
      }
    });
    this.getContentPane().add(ixdavoPanel, BorderLayout.CENTER);
    // Grid: the check box at (0,0) beside the combo at (1,0), and Aceptar at (0,1) and Cancelar at
    // (1,1). The buttons are pushed down 20 pixels, and Aceptar is indented 15 and widened by
    // ipadx 10.
    ixdavoPanel.add(ixdavoButtonAceptar,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(20, 15, 0, 0), 10, 0));
    ixdavoPanel.add(ixdavoButtonCancelar,
                    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(20, 0, 0, 0), 0, 0));
    ixdavoPanel.add(ixdavoComboBox,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
    ixdavoPanel.add(ixdavoCheckBox,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
  }

  public void setComboDefRejillaValues(Object[] values)
  {
    // A null or empty array leaves the current model in place; otherwise the combo gets a new
    // model with its first value selected.
    if (values != null && values.length > 0)
    {
      ixdavoComboBox.setModel(new DefaultComboBoxModel(values));
      ixdavoComboBox.setSelectedIndex(0);
    }
  }

  protected void initState()
  {
    defRejilla = null;
    bActivarRejilla = false;
    // Unticking here fires the change listener only when the box was ticked; an already unticked
    // box fires nothing, hence the explicit disable below.
    ixdavoCheckBox.setSelected(false);
    // The combo is enabled only while the check box is ticked; ixdavoCheckBox_stateChanged keeps
    // that link after this reset.
    ixdavoComboBox.setEnabled(false);
    getRootPane().setDefaultButton(ixdavoButtonCancelar);
  }

  protected void onClose(boolean bAceptar)
  {
    // All three results are written for both buttons, so after Cancelar, getDefRejilla and
    // isActivarRejilla reflect the widgets' current state and only isCancelar tells the two apart.
    bActivarRejilla = ixdavoCheckBox.isSelected();
    bCancelar = !bAceptar;
    defRejilla = ixdavoComboBox.getSelectedItem();
    dispose();
  }

  // métodos públicos
  public void setGridDefinition(int nGridDef)
  {
    try
    {
      // The value is boxed to an Integer, so it can only select an item equal to such an Integer.
      // Any exception is swallowed and the current selection stays.
      if (ixdavoComboBox != null)
      {
        if (ixdavoComboBox.getItemCount() > 0)
          ixdavoComboBox.setSelectedItem(new Integer(nGridDef));
      }

    }
    catch (Exception e)
    {
      // Lo dejamos como está
    }
  }

  public void setGridEnabled(boolean bEnabled)
  {
    // Changing the check box fires its change listener, so the combo's enabled state follows the
    // new value.
    ixdavoCheckBox.setSelected(bEnabled);
  }

  // Métodos gestores de eventos

  void ixdavoButtonAceptar_actionPerformed(ActionEvent e)
  {
    onClose(true);
  }

  void ixdavoButtonCancelar_actionPerformed(ActionEvent e)
  {
    onClose(false);
  }

  void ixdavoComboBox_itemStateChanged(ItemEvent e)
  {
    defRejilla = ixdavoComboBox.getSelectedItem();
  }

  void ixdavoCheckBox_stateChanged(ChangeEvent e)
  {
    // Runs on every ChangeEvent of the check box, not just on selection changes, but the result
    // depends only on isSelected, so extra events reapply the same state.
    if (!ixdavoCheckBox.isSelected())
      ixdavoComboBox.setEnabled(false);
    else
      ixdavoComboBox.setEnabled(true);
  }

  // Métodos de acceso a atributos
  public Object getDefRejilla()
  {
    return defRejilla;
  }

  public boolean isActivarRejilla()
  {
    return bActivarRejilla;
  }

  /**
   * Reports the last close. It stays false until the dialog is closed with Cancelar, and initState
   * does not reset it.
   */
  public boolean isCancelar()
  {
    return bCancelar;
  }
}
