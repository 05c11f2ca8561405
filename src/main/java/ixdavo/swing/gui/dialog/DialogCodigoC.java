package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoList;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoScrollPane;
import ixdavo.swing.tools.IxdavoTextArea;

/**
 * Diálogo para editar código C, mostrando la lista de variables disponibles.
 */

public final class DialogCodigoC extends IxdavoDialog {
    private static final String TITLE = "Introducción de Código C";
    private String sCodigo;
    /**
     * This keeps the text given to setCodigoC so that an accept can tell whether the user changed
     * it.
     */
    private String sOldCodigo = null;
    private boolean bCodigoModificado = false;

    /** Panel que contiene el área de texto para introducir el código C. */
    IxdavoPanel ixdavoPanelCodigo = new IxdavoPanel();
    IxdavoScrollPane ixdavoScrollPaneCodigo = new IxdavoScrollPane();
    BorderLayout borderLayoutCodigo = new BorderLayout();
    IxdavoTextArea ixdavoTextAreaCodigo = new IxdavoTextArea();

    BorderLayout borderLayout = new BorderLayout();
    Border borderCodigo;
    IxdavoPanel ixdavoPanelVbls_Buttons = new IxdavoPanel();
    IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
    IxdavoPanel ixdavoPanelVbles = new IxdavoPanel();
    IxdavoScrollPane ixdavoScrollPaneVbles = new IxdavoScrollPane();
    IxdavoList ixdavoListVbles = new IxdavoList();
    BorderLayout borderLayoutVbles_Buttons = new BorderLayout();
    GridBagLayout gridBagLayoutVbles = new GridBagLayout();
    Border borderVbles_Buttons;
    Border borderVbles;
    TitledBorder titledBorder;
    GridBagLayout gridBagLayoutButtons = new GridBagLayout();
    IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
    IxdavoButton ixdavoButtonAceptar = new IxdavoButton();

    /**
     * Creador de la clase.
     * 
     * @param owner
     *            Form padre
     * @param title
     *            Título del diálogo
     */
    public DialogCodigoC(JFrame owner, String title) {
        super(owner, title);
        try {
            jbInit();
            this.initState();
        } catch (Exception exc) {
            IxdavoHandleException.handleException(exc);
        }
    }

    /**
     * Creador de la clase, predefine un título para el diálogo.
     * 
     * @param owner
     *            Form padre
     */
    public DialogCodigoC(JFrame owner) {
        this(owner, TITLE);
    }

