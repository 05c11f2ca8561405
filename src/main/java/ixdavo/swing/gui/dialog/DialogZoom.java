/*
 * Shows a small zoom dialog where the user picks a percentage from a combo box and then accepts or
 * cancels. Callers fill the list with setComboZoomValues, may preselect a value with setZoomValue,
 * show the dialog, and read getZoom after it closes. The combo listener and onClose share the zoom
 * field. The Aceptar and Cancelar buttons both go through onClose, which settles that field and
 * disposes the dialog.
 */
package ixdavo.swing.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.border.TitledBorder;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoButton;
import ixdavo.swing.tools.IxdavoComboBox;
import ixdavo.swing.tools.IxdavoDialog;
import ixdavo.swing.tools.IxdavoPanel;

public final class DialogZoom extends IxdavoDialog
{
	private static final String TITLE = "Zoom";
	/**
	 * Overwritten by the combo listener on every selection change; onClose decides its final
	 * value.
	 */
	private Object zoom = null;
	
	BorderLayout	borderLayout		= new BorderLayout();
	IxdavoPanel		ixdavoPanelCenter =			new IxdavoPanel();
	IxdavoPanel		ixdavoPanelButtons =		new IxdavoPanel();
	IxdavoButton	ixdavoButtonCancelar =		new IxdavoButton();
	IxdavoButton ixdavoButtonAceptar =			new IxdavoButton();
	GridBagLayout	gridBagLayoutCenter =		new GridBagLayout();
	IxdavoPanel		ixdavoPanelZoom =			new IxdavoPanel();
	IxdavoComboBox	ixdavoComboBox =				new IxdavoComboBox();
	GridBagLayout	gridBagLayoutButtons =		new GridBagLayout();

	/**
	 * Any failure while building the components is handed to IxdavoHandleException instead of
	 * propagating, so the dialog can still be created only partly built.
	 */
	public DialogZoom(JFrame owner, String title)
    {
	    super(owner, title);
	    
	    try
	    {
	      jbInit();
	    }
	    catch (Exception exc)
	    {
	    	IxdavoHandleException.handleException(exc);
        }
    }
    
    public DialogZoom(JFrame owner)
	{
    	this(owner, TITLE);
	}

    private void jbInit() throws Exception
    {
    	ixdavoPanelZoom.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Zoom (%)"));
        ixdavoPanelCenter.setLayout(gridBagLayoutCenter);
        this.getContentPane().setLayout(borderLayout);
        this.setSize(280, 160);
        ixdavoButtonAceptar.setMnemonic('A');
        ixdavoButtonAceptar.setText("Aceptar");
        ixdavoButtonAceptar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ixdavoButtonAceptar_actionPerformed(e);
            }
        });
        ixdavoButtonCancelar.setMnemonic('C');
        ixdavoButtonCancelar.setText("Cancelar");
        ixdavoButtonCancelar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ixdavoButtonCancelar_actionPerformed(e);
            }
        });
        ixdavoPanelButtons.setLayout(gridBagLayoutButtons);
        ixdavoComboBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                ixdavoComboBox_itemStateChanged(e);
            }
        });
        this.getContentPane().add(ixdavoPanelButtons, BorderLayout.SOUTH);
        // The left inset of 90 and the right inset of 91 pad the two buttons about evenly, so they
        // sit near the middle of the bottom panel.
        ixdavoPanelButtons.add(ixdavoButtonAceptar,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 90, 5, 5), 10, 0));
        ixdavoPanelButtons.add(ixdavoButtonCancelar,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 91), 0, 0));
        this.getContentPane().add(ixdavoPanelCenter, BorderLayout.CENTER);
        ixdavoPanelCenter.add(ixdavoPanelZoom,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ixdavoPanelZoom.add(ixdavoComboBox, null);
        
    }
        
    /**
     * Clearing zoom first makes a cancel leave null, even though the item listener may already
     * have stored a selection.
     */
    protected void onClose(boolean bAceptar)
	{
    	zoom = null;
		if (bAceptar)
			zoom = ixdavoComboBox.getSelectedItem();
		dispose();
	}
    
    public Object getZoom()
	{
		return zoom;
	}
    
	/**
	 * Replaces the whole model, so call this before setZoomValue; DefaultComboBoxModel selects the
	 * first item of a nonempty array.
	 */
	public void setComboZoomValues(Object[] values)
    {
    	ixdavoComboBox.setModel(new DefaultComboBoxModel(values));
    }

    /**
     * Selects the Integer equal to nValue, so the list must hold Integer items. For example,
     * values {50, 100, 200} with nValue 100 selects 100. An empty list is skipped, and exceptions
     * are ignored.
     */
    public void setZoomValue(int nValue)
    {
    	try
    	{
	    	if (ixdavoComboBox != null && ixdavoComboBox.getItemCount() > 0)
	    		ixdavoComboBox.setSelectedItem(new Integer(nValue));
    	}
    	catch(Exception e)
    	{
    	}
    }
    
	/**
	 * Keeps zoom in step with the combo, but only onClose fixes the value that getZoom returns
	 * after a button press.
	 */
	void ixdavoComboBox_itemStateChanged(ItemEvent e)
    {
		zoom = ixdavoComboBox.getSelectedItem();
    }
	
	void ixdavoButtonAceptar_actionPerformed(ActionEvent e)
    {
		onClose(true);
    }
    
	void ixdavoButtonCancelar_actionPerformed(ActionEvent e)
    {
        onClose(false);
    }

}
