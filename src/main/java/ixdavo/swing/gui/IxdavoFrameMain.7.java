package ixdavo.swing.gui;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.javacc.CParser;
import ixdavo.swing.actions.IxdavoMensajesAction;
import ixdavo.swing.actions.IxdavoRedoAction;
import ixdavo.swing.actions.IxdavoSalvarAction;
import ixdavo.swing.actions.IxdavoUndoAction;
import ixdavo.swing.gui.dialog.DialogCodigoC;
import ixdavo.swing.gui.dialog.DialogCodigoCGlobal;
import ixdavo.swing.gui.dialog.DialogEtiquetaNoTerminal_Terminal;
import ixdavo.swing.gui.dialog.DialogEtiquetaReglas;
import ixdavo.swing.gui.dialog.DialogNuevo;
import ixdavo.swing.gui.dialog.DialogReglaPrincipal;
import ixdavo.swing.gui.dialog.DialogRejilla;
import ixdavo.swing.gui.dialog.DialogUtil;
import ixdavo.swing.gui.dialog.DialogZoom;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.tree.IxdavoTreeMain;
import ixdavo.swing.tools.IxdavoEditorPane;
import ixdavo.swing.tools.IxdavoFrame;
import ixdavo.swing.tools.IxdavoSplitPane;
import ixdavo.swing.tools.print.IxdavoPrintableComponent;
import ixdavo.swing.tools.print.IxdavoPrintableView;
import ixdavo.swing.tools.undo.IxdavoUndoManager;

/**
 * <code>IxdavoFrameMain</code> is the main GUI graphic interface of Ixdavo.
 */
