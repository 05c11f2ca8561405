/*
 * Shows one rule's drawing panel (a PanelEscala) inside a desktop internal frame, with a status
 * bar for a message, a "Modificado" flag and live mouse coordinates. Setting a panel places it in
 * the scroll pane and registers this frame on it: a property listener that keeps the flag current,
 * mouse adapters on the panel, and motion adapters on its shapes. close and closeIFrame handle the
 * confirmation dialog and remove those listeners again. Selection, iconify and maximize changes,
 * and close requests, are passed on to the owning IxdavoDesktopMain.
 */
package ixdavo.swing.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.MouseInputAdapter;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.gui.dialog.DialogUtil;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.tree.IxdavoTreeRuleInfo;
import ixdavo.swing.tools.IxdavoInternalFrame;
import ixdavo.swing.tools.IxdavoLabel;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoScrollPane;

public final class IxdavoInternalFrameMain extends IxdavoInternalFrame {
    public final static int WIDTH = 500;
    public final static int HEIGHT = 300;

    private ImageIcon iconFrame = new ImageIcon(this.getClass().getResource("/ixdavo/images/general/Rule16.gif"));
    private ImageIcon iconLabelInfo = new ImageIcon(this.getClass().getResource("/ixdavo/images/general/TipOfTheDay16.gif"));
    /**
     * Stays null when one of the no-arg or title constructors is used; this_vetoableChange and
     * this_propertyChange call it without a null check, so it must be set before those events
     * arrive.
     */
    private IxdavoDesktopMain desktopOwner = null;
    private IxdavoTreeRuleInfo nodeInfo = null;
    private PanelEscala panelEscala = null;
    /**
     * Both are per-call settings for closeIFrame: close overwrites them and then restores these
     * defaults, so any other path into closeIFrame asks for confirmation as a single close.
     */
    private boolean bCloseConfirm = true;
    private int nCloseType = IxdavoDesktopMain.CLOSE_SINGLE;
    private IxdavoPanel ixdavoPanel = new IxdavoPanel();
    private BorderLayout borderLayoutPanel = new BorderLayout();
    private IxdavoPanel ixdavoPanelStatus = new IxdavoPanel();
    private IxdavoScrollPane ixdavoScrollPane = new IxdavoScrollPane();
    private IxdavoPanel ixdavoPanelInfo = new IxdavoPanel();
    private IxdavoPanel ixdavoPanelMoreInfo = new IxdavoPanel();
    private BorderLayout borderLayout = new BorderLayout();
    private BorderLayout borderLayoutInfo = new BorderLayout();
    private IxdavoLabel ixdavoLabelInfo = new IxdavoLabel();
    private IxdavoPanel ixdavoPanelXY = new IxdavoPanel();
    private IxdavoLabel ixdavoLabelCoords = new IxdavoLabel();
    private BorderLayout borderLayoutXY = new BorderLayout();
    private IxdavoLabel ixdavoLabelModified = new IxdavoLabel();
    private IxdavoPanel ixdavoPanelModified = new IxdavoPanel();
    private BorderLayout borderLayoutModified = new BorderLayout();
    private BorderLayout borderLayoutStatus = new BorderLayout();
    private GridBagLayout gridBagLayoutMoreInfo = new GridBagLayout();
    /**
     * Created once per frame so that the same instances passed to add in setPanelEscala can be
     * passed to remove in closeIFrame; a new adapter would not match and would leave the old one
     * attached.
     */
    private PanelMouseInputAdapter panelMouseInput = new PanelMouseInputAdapter(this);
    private ShapeMouseInputAdapter shapeMouseInput = new ShapeMouseInputAdapter(this);

  /**
   * Attached to the panel itself, so the event coordinates are already panel coordinates; leaving
   * the panel resets the readout.
   */
  private static class PanelMouseInputAdapter extends MouseInputAdapter {
      final IxdavoInternalFrameMain frame;

      private PanelMouseInputAdapter(IxdavoInternalFrameMain frame) {
          this.frame = frame;
      }

      public void mouseMoved(MouseEvent e) {
          frame.panelEscala_mouseMoved(e);
      }

      public void mouseExited(MouseEvent e) {
          frame.panelEscala_mouseExited(e);
      }
  }

