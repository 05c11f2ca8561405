/*
 * Lets the user pick one rule name from a list and returns it through getReglaPrincipal after the
 * dialog closes. The caller loads names with either setListReglas overload and shows the dialog.
 * The first selection enables Aceptar and makes it the default button. onClose stores the selected
 * value on Aceptar, or null on Cancelar, before disposing. initState resets the selection and the
 * buttons, and it runs from the two-argument constructor.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoList;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoScrollPane;

/**
 * <p>Title: DialogReglaPrincipal</p>
 *
 * <p>Description: Dialog que muestra las reglas para seleccionar una de ellas
 * como regla principal o activadora.</p>
 *
 */
public final class DialogReglaPrincipal
    extends IxdavoDialog
{
  private static final String TITLE = "Regla Principal";
  /**
   * Null until Aceptar closes the dialog; every close resets it first.
   */
  private String sReglaPrincipal = null;
  IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
  IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
  IxdavoButton ixdavoButtonAceptar = new IxdavoButton();
  IxdavoPanel ixdavoPanelList = new IxdavoPanel();
  IxdavoList ixdavoListReglas = new IxdavoList();
  IxdavoScrollPane ixdavoScrollPane = new IxdavoScrollPane();
  BorderLayout borderLayoutList = new BorderLayout();
  Border borderList;
  BorderLayout borderLayout = new BorderLayout();
  GridBagLayout gridBagLayoutButtons = new GridBagLayout();
  Border borderButtons;

  public DialogReglaPrincipal(JFrame parent)
  {
    this(parent, TITLE);
  }

  public DialogReglaPrincipal(JFrame parent, String title)
  {
    super(parent, title);
    try
    {
      jbInit();
      initState();
    }
    catch (Exception exc)
    {
      IxdavoHandleException.handleException(exc);
    }
  }

  /**
   * Catches its own exceptions, so a failure part way stops the remaining layout steps but still
   * lets the constructor go on to initState.
   */
  private void jbInit()
  {
    try
    {
      borderList = BorderFactory.createEmptyBorder(5, 5, 5, 5);
      borderButtons = BorderFactory.createEmptyBorder(0, 0, 0, 5);
      this.setSize(300, 200);
      this.getContentPane().setLayout(borderLayout);
      ixdavoButtonCancelar.setMnemonic('C');
      ixdavoButtonCancelar.setText("Cancelar");
      ixdavoButtonCancelar.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          ixdavoButtonCancelar_actionPerformed(e);
        }
      });
      // Aceptar starts disabled, and only ixdavoListReglas_valueChanged turns it on, so it cannot
      // close the dialog before a rule has been selected.
      ixdavoButtonAceptar.setEnabled(false);
      ixdavoButtonAceptar.setMnemonic('A');
      ixdavoButtonAceptar.setText("  Aceptar ");
      ixdavoButtonAceptar.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          ixdavoButtonAceptar_actionPerformed(e);
        }
      });
      ixdavoPanelList.setLayout(borderLayoutList);
      ixdavoPanelList.setBorder(borderList);
      ixdavoPanelButtons.setLayout(gridBagLayoutButtons);
      ixdavoPanelButtons.setBorder(borderButtons);
      ixdavoListReglas.addListSelectionListener(new javax.swing.event.ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          ixdavoListReglas_valueChanged(e);
        }
      });
      ixdavoListReglas.setIcon(new ImageIcon(this.getClass().getResource("/ixdavo/images/general/Rule16.gif"))); //$NON-NLS-1$
      // The buttons stack in the EAST panel, with Aceptar in row 0 above Cancelar in row 1 and
      // 5-pixel insets between them.
      this.getContentPane().add(ixdavoPanelButtons, BorderLayout.EAST);
      ixdavoPanelButtons.add(ixdavoButtonAceptar,
                             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
          0, 5, 0), 0, 0));
      ixdavoPanelButtons.add(ixdavoButtonCancelar,
                             new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,
          0, 0, 0), 0, 1));
      this.getContentPane().add(ixdavoPanelList, BorderLayout.CENTER);
      ixdavoPanelList.add(ixdavoScrollPane, BorderLayout.CENTER);
      ixdavoScrollPane.getViewport().add(ixdavoListReglas, null);

      // Cancelar is the default while nothing is selected, so Enter dismisses the dialog with a
      // null result.
      getRootPane().setDefaultButton(ixdavoButtonCancelar);
    }
    catch (Exception exc)
    {
      IxdavoHandleException.handleException(exc);
    }
  }

  void ixdavoButtonAceptar_actionPerformed(ActionEvent e)
  {
    onClose(true);
  }

  void ixdavoButtonCancelar_actionPerformed(ActionEvent e)
  {
    onClose(false);

  }

  /**
   * Enables Aceptar only on the first selection change. Later events, including a selection being
   * cleared, leave it enabled.
   */
  void ixdavoListReglas_valueChanged(ListSelectionEvent e)
  {
    if (!ixdavoButtonAceptar.isEnabled())
    {
      ixdavoButtonAceptar.setEnabled(true);
      getRootPane().setDefaultButton(ixdavoButtonAceptar);
    }
  }

  protected void onClose(boolean bAceptar)
  {
    sReglaPrincipal = null;
    if (bAceptar)
    {
      // The cast requires the list elements to be Strings. With nothing selected, the result is
      // null even on Aceptar.
      sReglaPrincipal = (String) ixdavoListReglas.getSelectedValue();
    }
    dispose();
  }

  protected void initState()
  {
    // Clearing the selection comes first because, when something was selected, it fires
    // valueChanged, which would enable Aceptar; the next line then disables it again.
    ixdavoListReglas.getSelectionModel().clearSelection();
    ixdavoButtonAceptar.setEnabled(false);
    getRootPane().setDefaultButton(ixdavoButtonCancelar);
  }

  // Métodos públicos
  public void setListReglas(String[] asReglas)
  {
    // Both overloads only replace the list data; Aceptar's enabled state and the default button
    // are left as they are.
    ixdavoListReglas.setListData(asReglas);
  }

  /**
   * Se carga un vector
   * @param vReglas vector donde viene la carga
   */
  public void setListReglas(Vector vReglas)
  {
    ixdavoListReglas.setListData(vReglas);
  }

  public String getReglaPrincipal()
  {
    return sReglaPrincipal;
  }

}
