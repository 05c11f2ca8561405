/*
 * An upward triangle marking where a diagram begins, sized from a 14 by 14 base at the current
 * scale. The constructor sets bounds, builds the triangle and attaches a ShapeMouseInputAdapter.
 * Dragging moves it so that its centre follows the grid point under the pointer, and setEscala
 * rescales position and size and re-centres it on the grid. preferredSize is kept equal to the
 * size after each change, and a_texto writes the start marker as tagged lines.
 */
package ixdavo.swing.gui.draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import ixdavo.swing.gui.PanelEscala;
import ixdavo.swing.tools.draw.CoordenadaObservable;

/**
 * Comienzo
 * Empieza el programa
 **/

public class Comienzo extends IxdavoShapeMain {

    public static final int ANCHO_COMIENZO = 14;
    public static final int ALTO_COMIENZO = 14;
    /**
     * Starts at the base size and is replaced by the real size in the constructor and in
     * setEscala.
     */
    protected Dimension preferredSize = new Dimension(ANCHO_COMIENZO,
            ALTO_COMIENZO);
    /**
     * Class colour, copied into fillColor at construction and written by a_texto. Fin declares its
     * own field, which hides this one.
     */
    static Color color = Color.green;
    protected final int POLYGON_POINTS = 3; //points in Shape Polygon

    /**
     * Does nothing itself, but Fin's constructor runs it implicitly before setting every field on
     * its own.
     */
    public Comienzo() {
    }

    public Comienzo(int x1, int y1, int escalaInicial) {
        cambio = new CoordenadaObservable(this, x1, y1);
        escala = escalaInicial;
        // Integer arithmetic truncates the scaled size: escala 150 gives 21 by 21, and escala 75
        // gives 10 by 10.
        setBounds(x1, y1, Math.round(ANCHO_COMIENZO * escala / 100),
                Math.round(ALTO_COMIENZO * escala / 100));
        setLabel("Comienzo");
        fillColor = color;
        px = new int[POLYGON_POINTS];
        py = new int[POLYGON_POINTS];
        updatePolygon();
        preferredSize = getSize();
        ShapeMouseInputAdapter shapeMouseInput = new ShapeMouseInputAdapter(this);
        addMouseListener(shapeMouseInput);
        addMouseMotionListener(shapeMouseInput);
    }

    protected void shape_mouseDragged(MouseEvent evt) {
        PanelEscala pEscala = (getParent() instanceof PanelEscala) ?
                (PanelEscala) getParent() : null;
        if (pEscala != null) {
            // The pointer in parent coordinates is mapped through a_punto_grid first and then
            // shifted by half the size, so the returned point becomes the centre. With a 14 by 14
            // shape and a point of (100,60), the corner goes to (93,53).
            Point p_grid = pEscala.a_punto_grid(new Point(evt.getX() +
                    this.getX(), evt.getY() + this.getY()));
            p_grid.x = p_grid.x - Math.round(this.getWidth() / 2);
            p_grid.y = p_grid.y - Math.round(this.getHeight() / 2);
            this.setLocation(p_grid.x, p_grid.y);
            revalidate();
            repaint();
            pEscala.setModified(true);
        }
        // Runs after the move, and also outside a PanelEscala, adding the event offset to the
        // current location.
        cambio.setCoordenada(evt.getX() + this.getX(), evt.getY() + this.getY());

    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

    public String getToolTipText() {
        return "Comienzo";
    }

    ;

    public String a_texto() {
        String texto = new String();

        // Writes the header, then the class colour as red,green,blue, then x, y, width, height and
        // escala, one per line between the section markers.
        texto = new StringBuffer(String.valueOf(texto)).append("Comienzo\n").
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

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Filled first and outlined second so that the border stays on top.
        g.setColor(fillColor);
        g.fillPolygon(polygon);
        g.setColor(getForeground());
        g.drawPolygon(polygon);

    }

    public static void setColorClase(Color nuevoColor) {
        color = nuevoColor;
    }

    /**
     * Scales the position by enueva/escala using the old escala, so escala must be updated last;
     * e.g. x=40 from 100 to 200 gives 80. An escala of zero would divide by zero. The size is the
     * base size at enueva, as the constructor makes it, so a zoom out and back gives it back.
     */
    public void setEscala(int enueva) {
        setBounds(Math.round(this.getX() * enueva / escala), Math.round(
                this.getY() * enueva / escala), Math.round(
                ANCHO_COMIENZO * enueva / 100), Math.round(
                ALTO_COMIENZO * enueva / 100));
        PanelEscala pEscala = (getParent() instanceof PanelEscala) ?
                (PanelEscala) getParent() : null;
        if (pEscala != null) {
            // The centre after rescaling goes through a_punto_grid, and the box is moved so that
            // this point is its centre again, keeping the shape on the grid at the new scale.
            Point p_grid = pEscala.a_punto_grid(new Point(Math.round(this.getX() +
                    this.getWidth() / 2),
                    Math.round(this.getY() + this.getHeight() / 2)));
            this.setBounds(p_grid.x - Math.round(this.getWidth() / 2), p_grid.y -
                    Math.round(this.getHeight() / 2), this.getWidth(),
                    this.getHeight());
        }
        // Runs only after the bounds are final, because the vertices come from the width and
        // height.
        updatePolygon();

        preferredSize = getSize();
        escala = enueva;

    }

    private void updatePolygon() {
        int x = getX();
        int y = getY();

        // Vertices are relative to the component and inset by one pixel. For 14 by 14 they are
        // (7,1), (1,13) and (13,13), a triangle pointing up.
        px[ 0] = Math.round(this.getWidth() / 2);
        px[ 1] = 1;
        px[ 2] = this.getWidth() - 1;
        py[ 0] = 1;
        py[ 1] = this.getHeight() - 1;
        py[ 2] = this.getHeight() - 1;

        createPolygon(px, py, POLYGON_POINTS);
        // Restores the location read before the polygon was rebuilt.
        setLocation(x, y);
    }
}
