/*
 * A white, null-layout Swing panel that holds the shapes of one rule diagram at a percentage
 * scale. It keeps a dot grid for snapping and drawing, and writes the rule and its shapes out as
 * text or HTML. The constructor builds the grid from the shared spacing scaled by the panel's
 * scale, setEscala later rescales the grid and each shape child, and a_punto_grid snaps points to
 * the current grid. a_texto emits a header with scale, geometry, name, parameters, return and rule
 * code, then one block per child, with arcs last. Size queries come from the extent of the shape
 * children, and a property change reports the modified flag.
 */
package ixdavo.swing.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.Comienzo;
import ixdavo.swing.gui.draw.Conector;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.gui.draw.No_Terminales;
import ixdavo.swing.gui.draw.Terminal;
import ixdavo.swing.gui.draw.Terminal_Seguridad;
import ixdavo.swing.tools.IxdavoComboBox;
import ixdavo.swing.tools.IxdavoMenu;
import ixdavo.swing.tools.IxdavoPanel;
import ixdavo.swing.tools.IxdavoPopupMenu;

public class PanelEscala extends IxdavoPanel
{
    // regla
    public String retorno = "";
    /**
     * Together with retorno above, these hold the rule's parameters and C code, written by a_texto
     * and getHtmlCCodeToPrint; when parametros or retorno is empty, a_texto leaves out its line.
     */
    public String parametros = "";
    public String codigoC_regla = "";
    
    // escala y rejilla
    protected boolean  grid_visible = false;
    /**
     * Stride through the grid when painting: 1 draws every intersection and 2 every other one; it
     * must be at least 1 or the paint loops never advance.
     */
    protected int      def_grid = 1;
    public int     escala = 0;
    /**
     * Position and size are kept as floats so that repeated scaling keeps fractions; setBounds
     * receives them rounded.
     */
    protected float     posx,posy,ancho,alto;
    /**
     * Grid line positions run espacio, 2*espacio and so on, so there is no line at 0.
     */
    public float []    xgrid;
    public float []    ygrid;
    public static float espacio = 20;
    
    public String nombre;        
    
    private IxdavoPopupMenu popup = null;
    private IxdavoMenu miGrid = null;
    private IxdavoComboBox cmbGrid = null;
    
    /**
     * Changed only through setModified, which fires IS_MODIFIED_PROPERTY only when the value
     * really changes.
     */
    private boolean bModified=false;
    public static final String IS_MODIFIED_PROPERTY="Modified";
    
    public PanelEscala(int x1,int y1, int ancho1, int alto1, int e)
    {
        super();        
        escala = e;
        posx = x1; posy = y1; ancho=ancho1; alto=alto1;
        setBounds(x1,y1,ancho1,alto1);
        setLayout(null);
        setBackground(Color.white);        
        // The grid is built at the panel's scale from the shared spacing, which is then put back,
        // so every panel at e=50 gets a spacing of 10 whatever panels came before.
        float espacioBase = espacio;
        espacio = espacio*e/100;
        crear_rejilla();        
        espacio = espacioBase;
    }
    
    public boolean isModified()
    {
        return(bModified);
    }

    public void setModified(boolean isModified)
    {
        if (bModified != isModified) 
        {
            bModified=isModified;
            // The old value is passed as the negation of the new one, which holds because this
            // runs only on a change.
            firePropertyChange(IS_MODIFIED_PROPERTY, !isModified, isModified);
        }
    }
    
    /**
     * Each axis independently takes the grid line nearest the point, measured against rounded line
     * positions; a tie keeps the earlier line because the test is strict. With spacing 20, x=29
     * gives 20, x=30 ties between 20 and 40 and gives 20, and x=3 also gives 20 since no line lies
     * at 0. Each axis needs at least one line, because index 0 is read first.
     */
    public Point a_punto_grid(Point p)
    {
        Point p_grid = new Point();                        
        
        p_grid.x = Math.round(xgrid[0]);
        float distancia_ant = Math.abs(p.x - Math.round(xgrid[0]));
        for (int i=1;i<xgrid.length;i++)
        {
          float distancia = Math.abs(p.x - Math.round(xgrid[i]));
          if ( distancia < distancia_ant)
          {
              distancia_ant = distancia;
              p_grid.x = Math.round(xgrid[i]);
          }
        }
        p_grid.y = Math.round(ygrid[0]);
        distancia_ant = Math.abs(p.y - Math.round(ygrid[0]));
        for (int i=1;i<ygrid.length;i++)
        {
          float distancia = Math.abs(p.y - Math.round(ygrid[i]));
          if ( distancia < distancia_ant)
          {
              distancia_ant = distancia;
              p_grid.y = Math.round(ygrid[i]);
          }
         }
        
        return(p_grid);
    }
    
