package ixdavo.swing.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JInternalFrame;
import javax.swing.tree.DefaultMutableTreeNode;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.gui.tree.IxdavoTreeRuleInfo;
import ixdavo.swing.tools.IxdavoDesktopPane;
import ixdavo.swing.tools.IxdavoInternalFrame;
import ixdavo.swing.tools.IxdavoPopupMenu;
import ixdavo.swing.tools.tree.IxdavoTreeDataNode;
import ixdavo.swing.tools.tree.IxdavoTreeEvent;
import ixdavo.swing.tools.tree.IxdavoTreeListener;

/**
 *
 * <p>Description: Class implementing the desktop area of the application. 
 * 		The application has a graphic displaying area by means of the Swing component 
 * 		known as JDesktopPane. The desktop consists on a gray area on which the different 
 * 		open IxdavoInternalFrameMain's are displayed. </p>
 */
final public class IxdavoDesktopMain extends IxdavoDesktopPane
										implements IxdavoTreeListener {
	static final int xOffset = 20,
					  yOffset = 20;				// Offsets for InternalFrame cascade effect
	private int			nOpenFrameCount = 0;
	private final int 	MAX_TO_RESET_CASCADE = 8;

	// Possible InternalFrame's close actions.
	public static final int CLOSE_SINGLE = 1;	// Only the selected InternalFrame.
	public static final int CLOSE_ALL = 2;  	// All InternalFrame's.

	/**
	 * This is an instance of the IxdavoFrameMain. It will inform the action's managers
	 * (IxdavoFrameMain's methods) of the occurred actions.
	 */
	private IxdavoFrameMain frameOwner = null;

	private IxdavoPopupMenu  popup = null;
	Action actionCascade = null; 		// Desktop windows cascade display
	Action actionRestore = null;  		// Desktop windows restoration
	Action actionMinimize = null; 		// Desktop windows minimization
	Action actionMaximize = null;		// Desktop windows maximization
	private Hashtable iFrameHash = null;	// InternalFrames hash table.
	public static IxdavoInternalFrameMain currentIFrame = null;
  	public static boolean bCloseAllConfirmed = false;

	/**
	 * This constructor constructs a IxdavoDesktopMain.
	 */
	public IxdavoDesktopMain() {
		try {
			jbInit();
		} catch(Exception ex) {
			IxdavoHandleException.handleException(ex);
		}
	}

	/**
	 * This constructor constructs a IxdavoDesktopMain.
	 *
	 * @param frameOwner this is the <code>IxdavoFrameMain</code> owner of 
	 * 		this <code>IxdavoDesktopMain</code>.
	 */
	public IxdavoDesktopMain(IxdavoFrameMain frameOwner) {
		this();
		setFrameOwner(frameOwner);
	}

	/**
	 * Asigna el nuevo <code>IxdavoFrameMain</code> que tiene el desktop.
	 * 
	 * @param newFrameOwner el nuevo <code>IxdavoFrameMain</code>
	 */
	public void setFrameOwner(IxdavoFrameMain newFrameOwner) {
		frameOwner = newFrameOwner;
	}

	/**
	 * Devuelve el <code>IxdavoFrameMain</code> al que pertenece el desktop
	 * 
	 * @return el <code>IxdavoFrameMain</code> al que pertenece el desktop
	 */
	public IxdavoFrameMain getFrameOwner() {
		return frameOwner;
	}

	/**
	 * Create a contained InternalFrame.
	 * 		The InternalFrame for the rule nodeInfo is created, added to the 
	 * 		IxdavoDesktopMain, placed in a position that depends on the number of currently open 
	 * 		frames in accordance with a cascade formula, made set to open, and set to 
	 * 		selected.
	 *
	 * @param nodeInfo this is the <code>IxdavoTreeRuleInfo</code> with the 
	 * 		information about the rule to which the frame corresponds.
	 */
	public void createIFrame(IxdavoTreeRuleInfo nodeInfo) {	
		try {
			// 1.Creates the IxdavoInternalFrameMain .
			IxdavoInternalFrameMain iFrame = new IxdavoInternalFrameMain(this, nodeInfo);

			// 2. Adds it to the desktop.
			add(iFrame);

			// 3. Places it in its cascade position.
			iFrame.setLocation(nOpenFrameCount*xOffset,nOpenFrameCount*yOffset);

			// 4. Makes it opened and selected (focused).
			iFrame.setVisible(true);
			iFrame.setSelected(true);

			// 5. Links the node rule panelescala with the current frame.
			nodeInfo.setIFrame(iFrame);  	// Link to the iFrame.
			nodeInfo.setIFrameOpened(true); // When a frame is associated to the node,
										 	// iFrameOpened is set to true.

			// 6. Sets the regla actual and enables the desktop actions.
			setReglaActual(iFrame);
			frameOwner.onDesktopEnabled_Action(true);

			// 7. Adds the new iFrame to the hash table.
			iFrameHash.put(nodeInfo.getPanelEscala().nombre, iFrame);

			// 8. Updates the number of drawn frames consequently.
			if ( nOpenFrameCount > MAX_TO_RESET_CASCADE) nOpenFrameCount = 0;
			else 															nOpenFrameCount++;
		} catch (Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
	}

	/**
	 * This method searches the InternalFrame for a given rule.
	 *
	 * @param sRuleName this is the full name of the rule to which the searched
	 * 		frame corresponds.
	 * @return <code>iFrame</code> el <code>IxdavoInternalFrameMain</code> associated to
	 * 		the rule. If it has not been open, it returns <code>null</code>.
	 */
	public IxdavoInternalFrameMain getIFrame(String sRuleName) {
		IxdavoInternalFrameMain iFrame = null;
		try {
			if( (this.getComponentCount() > 0) && (iFrameHash != null) ) {
				iFrame = (IxdavoInternalFrameMain)iFrameHash.get(sRuleName);
				if (iFrame != null) {
					if (iFrame.isIcon()) iFrame.setIcon(false);
					iFrame.setSelected(true);
				}
			}
		} catch (Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
		return iFrame;
	}

	/**
	 * This method sets a new key to the iFrameHash for the indicated value.
	 *
	 * @param sOldRuleName this is the old hash key
	 * @param sNewRuleName this is the new hash key
	 */
	public void setNewIFrameHashKey(String sOldRuleName, String sNewRuleName) {
		if (iFrameHash != null) {
			Object objIFrameValue = iFrameHash.get(sOldRuleName);
			if (objIFrameValue != null) {
				iFrameHash.remove(sOldRuleName);
				iFrameHash.put(sNewRuleName, objIFrameValue);
			}
		}
	}

	/**
	 * This method indicates if there are any InternalFrame open, that is, if 
	 * 		insertable marks can be inserted over them.
	 *
	 * @return <code>boolean</code>true si hubiera insertable marks; <code>false</code> otherwise.
	 */
	public boolean isInsertableShape() {
		if (getComponentCount() > 0) return true;
		else 								 return false;
	}

	/**
	 * This method returns the current selected InternalFrameMain or null if there is not 
	 *         any.
	 */
	public IxdavoInternalFrameMain getSelectedIFrame() {
		IxdavoInternalFrameMain iFrame = null;
		if (this.getComponentCount() > 0) {
			try {
				// Index 0 is taken as the selected frame because a selected internal frame is
				// moved to the front of the desktop's z-order; a minimized frame shows as a
				// desktop icon, so the cast fails and null is returned.
				iFrame = (IxdavoInternalFrameMain)getComponent(0);
			} catch (Exception exc) {
				iFrame = null;
			}
		}
		return iFrame;
	}

	/**
	 * This method asigns the new state to the modified flag of the current InternalFrameMain
	 * 
	 * @param bModified the new modified state.
	 */
	public void setSelectedIFrameModified(boolean bModified) {
		if (getSelectedIFrame() != null)
			getSelectedIFrame().setTextModified(bModified);
	}

	/**
	 * Removes from the IxdavoDesktopMain the indicated JInternalFrame.
	 *
	 * @param iFrame this is the <code>JInternalFrame</code> to remove.
	 */
	public void removeIFrame(JInternalFrame iFrame) {
		if ( (iFrame != null) && (!isEmpty()) ) {
			remove(iFrame);
			repaint();
			// The cascade counter stops at 0 when frames are closed after it wrapped, so the next
			// frame is never placed at negative coordinates.
			if (nOpenFrameCount > 0) nOpenFrameCount--;
		}
	}

	/**
	 * This method deletes the indicated IxdavoInternalFrameMain on the desktop when it
	 * 		is closed.
	 *
	 * @param  iFrame this is the <code>IxdavoInternalFrameMain</code> to close.
	 * @param  bConfirm Indica si pedir o no confirmacion si tiene el panel de
	 * 		escala alguna modificacion.
	 * @param  nCloseType Indica si se cierran todos o solo el indicado.
	 *  
	 * @return <code>true</code> si se ha borrado el frame; <code>false</code> si se ha cancelado.
	 * @exception PropertyVetoException if closing the frame is canceled.
	 */
	public boolean closeIFrame( IxdavoInternalFrameMain iFrame
								, boolean bConfirm
								, int nCloseType ) throws PropertyVetoException {
		boolean bClosed = false;
		PanelEscala pEscala = null;
		
		if (iFrame == null) return bClosed;
		if (iFrame.getPanelEscala() == null) return bClosed;
		
		pEscala = iFrame.getPanelEscala();
		// Confirmation is asked when the panel is modified or the caller requests it, but never
		// while a close-all has already been confirmed.
		bClosed = iFrame.close( (pEscala.isModified() || bConfirm) && (!bCloseAllConfirmed)
								, nCloseType );
		
		// A cancelled close is reported as a veto so close-all can stop its loop at the first
		// refused frame.
		if (!bClosed) throw new PropertyVetoException(IxdavoInternalFrame.CLOSED_CANCELED,null);
				
		try {
			// Removal uses the current panel name, so the key must have been kept in step through
			// setNewIFrameHashKey after any rename.
			iFrameHash.remove(pEscala.nombre);	// Removes it from hash table
			if (pEscala.getSelectedShape() != null) {
				pEscala.getSelectedShape().setMarkBounds(false);
				frameOwner.setCurrentDesktopShape(null,false);
			}

			// The frame is closed before disposing of it.
			removeIFrame(iFrame);	// Remove the frame from desktop.

			if (isEmpty()) {
				frameOwner.onDesktopCloseAll_Action();
			}
			// There are some frames.
			else {
				// After a close the first remaining frame is selected so there is always a current
				// rule while frames exist.
				getAllFrames()[0].setSelected(true);
			}
		} catch (Exception exc) {
			IxdavoHandleException.handleException(exc);
		}
		
		return bClosed;
	}

	/**
	 * Cierra todos los internal frames contenidos en el desktop.
	 * 
	 * @param  bConfirm Indica si pedir o no confirmacion si tiene el panel de
	 * 		escala alguna modificacion.
	 * @return true si se han cerrado todos; false en otro caso
	 */
	public boolean closeAllIFrames(boolean bConfirm) {
		int nFrames = this.getAllFrames().length;
		if (nFrames > 0) {
			JInternalFrame[] aJIF = this.getAllFrames();
			
			// Se restauran los frames minimizados antes de cerrarlos.
			for (int k = 0;k < nFrames;k++) {
				try {
					aJIF[k].setIcon(false);
				} catch (PropertyVetoException exc) {
					IxdavoHandleException.handleException(exc);
				}
			}
			
			Component[] aMIF = this.getAllFrames();
			// When no confirmation is wanted the flag suppresses every per-frame prompt; it is
			// reset afterwards so single closes ask again.
			bCloseAllConfirmed = !bConfirm;			
			try {
				// Closes from the last component backwards and stops at the first frame whose
				// close is refused; nFrames then counts the frames still open.
				for (;(nFrames > 0) && 
					 (closeIFrame( (IxdavoInternalFrameMain)aMIF[(nFrames-1)]
								  , (bConfirm && !bCloseAllConfirmed)
								  , CLOSE_ALL));
					nFrames--);
			} catch (PropertyVetoException exc) {}
			
			bCloseAllConfirmed = false;
		}

		// True only when every frame was closed.
		return (nFrames > 0 ? false : true);
	}

	/**
	 * The regla actual (empty scale panel) where the insertable-marks, icons of 
	 * 		the regla actual palette, are inserted is set. It is obtained from 
	 * 		the IxdavoDesktopMain frame which was selected.
	 *
	 * @param iFrame this is the <code>IxdavoInternalFrameMain</code> that is
	 * 		activated and will be therefore deals as reglaActual.
	 */
	public void setReglaActual(IxdavoInternalFrameMain iFrame) {
		if (iFrame != null) {
			frameOwner.setReglaActual(iFrame.getPanelEscala());
			currentIFrame = iFrame;
		}
	}

	/**
	 * Establish the status of the zoom-grid options, according to the parameter 
	 * 		passed, when there is any valid insertion/dragged insertable-mark.
	 *
	 * @param bEnabled this is <code>boolean</code> to enable or disable the zoom-grid
	 * 		options.
	 */
	public void setZoomGridState(boolean bEnabled) {
		if (bEnabled) {
			boolean bAllMinimized = true;
			// Zoom and grid options stay enabled only while at least one frame is not minimized.
			for(int n = 0;bAllMinimized && (n < this.getComponentCount());n++) {
				if (!(this.getComponent(n) instanceof JInternalFrame.JDesktopIcon)) {
					bAllMinimized = false;
				}
			}
			frameOwner.onDesktopEnabled_Action(!bAllMinimized);
		}
	}

	/**
	 * This method indicates whether the IxdavoDesktopMain has no InternalFrames.
	 *
	 * @return <code>true</code> if there is not any opened InternalFrame.
	 */
	public boolean isEmpty() {
		if (getAllFrames().length == 0)
			return true;
		else
			return false;
	}

	/**
	 * This method creates the "Cascade" InternalFrames style action.
	 * 		This action runs when the correspondent menu choice is selected, resizing 
	 * 		the opened InternalFrames and placing them in cascade from the upper left corner.
	 */
	protected void createCascadeAction() {
		actionCascade = new AbstractAction("Cascada") {
			public void actionPerformed(ActionEvent e) {
				int nIFramesCount = IxdavoDesktopMain.this.getComponentCount();
				JInternalFrame[] aJIF = IxdavoDesktopMain.this.getAllFrames();
				int pos = 0;
				// Iterating backwards puts the frame at the end of the z-order at the corner and
				// the front frame furthest down, so each title bar stays visible; every frame is
				// reset to 500 x 300.
				for (int p=nIFramesCount-1;p>-1;p--) {
					aJIF[p].setSize(IxdavoInternalFrameMain.WIDTH, IxdavoInternalFrameMain.HEIGHT);
					aJIF[p].setLocation(pos*xOffset,pos*yOffset);
					pos++;
				}
				// The action disables itself after running; the popup trigger re-evaluates enabled
				// states each time it opens.
				this.setEnabled(false);
		   }
		};
	}

	/**
	 * This method creates the "Restaurar" InternalFrames style action.
	 * 		This action runs when the correspondent menu choice is selected, restoring 
	 * 		the minimized InternalFrames and setting the others to a fixed width and height.
	 */
	protected void createRestoreAction() {
		actionRestore = new AbstractAction("Restaurar") {
			public void actionPerformed(ActionEvent e) {
		   		actionCascade.setEnabled(true);
		   		actionMinimize.setEnabled(true);
		   		actionMaximize.setEnabled(true);
		   
				JInternalFrame[] aJIF = IxdavoDesktopMain.this.getAllFrames();
				for (int k = aJIF.length-1;k>=0;k--) {
					if (aJIF[k].isIcon()) {
						try {
							aJIF[k].setIcon(false);
						} catch (Exception exc) {
							IxdavoHandleException.handleException(exc);
						}
					}
					else {
						if ( (aJIF[k].getWidth() != IxdavoInternalFrameMain.WIDTH)
						     || (aJIF[k].getHeight() != IxdavoInternalFrameMain.HEIGHT) ) {
							aJIF[k].setSize(IxdavoInternalFrameMain.WIDTH, IxdavoInternalFrameMain.HEIGHT);
						} 
					} 
				}
				this.setEnabled(false);
			}
		};
	}

	/**
	 * This method creates the "Minimize" InternalFrames style action.
	 *		This action runs when the correspondent menu choice is selected, making 
	 *		all the opened InternalFrames turn to small icons.
	 */
	protected void createMinimizeAction() {
		actionMinimize = new AbstractAction("Minimizar") {
			public void actionPerformed(ActionEvent e) {
				actionRestore.setEnabled(true);
		   		actionMaximize.setEnabled(true);
		   		actionCascade.setEnabled(false);
				JInternalFrame[] aJIF = IxdavoDesktopMain.this.getAllFrames();
				for (int k = 0;k<aJIF.length;k++) {
					if (!aJIF[k].isIcon()) {
						try {
							aJIF[k].setIcon(true);
						} catch (Exception exc) {
							IxdavoHandleException.handleException(exc);
						}
					}
				}
				this.setEnabled(false);
			}
		};
	}

	/**
	 * This method creates the "Maximize" InternalFrames style action.
	 * 		This action runs when the correspondent menu choice is selected, making 
	 * 		all the opened InternalFrames to grow to a maximized size.
	 */
	protected void createMaximizeAction() {
		actionMaximize = new AbstractAction("Maximizar") {
			public void actionPerformed(ActionEvent e) {
		   		actionMinimize.setEnabled(true);
		   		actionCascade.setEnabled(true);
		   		actionRestore.setEnabled(true);
		   
				JInternalFrame[] aJIF = IxdavoDesktopMain.this.getAllFrames();
				for (int k = 0;k<aJIF.length;k++) {
					if (!aJIF[k].isMaximum()) {
						try {
							IxdavoDesktopMain.this.getDesktopManager().maximizeFrame(aJIF[k]);
						} catch (Exception exc) {
							IxdavoHandleException.handleException(exc);
						}
					}
				}
			}
		};
	}

	/**
	 * This mouse listener shows the context menu of the IxdavoDesktopMain with the
	 * 		options for arranging the opened IxdavoInternalFrames.
	 */
	static class IxdavoDesktopPopupTrigger extends MouseAdapter {
		final IxdavoDesktopMain desktop;

		IxdavoDesktopPopupTrigger(IxdavoDesktopMain desktop) {
			this.desktop = desktop;
		}

		// The popup trigger comes with the press on some platforms and with the release on others.
		public void mousePressed(MouseEvent e) {
			mouseReleased(e);
		}

		public void mouseReleased(MouseEvent e) {
			if ( e.isPopupTrigger() ) {
				desktop.actionCascade.setEnabled(false);
				desktop.actionRestore.setEnabled(false);
				desktop.actionMinimize.setEnabled(false);
				desktop.actionMaximize.setEnabled(false);
				
				if (desktop.getComponentCount() > 0) {
					desktop.actionMaximize.setEnabled(true);
					
					int n = 0;
					boolean bAllMinimized = true;
					for(;bAllMinimized && (n < desktop.getComponentCount());n++) {
						if (!(desktop.getComponent(n) instanceof JInternalFrame.JDesktopIcon)) {
							bAllMinimized = false;
						}
					}
					
					n = 0;
					boolean bAnyToRestore = false;
					for(;!bAnyToRestore && (n < desktop.getComponentCount());n++) {
						if (!(desktop.getComponent(n) instanceof JInternalFrame.JDesktopIcon)) {
							// Frames other than the 500 x 300 restore size, or any minimized frame,
							// make Restore available.
							if ( (((IxdavoInternalFrame)desktop.getComponent(n)).getWidth() != IxdavoInternalFrameMain.WIDTH) ||
							     (((IxdavoInternalFrame)desktop.getComponent(n)).getHeight() != IxdavoInternalFrameMain.HEIGHT) ) {
								bAnyToRestore = true;
							}
						}
						else
							bAnyToRestore = true;
					}
					
					if (!bAllMinimized) {
						desktop.actionCascade.setEnabled(true);
						desktop.actionMinimize.setEnabled(true);
					}
					if (bAnyToRestore) {
						desktop.actionRestore.setEnabled(true);
					}
				}
				
				desktop.popup.showPopup(desktop, e.getX(), e.getY());
			}
		}
	}

	/**
	 * This method creates the context menu of the IxdavoDesktopMain triggered by the 
	 * 		selection of the options for arranging the opened IxdavoInternalFrames.
	 */
	protected void createPopupActions() {
		popup = new IxdavoPopupMenu();
		popup.add (actionCascade);
		popup.addSeparator();
		popup.add (actionRestore);
		popup.add (actionMinimize);
		popup.add (actionMaximize);
	}

	/**
	 * This method constructs this IxdavoDesktopMain, setting its initial properties and
	 * 		creating each one of its possible arrangement actions.
	 */
	private void jbInit() throws Exception {
		// Outline drag mode paints only an outline while dragging, which avoids repainting frame
		// contents on each move.
		this.putClientProperty("JDesktopPane.dragMode", "outline");
		this.addMouseListener(new IxdavoDesktopPopupTrigger(this));
		initialize();
	}

	/**
	 * This method creates each of the possible IxdavoDesktopMain arrangement Actions.
	 */
	private void initialize() {
		createCascadeAction();
		createRestoreAction();
		createMinimizeAction();
		createMaximizeAction();
		createPopupActions();
		// The hash table is created here because getIFrame and setNewIFrameHashKey treat a null
		// table as having no frames.
		iFrameHash = new Hashtable();
	}

	/**
	 * This method resets the IxdavoDesktopMain component.
	 */
	public void reset() {
		// Only the name table is cleared; open frames stay on the desktop and are no longer found
		// by name.
		iFrameHash = new Hashtable();
	}

	/** Definition of the IxdavoTreeListener interface's method. */
	public void treeSelected(IxdavoTreeEvent e) {
		if (e.getSource() instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getSource();
			IxdavoTreeDataNode dataNode = (IxdavoTreeDataNode)node.getUserObject();
			if (dataNode != null) {
				if (dataNode.getUserData() instanceof IxdavoTreeRuleInfo) {
					// 	Se crea/muestra el IxdavoInternalFrameMain seleccionado.
					//	Si ya se ha mostrado se crea otra igual.
					createIFrame((IxdavoTreeRuleInfo)dataNode.getUserData());
				}
			}
		}
	}
}