  /**
   * Drag is sent to the same handler as move, so the coordinates keep updating while a shape is
   * being dragged.
   */
  private static class ShapeMouseInputAdapter extends MouseInputAdapter {
      final IxdavoInternalFrameMain frame;

      private ShapeMouseInputAdapter(IxdavoInternalFrameMain frame) {
          this.frame = frame;
      }

      public void mouseMoved(MouseEvent e) {
          frame.shape_mouseMoved(e);
      }

      public void mouseDragged(MouseEvent e) {
          frame.shape_mouseMoved(e);
      }
  }

    /**
     * nodeInfo must not be null: its name becomes the title before the try block runs.
     * setPanelEscala is called twice, once through setNodeInfo; the second call, with the same
     * panel, does nothing.
     */
    public IxdavoInternalFrameMain(IxdavoDesktopMain desktopOwner, IxdavoTreeRuleInfo nodeInfo) {
        this(nodeInfo.getNodeName(), true, true, true, true);
        try {
            setDesktopOwner(desktopOwner);
            setNodeInfo(nodeInfo);
            setPanelEscala(nodeInfo.getPanelEscala());
        } catch (Exception exc) {
            IxdavoHandleException.handleException(exc);
        }
    }

    public IxdavoInternalFrameMain() {
        this("", true, true, true, true);
    }

    public IxdavoInternalFrameMain(String title, boolean resizable, boolean closable, boolean maximizable) {
        this(title, resizable, closable, maximizable, true);
    }

  public IxdavoInternalFrameMain(String title, boolean resizable, boolean closable,
                                 boolean maximizable, boolean iconifiable) {
    super(title, resizable, closable, maximizable, iconifiable);
    try {
        jbInit();
    } catch (Exception exc) {
        IxdavoHandleException.handleException(exc);
    }
  }

