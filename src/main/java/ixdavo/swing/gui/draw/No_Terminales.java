/*
 * Rectangular diagram shape with a label, a parameter text and a return text. The constructor sets
 * the scale before the font, since the font size derives from it, then registers the shared mouse
 * adapter, whose drags arrive in shape_mouseDragged. a_texto writes the shape as a line-based text
 * record.
 */
package ixdavo.swing.gui.draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;

import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.tools.draw.CoordenadaObservable;

public class No_Terminales extends IxdavoShapeMain
{
    //Dimension de la no-terminal //por pantalla
    public static final int ANCHO_NO_TERMINAL=100, 
	                    ALTO_NO_TERMINAL=60;
    public String retorno="", parametros="";
    /**
     * Class-wide fill colour. It seeds fillColor for shapes built afterwards and is the colour
     * a_texto writes; existing shapes keep their fillColor when setColorClase changes it.
     */
    protected static Color color=Color.cyan;

    public No_Terminales(int x1,int y1,int ancho1,int alto1,String l,int e)
    {
        super();
	cambio=new CoordenadaObservable(this,x1,y1);
	escala=e;
	this.setBounds(x1,y1,ancho1,alto1);
	this.setLabel(l);
	this.setFont(nombre_font,
		     Font.PLAIN,
		     Math.round(Math.abs((escala*tamanno_fuente)/100)));
	fillColor=color;
	ShapeMouseInputAdapter shapeMouseInput = 
	    new ShapeMouseInputAdapter(this);
	this.addMouseListener(shapeMouseInput);
        this.addMouseMotionListener(shapeMouseInput);
    }
    
    protected void shape_mouseDragged(MouseEvent evt)
    {
	PanelEscala pEscala = this.getParent()
	    instanceof PanelEscala
	    ? (PanelEscala) this.getParent()
	    : null;
	if (pEscala != null)
	{
	    if (evt.getSource() instanceof IxdavoShapeMain)
	    {
		if (bToResize)
		{
		    // Resizes only while the pointer is at least PanelEscala.espacio from the top-left
		    // corner. The new size is the pointer plus 2, passed through a_punto_grid.
		    if ((evt.getX() >= (int) PanelEscala.espacio) &&
			(evt.getY() >= (int) PanelEscala.espacio))
		    {
			Point pgrid = pEscala.a_punto_grid(
			    new Point(evt.getX()+2,evt.getY()+2));
			this.setSize(pgrid.x,pgrid.y);
		    }
		} else {
		    // Moving centres the shape on the pointer. A 100x60 shape at (100,50) with the pointer
		    // at local (70,30) asks for (120,50) before a_punto_grid.
		    Point pgrid = pEscala.a_punto_grid(
			new Point(evt.getX()+this.getX()-(this.getWidth()/2),
				  evt.getY()+this.getY()-(this.getHeight()/2)));
		    this.setLocation(pgrid.x,pgrid.y);
		}
		// Reports the pointer in parent coordinates, using the location after the move, then flags
		// the panel as modified.
		cambio.setCoordenada(evt.getX()+this.getX(),
                                     evt.getY()+this.getY());
		this.revalidate();
		this.repaint();
		pEscala.setModified(true);
	    }
	}
    }
	
    public Dimension getPreferredSize()
    {
	// Keeps the width; the height becomes the font size when a font exists.
	return(new Dimension(getWidth(),
			     font != null
			     ? font.getSize()
			     : getHeight()));
    }

    public String a_texto()
    {
        String texto = new String();
	texto += "No_Terminal\n";
	texto += "VARIABLES_CLASE\n";
	texto += color.getRed()+","+color.getGreen()+","+
	    color.getBlue()+"\n";
	texto += "FIN_VARIABLES_CLASE\n";
	texto += "VARIABLES_INSTANCIA\n";
	texto += Integer.toString(this.getX())+"\n";
	texto += Integer.toString(this.getY())+"\n";
	texto += Integer.toString(this.getWidth())+"\n";
	texto += Integer.toString(this.getHeight())+"\n";
	texto += Label+"\n";
	texto += escala+"\n";
	texto += tamanno_fuente+"\n";
	texto += nombre_font+"\n";
	texto += "PARAMETROS"+"\n";
	// An empty parameter or return text writes no line, so the section marker is followed directly
	// by the next marker.
	if (parametros.compareTo("")!=0)
	    texto += parametros+"\n";
	texto += "RETORNO"+"\n";
	if (retorno.compareTo("")!=0)
	    texto += retorno+"\n";
	texto += "FIN_PARAMETROS"+"\n";
	texto += "FIN_VARIABLES_INSTANCIA\n";
	return(texto);
    }
	
    public String getParametros()
    {
	return(parametros);
    }
	
    public String getRetorno()
    {
	return(retorno);
    }
	
    public void paintComponent(Graphics g) 
    {
	super.paintComponent(g);

	Graphics2D g2 = (Graphics2D) g;

        //Dibuja fondo.                                                     
        g2.setColor(fillColor);		
	// Fill and outline use width-1 and height-1 so the one-pixel outline stays inside the
	// component.
	g2.fillRect(0, 0, getWidth()-1, getHeight()-1);
	g2.setColor(getForeground());
	g2.drawRect(0, 0, getWidth()-1, getHeight()-1);
	drawText(g2);
    }
	
    public static void setColorClase(Color c)
    {
        color=c;
    }
	
    public void setParametros(String v)
    {
	parametros=v;
    }
	
    public void setRetorno(String s)
    {
	retorno=s;
    }

    public String getToolTipText()
    {       
	return("No Terminal: '"+Label+"'");
    } 	
}
