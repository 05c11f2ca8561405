/*
 * Terminal variant with its own class colour, red by default, used for both the fill and the
 * record; its record leaves out the RETORNO section.
 */
package ixdavo.swing.gui.draw;

import java.awt.Color;

public class Terminal_Seguridad extends Terminal
{
    /**
     * Hides Terminal.color, so Terminal.setColorClase and this class's setColorClase change
     * different fields.
     */
    static Color color=Color.red;    

    public Terminal_Seguridad(int x1,
			      int y1,
			      int ancho1,
			      int alto1,
			      String l,
			      int e)
    {
	super(x1,y1,ancho1,alto1,l,e);
	// The superclass constructor fills with Terminal's colour; this call replaces it with this
	// class's colour.
	this.setColor(color);
    }
    
    public String a_texto()
    {
        String texto = new String();
	texto += "Terminal_Seguridad\n";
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
	texto += "FIN_VARIABLES_INSTANCIA\n";
	return(texto);
    }
       
    public static void setColorClase(Color c)
    {
        color=c;
    }
}
