/*
 * Message area for the main frame: text is appended line by line, and the foreground switches
 * between black for plain text and red for errors. A right-click popup offers Limpiar (clear) and
 * Ocultar (hide), and Limpiar is enabled only when there is text to clear. The popup is shown only
 * once an owner frame is set, because Ocultar calls that owner.
 */
package ixdavo.swing.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ActionMap;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.tools.IxdavoAbstractAction;
import ixdavo.swing.tools.IxdavoActionMap;
import ixdavo.swing.tools.IxdavoPopupMenu;
import ixdavo.swing.tools.IxdavoTextArea;

public final class IxdavoTextAreaMain extends IxdavoTextArea {

    public final static int ACTION_CLEAR_MAP_KEY = 1;
    public final static Color bgPlain = Color.white;
    public final static Color fgPlain = Color.black;
    public final static Color fgError = Color.red;

    /**
     * Package-private so the popup trigger can check it; the no-arg constructor leaves it null.
     */
    IxdavoFrameMain frameOwner = null;
    private IxdavoPopupMenu popupTA = null;
    private IxdavoAbstractAction actionClear = null;
    private IxdavoAbstractAction actionHide = null;
    private IxdavoActionMap actionMap = null;

    /**
     * Refreshes the enabled state of the actions before each popup, so the menu matches the text
     * at that moment.
     */
    static class IxdavoTextAreaPopupTrigger extends MouseAdapter {

        final IxdavoTextAreaMain textArea;

        IxdavoTextAreaPopupTrigger(IxdavoTextAreaMain textArea) {
            this.textArea = textArea;
        }

        /**
         * Popup trigger is checked on press and on release, since platforms report it on either.
         */
        public void mousePressed(MouseEvent e) {
            mouseReleased(e);
        }

        public void mouseReleased(MouseEvent e) {
            if(e.isPopupTrigger()) {
                int x = e.getX();
                int y = e.getY();
                textArea.mapTextAreaPopup();
                try {
                    // Ocultar calls frameOwner directly, so without an owner no popup is shown at
                    // all.
                    if(textArea.frameOwner != null)
                        textArea.popupTA.showPopup(textArea,x,y);
                } catch (Exception exc) {
                    IxdavoHandleException.handleException(exc);
                }
            }
        }
    }

    public IxdavoTextAreaMain() {
        super();
        try {
            jbInit();
        } catch (Exception exc) {
            IxdavoHandleException.handleException(exc);
        }
    }

    public IxdavoTextAreaMain(IxdavoFrameMain frameOwner) {
        this();
        setFrameOwner(frameOwner);
    }

    public IxdavoFrameMain getFrameOwner() {
        return frameOwner;
    }

    public void setFrameOwner(IxdavoFrameMain newFrameOwner) {
        this.frameOwner = newFrameOwner;
    }

    private void jbInit() throws Exception {
        this.setBackground(bgPlain);
        this.addMouseListener(new IxdavoTextAreaPopupTrigger(this));
        initialize();
    }

    private void initialize() {
        // The actions must exist before the popup and action map are built below, since those lazy
        // getters add whichever values the fields hold at that point.
        actionClear = new IxdavoAbstractAction("Limpiar") {
            public void actionPerformed(ActionEvent e) {
                clearTextArea();
            }
        };
        actionHide = new IxdavoAbstractAction("Ocultar") {
            public void actionPerformed(ActionEvent e) {
                frameOwner.onMessages_setVisible(false);
            }
        };
        IxdavoPopupMenu popup = getPopupTextArea();
        popup.setActionMap(getPopupActionMap());
    }

    /**
     * Key ACTION_CLEAR_MAP_KEY is the one mapTextAreaPopup looks up.
     */
    private IxdavoActionMap getPopupActionMap() {
        if(actionMap == null) {
            actionMap = new IxdavoActionMap();
            // An ActionMap compares keys with equals, so the new Integer built in mapTextAreaPopup
            // finds this entry even though it is a different object.
            actionMap.put(new Integer(ACTION_CLEAR_MAP_KEY), actionClear);
        }
        return actionMap;
    }

    private IxdavoPopupMenu getPopupTextArea() {
        if(popupTA == null) {
            popupTA = new IxdavoPopupMenu();
            popupTA.add(actionClear);
            popupTA.add(actionHide);
        }
        return popupTA;
    }

    public void setErrorTextArea() {
        setForeground(fgError);
    }

    public void setPlainTextArea() {
        setForeground(fgPlain);
    }

    /**
     * The colour applies to the whole area, so earlier plain lines also turn red until
     * setPlainTextArea or clearTextArea runs.
     */
    public void setErrorMessage(String sError) {
        this.setErrorTextArea();
        this.setMessage(sError);
    }

    public void setPlainMessage(String sMsg) {
        this.setPlainTextArea();
        this.setMessage(sMsg);
    }

    /**
     * A null message is ignored; any other message goes on a new line unless the area is empty, so
     * "a" then "b" gives "a\nb", and an empty message after existing text adds a blank line.
     */
    private void setMessage(String sMsg) {
        if(sMsg == null)
            return;
        if(getText().length() > 0) {
            this.setText(getText()+"\n"+sMsg);
        } else {
            this.setText(sMsg);
        }
    }

    /**
     * Also resets the colour to plain, so the next message after an error starts black.
     */
    public void clearTextArea() {
        this.setText("");
        setPlainTextArea();
    }

    private void mapTextAreaPopup() {
        if(popupTA != null) {
            ActionMap actionMap = popupTA.getActionMap();
            if(actionMap != null) {
                Action action = actionMap.get(new Integer(ACTION_CLEAR_MAP_KEY));
                if(action != null) {
                    // For example, with text "abc" Limpiar is enabled, and with "" it is greyed
                    // out.
                    if(getText().length() > 0)
                        action.setEnabled(true);
                    else action.setEnabled(false);
                }
            }
        }
    }

}
