package ixdavo.swing.gui;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import ixdavo.swing.actions.IxdavoSalvarAction;
import ixdavo.swing.gui.dialog.DialogAddNoTerminal;
import ixdavo.swing.gui.dialog.DialogAddTerminal;
import ixdavo.swing.gui.dialog.DialogParametro;
import ixdavo.swing.gui.dialog.DialogParametros;
import ixdavo.swing.gui.dialog.DialogUtil;
import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.Comienzo;
import ixdavo.swing.gui.draw.Conector;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoRectangle;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.draw.Terminal_Seguridad;
import ixdavo.swing.gui.tree.IxdavoTreeMain;
import ixdavo.swing.tools.IxdavoFrame;

public final class IxdavoFrameMain extends IxdavoFrame implements ActionListener, PropertyChangeListener
{

	IxdavoSalvarAction saveAction = null;

	private PanelEscala pEscalaActual = null;
	private ixdavo.swing.gui.tree.IxdavoTreeMain ixdavoTreeReglas = null;

	private DialogParametros dlgParametros = null;
	private DialogParametro dlgParametro = null;
	private DialogAddNoTerminal dlgAddNoTerminal = null;
	private DialogAddTerminal dlgAddTerminal = null;

	private IxdavoPanelEscalaMouseHandler ixdavoPanelEscalaMouseHandler = null;
	private IxdavoShapeMouseHandler ixdavoShapeMouseHandler = null;

	// Vectores para almacenar las distintas reglas del fichero
	Vector reglas = null;
	private Vector lreglas = null; // no terminales
	private Vector lterminales = null; // terminales

	/**
	 * -1 means no element type is selected, so mouse clicks draw nothing.
	 */
	private int dibujar = -1; // indica el tipo de elemento que se va a ubicar en la regla actual

	private int escala = 100; // indica la escala por defecto

	private Arco a = null; // arco en construcción

	private IxdavoRectangle rect1 = null;
	private boolean bDrawingOrigin = false;
	private boolean bDrawingArch = false;
	private java.awt.Point comienzo = null;
	private java.awt.Point fin = null;
	private boolean bDrawingRect = false;
	private boolean bDrawed = false;
	private boolean bDrawedAborted = false;
	private PanelEscala pDrawingPanel = null;

	private String Fuente = "Arial";
	private int Tamanno_Fuente = 12;

	/**
	 * Renames terminal nom to newNom in lterminales and in every Terminal and Terminal_Seguridad
	 * label across all rules. It returns false and changes nothing if newNom already exists,
	 * including when newNom equals nom.
	 */
	private boolean renombrar_terminales(String nom, String newNom)
	{
		int i;

		// verificar que no exista el nuevo nombre
		for (i = 0; i < lterminales.size(); i++)
		{
			if (newNom.compareTo((String) lterminales.elementAt(i)) == 0)
			{
				// ya existente
				ixdavo.swing.gui.dialog.DialogUtil.showWarningMsg(this, "¡¡ Terminal existente !!", "Error");
				return false;
			}
		}

		// The new name is appended at the end, so the list order changes.
		lterminales.removeElement(nom);
		lterminales.addElement(newNom);

		// ahora tengo que renombrar los terminales j de aquellas reglas con el nombre antiguo
		// recojo todas las ventanas para actualizar los objetos Terminal que puedan existir
		for (i = 0; i < reglas.size(); i++)
		{
			PanelEscala p = (PanelEscala) reglas.elementAt(i);
			Component[] componentes = p.getComponents();
			for (int j = 0; j < componentes.length; j++)
			{
				if (componentes[j] instanceof Terminal || componentes[j] instanceof Terminal_Seguridad)
				{
					IxdavoShapeMain termShape = (IxdavoShapeMain) componentes[j];
					if (termShape.getLabel().compareTo(nom) == 0)
					{
						// cambiar su nombre y refrescar pantalla
						termShape.setLabel(newNom);
						// Only the tree node is reloaded here. Each panel is repainted once, after
						// its components have been scanned.
						ixdavoTreeReglas.reloadShapeNode(p, termShape);
					}
				}
			}
			p.repaint();
		}

		return true;
	}

