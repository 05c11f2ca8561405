/*
 * Base Swing component for the diagram shapes. It holds the percent scale, font, label, fill
 * colour, an observable coordinate object and a popup menu, and draws a centred label for
 * subclasses. A shared ShapeMouseInputAdapter, which subclasses register in their constructors,
 * switches between move and resize cursors and forwards drags to shape_mouseDragged, which
 * subclasses override. At most one shape is marked at a time: the static currentMarkShape tracks
 * it, and a red border shows it.
 */
package ixdavo.swing.gui.draw;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.MouseInputAdapter;

import ixdavo.exception.IxdavoHandleException;
import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.tools.IxdavoPopupMenu;
import ixdavo.swing.tools.draw.CoordenadaObservable;
import ixdavo.swing.tools.draw.IxdavoShape;

public class IxdavoShapeMain extends IxdavoShape {

	//Indica si la forma está marcada.
	protected boolean bIsMarkBounds = false;
	
	//Dimensiones del borde para marcar la forma.
	protected final int MARK_BORDER_THICKNESS = 2;
	
	//Indica si la forma está en o no en en modo de redimensión.
	protected boolean bToResize = false;
	
	protected int style=10;
	protected Color fillColor = null;
	protected Rectangle rectangle= null;
	protected Polygon polygon= null;
	public IxdavoPopupMenu shapePopup=null;
	protected static IxdavoShapeMain currentMarkShape= null;
	protected String nombre_font="Arial";
	protected int tamanno_fuente=12;
	protected Font font=null;
	/**
	 * Scale in percent. The font size is escala*tamanno_fuente/100, so a scale of 150 with size 12
	 * gives an 18-point font.
	 */
	protected int escala;
	protected String Label="";
	protected int px[]=null, py[]=null;
	/**
	 * Stays null here until the subclass constructors create it; addObservador and
	 * deleteObservador need it set.
	 */
	protected CoordenadaObservable cambio=null;	
	