    public String a_texto() throws Exception
    {
        String texto = new String();
        Vector arcos = new Vector(1,1);
        
        // Header values go one per line: the scale, then posx, posy, ancho and alto as floats,
        // then the name, then the parameter and rule-code sections bounded by their marker lines.
        texto=texto+Integer.toString(escala)+"\n";
        texto=texto+Float.toString(posx)+"\n";
        texto=texto+Float.toString(posy)+"\n";
        texto=texto+Float.toString(ancho)+"\n";
        texto=texto+Float.toString(alto)+"\n";
        texto=texto+nombre+"\n";
        texto=texto+"PARAMETROS"+"\n";
        if (parametros.compareTo("")!=0)
            texto=texto+parametros+"\n";
        texto=texto+"RETORNO"+"\n";
        if (retorno.compareTo("")!=0)
            texto=texto+retorno+"\n";
        texto=texto+"FIN_PARAMETROS"+"\n";
        texto=texto+"CODIGO_REGLA"+"\n";
        texto=texto+codigoC_regla+"\n";
        texto=texto+"FIN_CODIGO_REGLA"+"\n";

        // Children are written in container order. Every non-arc child gets a
        // COMPONENTE/FIN_COMPONENTE pair, and a child whose type matches no branch gets an empty
        // pair. Arcs are held back so that every arc block follows all other blocks.
        Component [] componentes = getComponents();
        for(int i=0; i < componentes.length; i++)
        {
            //cuando encuentra un arco lo guarda para meterlo al final
            if ( componentes[i] instanceof Arco )
              arcos.addElement(componentes[i]);
            else
            {
                texto=texto+"COMPONENTE"+"\n";
                // The negated tests route Terminal_Seguridad and Fin instances to their own
                // branches even if they also match Terminal or Comienzo.
                if ( (componentes[i] instanceof Terminal) && !(componentes[i] instanceof Terminal_Seguridad))
                {
                   Terminal t = (Terminal) componentes[i];
                   texto=texto+t.a_texto();
                }
                else if ( componentes[i] instanceof No_Terminales )
                {
                   No_Terminales nt = (No_Terminales) componentes[i];
                   texto=texto+nt.a_texto();
                }
                else if ( componentes[i] instanceof Codigo_C )
                {
                   Codigo_C cc = (Codigo_C) componentes[i];
                   texto=texto+cc.a_texto();
                }
                else if ( componentes[i] instanceof Conector )
                {
                   Conector co = (Conector) componentes[i];
                   texto=texto+co.a_texto();
                }
                else if ( (componentes[i] instanceof Comienzo) && !(componentes[i] instanceof Fin))
                {
                   Comienzo c = (Comienzo) componentes[i];
                   texto=texto+c.a_texto();
                }
                else if ( componentes[i] instanceof Fin )
                {
                   Fin f = (Fin) componentes[i];
                   texto=texto+f.a_texto();
                }
                else if ( componentes[i] instanceof Terminal_Seguridad )
                {
                    Terminal_Seguridad tg = (Terminal_Seguridad) componentes[i];
                    texto=texto+tg.a_texto();
                }
                texto=texto+"FIN_COMPONENTE"+"\n";
            }
        }

        // ahora incluimos los arcos en el texto
        for(int i=0; i < arcos.size(); i++)
        {
           texto=texto+"COMPONENTE"+"\n";
           Arco a = (Arco) arcos.elementAt(i);
           texto=texto+a.a_texto();
           texto=texto+"FIN_COMPONENTE"+"\n";
        }

        return(texto);

    }   
	
    // cambia la escala de los componentes que formen parte del panel
    private void cambiar_escala_componentes(int enueva)
    {
            // Only IxdavoShapeMain children are given the new scale; other children keep theirs.
            Component []c = getComponents();
            for(int i=0; i < c.length; i++)
            {
                if ( c[i] instanceof IxdavoShapeMain )
                {
                    IxdavoShapeMain p = (IxdavoShapeMain) c[i];
                    p.setEscala(enueva);
                }
            }
    }

    public void crear_rejilla()
    {
        // The line count is width or height over spacing, rounded. With ancho 400 and spacing 20
        // there are 20 lines at 20 through 400, and at scale 50, spacing 10 gives 40 lines at 10
        // through 400. It reads the current static espacio, so a call made outside the constructor
        // builds an unscaled grid.
        xgrid = new float[Math.round(ancho/espacio)];
        ygrid = new float[Math.round(alto/espacio)];
        xgrid[0] = espacio;
        for (int i=1;i<xgrid.length;i++)
          xgrid[i] = xgrid[i-1]+espacio;

        ygrid[0] = espacio;
        for (int i=1;i<ygrid.length;i++)
          ygrid[i] = ygrid[i-1]+espacio;
    }  
    