	private void panel_MouseClick(MouseEvent event)
	{
		// The value of dibujar selects the shape being placed: 0 non-terminal, 1 terminal, 2
		// connector, 3 start, 4 end, 5 arc, 8 security terminal, 14 C code node. Any other value
		// does nothing.
		switch (this.dibujar)
		{
		case 0:
			dibujar_no_terminal(event);
			break;
		case 1:
			dibujar_terminal(event);
			break;
		case 2:
			dibujar_conector(event);
			break;
		case 3:
			dibujar_comienzo(event);
			break;
		case 4:
			dibujar_fin(event);
			break;
		case 5:
			dibujar_arco(event);
			break;
		case 8:
			dibujar_terminal_seguridad(event);
			break;
		case 14:
			dibujar_Nodo_C(event);
			break;
		}

		// si se ha fijado el origen del rectángulo actualizar StatusBar
		switch (dibujar)
		{
		case 0:
		case 1:
		case 8:
		case 14:
			if (bDrawingOrigin == false)
				if (bDrawingRect == true) // rectángulo en curso
				{
					setIFrameStatusText("Desplaze sin pulsar hasta ajustar el tamaño deseado.");
				}
			break;
		}

		// actualizar Tree y Undo/Redo
		try
		{
			// bDrawed stays true from any earlier successful insert. The save action is enabled
			// only if the latest attempt was not aborted. Both branches call
			// onInsertShape_ActionFinish so the Undo/Redo buttons and the tree are restored.
			if (bDrawed && bDrawedAborted == false)
			{
				// para salvar archivo
				saveAction.setEnabled(true);

				// para UndoManager/Tree
				onInsertShape_ActionFinish();
			} else if (bDrawedAborted)
			{
				// para restaurar estado botones Undo/Redo
				onInsertShape_ActionFinish();
			}
		} catch (Exception exc)
		{
			handleException(exc);
		}
	}

