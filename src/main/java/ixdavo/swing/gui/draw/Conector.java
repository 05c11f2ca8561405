/*
 * A small circular connector, sized from a 10 by 10 base at the current scale and drawn as an oval
 * that fills its bounds. Dragging inside a PanelEscala centres it on the grid point under the
 * pointer and marks the panel modified. setEscala rescales position and size and re-centres it on
 * the grid. preferredSize follows the size after construction and after each rescale, and a_texto
 * writes the connector as tagged lines.
 */
package ixdavo.swing.gui.draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.tools.draw.CoordenadaObservable;

public class Conector extends IxdavoShapeMain {

    /**
     * Class colour, copied into fillColor by the constructor and written by a_texto. setColorClase
     * therefore affects new connectors and the saved colour, but not the fill of existing ones.
     */
    static Color color = Color.yellow;
    public static final int ANCHO_CONECTOR = 10;
    public static final int ALTO_CONECTOR = 10;
    protected Dimension preferredSize = new Dimension(ANCHO_CONECTOR, ALTO_CONECTOR);

    public Conector(int x1, int y1, int escalaInicial) {
        cambio = new CoordenadaObservable(this, x1, y1);
        escala = escalaInicial;
        // Integer scaling truncates: escala 150 gives 15 by 15, and escala 95 gives 9 by 9.
        setBounds(x1, y1, Math.round(ANCHO_CONECTOR * escala / 100), Math.round(ALTO_CONECTOR * escala / 100));
        this.preferredSize = getSize();
        setLabel("Conector");
        // No polygon is built here, because paintComponent draws the circle straight from the
        // current width and height.
        fillColor = color;
        ShapeMouseInputAdapter shapeMouseInput = new ShapeMouseInputAdapter(this);
        addMouseListener(shapeMouseInput);
        addMouseMotionListener(shapeMouseInput);
    }

    protected void shape_mouseDragged(MouseEvent evt) {
        PanelEscala pEscala = (getParent() instanceof PanelEscala) ?
                (PanelEscala) getParent() : null;
        if (pEscala != null) {
            // Maps the pointer first and then subtracts half the size, so the mapped point becomes
            // the centre. A 10 by 10 connector and point (40,40) give a corner at (35,35).
            Point p_grid = pEscala.a_punto_grid(new Point(evt.getX() +
                    this.getX(), evt.getY() + this.getY()));
            p_grid.x = p_grid.x - Math.round(this.getWidth() / 2);
            p_grid.y = p_grid.y - Math.round(this.getHeight() / 2);
            this.setLocation(p_grid.x, p_grid.y);
            revalidate();
            repaint();
            pEscala.setModified(true);
        }
        // Runs after the move, and also when the parent is not a PanelEscala.
        cambio.setCoordenada(evt.getX() + this.getX(), evt.getY() + this.getY());
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

    public String a_texto() {
        String texto = new String();

        // Writes the header, then the class colour as red,green,blue, then x, y, width, height and
        // escala, each on its own line.
        texto = new StringBuffer(String.valueOf(texto)).append("Conector\n").
                toString();

        texto = new StringBuffer(String.valueOf(texto)).append(
                "VARIABLES_CLASE\n").toString();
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
        texto = new StringBuffer(String.valueOf(texto)).append(
                "FIN_VARIABLES_INSTANCIA\n").toString();

        return texto;
    }

    public static void setColorClase(Color nuevoColor) {
        color = nuevoColor;
    }

    /**
     * Same scaling as Comienzo: the position is multiplied by enueva/escala, the size is the base
     * size at enueva, and escala is updated only at the end.
     */
    public void setEscala(int enueva) {
        setBounds(Math.round(getX() * enueva / escala), Math.round(
                getY() * enueva / escala), Math.round(
                ANCHO_CONECTOR * enueva / 100), Math.round(
                ALTO_CONECTOR * enueva / 100));
        // Taken before re-centring, which only moves the connector, so the size is the same either
        // way.
        preferredSize = getSize();

        PanelEscala pEscala = (getParent() instanceof PanelEscala) ?
                (PanelEscala) getParent() : null;
        if (pEscala != null) {
            Point p_grid = pEscala.a_punto_grid(new Point(Math.round(this.getX() +
                    this.getWidth() / 2),
                    Math.round(this.getY() + this.getHeight() / 2)));
            this.setLocation(p_grid.x - Math.round(this.getWidth() / 2),
                    p_grid.y - Math.round(this.getHeight() / 2));
        }

        escala = enueva;

    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        g.setColor(fillColor);
        // The fill is offset by one pixel and the outline is drawn over it from the origin. Both
        // span the width and height minus one, so the right and bottom edges stay inside the
        // component.
        g.fillOval(1, 1, getWidth() - 1, getHeight() - 1);
        g.setColor(getForeground());
        g.drawOval(0, 0, getWidth() - 1, getHeight() - 1);
    }

    public String getToolTipText() {
        return "Conector";
    }
}
