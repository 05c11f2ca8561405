package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.border.Border;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoScrollPane;
import ixdavo.swing.tools.IxdavoTextArea;

/**
 * Diálogo para editar el código C global.
 */

public final class DialogCodigoCGlobal extends IxdavoDialog {
    private static final String TITLE = "Introducción de código C global";

    private String sCodigoC = null;
    /**
     * Null until setCodigoC receives non-empty text. It is the baseline that an accept is compared
     * against.
     */
    private String sOldCodigoC = null;
    private boolean bCodigoCModificado = false;

    IxdavoPanel ixdavoPanelCodigo = new IxdavoPanel();
    IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
    IxdavoScrollPane ixdavoScrollPane = new IxdavoScrollPane();
    BorderLayout borderLayoutCodigo = new BorderLayout();
    IxdavoTextArea ixdavoTextAreaCodigo = new IxdavoTextArea();
    Border borderCodigo;
    BorderLayout borderLayout = new BorderLayout();
    GridBagLayout gridBagLayoutButtons = new GridBagLayout();
    IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
    IxdavoButton ixdavoButtonAceptar = new IxdavoButton();

    /**
     * Creador de la clase, predefine un título para el diálogo.
     * 
     * @param owner
     *            Form padre
     */
    public DialogCodigoCGlobal(JFrame owner) {
        this(owner, TITLE);
    }

    /**
     * Creador de la clase.
     * 
     * @param owner
     *            Form padre
     * @param title
     *            Título del diálogo
     */
    public DialogCodigoCGlobal(JFrame owner, String title) {
        super(owner, title);
        try {
            jbInit();
            this.initState();
        } catch (Exception exc) {
            IxdavoHandleException.handleException(exc);
        }
    }

    private void jbInit() throws Exception {
        this.setSize(600, 400);
        borderCodigo = BorderFactory.createEmptyBorder(5,5,5,5);
        this.getContentPane().setLayout(borderLayout);
        ixdavoPanelCodigo.setLayout(borderLayoutCodigo);
        ixdavoPanelCodigo.setBorder(borderCodigo);
        ixdavoPanelButtons.setLayout(gridBagLayoutButtons);
        ixdavoTextAreaCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                ixdavoTextAreaCodigo_keyReleased(e);
            }
        });
        ixdavoButtonCancelar.setMnemonic('C');
        ixdavoButtonCancelar.setText("Cancelar");
        ixdavoButtonCancelar
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        ixdavoButtonCancelar_actionPerformed(e);
                    }
                });
        ixdavoButtonAceptar.setMnemonic('A');
        ixdavoButtonAceptar.setText("Aceptar");
        ixdavoButtonAceptar
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        ixdavoButtonAceptar_actionPerformed(e);
                    }
                });
        ixdavoPanelButtons.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
        this.getContentPane().add(ixdavoPanelCodigo, BorderLayout.CENTER);
        ixdavoPanelCodigo.add(ixdavoScrollPane, BorderLayout.CENTER);
        ixdavoScrollPane.getViewport().add(ixdavoTextAreaCodigo, null);
        this.getContentPane().add(ixdavoPanelButtons, BorderLayout.SOUTH);
        ixdavoPanelButtons.add(ixdavoButtonAceptar,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5), 10, 0));
        ixdavoPanelButtons.add(ixdavoButtonCancelar,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Mensaje de respuesta del botón de salida del Diálogo. Según el botón que
     * el usuario presione (Aceptar/Cancelar) se recibirán o no los datos
     * introducidos.
     * 
     * @param bAceptar
     *            True si pulsó aceptar, false si pulsó cancelar.
     */
    protected void onClose(boolean bAceptar) {
        this.sCodigoC = null;
        if (bAceptar) {
            this.sCodigoC = this.ixdavoTextAreaCodigo.getText();
            // When sOldCodigoC is null, equals returns false, so any accepted text is reported as
            // modified.
            bCodigoCModificado = !sCodigoC.equals(sOldCodigoC);
        }
        this.dispose();
    }

    /**
     * Obtiene el texto escrito en el área de código.
     * 
     * @return String que contiene el código C del área de texto.
     */
    public String getCodigoC() {
        return this.sCodigoC;
    }

    /**
     * Obtiene si el código C global ha sido modificado.
     * 
     * @return True si ha sido modificado, false en caso contrario.
     */
    public boolean isCodigoCModificado() {
        return this.bCodigoCModificado;
    }

    /**
     * Texto que se debe visualizar en el área de código para modificar.
     * 
     * @param sCodigoCGlobal
     *            Código global que se quiere mostrar en el área de texto
     */
    public void setCodigoC(String sCodigoCGlobal) {
        // Null or empty input is ignored, so the baseline remains null.
        if (sCodigoCGlobal != null && sCodigoCGlobal.length() > 0) {
            this.sOldCodigoC = sCodigoCGlobal;
            ixdavoTextAreaCodigo.setText(sCodigoCGlobal);
            ixdavoButtonAceptar.setEnabled(true);
            this.getRootPane().setDefaultButton(ixdavoButtonAceptar);
        }
    }

    /**
     * Aceptar and the default button follow whether the area holds any text. The isEnabled check
     * keeps the default button from being reset on every key.
     */
    void ixdavoTextAreaCodigo_keyReleased(KeyEvent e) {
        if (ixdavoTextAreaCodigo.getText().length() > 0
                && !ixdavoButtonAceptar.isEnabled()) {
            this.getRootPane().setDefaultButton(ixdavoButtonAceptar);
            ixdavoButtonAceptar.setEnabled(true);
        } else if (ixdavoTextAreaCodigo.getText().length() == 0) {
            this.getRootPane().setDefaultButton(ixdavoButtonCancelar);
            ixdavoButtonAceptar.setEnabled(false);
        }
    }

    void ixdavoButtonAceptar_actionPerformed(ActionEvent e) {
        onClose(true);
    }

    void ixdavoButtonCancelar_actionPerformed(ActionEvent e) {
        onClose(false);
    }

    /**
     * Método para asignar valores por defecto al diálogo.
     */
    protected void initState() {
        this.sCodigoC = null;
        this.sOldCodigoC = null;
        bCodigoCModificado = false;
        ixdavoTextAreaCodigo.setText("");
        ixdavoButtonAceptar.setEnabled(false);
        this.getRootPane().setDefaultButton(ixdavoButtonCancelar);
        ixdavoTextAreaCodigo.grabFocus();
    }
}
