/*
 * A downward triangle marking where a diagram ends, reusing Comienzo's size constants, drag
 * handling and preferred size, and adding a return text. Its constructor does all setup itself
 * after Comienzo's empty constructor runs. setEscala repeats Comienzo's rescale and grid
 * re-centring so that Fin's own updatePolygon is the one called, and a_texto adds a RETORNO block
 * inside the instance section.
 */
package ixdavo.swing.gui.draw;

import java.awt.Color;
import java.awt.Point;

import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.tools.draw.CoordenadaObservable;

public class Fin extends Comienzo {

    /**
     * Must not be null, since a_texto calls compareTo on it. An empty value means no return text.
     */
    public String retorno = "";
    /**
     * Hides Comienzo.color, so end and start markers keep separate class colours, and
     * Fin.setColorClase changes only this one.
     */
    static Color color = Color.blue;

    public Fin(int x1, int y1, int escalaInicial) {
        cambio = new CoordenadaObservable(this, x1, y1);
        escala = escalaInicial;
        // Uses the same truncating size as Comienzo: escala 150 gives 21 by 21.
        setBounds(x1, y1, Math.round(ANCHO_COMIENZO * escala / 100),
                Math.round(ALTO_COMIENZO * escala / 100));
        setLabel("Fin");
        fillColor = color;
        px = new int[POLYGON_POINTS];
        py = new int[POLYGON_POINTS];
        updatePolygon();
        preferredSize = getSize();
        ShapeMouseInputAdapter shapeMouseInput = new ShapeMouseInputAdapter(this);
        addMouseListener(shapeMouseInput);
        addMouseMotionListener(shapeMouseInput);
    }

    public String a_texto() {
        String texto = new String();

        texto = new StringBuffer(String.valueOf(texto)).append("Fin\n").toString();

        texto = new StringBuffer(String.valueOf(texto)).append(
                "VARIABLES_CLASE\n").toString();
        // Writes Fin's own class colour, not Comienzo's.
        texto = new StringBuffer(String.valueOf(texto)).append(color.getRed()).
                append(",").append(color.getGreen()).append(",").
                append(color.getBlue()).append("\n").toString();
        texto = new StringBuffer(String.valueOf(texto)).append(
                "FIN_VARIABLES_CLASE\n").toString();

        texto = new StringBuffer(String.valueOf(texto)).append(
                "VARIABLES_INSTANCIA\n").toString();
        texto = new StringBuffer(String.valueOf(texto)).append(Integer.toString(
                this.getX())).append("\n").toString();
        texto = new StringBuffer(String.valueOf(texto)).append(Integer.toString(
                this.getY())).append("\n").toString();
        texto = new StringBuffer(String.valueOf(texto)).append(Integer.toString(
                this.getWidth())).append("\n").toString();
        texto = new StringBuffer(String.valueOf(texto)).append(Integer.toString(
                this.getHeight())).append("\n").toString();
        texto = new StringBuffer(String.valueOf(texto)).append(Integer.toString(
                this.escala)).append("\n").toString();

        // The return text sits between RETORNO and FIN_RETORNO. When it is empty, the two markers
        // appear on consecutive lines.
        texto = new StringBuffer(String.valueOf(texto)).append("RETORNO").append(
                "\n").toString();

        if (retorno.compareTo("") != 0) {
            texto = new StringBuffer(String.valueOf(texto)).append(this.retorno).
                    append("\n").toString();
        }
        texto = new StringBuffer(String.valueOf(texto)).append(
                "FIN_RETORNO").append("\n").toString();

        texto = new StringBuffer(String.valueOf(texto)).append(
                "FIN_VARIABLES_INSTANCIA\n").toString();

        return texto;
    }

    public String getRetorno() {
        return retorno;
    }

    public static void setColorClase(Color nuevoColor) {
        color = nuevoColor;
    }

    /**
     * Comienzo's updatePolygon is private and so is not overridden. Without this copy, scaling
     * would rebuild the upward triangle's vertices instead of this one's.
     */
    public void setEscala(int enueva) {
        setBounds(Math.round(getX() * enueva / escala), Math.round(
                getY() * enueva / escala), Math.round(
                ANCHO_COMIENZO * enueva / 100), Math.round(
                ALTO_COMIENZO * enueva / 100));
        PanelEscala pEscala = (getParent() instanceof PanelEscala) ?
                (PanelEscala) getParent() : null;
        if (pEscala != null) {
            Point p_grid = pEscala.a_punto_grid(new Point(Math.round(this.getX() +
                    this.getWidth() / 2),
                    Math.round(this.getY() + this.getHeight() / 2)));
            this.setBounds(p_grid.x - Math.round(this.getWidth() / 2), p_grid.y -
                    Math.round(this.getHeight() / 2), this.getWidth(),
                    this.getHeight());
        }

        updatePolygon();

        preferredSize = getSize();
        escala = enueva;
    }

    public void setRetorno(String nuevoRetorno) {
        this.retorno = nuevoRetorno;
    }

    public String getToolTipText() {
        return "Fin";
    }

    private void updatePolygon() {
        int x = getX();
        int y = getY();

        // Vertices are relative to the component and inset by one pixel. For 14 by 14 they are
        // (1,1), (7,13) and (13,1), a triangle pointing down.
        px[ 0] = 1;
        px[ 1] = this.getWidth() / 2;
        px[ 2] = this.getWidth() - 1;
        py[ 0] = 1;
        py[ 1] = this.getHeight() - 1;
        py[ 2] = 1;

        createPolygon(px, py, POLYGON_POINTS);
        // Restores the location read before the polygon was rebuilt.
        setLocation(x, y);
    }
}