        //--------------------------------------------------------------------
        //--------------Define el cursor para ModoMover-----------------------
        //--------------------------------------------------------------------
	protected Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);
	
        //--------------------------------------------------------------------
        //--------------Define el cursor para ModoResize----------------------
        //--------------------------------------------------------------------	
	protected Cursor NW_RESIZE_CURSOR = new Cursor(Cursor.NW_RESIZE_CURSOR);
	
	
	/**
	 * One adapter per shape, registered as both mouse and motion listener. While a button is held,
	 * bDragging stops mouseMoved from changing the mode, and bShowPopup makes drags begun with the
	 * right button do nothing.
	 */
	protected static class ShapeMouseInputAdapter extends MouseInputAdapter {
		boolean bDragging, bShowPopup;
		Cursor parentCursor;
		final IxdavoShapeMain owner;
		
		protected ShapeMouseInputAdapter(IxdavoShapeMain aShape) {
			owner = aShape;
			bDragging = false;
			bShowPopup = false;
			parentCursor = Cursor.getDefaultCursor();
		}
	
		public void mousePressed(MouseEvent evt) {
			bDragging = true;
						
			// A non-right press outside the resize corner shows the move cursor; a right press
			// restores the parent cursor instead.
			if (!owner.bToResize && !SwingUtilities.isRightMouseButton(evt))
				owner.setCursor(owner.MOVE_CURSOR);
				
			if (SwingUtilities.isRightMouseButton(evt))
			{
			    bShowPopup = true;
			    owner.setCursor(parentCursor);
			}
		}

		public void mouseReleased(MouseEvent evt) {
			owner.setCursor(parentCursor);
			// Every release ends both resize mode and the drag, so the next mouseMoved decides the
			// mode again.
			owner.bToResize = false;
			bDragging = false;
			bShowPopup = false;
		}
		
		public void mouseDragged(MouseEvent evt) {
			if (!bShowPopup)
			  owner.shape_mouseDragged(evt);
		}
		
		public void mouseMoved(MouseEvent evt)
		{
		    if ((!bDragging))
		    {
			// The resize corner lies within 4 pixels of the right and bottom edges. For a 100x60
			// shape, (97,57) gives 3 and 3 and qualifies, while (90,57) does not.
			if ((owner.getBounds().width - evt.getX() <= 4) &&
				(owner.getBounds().height - evt.getY() <= 4))
			{
			    // Only these types and their subclasses, such as Terminal_Seguridad, enter resize
			    // mode; for any other source the corner changes nothing.
			    if ((evt.getSource() instanceof No_Terminales) ||
				(evt.getSource() instanceof Terminal) ||
				(evt.getSource() instanceof Codigo_C))
			    {
				owner.bToResize = true;
				owner.setCursor(owner.NW_RESIZE_CURSOR);
			    }
			} else {
			    owner.setCursor(parentCursor);
			    owner.bToResize = false;
			}
		    }
		}
		
		public void mouseEntered(MouseEvent evt) {
			if (owner.getParent() !=null)
				parentCursor = owner.getParent().getCursor();
		}
	}

	public IxdavoShapeMain() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Dimension getPreferredSize()
	{
	    return(null);
	}

	public String getToolTipText()
	{
	    return(null);
	}

	protected void shape_mouseDragged(MouseEvent evt)
	{
	}

	public static IxdavoShapeMain getSelectedShape()
	{
	    return(currentMarkShape);
	}

	public void setColor(Color c)
	{
	    fillColor = c;
	}

	protected void setFont(String nombre,int estilo,int tam)
	{
	    font=new Font(nombre,estilo,tam);
	}

	public void setFuente(String f,int tam)
	{
	    nombre_font=f;
	    tamanno_fuente=tam;
	    setFont(f,Font.PLAIN,Math.round(Math.abs((escala*tamanno_fuente)/100)));
	}

	/**
	 * Works from the ratio of the new scale to the old one, so escala is updated only at the end.
	 * From 100 to 200, a shape at (30,40) of size 100x60 becomes (60,80) of size 200x120, and a
	 * 12-point font becomes 24.
	 */
	public void setEscala(int enueva)
	{
	    if (font!=null)
		setFont(nombre_font,
			Font.PLAIN,
			Math.round(Math.abs((enueva*font.getSize())/escala)));
	    this.setBounds(Math.round((this.getX()*enueva)/escala),
			   Math.round((this.getY()*enueva)/escala),
			   Math.round((this.getWidth()*enueva)/escala),
			   Math.round((this.getHeight()*enueva)/escala));
	    // Inside a PanelEscala, the scaled location is passed through a_punto_grid while the
	    // scaled size is kept.
	    PanelEscala pEscala = this.getParent()
		instanceof PanelEscala
		? (PanelEscala) this.getParent()
		: null;
	    if (pEscala != null)
	    {
	        Point p_grid = pEscala.a_punto_grid(
		    new Point(this.getX(),
			      this.getY()));
		this.setBounds(p_grid.x,p_grid.y,
			       this.getWidth(),this.getHeight());
	    }
	    escala=enueva;
	}

	public void setLabel(String l)
	{
	    Label=l;
	    repaint();
	}

	public String getLabel()
	{
	    return(Label);
	}

	public void addObservador(Observer obs)
	{
	    cambio.addObserver(obs);
	}
	
	public void deleteObservador(Observer obs)
	{
	    cambio.deleteObserver(obs);
	}
	
	/*Dibuja la etiqueta centrada en horizontal sobre la forma*/
	protected void drawText(Graphics2D g2)
	{
	    if (Label==null)
		return;
	    g2.setFont(font);
	    FontMetrics metrics = getFontMetrics(font);
            int w = metrics.stringWidth(Label);
            int h = metrics.getAscent();
	    // Centres the text horizontally. The baseline is height/2 plus a quarter of the ascent, so
	    // a 60-pixel-high shape with ascent 12 draws at (120+12)/4 = 33.
	    g2.drawString(Label,(this.getWidth()-w)/2,(2*this.getHeight()+h)/4);
	}

	public Point centro()
	{
	    return(new Point(this.getX()+Math.round(this.getWidth()/2),
			     this.getY()+Math.round(this.getHeight()/2)));
	}

	/**
	 * Sizes the component to the polygon's bounds grown by one pixel on each side, then moves the
	 * polygon into local coordinates. Points spanning x 10..50 and y 20..40 give bounds
	 * (9,19,42,22), and the point (10,20) becomes (1,1).
	 */
	protected void createPolygon(int X[],int Y[],int n)
	{
      	    polygon= new Polygon(X, Y, n);

	    rectangle = new Rectangle(polygon.getBounds());
	    rectangle.grow(1, 1);
	    setBounds(rectangle);
	    polygon.translate(-rectangle.x, -rectangle.y);
	}

	/**
	 * Returns null for null or empty input. Newlines become <br>, tabs become non-breaking
	 * spaces, and & and < are escaped; the text is not wrapped in an html tag.
	 */
	public String toHtmlToolTipText(String sToolTipText)
	{
	    String sHtml = null;
	    if ((sToolTipText != null) && (sToolTipText.length() > 0))
	    {
		sHtml = "";
		for(int i = 0; i < sToolTipText.length(); i++)
		{
		    if (sToolTipText.charAt(i) == '\n')
			sHtml += "<br>";
		    else if (sToolTipText.charAt(i) == '\t')
			sHtml += "&nbsp;&nbsp;&nbsp; ";
		    else if (sToolTipText.charAt(i) == '&')
			sHtml += "&amp;";
		    else if (sToolTipText.charAt(i) == '<')
			sHtml += "&lt;";
		    else
			sHtml += sToolTipText.charAt(i);
		}
	    }
	    return(sHtml);
	}
	
	public void setMarkBounds(boolean bDoMark)
	{
	    if (bDoMark)
	    {
		// Marking a new shape first unmarks the old one, and any failure there goes to
		// IxdavoHandleException. The mark moves here either way.
		if (currentMarkShape == null)
		    currentMarkShape =  this;
		else if (currentMarkShape != this)
		{
		    try
		    {
			currentMarkShape.setMarkBounds(false);
		    } catch(Exception exc) {
			IxdavoHandleException.handleException(exc);
		    }
		    currentMarkShape =  this;
		}
		this.setBorder(BorderFactory.createLineBorder(Color.red,MARK_BORDER_THICKNESS));
	    } else {
		// Unmarking clears the shared mark only when this shape holds it.
		this.setBorder(null);
		if (currentMarkShape == this)
		    currentMarkShape = null;
	    }
	    bIsMarkBounds = bDoMark;
	}
	
	public void setPopup(IxdavoPopupMenu newPopup)
	{
	    shapePopup = newPopup;
	}
	
	public IxdavoPopupMenu getPopup()
	{
	    return(this.shapePopup);
	}
	
	public boolean isMarkBounds()
	{
	    return(bIsMarkBounds);
	}
	
	private void jbInit() throws Exception {
		// Registering with the shared ToolTipManager makes Swing ask getToolTipText, which the
		// subclasses override, when the pointer rests on the shape.
		this.setToolTipText(this.getToolTipText());
		ToolTipManager.sharedInstance().registerComponent(this);
	}
}
