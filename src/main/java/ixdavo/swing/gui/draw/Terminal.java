/*
 * Oval diagram shape with a label and a return text. It is built and dragged like No_Terminales,
 * with the same shape_mouseDragged logic, preferred size and record layout. Its record has only a
 * RETORNO section, closed by FIN_RETORNO, and its tooltip shows the return text in bold HTML.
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

public class Terminal extends IxdavoShapeMain
{
	
	public String retorno="";
    //Dimension del terminal //por pantalla
    public static final int ANCHO_TERMINAL=60, ALTO_TERMINAL=60;
    /**
     * Class-wide fill colour, read at construction and by a_texto; setColorClase leaves the
     * fillColor of existing shapes unchanged.
     */
    protected static Color color=Color.orange;

    public Terminal(int x1,int y1,int ancho1,int alto1,String sText,int e)
    {
	super();
	cambio=new CoordenadaObservable(this,x1,y1);
	escala=e;
	this.setBounds(x1,y1,ancho1,alto1);
	this.setLabel(sText);
	// With scale 100 and the default size 12 the font is 12 points; at scale 50 it is 6.
	this.setFont(nombre_font,
		     Font.PLAIN,
		     Math.abs((escala*tamanno_fuente)/100));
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
		    // Resizing needs the pointer at least PanelEscala.espacio from the top-left corner.
		    // The size becomes the pointer plus 2, passed through a_punto_grid.
		    if ((evt.getX() >= (int) PanelEscala.espacio) &&
			(evt.getY() >= (int) PanelEscala.espacio))
		    {
			Point pgrid = pEscala.a_punto_grid(
			    new Point(evt.getX()+2,evt.getY()+2));
			this.setSize(pgrid.x,pgrid.y);
		    }
		} else {
		    // Centres the oval on the pointer by subtracting half the size from the pointer's
		    // parent coordinates.
		    Point pgrid = pEscala.a_punto_grid(
			new Point(evt.getX()+this.getX()-(this.getWidth()/2),
				  evt.getY()+this.getY()-(this.getHeight()/2)));
		    this.setLocation(pgrid.x,pgrid.y);
		}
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
	return(new Dimension(getWidth(),
			     font != null
			     ? font.getSize()
			     : getHeight()));
    }
    
    public String a_texto()
    {
        String texto = new String();
        
	texto += "Terminal\n";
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
	texto += Integer.toString(escala)+"\n";
	texto += Integer.toString(tamanno_fuente)+"\n";
	texto += nombre_font+"\n";
	texto += "RETORNO"+"\n";
	// An empty return text writes no line, so RETORNO is followed directly by FIN_RETORNO.
	if (retorno.compareTo("")!=0)
	    texto += retorno+"\n";
	texto += "FIN_RETORNO"+"\n";
	texto += "FIN_VARIABLES_INSTANCIA\n";
	return(texto);
    }

	
	public String getRetorno(){
	   return(retorno);
	   }
	
	
    public void paintComponent(Graphics g) 
    {
	super.paintComponent(g);

	Graphics2D g2 = (Graphics2D) g;

        //Dibuja fondo.                                                     
        g2.setColor(fillColor);
	// Using width-1 and height-1 keeps the black outline inside the component.
	g2.fillOval(0, 0, getWidth()-1, getHeight()-1);
	g2.setColor(Color.black);
	g2.drawOval(0, 0, getWidth()-1, getHeight()-1);
	
	drawText(g2);
    }
	
    public static void setColorClase(Color c)
    {
        color=c;
    }
	
	public void setRetorno(String s){
		retorno=s;		
		}
		
        public String getToolTipText()
        {       
	    // The HTML wrapper makes Swing render the return text in bold.
	    return("<html>"+
		   "Retorno terminal = "+
		   "<b>"+retorno+"</b>"+
		   "</html>");
        } 		
}
