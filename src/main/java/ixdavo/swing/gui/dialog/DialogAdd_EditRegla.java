package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.border.TitledBorder;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoTextField;

/**
 * Diálogo para añadir o editar una regla.
 */

public final class DialogAdd_EditRegla extends IxdavoDialog {
    public static final String ADD_TITLE = "Añadir regla";
    public static final String EDIT_TITLE = "Editar regla";
    public static final int ADD_MODE = 1;
    public static final int EDIT_MODE = 2;
    /**
     * Null until Aceptar is pressed. Callers can test this for null to tell a cancel from an
     * accept.
     */
    private String sNombre = null;
    private String sParametros = "";
    /**
     * Default return type, used both on cancel and when the return field is left blank.
     */
    private String sRetorno = "void";

    IxdavoPanel ixdavoPanelButtons = new IxdavoPanel();
    IxdavoButton ixdavoButtonAceptar = new IxdavoButton();
    IxdavoButton ixdavoButtonCancelar = new IxdavoButton();
    IxdavoPanel ixdavoPanelDatos = new IxdavoPanel();
    FlowLayout flowLayoutButtons = new FlowLayout();
    TitledBorder titledBorder;
    GridBagLayout gridBagLayoutDatos = new GridBagLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    IxdavoLabel ixdavoLabelNombre = new IxdavoLabel();
    IxdavoLabel ixdavoLabelParametros = new IxdavoLabel();
    IxdavoLabel ixdavoLabelRetorno = new IxdavoLabel();
    IxdavoTextField ixdavoTextFieldNombre = new IxdavoTextField();
    IxdavoTextField ixdavoTextFieldParametros = new IxdavoTextField();
    IxdavoTextField ixdavoTextFieldRetorno = new IxdavoTextField();

    /**
     * Creador de la clase.
     * 
     * @param owner
     *            Form padre
     */
    public DialogAdd_EditRegla(JFrame owner) {
        // sTitleDefault is taken from the superclass. setMode can replace it later with the add or
        // edit title.
        this(owner, sTitleDefault);
    }

    /**
     * Creador de la clase.
     * 
     * @param owner
     *            Form padre
     * @param title
     *            Título del diálogo
     */
    public DialogAdd_EditRegla(JFrame owner, String title) {
        super(owner, title);
        // Any failure while building or resetting the form goes to the shared handler instead of
        // reaching the caller, so a half-built dialog can still be returned.
        try {
            jbInit();
            // This runs after jbInit because initState works on the buttons and the root pane that
            // jbInit has just set up.
            this.initState();
        } catch (Exception exc) {
            IxdavoHandleException.handleException(exc);
        }
    }

