/*
 * Collects a parameter string and a return-variable name in two text fields and hands them back
 * through getParametros and getRetorno once the dialog closes. A caller builds the dialog, may
 * preset the fields with setParametros and setRetorno, and then shows it. Aceptar and Cancelar
 * both route through onClose, which fills or nulls the two result fields and disposes the window.
 * Key releases in either field re-check the Retorno text, so Aceptar stays enabled and default
 * only while that field is non-empty.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoTextField;

/**
 * <p>Title: DialogParametros</p>
 *
 * <p>Description: Muestra un diálogo que pide parametros para una llamada de un objeto.</p>
 *
 */
public final class DialogParametros
extends IxdavoDialog
{
  private static final String TITLE = "Parámetros";
  /**
   * Result fields read by the getters. onClose overwrites both, so they hold the typed text after
   * Aceptar and null after Cancelar.
   */
  private String sParametros = "";
  private String sRetorno = "void";
  IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
  BorderLayout borderLayout = new BorderLayout();
  IxdavoPanel ixdavoPanelDatos = new IxdavoPanel();
  GridBagLayout gridBagLayoutDatos = new GridBagLayout();
  IxdavoLabel ixdavoLabelParametros = new IxdavoLabel();
  IxdavoTextField ixdavoTextFieldParametros = new IxdavoTextField();
  IxdavoLabel ixdavoLabelRetorno = new IxdavoLabel();
  IxdavoTextField ixdavoTextFieldRetorno = new IxdavoTextField();
  GridBagLayout gridBagLayoutButtons = new GridBagLayout();
  IxdavoButton ixdavoButtonAceptar = new IxdavoButton();
  IxdavoButton ixdavoButtonCancelar = new IxdavoButton();

  public DialogParametros(JFrame owner)
  {
    this(owner, TITLE);
  }

  public DialogParametros(JFrame owner, String title)
  {
    super(owner, title);
    try
    {
      // jbInit builds the components before initState writes into them. Any exception from either
      // goes to IxdavoHandleException, and the dialog is left as far as it got.
      jbInit();
      initState();
    }
    catch (Exception exc)
    {
      IxdavoHandleException.handleException(exc);
    }
  }

  /**
   * Unlike the JFrame constructors, this one runs only jbInit and not initState, so setTitle is
   * not called, the text fields are not preset to "" and "void", and no default button is
   * registered.
   */
  public DialogParametros(JDialog owner)
  {
    super(owner);
    try
    {
      jbInit();
    }
    catch (Exception exc)
    {
      IxdavoHandleException.handleException(exc);
    }
  }

  private void jbInit() throws Exception
  {
    getContentPane().setLayout(borderLayout);
    ixdavoPanelDatos.setLayout(gridBagLayoutDatos);
    ixdavoLabelParametros.setText("Parámetros"); //$NON-NLS-1$
    ixdavoLabelRetorno.setText("Valor de Retorno"); //$NON-NLS-1$
    ixdavoPanelButtons.setLayout(gridBagLayoutButtons);
    ixdavoTextFieldParametros.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        ixdavoTextField_keyReleased(e);
      }
    });
    ixdavoTextFieldRetorno.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        ixdavoTextField_keyReleased(e);
      }
    });
    ixdavoTextFieldParametros.setToolTipText("Valores que se pasan como parámetros"); //$NON-NLS-1$
    ixdavoTextFieldRetorno.setToolTipText("Variable donde se guarda lo que retorna la regla"); //$NON-NLS-1$
    ixdavoButtonAceptar.setMnemonic('A');
    ixdavoButtonAceptar.setText("Aceptar");
    ixdavoButtonAceptar.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ixdavoButtonAceptar_actionPerformed(e);
      }
    });
    ixdavoButtonCancelar.setMnemonic('C');
    ixdavoButtonCancelar.setText("Cancelar");
    ixdavoButtonCancelar.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ixdavoButtonCancelar_actionPerformed(e);
      }
    });
    ixdavoPanelButtons.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    // Aceptar sits in column 0 and Cancelar in column 1. Aceptar's right inset of 5 separates
    // them, and its ipadx of 10 makes it wider than its text.
    ixdavoPanelButtons.add(ixdavoButtonCancelar, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    ixdavoPanelButtons.add(ixdavoButtonAceptar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 10, 0));
    getContentPane().add(ixdavoPanelDatos, BorderLayout.CENTER);
    getContentPane().add(ixdavoPanelButtons, BorderLayout.SOUTH);
    // Fill is NONE and the weights are 0, so the grid never stretches the text fields; ipadx 242
    // on both is what gives them their width.
    ixdavoPanelDatos.add(ixdavoTextFieldParametros, new GridBagConstraints(1, 0, 7, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 242, 0));
    ixdavoPanelDatos.add(ixdavoLabelParametros, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
    ixdavoPanelDatos.add(ixdavoLabelRetorno, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
    ixdavoPanelDatos.add(ixdavoTextFieldRetorno, new GridBagConstraints(1, 1, 8, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 242, 0));

    setSize(400, 200);
  }

  protected void onClose(boolean bAceptar)
  {
    // Both results are nulled first so that a cancel leaves getParametros and getRetorno returning
    // null rather than the defaults set by initState.
    sRetorno = null;
    sParametros = null;
    if (bAceptar)
    {
      sParametros = ixdavoTextFieldParametros.getText();
      sRetorno = ixdavoTextFieldRetorno.getText();
    }
    dispose();
  }

  protected void initState()
  {
    setTitle(TITLE);
    // The defaults are empty parameters and a return of "void". Because Retorno starts non-empty,
    // Aceptar can start as the default button for Enter.
    sParametros = "";
    sRetorno = "void"; //$NON-NLS-1$
    ixdavoTextFieldParametros.setText(sParametros);
    ixdavoTextFieldRetorno.setText(sRetorno);
    getRootPane().setDefaultButton(ixdavoButtonAceptar);
  }

  public void setVisible(boolean bVisible)
  {
    // Focus is requested before the superclass shows the window, so the parameters field is the
    // one that gets typing first.
    if (bVisible)
      ixdavoTextFieldParametros.grabFocus();
    super.setVisible(bVisible);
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
   * Only the Retorno text decides the state, even when the event comes from the parameters field.
   * For example, deleting the last character of "void" gives length 0, so Aceptar is disabled and
   * Enter now triggers Cancelar. Typing "x" afterwards re-enables Aceptar and makes it the default
   * again. The first branch runs only while Aceptar is disabled, so further keystrokes on a
   * non-empty field change nothing.
   */
  void ixdavoTextField_keyReleased(KeyEvent e)
  {
    if ((ixdavoTextFieldRetorno.getText().length() > 0) && !ixdavoButtonAceptar.isEnabled())
    {
      ixdavoButtonAceptar.setEnabled(true);
      getRootPane().setDefaultButton(ixdavoButtonAceptar);
    }
    else if (ixdavoTextFieldRetorno.getText().length() == 0)
    {
      ixdavoButtonAceptar.setEnabled(false);
      getRootPane().setDefaultButton(ixdavoButtonCancelar);
    }
  }

  public String getParametros()
  {
    return sParametros;
  }

  /**
   * A null value is ignored. Only the text field changes; sParametros takes the value only when
   * Aceptar closes the dialog.
   */
  public void setParametros(String sParametros)
  {
    if (sParametros != null)
      ixdavoTextFieldParametros.setText(sParametros);
  }

  public void setRetorno(String sRetorno)
  {
    // A null or empty value disables Aceptar without touching the field's current text, and unlike
    // the key handler it leaves the default button as it is.
    if (sRetorno != null && sRetorno.length() > 0)
    {
      ixdavoTextFieldRetorno.setText(sRetorno);
      ixdavoButtonAceptar.setEnabled(true);
    }
    else
      ixdavoButtonAceptar.setEnabled(false);
  }

  public String getRetorno()
  {
    return sRetorno;
  }

}