    /**
     * Builds the layout: the scroll pane fills the centre and the status bar sits south, with the
     * message label on the left and two bevelled boxes on the right for the modified flag and the
     * coordinates.
     */
    private void jbInit() throws Exception {
        ixdavoPanel.setLayout(borderLayoutPanel);
        this.getContentPane().setLayout(borderLayout);
        ixdavoPanelStatus.setLayout(borderLayoutStatus);
        ixdavoPanelInfo.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(134, 134, 134),new Color(93, 93, 93)));
        ixdavoPanelInfo.setLayout(borderLayoutInfo);
        ixdavoPanelMoreInfo.setLayout(gridBagLayoutMoreInfo);
        this.setFrameIcon(iconFrame);
        ixdavoLabelInfo.setIcon(iconLabelInfo);
        ixdavoLabelInfo.setText("");
        ixdavoLabelCoords.setHorizontalAlignment(SwingConstants.CENTER);
        ixdavoPanelXY.setLayout(borderLayoutXY);
        ixdavoLabelModified.setHorizontalAlignment(SwingConstants.CENTER);
        ixdavoLabelModified.setText("");
        ixdavoPanelModified.setLayout(borderLayoutModified);
        ixdavoPanelModified.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(134, 134, 134),new Color(93, 93, 93)));
        ixdavoPanelXY.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(134, 134, 134),new Color(93, 93, 93)));
        this.getContentPane().add(ixdavoPanel, BorderLayout.CENTER);
        ixdavoPanel.add(ixdavoPanelStatus, BorderLayout.SOUTH);
        ixdavoPanelStatus.add(ixdavoPanelInfo, BorderLayout.CENTER);
        ixdavoPanelInfo.add(ixdavoLabelInfo, BorderLayout.NORTH);
        ixdavoPanelStatus.add(ixdavoPanelMoreInfo, BorderLayout.EAST);
        // The modified box is cell 0 and the coordinates box cell 1; the 4-pixel ipadx makes only
        // the first one slightly wider than its label.
        ixdavoPanelMoreInfo.add(ixdavoPanelModified,        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 4, 0));
        ixdavoPanelModified.add(ixdavoLabelModified, BorderLayout.CENTER);
        ixdavoPanelMoreInfo.add(ixdavoPanelXY, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ixdavoPanelXY.add(ixdavoLabelCoords, BorderLayout.NORTH);
        ixdavoPanel.add(ixdavoScrollPane, BorderLayout.CENTER);
        initialize();
    }

    /**
     * Both status labels get the same fixed 59x17 size, so text changes such as "0:0" growing to
     * "123:45" do not resize the status bar.
     */
    private void initialize() {
        this.setSize(WIDTH, HEIGHT);
        this.setMinimumSize(new Dimension(200, 200));
        ixdavoLabelCoords.setPreferredSize(new Dimension(59, 17));
        ixdavoLabelModified.setPreferredSize(new Dimension(59, 17));
        ixdavoLabelCoords.setText("0:0");
    }

    /**
     * Shape events carry coordinates relative to the shape, so the shape's position is added to
     * report panel coordinates. Source must be a IxdavoShapeMain or the cast fails.
     */
    void shape_mouseMoved(MouseEvent e) {
        int xShape = ((IxdavoShapeMain)e.getSource()).getX();
        int yShape = ((IxdavoShapeMain)e.getSource()).getY();
        ixdavoLabelCoords.setText(String.valueOf(e.getX()+xShape)+":"+String.valueOf(e.getY()+yShape));
    }

    void panelEscala_mouseMoved(MouseEvent e) {
        ixdavoLabelCoords.setText(String.valueOf(e.getX())+":"+String.valueOf(e.getY()));
    }

    /**
     * Matches the "0:0" set in initialize, so outside the panel the readout looks as it did on
     * opening.
     */
    void panelEscala_mouseExited(MouseEvent e) {
        ixdavoLabelCoords.setText("0:0");
    }

    public IxdavoTreeRuleInfo getNodeInfo() {
        return nodeInfo;
    }

    public void setDesktopOwner(IxdavoDesktopMain desktopOwner) {
        this.desktopOwner = desktopOwner;
    }

    /**
     * newNodeInfo must not be null, because its panel is read at once.
     */
    public void setNodeInfo(IxdavoTreeRuleInfo newNodeInfo) {
        this.nodeInfo = newNodeInfo;
        this.setPanelEscala(nodeInfo.getPanelEscala());
    }

  public void setPanelEscala(PanelEscala newPanel) {
      // Compared by identity, so setting the current panel again adds no duplicate listeners; at
      // first panelEscala is null, so passing null also returns here, while any other null call
      // throws on the next dereference.
      if (newPanel == this.panelEscala)
          return;
      this.panelEscala = newPanel;
      panelEscala.addPropertyChangeListener(this);
      setTextModified(panelEscala.isModified());
      panelEscala.addMouseListener(panelMouseInput);
      panelEscala.addMouseMotionListener(panelMouseInput);
      // Only components that are IxdavoShapeMain at this moment get the shape adapter;
      // shape_mouseMoved casts the event source to that type.
      Component[] aComp = panelEscala.getComponents();
      for (int i = 0; i < aComp.length; i++) {
          if(aComp[i] instanceof IxdavoShapeMain) {
              aComp[i].addMouseMotionListener(shapeMouseInput);
          }
      }
      ixdavoScrollPane.getViewport().add(panelEscala);
  }

  public PanelEscala getPanelEscala() {
      return panelEscala;
  }

  public IxdavoDesktopMain getDesktopOwner() {
      return desktopOwner;
  }

    public void setTextModified(boolean isModified) {
        if(isModified) {
            ixdavoLabelModified.setText("Modificado");
        } else {
            ixdavoLabelModified.setText("");
        }
    }

    public void setTextStatusBar(String sText) {
        ixdavoLabelInfo.setText(sText);
    }

    /**
     * Both return safe defaults (false, null) before any panel has been set.
     */
    public boolean isModified() {
        return (panelEscala == null) ? false : panelEscala.isModified();
    }

    public IxdavoShapeMain getSelectedShape() {
        return (panelEscala == null) ? null : panelEscala.getSelectedShape();
    }

    /**
     * Returns true when closeIFrame finishes, or when it is vetoed with any message other than
     * CLOSED_CANCELED; it returns false only when the user declines. For example, answering No in
     * a single close throws CLOSED_CANCELED, so the result is false.
     */
    public boolean close(boolean bConfirm, int nCloseType) {
        bCloseConfirm = bConfirm;
        this.nCloseType = nCloseType;
        boolean bClosed = false;
        try {
            closeIFrame();
            bClosed = true;
        } catch (PropertyVetoException exc) {
            bClosed = !exc.getMessage().equals(CLOSED_CANCELED);
        }
        // Reset runs after both the normal and the vetoed path, so the overrides never outlast
        // this call.
        bCloseConfirm = true;
        this.nCloseType = IxdavoDesktopMain.CLOSE_SINGLE;
        return bClosed;
    }

    /**
     * Works out the answer: without confirmation it is YES_VALUE; with confirmation, CLOSE_ALL
     * shows the three-button dialog and CLOSE_SINGLE the two-button one; any other close type
     * keeps NO_VALUE. Without a desktop owner nothing further happens and no veto is thrown.
     */
    private void closeIFrame() throws PropertyVetoException {
        int confirm = DialogUtil.NO_VALUE;
        if(!bCloseConfirm)
            confirm = DialogUtil.YES_VALUE;
        if(bCloseConfirm) {
            if(nCloseType == IxdavoDesktopMain.CLOSE_ALL) {
                confirm = DialogUtil.show3ConfirmMsg(this,"¿Cerrar "+this.getTitle()+"?","Cerrar",DialogUtil.NO_VALUE);
            } else if(nCloseType == IxdavoDesktopMain.CLOSE_SINGLE) {
                confirm = DialogUtil.showConfirmMsg(this,"¿Cerrar "+this.getTitle()+"?","Cerrar",DialogUtil.NO_VALUE);
            }
        }
        if(desktopOwner != null) {
            // A No answer vetoes the close only while the desktop's static close-all flag is
            // unset; once it is set, every later frame goes on to clean up whatever the answer.
            if(confirm == DialogUtil.NO_VALUE && !IxdavoDesktopMain.bCloseAllConfirmed) {
                if(confirm == DialogUtil.NO_VALUE)
                    throw new PropertyVetoException(CLOSED_CANCELED, null);
            } else {
                // The flag is set only for a close-all where the user picked the all option, and
                // it stays set in the static field after this frame is done.
                if(!IxdavoDesktopMain.bCloseAllConfirmed && nCloseType == IxdavoDesktopMain.CLOSE_ALL && confirm == DialogUtil.ALL_VALUE)
                    IxdavoDesktopMain.bCloseAllConfirmed = true;
                // Marks the tree node so it can open a new frame, and stops this frame hearing the
                // panel's and its shapes' events.
                nodeInfo.setIFrameOpened(false);
                panelEscala.removePropertyChangeListener(this);
                panelEscala.removeMouseListener(panelMouseInput);
                panelEscala.removeMouseMotionListener(panelMouseInput);
                Component[] aComp = panelEscala.getComponents();
                for (int i = 0; i < aComp.length; i++)
                    aComp[i].removeMouseMotionListener(shapeMouseInput);
            }
        }
    }

    /**
     * Handles only a closing request (closed property changing to true); other vetoable properties
     * pass untouched.
     */
    protected void this_vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
        if (e.getPropertyName().equals(IS_CLOSED_PROPERTY)) {
            boolean bClosing = (Boolean) e.getNewValue();
            if (bClosing) {
                // An iconified frame is restored first and the same event is handled again, so the
                // rest of the code runs for a visible frame.
                if(this.isIcon()) {
                    this.setIcon(false);
                    this_vetoableChange(e);
                    return;
                }
                // Selecting the frame first brings it forward before the desktop handles the
                // close, passing the panel's modified state.
                this.setSelected(true);
                desktopOwner.closeIFrame(this, this.isModified(), IxdavoDesktopMain.CLOSE_SINGLE);
            }
        }
    }

    /**
     * Selection makes this frame the desktop's current rule; selection, iconify and maximize all
     * refresh the zoom and grid state.
     */
    protected void this_propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals(IS_SELECTED_PROPERTY)) {
            desktopOwner.setReglaActual(this);
            desktopOwner.setZoomGridState(true);
        } else if (e.getPropertyName().equals(IS_ICON_PROPERTY) || e.getPropertyName().equals(IS_MAXIMUM_PROPERTY)) {
            desktopOwner.setZoomGridState(true);
        } else if(e.getSource() instanceof PanelEscala && e.getPropertyName().equals(PanelEscala.IS_MODIFIED_PROPERTY)) {
            this.setTextModified(panelEscala.isModified());
        }
  }

}