    /**
     * The dialog is split into two regions. The code area sits in the centre, and the south holds
     * a panel with the variable list above the Aceptar and Cancelar buttons.
     */
    private void jbInit() throws Exception {
        this.setSize(450, 400);
        borderCodigo = BorderFactory.createEmptyBorder(5,5,5,5);
        borderVbles_Buttons = BorderFactory
                .createEmptyBorder(0,0,5,0);
        borderVbles = BorderFactory.createEtchedBorder(
                Color.white, new Color(134, 134, 134));
        titledBorder = new TitledBorder(borderVbles, "Variables");
        this.getContentPane().setLayout(borderLayout);
        ixdavoPanelCodigo.setLayout(borderLayoutCodigo);
        ixdavoPanelCodigo.setBorder(borderCodigo);
        ixdavoPanelVbls_Buttons.setLayout(borderLayoutVbles_Buttons);
        ixdavoPanelButtons.setLayout(gridBagLayoutButtons);
        ixdavoPanelVbles.setLayout(gridBagLayoutVbles);
        ixdavoPanelVbles.setBorder(borderVbles_Buttons);
        ixdavoScrollPaneVbles.setBorder(new TitledBorder(BorderFactory.createBevelBorder(1,Color.white,Color.white,new Color(134,134,134),new Color(93,93,93)),"Variables"));
        ixdavoTextAreaCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                ixdavoTextAreaCodigo_keyReleased(e);
            }
        });
        ixdavoPanelVbls_Buttons.setBorder(borderVbles_Buttons);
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
        this.getContentPane().add(ixdavoPanelCodigo, BorderLayout.CENTER);
        ixdavoPanelCodigo.add(ixdavoScrollPaneCodigo, BorderLayout.CENTER);
        ixdavoScrollPaneCodigo.getViewport().add(ixdavoTextAreaCodigo, null);
        this.getContentPane().add(ixdavoPanelVbls_Buttons, BorderLayout.SOUTH);
        ixdavoPanelVbls_Buttons.add(ixdavoPanelButtons,
                BorderLayout.SOUTH);
        ixdavoPanelButtons.add(ixdavoButtonAceptar,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5), 10, 0));
        ixdavoPanelButtons.add(ixdavoButtonCancelar,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        ixdavoPanelVbls_Buttons.add(ixdavoPanelVbles, BorderLayout.CENTER);
        // The negative ipady of -67 shrinks the list's scroll pane below its preferred height,
        // which keeps the south region short and leaves room for the code area.
        ixdavoPanelVbles.add(ixdavoScrollPaneVbles,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(2, 0, 0, 0), 21, -67));
        ixdavoScrollPaneVbles.getViewport().add(ixdavoListVbles, null);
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
        this.sCodigo = null;
        this.bCodigoModificado = false;
        if (bAceptar) {
            this.sCodigo = ixdavoTextAreaCodigo.getText();
            // If setCodigoC was never called, sOldCodigo is null and equals returns false. Any
            // accepted text, even an empty one, then counts as modified.
            bCodigoModificado = !sCodigo.equals(sOldCodigo);
        }
        this.dispose();
    }

    void ixdavoButtonAceptar_actionPerformed(ActionEvent e) {
        onClose(true);
    }

    void ixdavoButtonCancelar_actionPerformed(ActionEvent e) {
        onClose(false);
    }

    /**
     * Aceptar is enabled only while the area holds text. Unlike the other dialogs, this one does
     * not change the default button here.
     */
    void ixdavoTextAreaCodigo_keyReleased(KeyEvent e) {
        if (ixdavoTextAreaCodigo.getText().length() > 0) {
            ixdavoButtonAceptar.setEnabled(true);
        } else {
            ixdavoButtonAceptar.setEnabled(false);
        }
    }

    /**
     * Obtiene el texto escrito en el área de código.
     * 
     * @return String que contiene el código C del área de texto.
     */
    public String getCodigoC() {
        return this.sCodigo;
    }

    /**
     * Obtiene si el código C ha sido modificado.
     * 
     * @return True si ha sido modificado, false en caso contrario.
     */
    public boolean isCodigoCModificado() {
        return this.bCodigoModificado;
    }

    /**
     * Texto que se debe visualizar en el área de código para modificar.
     * 
     * @param sCodigoC
     *            Código que se quiere mostrar en el área de texto
     */
    public void setCodigoC(String sCodigoC) {
        // Null or empty code is ignored. The previous text and sOldCodigo stay as they were, and
        // Aceptar stays disabled.
        if (sCodigoC != null && sCodigoC.length() > 0) {
            ixdavoTextAreaCodigo.setText(sCodigoC);
            sOldCodigo = sCodigoC;
            ixdavoButtonAceptar.setEnabled(true);
            // With existing code loaded, Enter accepts by default.
            this.getRootPane().setDefaultButton(ixdavoButtonAceptar);
        }
    }

    /**
     * Se da el valor a la lista de variables que se desean mostrar.
     * 
     * @param data
     *            Lista de variables que se quieren mostrar.
     */
    public void setListVariables(Vector data) {
        if (data != null) {
            DefaultListModel listModel = (DefaultListModel) this.ixdavoListVbles
                    .getModel();
            for (int e = 0; e < data.size(); e++) {
                listModel.addElement(data.elementAt(e));
            }
            ixdavoListVbles.setModel(listModel);
            // The list is disabled, so it only shows the variable names and cannot be selected.
            ixdavoListVbles.setEnabled(false);
        }
    }

    /**
     * Método para asignar valores por defecto al diálogo.
     */
    protected void initState() {
        this.sCodigo = null;
        sOldCodigo = null;
        bCodigoModificado = false;
        this.setTitle(TITLE);
        ixdavoTextAreaCodigo.setText("");
        ixdavoListVbles.setModel(new DefaultListModel<>());
        ixdavoButtonAceptar.setEnabled(false);
        this.getRootPane().setDefaultButton(ixdavoButtonCancelar);
        ixdavoTextAreaCodigo.grabFocus();
    }
}