    /**
     * Return the netcomponent at the specified coords. 
     * @param x, y (int)
     * @return Component of the netcomponent - if no netcomponent is at the
     * specified coords, null will be returned.
     */
    public Component getComponentNoArcoAt(int x, int y) 
    {
        // getComponentAt returns the panel itself when the point hits no child, and null outside
        // its bounds; both the panel and arcs are mapped to null, so only a node shape is
        // returned.
        Component comp = getComponentAt(x, y);
        if (comp != null && ((comp instanceof Arco) || (comp instanceof PanelEscala))) 
            comp = null;
        return comp;
    }

    public String getNombre()
    {
        return(nombre);
    }

    public String getParametros()
    {
        return(parametros);
    }
    
    public String getRetorno()
    {
        return(retorno);
    }
    
    public boolean getGridVisible()
    {
        return(grid_visible);
    }
    
    public int getGridDefinition()
    {
        return(def_grid);
    } 

    public int getEscala()
    {
        return(escala);
    }

    public void grid(boolean b, int def)
    {
        // Only stores the settings and does not repaint, so the grid changes on the next paint.
        def_grid=def;
        grid_visible=b;
    }

    public void paint(Graphics g)
    {
        // Children are painted first and the grid afterwards, so the dots land on top of the
        // shapes.
        super.paint(g);        
        if (grid_visible)
        {
            for (int i=0;i<xgrid.length;i+=def_grid)
            {
                for (int j=0;j<ygrid.length;j+=def_grid)
                {                    
                    // A zero-length line draws a single dot at each chosen intersection in the
                    // Graphics' current colour.
                    g.drawLine(Math.round(xgrid[i]),
                            Math.round(ygrid[j]),
                            Math.round(xgrid[i]),
                            Math.round(ygrid[j]));
                }
            }
        }
    }    

    public void setEscala(int enueva)
    {
        if ( enueva != escala )
        {
                // The panel's own grid spacing is rescaled by the ratio new/old scale, so escala
                // must never be 0 here; the constructor stores it unchanged. Example: spacing 20
                // at escala 100 moved to 150 gives 30. The shared espacio is left alone, so the
                // zoom of one panel does not change the grid of panels built later. Components are
                // rescaled before escala is updated because the shapes receive the new value
                // directly.
                float espacio=xgrid[0]*enueva/escala;
                xgrid[0] = espacio;
                // The number of lines stays the same, so the grid's extent scales too: 20 lines at
                // spacing 30 now end at 600, while the bounds stay as they were.
                for (int i=1;i<xgrid.length;i++)
                  xgrid[i] = xgrid[i-1]+espacio;

                ygrid[0] = espacio;
                for (int i=1;i<ygrid.length;i++)
                  ygrid[i] = ygrid[i-1]+espacio;

                cambiar_escala_componentes(enueva);

                escala=enueva;
       }
    }
    
    public void setNombre(String sNombre)
    {
      nombre=sNombre;
    }
    
    public void setParametros(String p)
    {
      parametros=p;
    }
   
    public void setRetorno(String r)
    {
      retorno=r;
    }       


    /**
     * Scales position and size by new over current scale in float arithmetic, so it must run while
     * escala still holds the old value; ancho 400 going from scale 100 to 200 becomes 800.
     */
    private void setTamanno(int enueva)
    {
        ancho=ancho*enueva/escala;
        alto=alto*enueva/escala;
        posx=posx*enueva/escala;
        posy=posy*enueva/escala;

        setBounds(Math.round(posx),Math.round(posy),
          Math.round(ancho),
          Math.round(alto));
    }


    /**
     * Converts a size given at scale enueva back to the panel's own scale escala. The size
     * products use int arithmetic, so the division truncates before the float store: 301*100/150
     * gives 200. Position uses the float fields and keeps its fraction. enueva must not be 0.
     */
    public void setTamanno(int nuevo_ancho,int nuevo_alto, int enueva)
    {

        ancho=nuevo_ancho*escala/enueva;
        alto=nuevo_alto*escala/enueva;
        posx=posx*escala/enueva;
        posy=posy*escala/enueva;

        setBounds(Math.round(posx),Math.round(posy),
          Math.round(ancho),
          Math.round(alto));
    }
     
