package ixdavo.swing.gui.dialog;

import javax.swing.JOptionPane;

import ixdavo.swing.tools.IxdavoOptionPane;

/**
 * <p>Title: DialogUtil</p>
 *
 * <p>Description: Clase de utilidad para manejar los mensajes como diálogos
 * más estandar en el diseñador de Ixdavo.</p>
 *
 */
public final class DialogUtil
{
  /**
   * Options are compared by button position, not text: each *_VALUE is the index of its label in
   * the options array of its dialog, so Si and Aceptar both give 0.
   */
  private static final String YES_OPTION = "Si";
  /** Si */
  public static final int YES_VALUE = 0;
  private static final String NO_OPTION = "No";
  /** No */
  public static final int NO_VALUE = 1;
  private static final String ALL_OPTION = "Todos";
  /** Todos */
  public static final int ALL_VALUE = 2;
  private static final String OK_OPTION = "Aceptar";
  /** Aceptar */
  public static final int OK_VALUE = 0;
  private static final String CANCEL_OPTION = "Cancelar";
  /** Cancelar */
  public static final int CANCEL_VALUE = 1;
  private static final String PARSE_EDIT_OPTION = "Editar";
  /** Editar */
  public static final int PARSE_EDIT_VALUE = 0;
  private static final String PARSE_SAVE_OPTION = "Guardar y Salir";
  /** Salvar cambios */
  public static final int PARSE_SAVE_VALUE = 1;
  private static final String PARSE_EXIT_OPTION = "Salir sin guardar";
  /** No Salvar cambios */
  public static final int PARSE_EXIT_VALUE = 2;

  /**
   * Muestra un diálogo de información de un único botón En principio nos aseguramos completamente
   * el que el resultado va a ser el botón con el texto Aceptar.
   *
   * @param owner   padre del diálogo
   * @param sMsg    mensaje del diálogo
   * @param sTitle  título del diálogo
   * @return el valor del botón del diálogo que mapearemos con la constante OK_VALUE
   * para comprobar que se pulsó Aceptar
   */
  public static int showInformationMsg(java.awt.Component owner, String sMsg, String sTitle)
  {
    Object[] options =
        {
        OK_OPTION
    };
    // DEFAULT_OPTION with custom options makes the result the index of the pressed button, and the
    // usual JOptionPane result for closing the window is -1 (CLOSED_OPTION) rather than OK_VALUE.
    return IxdavoOptionPane.showOptionDialog(owner, sMsg, sTitle,
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.INFORMATION_MESSAGE, null,
                                             options, options[0]);
  }

  /**
   * Muestra un diálogo de confirmación (Si - No) en el que se comprobará  únicamente si se
   * ha pulsado el botón Si
   * @param owner padre del diálogo
   * @param sMsg  mensaje del diálogo
   * @param sTitle título del diálogo
   * @param nDefaultOption opción por defecto. Con un cero se muestra en Si y con un uno en el no
   * @return el valor del botón pulsado en el diálogo
   */
  public static int showConfirmMsg(java.awt.Component owner, String sMsg, String sTitle,
                                   int nDefaultOption)
  {
    Object[] options =
        {
        YES_OPTION, NO_OPTION
    };
    return IxdavoOptionPane.showOptionDialog(owner, sMsg, sTitle,
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.QUESTION_MESSAGE, null,
                                             options, options[nDefaultOption]);
  }

  /**
   * Muestra un diálogo de confirmación (Si - No - Todos) en el que se comprobará qué botón se ha pulsado en
   * el diálogo.
   *
   * @param owner   padre del diálogo
   * @param sMsg    mensaje del diálogo
   * @param sTitle  título del diálogo
   * @param nDefaultOption opción por defecto que se mostrará seleccionada. Valor cero Si, valor uno No y valor dos Todos
   * @return el valor del botón pulsado en el diálogo
   */
  public static int show3ConfirmMsg(java.awt.Component owner, String sMsg,
                                    String sTitle, int nDefaultOption)
  {

    Object[] options =
        {
        YES_OPTION, NO_OPTION,
        ALL_OPTION};
    return IxdavoOptionPane.showOptionDialog(owner, sMsg, sTitle,
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.QUESTION_MESSAGE, null,
                                             options, options[nDefaultOption]);
  }

  /**
   * Muestra un mensaje de aviso de un único botón.
   *
   * @param owner padre del diálogo
   * @param sMsg  mensaje del diálogo
   * @param sTitle título del diálogo
   * @return el valor del botón pulsado en el diálogo
   */

  public static int showWarningMsg(java.awt.Component owner, String sMsg, String sTitle)
  {
    Object[] options =
        {
        OK_OPTION
    };
    return IxdavoOptionPane.showOptionDialog(owner, sMsg, sTitle,
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.WARNING_MESSAGE, null,
                                             options, options[0]);

  }

  /**
   * Muestra un mensaje de un único botón de error que ha habido algún error de cualquier tipo.
   * Por defecto el botón es el de aceptar
   *
   * @param owner padre del diálogo
   * @param sMsg  mensaje del diálogo
   * @param sTitle título del diálogo
   * @return el valor del botón pulsado en el diálogo
   */
  public static int showErrorMsg(java.awt.Component owner, String sMsg, String sTitle)
  {
    // Por defecto aceptar
    Object[] options =
        {
        OK_OPTION
    };
    return IxdavoOptionPane.showOptionDialog(owner, sMsg, sTitle,
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.ERROR_MESSAGE, null,
                                             options, options[0]);
  }

  /**
   * Muestra un mensaje de error de parseo con tres botones, uno para editar, otro para
   * guardar y salir y otro para salir sin guardar.
   *
   * @param owner padre del diálogo
   * @param sMsg  mensaje del diálogo
   * @param sTitle título del diálogo
   * @return el valor del botón pulsado en el diálogo
   */
  public static int showParseErrorMsg(java.awt.Component owner, String sMsg, String sTitle)
  {
    Object[] options =
        {
        PARSE_EDIT_OPTION, PARSE_SAVE_OPTION,
        PARSE_EXIT_OPTION};
    // Editar is the initial choice, so pressing Enter returns PARSE_EDIT_VALUE and does not
    // discard or save the changes.
    return IxdavoOptionPane.showOptionDialog(owner, sMsg, sTitle,
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.ERROR_MESSAGE, null,
                                             options, options[0]);
  }

  /**
   * Muestra un mensaje de input con un texto por defecto
   * @param owner padre del diálogo
   * @param sMsg mensaje de aviso sóbre lo que se va a escribir
   * @param sTitle título del diálogo
   * @param sDefaultInput texto que se escribe por defecto en la edición del diálogo
   * @return la cadena introducida en el diálogo
   */
  public static String showInputDialog(java.awt.Component owner, String sMsg, String sTitle, String sDefaultInput)
  {
    // With null selection values a free text field is shown; the usual JOptionPane behaviour is to
    // return null on cancel, so callers should check for it.
    return (String)IxdavoOptionPane.showInputDialog(owner, sMsg, sTitle,JOptionPane.QUESTION_MESSAGE, null, null, sDefaultInput);
  }
}
