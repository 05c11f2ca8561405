/*
 * A hexagonal diagram node that carries a text code and is numbered from a static counter as each
 * one is created. The constructor sizes it, builds the hexagon from its bounds and attaches a
 * ShapeMouseInputAdapter. Dragging inside a PanelEscala either resizes or moves it, records the
 * pointer in cambio and marks the panel modified. setEscala and each resize rebuild the hexagon,
 * paintComponent fills and outlines it, and a_texto writes the node as a block of tagged lines.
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

public class Codigo_C extends IxdavoShapeMain {

    public String codigoC_nodo = "";
    /**
     * Shared by every Codigo_C. The constructor copies it into fillColor, so setColorClase
     * recolours only nodes made afterwards, while a_texto always writes the current shared value.
     */
    protected static Color color = Color.lightGray;
    private final int POLYGON_POINTS = 6;  //points in Shape Polygon
    public static final int ANCHO_CODIGO_C = 100;
    public static final int ALTO_CODIGO_C = 60;
    /**
     * Holds the next label number. Each constructor uses it and then increments it, so nodes are
     * labelled Nodo C-1, Nodo C-2 and so on until resetCountCodigoC sets it back to 1.
     */
    protected static int countCodigo_C = 1;

    /**
     * Height is the font size when a font is set, otherwise the component height.
     */
    public Dimension getPreferredSize() {
        return new Dimension(getWidth(),
                ((null != font) ? font.getSize() : getHeight()));
    }

    public Codigo_C(int x1, int y1, int ancho1, int alto1, int escalaInicial) {
        cambio = new CoordenadaObservable(this, x1, y1);
        escala = escalaInicial;
        setLabel(new StringBuffer("Nodo C-").append(String.valueOf(
                countCodigo_C)).toString());
        countCodigo_C++;
        // escala and tamanno_fuente are ints, so the product is divided with truncation: escala
        // 150 and size 12 give 18, and escala 75 and size 10 give 7.
        setFont(nombre_font, Font.PLAIN, Math.round(Math.abs(
                escala * tamanno_fuente / 100)));
        fillColor = color;
        px = new int[POLYGON_POINTS];
        py = new int[POLYGON_POINTS];
        this.setBounds(x1, y1, ancho1, alto1);
        updatePolygon();
        ShapeMouseInputAdapter shapeMouseInput = new ShapeMouseInputAdapter(this);
        addMouseListener(shapeMouseInput);
        addMouseMotionListener(shapeMouseInput);
    }

    protected void shape_mouseDragged(MouseEvent evt) {
        PanelEscala pEscala = (getParent() instanceof PanelEscala) ?
                (PanelEscala) getParent() : null;
        if (pEscala != null) {
            if (evt.getSource() instanceof IxdavoShapeMain) {
                // In resize mode the pointer offset inside the component, plus 2 and mapped
                // through a_punto_grid, becomes the new width and height. Offsets smaller than
                // PanelEscala.espacio on either axis are ignored.
                if (true == bToResize) {
                    if ((evt.getX() >= (int) PanelEscala.espacio) &&
                            (evt.getY() >= (int) PanelEscala.espacio)) {
                        Point pgrid = pEscala.a_punto_grid(new Point(evt.getX() + 2,
                                evt.getY() + 2));
                        this.setSize(pgrid.x, pgrid.y);
                        updatePolygon();
                    }
                } else {
                    // In move mode the pointer is turned into parent coordinates and shifted back
                    // by half the size, so the pointer would sit at the centre, and that top-left
                    // corner is mapped through a_punto_grid.
                    Point pgrid = pEscala.a_punto_grid(new Point(evt.getX() +
                            this.getX() - this.getWidth() / 2,
                            evt.getY() + this.getY() - this.getHeight() / 2));
                    this.setLocation(pgrid.x, pgrid.y);
                }
                // Runs after the move, so it adds the event offset to the new location.
                cambio.setCoordenada(evt.getX() + this.getX(), evt.getY() +
                        this.getY());
                revalidate();
                repaint();
                pEscala.setModified(true);
            }
        }

    }

    public static void resetCountCodigoC() {
        countCodigo_C = 1;
    }

    public String a_texto() {
        String texto = new String();

        // Lines are written in a fixed order, one value per line. The code sits between
        // CODIGO_NODO and FIN_CODIGO_NODO, so it may itself span several lines.
        texto = new StringBuffer(String.valueOf(texto)).append("Nodo_C\n").
                toString();
        texto = new StringBuffer(String.valueOf(texto)).append("CODIGO_NODO\n").
                toString();
        texto = new StringBuffer(String.valueOf(texto)).append(codigoC_nodo).
                append("\n").toString();
        texto = new StringBuffer(String.valueOf(texto)).append(
                "FIN_CODIGO_NODO\n").toString();

        texto = new StringBuffer(String.valueOf(texto)).append(
                "VARIABLES_CLASE\n").toString();
        // Writes the class colour as red,green,blue, for example 192,192,192 for the default
        // lightGray, and not this node's fillColor.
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
        texto = new StringBuffer(String.valueOf(texto)).append(Integer.toString(
                tamanno_fuente)).append("\n").toString();
        texto = new StringBuffer(String.valueOf(texto)).append(nombre_font).
                append("\n").toString();
        texto = new StringBuffer(String.valueOf(texto)).append(
                "FIN_VARIABLES_INSTANCIA\n").toString();

        return texto;

    }

    public String getCodigo() {
        return codigoC_nodo;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(fillColor);
        g2.fillPolygon(polygon);
        g2.setColor(getForeground());
        g2.drawPolygon(polygon);
        drawText(g2);
    }

    public static void setColorClase(Color nuevoColor) {
        color = nuevoColor;
    }

    private void updatePolygon() {
        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();

        // Vertices are relative to the component's own origin and inset by one pixel. For a 100 by
        // 60 node they are (1,30), (25,59), (75,59), (99,30), (75,1) and (25,1), a hexagon pointed
        // left and right.
        px[ 0] = 1;
        px[ 1] = w / 4;
        px[ 2] = 3 * w / 4;
        px[ 3] = w - 1;
        px[ 4] = 3 * w / 4;
        px[ 5] = w / 4;

        py[ 0] = h / 2;
        py[ 1] = h - 1;
        py[ 2] = h - 1;
        py[ 3] = h / 2;
        py[ 4] = 1;
        py[ 5] = 1;

        createPolygon(px, py, POLYGON_POINTS);
        // Puts back the location read at the start, keeping the node where it was once the polygon
        // is rebuilt.
        setLocation(x, y);
    }

    public void setEscala(int enueva) {
        super.setEscala(enueva);
        updatePolygon();
    }

    public String getToolTipText() {
        // Swing renders a text starting with <html> as HTML, so the converted code shows as
        // markup.
        return new StringBuffer("<html>").append(toHtmlToolTipText(
                codigoC_nodo)).append("</html>").toString();
    }
}