    public String valorCodigoC()
    {
      return(codigoC_regla);
    }
    
    /** Gets the selected shape or null if no shape is selected. */
    public IxdavoShapeMain getSelectedShape() {
        // The selection is fetched through a static call, not per panel; it is returned only when
        // it is a child of this panel, so a shape selected on another panel gives null.
        IxdavoShapeMain shape = IxdavoShapeMain.getSelectedShape();
        for (int i=0; i < getComponentCount(); i++) {
            if ((getComponent(i) instanceof IxdavoShapeMain) &&
                getComponent(i).equals(shape)) {
                return shape;
            }
        }
        return null;
    }

    public void clearShapes() 
    {
        // Removal walks a snapshot array, so removing children does not shift the indices being
        // visited; children that are not shapes stay.
        Component [] comp = getComponents();
        for (int i=0; i < comp.length; i++) {
            if (comp[i] instanceof IxdavoShapeMain) {
                remove(comp[i]);
            }
        }
        repaint();
    }

    public boolean hasShapes() 
    {
        boolean bHasShapes = false;
        Component [] comp = getComponents();
        // The loop stops at the first shape child it finds.
        for (int i=0; i < getComponentCount() && !bHasShapes; i++) 
        {
            bHasShapes = (comp[i] instanceof IxdavoShapeMain); 
        }
        return bHasShapes;
    }

    /**
     * Gets the size of the content of the panel.
     */
    public Dimension getPrintSize() {
        // The far right and bottom edges of the shape children are measured from the panel origin;
        // with no shape children the result is 0 by 0.
        int nFarXWidth = 0;
        int nFarYHeight = 0;

        // Get searched size of content.
        Component[] aComponents = getComponents();
        for (int k=0; k < aComponents.length; k++) {
            if (aComponents[k] instanceof IxdavoShapeMain) {
                nFarXWidth = Math.max(nFarXWidth,
                                      aComponents[k].getX()+aComponents[k].getWidth());
                nFarYHeight = Math.max(nFarYHeight,
                        aComponents[k].getY()+aComponents[k].getHeight());
            }
        }
        return new Dimension(nFarXWidth, nFarYHeight);
    }

    /**
     * Size of the content plus the insets of the panel.
     */
    public Dimension getPreferredSize() {
        Dimension d = getPrintSize();
        // Dimension will be 0/0 if no shapes are available.
        if (d.width == 0 || d.height == 0) {
            // If either side is 0 the parent's size is used instead, so the panel must be inside a
            // container when asked. Otherwise insets are added: content reaching 500 by 300 with 2
            // pixels on every side gives 504 by 304.
            return getParent().getSize();
        } else {
            Insets ins = getInsets();
            return new Dimension(d.width+ins.left+ins.right,
                                 d.height+ins.top+ins.bottom);
        }
    }
    /**
     * Maximum and minimum both return the preferred size, so layouts can neither stretch nor
     * shrink the panel.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    /**
     * Return a HTML formatted String with all the C Code as HTML text.
     * @return HTML formatted String with all the C Code as HTML text.
     */
    public String getHtmlCCodeToPrint() 
    {
        StringBuffer sbCCode = new StringBuffer();
        // The rule name, parameters and return type are appended without HTML escaping; the C
        // code is escaped and keeps its line breaks.
        sbCCode.append("<html><head></head><body><font face=\"Arial, Helvetica, sans-serif\" size=\"1\">");
        sbCCode.append("<b>Regla:</b> ").append(nombre).append("<br>");
        sbCCode.append("<b>Par\u00e1metros:</b> ").append(parametros).append("<br>");
        sbCCode.append("<b>Retorno:</b> ").append(retorno).append("<br>");
        sbCCode.append("<b>C\u00f3digo C regla:</b><br>").append(codigoC_regla.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>")).append("<p>");
        sbCCode.append("<b>C\u00f3digo C nodosC</b><br>");
        // Each Codigo_C child adds its label in bold and its node code rendered by
        // toHtmlToolTipText, in container order; the final trim drops any surrounding whitespace.
        Component [] comp = getComponents();
        Codigo_C cShape = null;
        for (int k=0; k < comp.length; k++) {
            if (comp[k] instanceof Codigo_C) {
                cShape = (Codigo_C)comp[k];
                sbCCode.append("<b>").append(cShape.getLabel()).append("</b>").append("<br>");
                sbCCode.append(cShape.toHtmlToolTipText(cShape.codigoC_nodo)).append("<br>");
            }
        }
        sbCCode.append("</font></body></html>");
        return sbCCode.toString().trim();
    }     
}
