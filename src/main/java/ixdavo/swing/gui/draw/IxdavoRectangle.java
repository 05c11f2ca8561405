/*
 * A transparent component that draws a dashed outline of its current size and prints that size, as
 * width x height, near its middle. Preferred, minimum and maximum sizes all return the current
 * size, so a layout manager has no room to stretch or shrink it.
 */
package ixdavo.swing.gui.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import ixdavo.swing.tools.draw.IxdavoShape;

/**
 * IxdavoRectangle
 * Dashed rectangle labelled with its own dimensions
 **/
public class IxdavoRectangle extends IxdavoShape {

    private int x = 0;
    private int y = 0;
    private int ancho = 0;
    private int alto = 0;
    /**
     * A single dash length alternates 3-unit dashes with 3-unit gaps.
     */
    private float[] dash1 = {3.0f};
    private BasicStroke dashed = new BasicStroke(1.0f,
            BasicStroke.CAP_ROUND,
            BasicStroke.JOIN_BEVEL,
            5.0f, dash1, 0.0f);
    private Color fg = Color.black;
    private Font font = new Font("Arial", Font.PLAIN, 10);

    public IxdavoRectangle(int ancho, int alto) {
        this(0, 0, ancho, alto);
    }

    public IxdavoRectangle(int x, int y, int ancho, int alto) {
        this.ancho = ancho;
        this.alto = alto;
        setOpaque(false);
        setForeground(fg);
        setLocation(x, y);
        setSize(ancho, alto);
    }

    public Dimension getPreferredSize() {
        return new Dimension(getWidth(), getHeight());
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(fg);
        g2.setStroke(dashed);
        // Width and height minus one keep the right and bottom edges inside the component.
        g2.draw(new Rectangle2D.Double(0, 0,
                getWidth() - 1, getHeight() - 1));
        g2.setFont(font);
        FontMetrics metrics = getFontMetrics(font);
        String sDim =
                new StringBuffer(String.valueOf(getWidth()))
                        .append("x").
                        append(String.valueOf(getHeight())).
                        toString();
        int w = metrics.stringWidth(sDim);
        int h = metrics.getAscent();
        // The text is centred horizontally. The baseline is at half the height plus a quarter of
        // the ascent, so for an 80 by 40 rectangle and ascent 12 it is at 23.
        g2.drawString(sDim, (getWidth() - w) / 2,
                (2 * getHeight() + h) / 4);
    }
}