	private void dibujar_comienzo(MouseEvent event)
	{
		Object obj = event.getSource();
		try
		{
			if (obj instanceof PanelEscala)
				comienzo = new Point(event.getX(), event.getY());
			else
			{
				// Click coordinates are relative to the clicked shape, so its location is added to
				// get panel coordinates.
				comienzo = new Point(event.getX() + ((IxdavoShapeMain) obj).getLocation().x, event.getY() + ((IxdavoShapeMain) obj).getLocation().y);
			}
			comienzo = pDrawingPanel.a_punto_grid(comienzo);
			// The size comes from pEscalaActual.escala, while the sibling methods use
			// pDrawingPanel.escala.
			Comienzo com = new Comienzo(comienzo.x, comienzo.y, pEscalaActual.escala);
			// Centres the shape on the snapped point.
			com.setLocation(comienzo.x - com.getSize().width / 2, comienzo.y - com.getSize().height / 2);
			com.addMouseListener(ixdavoPanelEscalaMouseHandler);
			com.addMouseListener(ixdavoShapeMouseHandler);
			com.setPopup(getIxdavoPopupCommonShape());
			pDrawingPanel.add(com);
			com.repaint();
			pDrawingPanel.setModified(true);
			bDrawed = true;
			bDrawedAborted = false;
			setInsertUndoableEditHappened(pDrawingPanel, com);
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	private void dibujar_fin(MouseEvent event)
	{
		Object obj = event.getSource();
		try
		{
			if (obj instanceof PanelEscala)
				comienzo = new Point(event.getX(), event.getY());
			else
			{
				comienzo = new Point(event.getX() + ((Arco) obj).getLocation().x, event.getY() + ((Arco) obj).getLocation().y);
			}
			comienzo = pDrawingPanel.a_punto_grid(comienzo);

			Fin f = new Fin(comienzo.x, comienzo.y, pDrawingPanel.escala);
			f.setLocation(comienzo.x - f.getSize().width / 2, comienzo.y - f.getSize().height / 2);
			f.addMouseListener(ixdavoPanelEscalaMouseHandler);
			f.addMouseListener(ixdavoShapeMouseHandler);
			f.setPopup(getIxdavoPopupEndShape());
			pDrawingPanel.add(f);
			f.repaint();
			pDrawingPanel.setModified(true);
			ixdavoTreeReglas.addShapeNode(pDrawingPanel, f);
			bDrawed = true;
			bDrawedAborted = false;
			setInsertUndoableEditHappened(pDrawingPanel, f);
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	private void dibujar_conector(MouseEvent event)
	{
		Object obj = event.getSource();
		try
		{
			if (obj instanceof PanelEscala)
				comienzo = new Point(event.getX(), event.getY());
			else
			{
				comienzo = new Point(event.getX() + ((Arco) obj).getLocation().x, event.getY() + ((Arco) obj).getLocation().y);
			}
			comienzo = pDrawingPanel.a_punto_grid(comienzo);

			Conector c = new Conector(comienzo.x, comienzo.y, pDrawingPanel.escala);
			c.setLocation(comienzo.x - c.getSize().width / 2, comienzo.y - c.getSize().height / 2);
			c.addMouseListener(ixdavoPanelEscalaMouseHandler);
			c.addMouseListener(ixdavoShapeMouseHandler);
			c.setPopup(getIxdavoPopupCommonShape());
			pDrawingPanel.add(c);
			c.repaint();
			pDrawingPanel.setModified(true);
			bDrawed = true;
			bDrawedAborted = false;
			setInsertUndoableEditHappened(pDrawingPanel, c);
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	/**
	 * Deleting an arc removes only that arc. Deleting any other shape first removes every arc
	 * attached to it, then records one undoable edit that holds the shape together with those
	 * arcs. It returns false only when either argument is null.
	 */
	private boolean borrar_seleccion(PanelEscala pEscala, IxdavoShapeMain shape)
	{
		boolean bDeleteOk = false;
		if (pEscala != null && shape != null)
		{
			if (shape instanceof Arco)
			{
				borrar_arco((Arco) shape, pEscala);
				return true;
			}

			// recoger todos los arcos conectados
			Vector arcos = buscar_arcos(pEscala, shape);

			// borrar arcos conectados a la forma
			for (int i = 0; i < arcos.size(); i++)
			{
				borrar_arco((Arco) arcos.elementAt(i), pEscala);
			}

			// borrar objeto
			pEscala.remove(shape);
			pEscala.setModified(true);
			pEscala.repaint();

			setDeleteUndoableEditHappened(pEscala, shape, arcos);

			bDeleteOk = true;
			return bDeleteOk;
		}

		return bDeleteOk;
	}

	private void getDrawingPoints(MouseEvent event)
	{
		Object obj = event.getSource();
		// The first call records the snapped origin and enters rectangle mode. The second records
		// fin and leaves rectangle mode. When the source is neither a PanelEscala nor an Arco, the
		// origin keeps its previous value.
		if (bDrawingOrigin)
		{
			// establecer origen del rectangulo
			if (obj instanceof PanelEscala)
				comienzo = new Point(event.getX(), event.getY());
			else if (obj instanceof Arco)
				comienzo = new Point(event.getX() + ((IxdavoShapeMain) obj).getX(), event.getY() + ((IxdavoShapeMain) obj).getY());

			comienzo = pDrawingPanel.a_punto_grid(comienzo); // ajustar al punto del grid más cercano
			bDrawingOrigin = false;
			bDrawingRect = true;
		} else
		{
			// cerrar rectangulo

			if (obj instanceof PanelEscala)
				fin = new Point(event.getX(), event.getY());
			else
			{
				fin = new Point(event.getX() + ((IxdavoShapeMain) obj).getLocation().x, event.getY() + ((IxdavoShapeMain) obj).getLocation().y);
			}

			fin = pDrawingPanel.a_punto_grid(fin); // ajustar al punto del grid más cercano

			// el rectangulo puede haberse creado de abajo a arriba
			if (fin.x < comienzo.x)
				comienzo.x = fin.x;
			if (fin.y < comienzo.y)
				comienzo.y = fin.y;

			bDrawingRect = false;
		}
	}

	private void dibujar_Nodo_C(MouseEvent event)
	{
		try
		{
			getDrawingPoints(event);
			// This check is true after the first click as well, once fin is set from an earlier
			// rectangle. In that case a shape is built from the stale fin before the second click.
			if (comienzo != null && fin != null)
			{
				int alto = Math.abs(fin.y - comienzo.y);
				int ancho = Math.abs(fin.x - comienzo.x);

				Codigo_C nodoc = new Codigo_C(comienzo.x, comienzo.y, ancho, alto, pDrawingPanel.escala);

				nodoc.addMouseListener(ixdavoPanelEscalaMouseHandler);
				nodoc.addMouseListener(ixdavoShapeMouseHandler);
				nodoc.setFuente(Fuente, Tamanno_Fuente);
				nodoc.setPopup(getIxdavoPopupCNodeShape());

				pDrawingPanel.add(nodoc);
				nodoc.repaint();
				pDrawingPanel.setModified(true);
				ixdavoTreeReglas.addShapeNode(pDrawingPanel, nodoc);
				bDrawed = true;
				bDrawedAborted = false;
				setInsertUndoableEditHappened(pDrawingPanel, nodoc);
			}
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	private void dibujar_no_terminal(MouseEvent event)
	{
		try
		{
			getDrawingPoints(event);
			if (comienzo != null && fin != null)
			{
				int alto = Math.abs(fin.y - comienzo.y);
				int ancho = Math.abs(fin.x - comienzo.x);
				dlgAddNoTerminal = new ixdavo.swing.gui.dialog.DialogAddNoTerminal(this);
				dlgAddNoTerminal.setListNoTerminales(lreglas);
				dlgAddNoTerminal.setVisible(true);
				String sNoTerminal = dlgAddNoTerminal.getNoTerminal();
				// A null value means the dialog was cancelled. That is marked as an aborted insert
				// so panel_MouseClick only restores the Undo/Redo state.
				if (sNoTerminal != null)
				{					
					No_Terminales nt = new No_Terminales(comienzo.x, comienzo.y, ancho, alto, sNoTerminal, pDrawingPanel.escala);
					nt.addMouseListener(ixdavoPanelEscalaMouseHandler);
					nt.addMouseListener(ixdavoShapeMouseHandler);
					nt.setPopup(getIxdavoPopupNoTerminalShape());
					nt.setFuente(Fuente, Tamanno_Fuente);
					
					pDrawingPanel.add(nt);
					nt.repaint();
					pDrawingPanel.setModified(true);
					ixdavoTreeReglas.addShapeNode(pDrawingPanel, nt);
					bDrawed = true;
					bDrawedAborted = false;
					setInsertUndoableEditHappened(pDrawingPanel, nt);
				} else
					bDrawedAborted = true;
			}
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	private void panel_MouseMotion(MouseEvent event)
	{
		Point destino = null;
		Object obj = event.getSource();
		try
		{
			// Only the rectangle-based shape types show a rubber-band preview while the mouse
			// moves. The preview rect1 is created once and then resized in place.
			if (bDrawingRect && (dibujar == 1 || dibujar == 0
					|| dibujar == 14 || dibujar == 8))
			{
				if (obj instanceof PanelEscala)
				{
					destino = pDrawingPanel.a_punto_grid(new Point(event.getX(), event.getY()));
				} else if (obj instanceof Arco)
					destino = pDrawingPanel.a_punto_grid(new Point(event.getX() + ((IxdavoShapeMain) obj).getX(), event.getY() + ((IxdavoShapeMain) obj).getY()));

				// Origin is a copy, so normalising it to the top-left corner leaves comienzo
				// unchanged for later moves.
				Point origen = new Point(comienzo);
				if (destino.x < origen.x)
					origen.x = destino.x;
				if (destino.y < origen.y)
					origen.y = destino.y;

				if (rect1 != null)
					rect1.setBounds(origen.x, origen.y, Math.abs(destino.x - comienzo.x), Math.abs(destino.y - comienzo.y));
				else
				{
					rect1 = new IxdavoRectangle(origen.x, origen.y, Math.abs(destino.x - comienzo.x), Math.abs(destino.y - comienzo.y));
					pEscalaActual.add(rect1);
				}
				rect1.repaint();
			}
		} catch (Exception exc)
		{
			handleException(exc);
			onInsertShape_ActionFinish();
		}
	}

	private void dibujar_terminal(MouseEvent event)
	{
		try
		{
			getDrawingPoints(event);
			if (comienzo != null && fin != null)
			{
				int alto = Math.abs(fin.y - comienzo.y);
				int ancho = Math.abs(fin.x - comienzo.x);
				dlgAddTerminal = new ixdavo.swing.gui.dialog.DialogAddTerminal(this);
				dlgAddTerminal.setListTerminales(lterminales);
				dlgAddTerminal.setVisible(true);
				String sTerminal = (String) dlgAddTerminal.getTerminal();
				if (sTerminal != null)
				{
					// si es uno nuevo guardar el terminal en el vector                    
					if (dlgAddTerminal.isNewTerminal())
						lterminales.addElement(sTerminal);
					Terminal t = new Terminal(comienzo.x, comienzo.y, ancho, alto, sTerminal, pDrawingPanel.escala);
					t.addMouseListener(ixdavoPanelEscalaMouseHandler);
					t.addMouseListener(ixdavoShapeMouseHandler);
					t.setPopup(getIxdavoPopupTerminalShape());
					t.setFuente(Fuente, Tamanno_Fuente);
					pDrawingPanel.add(t);
					t.repaint();
					pDrawingPanel.setModified(true);
					ixdavoTreeReglas.addShapeNode(pDrawingPanel, t);
					bDrawed = true;
					bDrawedAborted = false;
					setInsertUndoableEditHappened(pDrawingPanel, t);
				} else
					bDrawedAborted = true;
			}
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	private void dibujar_terminal_seguridad(MouseEvent event)
	{
		int alto = 0, ancho = 0;
		try
		{
			getDrawingPoints(event);
			if (comienzo != null && fin != null)
			{
				alto = Math.abs(fin.y - comienzo.y);
				ancho = Math.abs(fin.x - comienzo.x);
				dlgAddTerminal = new ixdavo.swing.gui.dialog.DialogAddTerminal(this);
				dlgAddTerminal.setListTerminales(lterminales);
				dlgAddTerminal.setVisible(true);
				String sTerminal = (String) dlgAddTerminal.getTerminal();
				if (sTerminal != null)
				{
					// si es uno nuevo guardar el terminal en el vector
					if (dlgAddTerminal.isNewTerminal())
						lterminales.addElement(sTerminal);
					Terminal_Seguridad ts = new Terminal_Seguridad(comienzo.x, comienzo.y, ancho, alto, sTerminal, pDrawingPanel.escala);
					ts.addMouseListener(ixdavoPanelEscalaMouseHandler);
					ts.addMouseListener(ixdavoShapeMouseHandler);
					ts.setPopup(getIxdavoPopupCommonShape());
					ts.setFuente(Fuente, Tamanno_Fuente);
					pDrawingPanel.add(ts);
					ts.repaint();
					pDrawingPanel.setModified(true);
					//OJO pendiente de implementar en árbol
					bDrawed = true;
					bDrawedAborted = false;
					setInsertUndoableEditHappened(pDrawingPanel, ts);
				} else
					bDrawedAborted = true;
			}
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

	/**
	 * Returns true only when the dialog produced a parameter; a cancel leaves the terminal
	 * unchanged.
	 */
	private boolean terminal_MouseClick(Terminal t)
	{
		boolean bModified = false;
		dlgParametro = new ixdavo.swing.gui.dialog.DialogParametro(this);
		if (t.getRetorno() != null)
		{
			dlgParametro.setParametro(t.getRetorno());
		}
		dlgParametro.setVisible(true);
		String sParametro = dlgParametro.getParametro();
		if (sParametro != null)
		{
			t.setRetorno(sParametro);
			bModified = true;
		}
		return bModified;
	}

	private boolean variableRetorno(Fin endShape)
	{
		boolean bModified = false;
		String sRetorno = ixdavo.swing.gui.dialog.DialogUtil.showInputDialog(this, "Retorno", "Variable a devolver por la regla", "");
		// A null value means the input dialog was cancelled; the end shape keeps its current
		// retorno.
		if (sRetorno != null)
		{
			endShape.setRetorno(sRetorno);
			bModified = true;
		}
		return bModified;
	}

	private boolean editar_noTerminal(No_Terminales obj)
	{
		boolean bModified = false;
		dlgParametros = new ixdavo.swing.gui.dialog.DialogParametros(this);
		dlgParametros.setTitle(new StringBuffer("Parámetros de ").append(obj.getLabel()).toString());
		String cadena_parametros_actual = obj.getParametros();
		String ret = obj.getRetorno();
		dlgParametros.setParametros(cadena_parametros_actual);
		dlgParametros.setRetorno(ret);
		dlgParametros.setVisible(true);
		if (dlgParametros.getParametros() == null && dlgParametros.getRetorno() == null)
		{
			return bModified;
		}
		// This runs only when at least one dialog value is non-null, but getParametros() is still
		// dereferenced directly. The retorno is compared only after the parametros compare equal.
		if (dlgParametros.getParametros().compareTo(cadena_parametros_actual) == 0 && dlgParametros.getRetorno().compareTo(ret) == 0)
		{
			return bModified;
		}
		if (dlgParametros.getParametros().compareTo(cadena_parametros_actual) != 0)
		{
			obj.setParametros(dlgParametros.getParametros());
			bModified = true;
		}
		// The retorno is written only when it is non-null and differs from the value read before
		// the dialog opened.
		if (dlgParametros.getRetorno() != null && dlgParametros.getRetorno().compareTo(ret) != 0)
		{
			obj.setRetorno(dlgParametros.getRetorno());
			bModified = true;
		}
		return bModified;
	}

	private void dibujar_arco(MouseEvent event)
	{
		int xevento=0;
		int yevento=0;		
		try
		{

			if (event.getSource() instanceof PanelEscala)
			{
				// ajustar el punto pulsado a la rejilla
				int x = event.getX();
				int tamanno = escala / 5;
				// Snaps the click to a grid of escala / 5 pixels, which is 20 at the default
				// escala of 100. A remainder above 10 rounds up and anything else rounds down,
				// e.g. x = 47 gives 47 % 20 = 7, so xevento = 40. The threshold is a fixed 10, not
				// half of tamanno, so at other scales the rounding is not symmetric. If escala
				// drops below 5, tamanno becomes zero and the modulo throws.
				if ((x % tamanno) > 10)
					xevento = (((int) Math.round(x / tamanno)) + 1) * tamanno;
				else
					xevento = ((int) Math.round(x / tamanno)) * tamanno;

				int y = event.getY();
				if ((y % tamanno) > 10)
					yevento = (((int) Math.round(y / tamanno)) + 1) * tamanno;
				else
					yevento = ((int) Math.round(y / tamanno)) * tamanno;

			} else
			{
				// A click on a shape reports coordinates relative to that shape, so the shape's
				// location is added to bring the point into panel coordinates. No grid snapping is
				// applied on this path.
				xevento = event.getX() + ((Component) event.getSource()).getLocation().x;
				yevento = event.getY() + ((Component) event.getSource()).getLocation().y;
			}
			comienzo = new Point(xevento, yevento);
			// establecer origen del arco
			if (bDrawingArch && pDrawingPanel.getComponentNoArcoAt(xevento, yevento) != null)
			{

				a = new Arco(escala);
				a.addMouseListener(ixdavoPanelEscalaMouseHandler);
				a.addMouseListener(ixdavoShapeMouseHandler);
				a.setPopup(getIxdavoPopupCommonShape());
				a.origen(pDrawingPanel.getComponentNoArcoAt(xevento, yevento));

				a.addPunto(comienzo);

				pDrawingPanel.add(a);
				a.repaint();
				pDrawingPanel.setModified(true);

				if (a.origen instanceof IxdavoShapeMain)
					((IxdavoShapeMain) a.origen).addObservador(a);

				bDrawingArch = false;
				setIFrameStatusText("Establecido origen del arco.  Marque punto intermedio o seleccione destino.");
				return;
			}

			// establecer punto intermedio
			if (bDrawingArch || pDrawingPanel.getComponentNoArcoAt(xevento, yevento) == null)
			{

				if (!bDrawingArch)
				{
					a.addPunto(comienzo);
					setIFrameStatusText("Establecido punto intermedio del arco.");
				}

				// acabar el arco o marcar otro punto intermedio
				return;
			} else
			{
				a.destino(pDrawingPanel.getComponentNoArcoAt(xevento, yevento));

				if (a.destino instanceof IxdavoShapeMain)
					((IxdavoShapeMain) a.destino).addObservador(a);

				a.addPunto(comienzo);

				// A loop back to the same shape is rejected if it has fewer than 3 points, because
				// it needs at least one intermediate point between origin and destination. It is
				// also rejected whenever the shape is a Conector, Comienzo or Fin.
				if (a.destino.equals(a.origen)
						&& (a.sizeArco() < 3 || a.origen instanceof Conector || a.origen instanceof Comienzo || a.origen instanceof Fin))
				{
					// arco no permitido
					borrar_arco(a, pDrawingPanel);
					ixdavo.swing.gui.dialog.DialogUtil.showWarningMsg(this, "Arco no permitido (al menos un punto intermedio).", "Insertar Arco");
					bDrawedAborted = true;
				} else
				{
					// ajustar los puntos de origen (0) y destino (1) del arco
					a.cambiar_punto_origen_destino(0);
					a.cambiar_punto_origen_destino(1);

					setIFrameStatusText("Establecido origen del arco.  Marque punto intermedio o seleccione destino.");
					bDrawed = true;
					bDrawedAborted = false;
				}
				return;
			}
		} catch (Exception exc)
		{
			handleException(exc);
			bDrawedAborted = true;
		}
	}

}