public final class IxdavoFrameMain extends IxdavoFrame
                                   implements ActionListener,
                                              PropertyChangeListener {
  /** Save project rules and code action. */
  IxdavoSalvarAction saveAction = null;

  /** Undo last drawed edition action. */
  IxdavoUndoAction undoAction = null;
  /** Redo last undo edition action. */
  IxdavoRedoAction redoAction = null;

  /** Visible or hidden messages area action. */
  private IxdavoMensajesAction smsAction = null;

  /** Clicked (selected) shape on desktop with right button. */
  private IxdavoShapeMain desktopCurrentPopupShape = null;

  /** Initial <code>PanelEscala</code> of each rule, keyed by rule name. */
  private Hashtable pEscalaHash = null;

  /** Rule current panel. */
  private PanelEscala pEscalaActual = null;

  /** Main panel division to supply messages. */
  private IxdavoSplitPane ixdavoSplitPane = null;
  /** Messages area. */
  private IxdavoTextAreaMain ixdavoTextAreaMensajes = null;
  /** Tree of the rules defined on Ixdavo. */
  private IxdavoTreeMain ixdavoTreeReglas = null;
  /** Drawing desktop. */
  private IxdavoDesktopMain ixdavoDesktopDibujo = null;

  /** Dialog to select a rule. */
  private DialogReglaPrincipal dlgReglaP = null;
  /** Dialog to edit the global project C code. */
  private DialogCodigoCGlobal dlgGlobalCode = null;
  /** Dialog of rule actions. */
  private DialogEtiquetaReglas dlgToolRegla = null;
  /** Dialog of non-terminal and terminal actions. */
  private DialogEtiquetaNoTerminal_Terminal dlgToolNoTerm_Term = null;
  /** Dialog to edit the rule C code. */
  private DialogCodigoC dlgCodigoC = null;
  /** Dialog to magnify the drawing desktop. */
  private DialogZoom dlgZoom = null;
  /** Dialog to capture a new name. */
  private DialogNuevo dlgNuevo = null;
  /** Dialog to configure the grid. */
  private DialogRejilla dlgRejilla = null;

  /** Undo manager of drawed editions. */
  IxdavoUndoManager ixdavoUndoManager = null;

  /** Vector of rules was defined on Ixdavo. */
  Vector reglas = null;
  /** Names of rules was defined on Ixdavo. */
  private Vector lreglas = null;
  /** Names of terminals was defined on Ixdavo. */
  private Vector lterminales = null;

  /** Global project C code. */
  public String nodoC_general = "";

  /** C Parser over C code. */
  private CParser parser = null;

  /** Predefined sizes for grid. */
  private Integer[] aDefRejillaValues = new Integer[] { new Integer(1),
                                                        new Integer(2),
                                                        new Integer(3),
                                                        new Integer(4),
                                                        new Integer(5) };
  /** Predefined magnifies for desktop drawing. */
  private Integer[] aZoomValues = new Integer[] { new Integer(200),
                                                  new Integer(100),
                                                  new Integer(75),
                                                  new Integer(50),
                                                  new Integer(25) };


  /**
   * Does the action <i>rename non-terminal</i>.
   * @param sName non-terminal name to rename.
   * @param sNewName new name of non-terminal.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   */
  public void onToolNoTerm_ActionRename(String sName, String sNewName,
                                        boolean isFrameAction) {
    // When the call comes from a frame action the new name was already captured by the tool
    // dialog; otherwise it is asked here, and a cancelled dialog (null name) ends the action with
    // no change.
    if (!isFrameAction) {
      dlgNuevo = new DialogNuevo(this);
      dlgNuevo.setVisible(true);
      if (dlgNuevo.getNuevoNombre() == null) {
        return;
      }
      sNewName = dlgNuevo.getNuevoNombre();
    }
    // Only a successful rename updates the panel, the tree node and the hash key; on failure the
    // user is asked again, so a rejected name never reaches pEscalaHash.
    if (renombrar_no_terminales(sName, sNewName)) {
      // The panel is looked up by the old name, so this must run before the hash key is moved
      // below.
      PanelEscala pEscala = (PanelEscala)pEscalaHash.get(sName);
      pEscala.setNombre(sNewName);
      ixdavoTreeReglas.reloadRuleNode(pEscala);
      // Keys the rule panel by its new name
      removePanelEscalaHash(sName);
      // Removing before adding keeps a single entry per rule even when the new name hashes near
      // the old one; reversing the order with equal keys would drop the panel.
      addPanelEscalaHash(sNewName, pEscala);
      saveAction.setEnabled(true);
    } else {
      // Again dialog rename non-terminal
      if (isFrameAction) {
        // A failed rename from the tool dialog reopens the whole non-terminal tool dialog, while a
        // direct call reopens only the name dialog; each retry is a new recursive call until the
        // user succeeds or cancels.
        try { onToolNoTerm(); } catch (Exception exc) { handleException(exc); }
      } else {
        try { onToolNoTerm_ActionRename(sName, null, isFrameAction); } catch (Exception exc) {
          handleException(exc);
        }
      }
    }
  }

  private void onToolTerm() {
    // With no rules there is nothing to list, so the tool dialog is not opened.
    if (reglas == null || reglas.size() <= 0) {
      DialogUtil.showWarningMsg(this, "No existen reglas definidas",
                                "Herramientas Reglas");
    } else {
      // Show actions on terminal
      dlgToolNoTerm_Term = new DialogEtiquetaNoTerminal_Terminal(this);
      dlgToolNoTerm_Term.setTitle("Terminales");
      dlgToolNoTerm_Term.setListData(lterminales);
      dlgToolNoTerm_Term.setVisible(true);
      // Option was choiced: 1 delete, 2 rename
      int nDlgOpcion = dlgToolNoTerm_Term.getOpcion();
      // Any option other than 1 or 2, such as a closed dialog, does nothing.
      if (nDlgOpcion == 1) {
        onToolTerm_ActionDelete(dlgToolNoTerm_Term.getDato(), true);
      } else if (nDlgOpcion == 2) {
        onToolTerm_ActionRename(dlgToolNoTerm_Term.getDato(),
                                dlgToolNoTerm_Term.getNuevoDato(), true);
      }
    }
  }

  /**
   * Does the action <i>remove terminal</i>.
   * @param sName terminal name to remove.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   */
  public void onToolTerm_ActionDelete(String sName, boolean isFrameAction) {
    // Only direct calls ask for confirmation; answer 1 from the confirm dialog aborts the removal.
    // Calls from the tool dialog skip the question.
    if (!isFrameAction && DialogUtil.showConfirmMsg(this, new
                                                    StringBuffer("¿Está seguro de eliminar '")
                                                    .append(sName)
                                                    .append("'?")
                                                    .toString(), "Terminales",
                                                    1)
        == 1) {
      return;
    }
    if (borrar_terminales(sName)) {
      saveAction.setEnabled(true);
    }
  }

  /**
   *  Does the action <i>rename terminal</i>.
   * @param sName terminal name to rename.
   * @param sNewName new name of terminal.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   */
  public void onToolTerm_ActionRename(String sName, String sNewName,
                                      boolean isFrameAction) {
    // Same capture rule as the non-terminal rename: a null name from the dialog cancels the
    // action.
    if (!isFrameAction) {
      dlgNuevo = new DialogNuevo(this);
      dlgNuevo.setVisible(true);
      sNewName = dlgNuevo.getNuevoNombre();
      if (sNewName == null) {
        return;
      }
    }
    if (renombrar_terminales(sName, sNewName)) {
      saveAction.setEnabled(true);
    } else {
      // Again dialog rename terminal
      if (isFrameAction) {
        // On failure the terminal tool dialog or the name dialog is shown again, recursing until
        // success or cancel.
        try { onToolTerm(); } catch (Exception exc) { handleException(exc); }
      } else {
        try { onToolTerm_ActionRename(sName, null, isFrameAction); } catch (Exception exc) {
          handleException(exc);
        }
      }
    }
  }

  private void onToolRule() {
    String sNombreRegla = null;
    int nOpcion = 0;
    if (reglas == null || reglas.size() <= 0) {
      DialogUtil.showWarningMsg(this, "No existen reglas definidas",
                                "Herramientas Reglas");
    } else {
      dlgToolRegla = new DialogEtiquetaReglas(this, "Reglas");
      dlgToolRegla.setListReglas(lreglas);
      dlgToolRegla.setVisible(true);
      // Option was choiced
      nOpcion = dlgToolRegla.getOpcion();
      sNombreRegla = dlgToolRegla.getNombreRegla();
      // A null rule name means the dialog was dismissed without a choice.
      if (sNombreRegla == null) {
        return;
      }
      // The rule name from the list may have no panel in pEscalaHash; that case is reported rather
      // than acted on.
      PanelEscala pEscala = (PanelEscala)pEscalaHash.get(sNombreRegla);
      if (pEscala == null) {
        DialogUtil.showErrorMsg(this, new StringBuffer("Regla ")
                                .append(sNombreRegla)
                                .append(" no encontrada.").toString(), "Error");
        return;
      }
      // 1 delete, 2 restart, 4 copy, 3 edit
      if (nOpcion == 1) {
        onToolRule_ActionDelete(pEscala);
      } else if (nOpcion == 2) {
        onToolRule_ActionReiniciar(pEscala, true);
      } else if (nOpcion == 4) {
        onToolRule_ActionCopy(sNombreRegla, true);
      } else if (nOpcion == 3) {
        onToolRule_ActionEdit(pEscala, true);
      }
    }
  }

  /**
   * Does the action <i>close the rule's internal frame</i>.
   * @param sRuleName the rule name to close its frame.
   * @return <code>true</code> if internal frame is open and refuses to close it.
   */
  public boolean closeRuleIFrameOpen(String sRuleName) {
    boolean bRuleIFrameOpen = false;
    if (ixdavoDesktopDibujo != null) {
      IxdavoInternalFrameMain ruleIFrame = ixdavoDesktopDibujo.getIFrame(
                                                            sRuleName);
      if (ruleIFrame != null) {
        try {
          // closeIFrame returns true when the frame closed, so the flag is its negation: true
          // means the frame stays open. Option 1 is passed along with the modified state.
          bRuleIFrameOpen = !ixdavoDesktopDibujo.closeIFrame(ruleIFrame,
                                 ruleIFrame.isModified(),
                                 1);
        } catch (PropertyVetoException exc) {
          // A vetoed close counts as still open, which blocks the caller from deleting the rule.
          bRuleIFrameOpen = true;
        }
      }
    }
    // False when there is no desktop or no frame for the rule, so deletion may proceed.
    return bRuleIFrameOpen;
  }

  /**
   * Does the action <i>remove rule</i>.
   * @param pEscala <code>PanelEscala</code> object for the rule to delete.
   */
  public void onToolRule_ActionDelete(PanelEscala pEscala) {
    // Answer 1 from the confirm dialog aborts the delete before any frame is touched.
    if (DialogUtil.showConfirmMsg(this, new StringBuffer("¿Está seguro de eliminar '")
                                  .append(pEscala.nombre)
                                  .append("'?").toString(), "Reglas",
                                  1)
        == 1) {
      return;
    }
    // The rule's frame must close first; deleting while its frame stays open is refused.
    boolean bRuleIFrameOpen = closeRuleIFrameOpen(pEscala.nombre);
    if (ixdavoTreeReglas != null && !bRuleIFrameOpen) {
      try { borrar_regla(pEscala); } catch (Exception exc) { handleException(exc); }
      // Save is enabled even if borrar_regla threw, since the exception is only reported.
      saveAction.setEnabled(true);
      // Rule actions enabled only while rules remain
      setRuleActionsEnabled(reglas != null && reglas.size() > 0);
    }
  }

  /**
   * Does the action <i>restart the rule</i>.
   * @param pEscala <code>PanelEscala</code> object for the rule to restart.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   */
  public void onToolRule_ActionReiniciar(PanelEscala pEscala,
                                         boolean isFrameAction) {
    // The isFrameAction flag has no effect here; restarting always goes through onInit_Action.
    onInit_Action(pEscala);
  }

  /**
   * Does the action <i>copy rule</i>.
   * @param sRuleName rule name to copy.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   * <i>Advertence:</i> Two rules with no same name.
   */
  public void onToolRule_ActionCopy(String sRuleName, boolean isFrameAction) {
    String sNewRuleName = null;
    // A null rule name ends the copy with no dialog shown.
    if (sRuleName == null) {
      return;
    }
    // Dialog to capture new rule's name
    dlgNuevo = new DialogNuevo(this);
    dlgNuevo.setVisible(true);
    sNewRuleName = dlgNuevo.getNuevoNombre();
    if (sNewRuleName == null) {
      return;
    }
    // New rule's name is different from old rule's name
    // and there're no other rules with the new name
    if (sRuleName.equalsIgnoreCase(sNewRuleName) ||
        pEscalaHash.get(sNewRuleName) != null) {
      DialogUtil.showWarningMsg(this, "Nombre de regla existente.",
             new StringBuffer("Herramientas: Copiar regla '")
             .append(sRuleName).append("'").toString());
    } else {
      // A successful copy returns at once; every other path, including a name clash, falls through
      // to ask again.
      if (copiar_regla(sRuleName, sNewRuleName, isFrameAction)) {
        saveAction.setEnabled(true);
        return; // Copied, out
      }
    }
    // Again dialog copy rule
    if (isFrameAction) {
      try {
        onToolRule();
      } catch (Exception exc) {
        handleException(exc);
      }
    } else {
      try {
        onToolRule_ActionCopy(sRuleName, isFrameAction);
      } catch (Exception exc) {
        handleException(exc);
      }
    }
  }

  /**
   * Does the action <i>edit rule</i>.
   * @param pEscala <code>PanelEscala</code> object for the rule to edit.
   * @param isFrameAction flag to indicate the action comes from other
   * <code>IxdavoFrame</code> action.
   */
  public void onToolRule_ActionEdit(PanelEscala pEscala, boolean isFrameAction) {
    // true if the rule was modified by dialog edit
    boolean bModified = editar_regla(pEscala, isFrameAction);
    if (bModified) {
      // The tree node is reloaded only when the edit changed the rule.
      ixdavoTreeReglas.reloadRuleNode(pEscala);
      saveAction.setEnabled(true);
    }
  }

  private void onToolCNode() {
    // Acts on the shape last right-clicked on the desktop; with none, nothing happens.
    if (desktopCurrentPopupShape != null) {
      onToolCNode_ActionCCode(desktopCurrentPopupShape);
    }
  }

  /**
   * Does the action <i>add/edit C code node</i>.
   * @param cNode node C object where add C code.
   */
  public void onToolCNode_ActionCCode(IxdavoShapeMain cNode) {
    // Only Codigo_C shapes carry C code; other shapes are ignored.
    if (cNode != null && cNode instanceof Codigo_C) {
      if (introducir_codigoC((Codigo_C)cNode)) {
        saveAction.setEnabled(true);
      }
    }
  }

  private void onToolParameters() {
    if (desktopCurrentPopupShape != null) {
      // Dispatch by shape type; a shape of any other type is ignored.
      if (desktopCurrentPopupShape instanceof Fin) {
        onToolParameters_End((Fin)desktopCurrentPopupShape);
      } else if (desktopCurrentPopupShape instanceof Terminal) {
        onToolParameters_Terminal((Terminal)desktopCurrentPopupShape);
      } else if (desktopCurrentPopupShape instanceof No_Terminales) {
        onToolParameters_NoTerminal((No_Terminales)desktopCurrentPopupShape);
      }
    }
  }

  /**
   * Does the action <i>edit return variable parameters</i>.
   * @param endShape <code>Fin</code> endShape object to edit its return variable.
   */
  public void onToolParameters_End(Fin endShape) {
    if (endShape != null) {
      boolean bModified = variableRetorno(endShape);
      if (bModified) {
        saveAction.setEnabled(true);
      }
    }
  }

  /**
   * Does the action <i>edit terminal parameters</i>.
   * @param termShape <code>Terminal</code> object to edit its parameters.
   */
  public void onToolParameters_Terminal(Terminal termShape) {
    if (termShape != null) {
      boolean bModified = terminal_MouseClick(termShape);
      if (bModified) {
        saveAction.setEnabled(true);
      }
    }
  }

  /**
   * Does the action <i>edit non-terminal parameters</i>.
   * @param noTermShape <code>No_Terminales</code> object to edit its parameters.
   */
  public void onToolParameters_NoTerminal(No_Terminales noTermShape) {
    if (noTermShape != null) {
      boolean bModified = editar_noTerminal(noTermShape);
      if (bModified) {
        saveAction.setEnabled(true);
      }
    }
  }

  private void onRuleNode() {
    if (reglas == null || reglas.size() <= 0) {
      DialogUtil.showWarningMsg(this, "No existen reglas definidas", "Código C regla");
    } else {
      onRuleNode_ActionCCode(null);
    }
  }

  /**
   * Does the action <i>add/edit rule C code</i>.
   * @param sRuleName rule name to add or edit his note C code.
   */
  public void onRuleNode_ActionCCode(String sRuleName) {
    InputStream stream = null;
    boolean editar = false;

    String bloqueTexto = "";
    int nParseErrorOp = 0;

    // A null rule name makes the user choose the rule; cancelling that choice ends the action.
    if (sRuleName == null) {
      dlgReglaP = new DialogReglaPrincipal(this);
      dlgReglaP.setTitle("Seleccionar regla");
      dlgReglaP.setListReglas(lreglas);
      dlgReglaP.setVisible(true);
      sRuleName = dlgReglaP.getReglaPrincipal();
      if (sRuleName == null) return;
    }
    PanelEscala pEscala = (PanelEscala)pEscalaHash.get(sRuleName);
    if (pEscala == null) {
      DialogUtil.showErrorMsg(this, new StringBuffer("Regla '")
                              .append(sRuleName)
                              .append("' no encontrada.").toString(), "Error");
      return;
    }

    dlgCodigoC = new DialogCodigoC(this);
    dlgCodigoC.setTitle(new StringBuffer("Código C global a la regla '")
                        .append(sRuleName)
                        .append("'").toString());
    dlgCodigoC.setCodigoC(pEscala.codigoC_regla);
    dlgCodigoC.setListVariables(listaVariables(pEscala));
    // The loop below reopens the same dialog after a parse error until the code is accepted, kept
    // anyway or discarded.
    editar = true;

    while (editar) {
      dlgCodigoC.setVisible(true);
      if (dlgCodigoC.getCodigoC() != null) {
        // Check if the C code is valid
        bloqueTexto = dlgCodigoC.getCodigoC();
        // The rule code is wrapped in braces so it is parsed as one C compound block. For example,
        // "x = 1;" becomes "{\nx = 1;\n}".
        stream = stringToStream(new StringBuffer("{\n")
                                .append(bloqueTexto).append("\n}").toString());
        // One parser is built on first use and reinitialised with each new stream afterwards;
        // ReInit is static, so all uses share the same parser state.
        if (parser == null) {
          parser = new CParser(stream);
        } else {
          CParser.ReInit(stream);
        }
        if (analizarBloqueC()) {
          pEscala.codigoC_regla = bloqueTexto;
          editar = false;
        } else {
          // Syntax error in the C code
          nParseErrorOp = DialogUtil
              .showParseErrorMsg(this, "Error sintáctico en el código C introducido", "Error");
          // Parse-error answers: 2 discards the text, 1 keeps it despite the error, any other
          // answer leaves editar true and shows the dialog again with the text.
          if (nParseErrorOp == 2) {
            // Discards the C code, out
            editar = false;
          } else if (nParseErrorOp == 1) {
            // Introduces the C code
            pEscala.codigoC_regla = bloqueTexto;
            editar = false;
          }
        }
      } else {
        // A null result means the dialog was cancelled, which ends the loop with the old code
        // kept.
        editar = false;
      }
    }
    // Activates Save action
    if (dlgCodigoC.isCodigoCModificado()) {
      saveAction.setEnabled(true);
    }
  }

  private void onGlobalNode() {
    if (reglas == null || reglas.size() <= 0) {
      DialogUtil.showWarningMsg(this, "No existen reglas definidas.", "Código C proyecto");
    } else {
      onGlobalNode_Action();
    }
  }

  /**
   * Does the action <i>add/edit global C code</i>.
   */
  public void onGlobalNode_Action() {
    InputStream stream = null;
    boolean editar = false;

    String bloqueTexto = "";
    int nParseErrorOp = 0;

    dlgGlobalCode = new DialogCodigoCGlobal(this, "Código C proyecto");
    dlgGlobalCode.setCodigoC(nodoC_general);
    editar = true;

    while (editar) {
      dlgGlobalCode.setVisible(true);
      bloqueTexto = dlgGlobalCode.getCodigoC();
      if (bloqueTexto != null) {
        // Check if the C code is valid
        stream = stringToStream(bloqueTexto);
        if (parser == null) {
          parser = new CParser(stream);
        } else {
          CParser.ReInit(stream);
        }
        // On a valid parse the text is stored but editar stays true, so the dialog is shown again;
        // the loop ends only when the dialog returns null or a parse-error answer of 1 or 2.
        if (analizarDeclaracionC()) {
          nodoC_general = bloqueTexto;
        } else {
          // Syntax error in the C code
          nParseErrorOp = DialogUtil
              .showParseErrorMsg(this, "Error sintáctico en el código C introducido", "Error");
          if (nParseErrorOp == 2) {
            // Discards the C code, out
            editar = false;
          } else if (nParseErrorOp == 1) {
            // Introduces the C code
            nodoC_general = bloqueTexto;
            editar = false;
          }
        }
      } else {
        editar = false;
      }
    }
    // Activates Save action
    if (dlgGlobalCode.isCodigoCModificado()) {
      saveAction.setEnabled(true);
    }
  }

  /**
   * Does the action <i>magnify rule's drawing desktop</i>.
   */
  private void onZoom() {
    // Zoom needs a current rule panel; with none the action does nothing.
    if (pEscalaActual != null) {
      dlgZoom = new DialogZoom(this);
      dlgZoom.setComboZoomValues(aZoomValues);
      dlgZoom.setZoomValue(pEscalaActual.getEscala());
      dlgZoom.setVisible(true);
      Object obj = dlgZoom.getZoom();
      if (obj != null) {
        // The zoom result is an Integer percentage from aZoomValues, such as 200 or 25.
        pEscalaActual.setEscala(((Integer)obj).intValue());
        pEscalaActual.repaint();
      }
    }
  }

  /**
   * Does the action <i>configure rule's drawing desktop grid</i>.
   */
  private void onGrid() {
    // Unlike onZoom, this does not check pEscalaActual, so it needs a current rule panel.
    dlgRejilla = new DialogRejilla(this);
    dlgRejilla.setComboDefRejillaValues(aDefRejillaValues);
    // Possible null pointer
    dlgRejilla.setGridEnabled(pEscalaActual.getGridVisible());
    dlgRejilla.setGridDefinition(pEscalaActual.getGridDefinition());
    dlgRejilla.setVisible(true);
    // Clicked DialogRejilla Ok button
    if (!dlgRejilla.isCancelar()) {
      // The grid definition comes back as an Integer from aDefRejillaValues, 1 to 5.
      pEscalaActual.grid(dlgRejilla.isActivarRejilla(),
                         ( (Integer) dlgRejilla.getDefRejilla()).intValue());
      pEscalaActual.repaint();
    }
  }

  /**
   * Does the action <i>set visible/hidden messages area</i>.
   */
  private void onMessages() {
    onMessages_setVisible( ! smsAction.isUpState() );
    repaint(); // Repaints
  }

  /**
   * Sets visible/hidden messages area.
   * @param <code>bVisible</code> flag to set visible or hidden  messages area.
   */
  public void onMessages_setVisible(boolean bVisible) {
    // Showing the area restores a divider of 8 pixels and the last divider position; the check on
    // the current visibility makes repeated calls do nothing.
    if (!ixdavoSplitPane.getRightComponent().isVisible() && bVisible) {
      ixdavoSplitPane.setDividerSize(8);
      ixdavoSplitPane.getRightComponent().setVisible(true);
      ixdavoSplitPane.setDividerLocation(ixdavoSplitPane.getLastDividerLocation());
      smsAction.setUpState(true);
    }
    if (ixdavoSplitPane.getRightComponent().isVisible() && !bVisible) {
      // The divider location is reset before hiding, and its size set to 0 so no empty bar
      // remains.
      ixdavoSplitPane.setDividerLocation(ixdavoSplitPane.getLastDividerLocation());
      ixdavoSplitPane.getRightComponent().setVisible(false);
      ixdavoSplitPane.setDividerSize(0);
      smsAction.setUpState(false);
    }
  }

  final void onMessages_setPlain(String sMsg) {
    // Messages are shown only while the messages action is enabled; otherwise they are dropped.
    if (smsAction.isEnabled()) {
      ixdavoTextAreaMensajes.setPlainMessage(sMsg);
      onMessages_setVisible(true);
    }
  }

  final void onMessages_setError(String sError) {
    if (smsAction.isEnabled()) {
      ixdavoTextAreaMensajes.setErrorMessage(sError);
      onMessages_setVisible(true);
    }
  }


  private void onHelp() {
  }

  /**
   * Does the action <i>undo drawed the layout</i>.
   */
  private void onUndo() {
    try {
      // A failed undo is only reported; the button states below are refreshed in either case.
      ixdavoUndoManager.undo();
    } catch (CannotUndoException exc) {
      handleException(exc);
    }
    // Both buttons track the manager after each step, since an undo can make redo possible and the
    // reverse.
    undoAction.setEnabled(ixdavoUndoManager.canUndo());
    redoAction.setEnabled(ixdavoUndoManager.canRedo());
  }

  /**
   * Does the action <i>redo drawed the layout</i>.
   */
  private void onRedo() {
    try {
      ixdavoUndoManager.redo();
    } catch (CannotRedoException exc) {
      handleException(exc);
    }
    undoAction.setEnabled(ixdavoUndoManager.canUndo());
    redoAction.setEnabled(ixdavoUndoManager.canRedo());
  }

  IxdavoPrintableComponent ixdavoPrintableComponent = null;
  IxdavoPrintableView ixdavoPrintableView = null;

  /**
   * Does the action <i>print rule's drawing desktop</i>.
   */
  private void onPrint() {
    if (ixdavoDesktopDibujo.getSelectedIFrame() != null) {
      onPrintRule(ixdavoDesktopDibujo.getSelectedIFrame().getPanelEscala());
    }
  }

  /**
   * Does the action <i>print rule's drawing desktop</i>.
   * @param pEscala <code>PanelEscala</code> object for the rule to print.
   */
  public void onPrintRule(PanelEscala pEscala) {
    if (pEscala != null && pEscala.hasShapes()) {
      try {
        // The selection mark is cleared so it is not printed with the drawing.
        if (pEscala.getSelectedShape() != null) {
          pEscala.getSelectedShape().setMarkBounds(false); // Totally not marked out
        }

        ixdavoPrintableComponent.setPrintableComponent(pEscala);

        final String sPreviewTitle = new StringBuffer("Vista de impresión de '").append(pEscala.nombre).append("'").toString();
        // The preview runs on a new thread so this method returns at once; exceptions thrown
        // inside run() are not caught by the surrounding try.
        Thread runner = new Thread() {
          public void run() {
            ActionListener pageListener = new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                // Printing passes the undo manager to the printable component.
                ixdavoPrintableComponent.print(ixdavoUndoManager);
              }
            };
            Component c = ixdavoPrintableComponent.getPrintableComponent();
            PrintPreviewDialog printPreview = new PrintPreviewDialog(
                c,
                ixdavoPrintableComponent.getPageFormat(),
                pageListener,
                "Imprimir");
            printPreview.setTitle(sPreviewTitle);
            printPreview.setIconImage(IxdavoFrameMain.this.getIconImage());
            printPreview.show(IxdavoFrameMain.this);
          }
        } ;
        runner.start();
      } catch (Exception exc) {
        IxdavoHandleException.handleException(exc);
      }
    }
  }

  /**
   * Does the action <i>print C code of the rule's drawing desktop</i>.
   * @param pEscala <code>PanelEscala</code> object.
   */
  public void onPrintCRule(PanelEscala pEscala) {
    if (pEscala != null) {
      try {
        if (pEscala.getSelectedShape() != null) {
          pEscala.getSelectedShape().setMarkBounds(false); // Totally not marked out
        }

        IxdavoEditorPane editor = new IxdavoEditorPane();
        // The C code is rendered as HTML, so getHtmlCCodeToPrint must return HTML markup.
        editor.setContentType("text/html");

        editor.setText(pEscala.getHtmlCCodeToPrint());
        ixdavoPrintableView.setPrintableView(editor);

        final String sPreviewTitle = new StringBuffer("Vista de impresión del código C asociado a '")
            .append(pEscala.nombre)
            .append("'").toString();
        Thread runner = new Thread() {
          public void run() {
            ActionListener pageListener = new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                ixdavoPrintableView.printView(ixdavoUndoManager);
              }
            };
            Component c = ixdavoPrintableView.getPrintableView();
            PrintPreviewDialog printPreview = new PrintPreviewDialog(
                c,
                ixdavoPrintableComponent.getPageFormat(),
                pageListener,
                "Imprimir");
            printPreview.setTitle(sPreviewTitle);
            printPreview.setIconImage(IxdavoFrameMain.this.getIconImage());
            printPreview.show(IxdavoFrameMain.this);
          }
        } ;
        runner.start();
      } catch (Exception exc) {
        IxdavoHandleException.handleException(exc);
      }
    }
  }

  private void crear_nuevo() {
    try {
      // Starting a new project resets the state; any failure is reported and not rethrown.
      initVariablesState();
    } catch (Exception exc) {
      handleException(exc);
    }
  }

}