    private void jbInit() throws Exception {
        // This border is created before setBorder is called on it below, so the etched look
        // replaces the one given in the constructor.
        titledBorder = new TitledBorder(
                BorderFactory.createEtchedBorder(
                        Color.white, new Color(134, 134, 134)), "Datos Regla");
        this.setSize(380, 200);
        this.getContentPane().setLayout(borderLayout1);
        ixdavoPanelDatos.setLayout(gridBagLayoutDatos);
        ixdavoPanelButtons.setLayout(flowLayoutButtons);
        ixdavoPanelDatos.setBorder(titledBorder);
        titledBorder.setBorder(BorderFactory.createEtchedBorder());
        ixdavoButtonAceptar.setMaximumSize(new Dimension(85, 27));
        ixdavoButtonAceptar.setMinimumSize(new Dimension(85, 27));
        ixdavoButtonAceptar.setPreferredSize(new Dimension(85, 27));
        ixdavoButtonAceptar.setMnemonic('A');
        ixdavoButtonAceptar.setText("Aceptar");
        ixdavoButtonAceptar
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        ixdavoButtonAceptar_actionPerformed(e);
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
        flowLayoutButtons.setHgap(10);
        ixdavoLabelNombre.setText("Nombre:");
        ixdavoLabelParametros.setText("Parámetros:");
        ixdavoLabelRetorno.setText("Retorno:");
        ixdavoTextFieldParametros
                .setToolTipText("tipo variable, tipo variable, ...");
        ixdavoTextFieldRetorno
                .setToolTipText("Tipo de dato que retorna la regla");
        ixdavoTextFieldNombre.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                ixdavoTextFieldNombre_keyReleased(e);
            }
        });
        ixdavoPanelButtons.add(ixdavoButtonAceptar, null);
        ixdavoPanelButtons.add(ixdavoButtonCancelar, null);
        this.getContentPane().add(ixdavoPanelDatos, BorderLayout.CENTER);
        this.getContentPane().add(ixdavoPanelButtons, BorderLayout.SOUTH);
        // Grid column 0 holds right-aligned labels and column 1 holds left-aligned fields. Rows 0,
        // 1 and 2 are name, parameters and return type.
        ixdavoPanelDatos.add(ixdavoLabelParametros, new GridBagConstraints(0,
                1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        ixdavoPanelDatos.add(ixdavoLabelNombre, new GridBagConstraints(0, 0, 1,
                1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 5), 0, 0));
        ixdavoPanelDatos.add(ixdavoLabelRetorno, new GridBagConstraints(0, 2, 1,
                1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        // Each field is widened only through ipadx (159, 220 and 160) because its weight is 0 and
        // fill is NONE. The parameters field gets the most room because it holds a comma-separated
        // list.
        ixdavoPanelDatos.add(ixdavoTextFieldNombre, new GridBagConstraints(1, 0,
                1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 159, 0));
        ixdavoPanelDatos.add(ixdavoTextFieldParametros, new GridBagConstraints(
                1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 220, 0));
        ixdavoPanelDatos.add(ixdavoTextFieldRetorno, new GridBagConstraints(1,
                2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 160, 0));
    }

    /**
     * Asigna el nombre de la regla.
     * 
     * @param sNombreRegla
     *            Nombre de la regla a editar/añadir
     */
    public void setNombre(String sNombreRegla) {
        // Null leaves the field as it is. An empty string clears the field but leaves Aceptar in
        // its current state.
        if (sNombreRegla != null) {
            ixdavoTextFieldNombre.setText(sNombreRegla);
            // Aceptar is only switched on here, never off. A caller that passes a name gets a form
            // that can be accepted straight away, with Enter too.
            if (sNombreRegla.length() > 0) {
                ixdavoButtonAceptar.setEnabled(true);
                this.getRootPane().setDefaultButton(ixdavoButtonAceptar);
            }
        }
    }

    /**
     * Obtiene el nombre de la regla.
     * 
     * @return Nombre de la regla
     */
    public String getNombre() {
        return this.sNombre;
    }

    /**
     * Asigna los parámetros que recibirá la regla.
     * 
     * @param sParametrosRegla
     *            String con la lista de parámetros
     */
    public void setParametros(String sParametrosRegla) {
        // Null or empty input is ignored, so the field keeps whatever it already shows.
        if (sParametrosRegla != null && sParametrosRegla.length() > 0) {
            ixdavoTextFieldParametros.setText(sParametrosRegla);
            // Aceptar follows the name field: a rule is never accepted with a blank name.
            ixdavoButtonAceptar.setEnabled(ixdavoTextFieldNombre.getText().length() > 0);
        }
    }

    /**
     * Obtiene los parámetros de la regla.
     * 
     * @return Parámetros de la regla
     */
    public String getParametros() {
        return this.sParametros;
    }

    /**
     * Asigna el tipo de retorno de la regla.
     * @param sRetornoRegla Tipo de retorno de la regla.
     */
    public void setRetorno(String sRetornoRegla) {
        // Null or empty input is ignored. An empty field is turned into "void" on accept in any
        // case.
        if (sRetornoRegla != null && sRetornoRegla.length() > 0) {
            ixdavoTextFieldRetorno.setText(sRetornoRegla);
            ixdavoButtonAceptar.setEnabled(ixdavoTextFieldNombre.getText().length() > 0);
        }
    }
    
    /**
     * Obtiene tipo de retorno de la regla.
     * @return Tipo de retorno de la regla.
     */
    public String getRetorno() {
        return this.sRetorno;
    }

    /**
     * Según el parámetro se asigna o no los valores leídos en el diálogo a las
     * variables globales.
     * 
     * @param bAceptar
     *            True si pulsó aceptar, false si pulsó cancelar
     */
    protected void onClose(boolean bAceptar) {
        this.sNombre = null;
        this.sParametros = "";
        this.sRetorno = "void";
        if (bAceptar) {
            this.sNombre = ixdavoTextFieldNombre.getText();
            this.sParametros = ixdavoTextFieldParametros.getText();
            this.sRetorno = ixdavoTextFieldRetorno.getText();
            // A blank return type is stored as "void". For example, accepting an empty field makes
            // getRetorno() return "void", not "".
            if (this.sRetorno.length() == 0) {
                this.sRetorno = "void";
            }
        }
        this.dispose();
    }

    /**
     * Runs after each key release so Aceptar and the default button follow whether a name is
     * present. With a name, Enter accepts; without one, Enter cancels.
     */
    void ixdavoTextFieldNombre_keyReleased(KeyEvent e) {
        // The isEnabled check avoids resetting the default button on every key while the name is
        // non-empty.
        if (ixdavoTextFieldNombre.getText().length() > 0
                && !ixdavoButtonAceptar.isEnabled()) {
            ixdavoButtonAceptar.setEnabled(true);
            this.getRootPane().setDefaultButton(ixdavoButtonAceptar);
        } else if (ixdavoTextFieldNombre.getText().length() == 0) {
            ixdavoButtonAceptar.setEnabled(false);
            this.getRootPane().setDefaultButton(ixdavoButtonCancelar);
        }
    }

    void ixdavoButtonAceptar_actionPerformed(ActionEvent e) {
        onClose(true);
    }

    void ixdavoButtonCancelar_actionPerformed(ActionEvent e) {
        onClose(false);
    }

    /**
     * Asigna valores por defecto a la interfaz del diálogo.
     */
    protected void initState() {
        this.sNombre = null;
        this.sParametros = "";
        this.sRetorno = "void";
        ixdavoTextFieldNombre.setText("");
        ixdavoTextFieldParametros.setText("");
        ixdavoTextFieldRetorno.setText("");
        ixdavoButtonAceptar.setEnabled(false);
        // Cancelar is made the default button so that Enter on the blank form closes without a
        // result.
        this.getRootPane().setDefaultButton(ixdavoButtonCancelar);
        ixdavoTextFieldNombre.grabFocus();
    }

    /**
     * Asigna el modo en el que se va a usar el diálogo.
     * 
     * @param nMode
     *            Modo, añadir o editar una regla.
     */
    public void setMode(int nMode) {
        if (nMode == ADD_MODE) {
            this.setTitle(ADD_TITLE);
        } else if (nMode == EDIT_MODE) {
            this.setTitle(EDIT_TITLE);
        }
    }
}
