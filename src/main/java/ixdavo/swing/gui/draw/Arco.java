package ixdavo.swing.gui.draw;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import ixdavo.exception.IxdavoHandleException;

/**
 * Polyline arc between two diagram shapes; the points are in parent coordinates and the component
 * bounds are fitted around them plus room for the arrow head.
 */
public class Arco extends IxdavoShapeMain implements Observer
{

	private Vector puntos=null;

	public Object origen=null;
	public Object destino=null;

	/**
	 * Arrow sizes are at 100% scale and are multiplied by escala/100 wherever they are used.
	 */
	protected int ANCHO_FLECHA=5;
	protected int ALTO_FLECHA=10;

	protected float posx, posy, ancho, alto;

	// constructora con escala, sin puntos
	public Arco(int esc)
	{
		puntos=new Vector();
		escala=esc;

		origen=null;
		destino=null;
		setLabel(getToolTipText());
	}

	public Arco(int x1, int y1, int ancho1, int alto1, int esc)
	{
		this(esc);
		this.setLocation(x1,y1);
		this.setSize(ancho1, alto1);
	}

	/**
	 * Serialises as a header, the bounds and scale, one "x@y" line per point, then the centres of
	 * origen and destino; both must be one of the listed shape types or centro stays null and the
	 * centre lines throw.
	 */
	public String a_texto()
	{
	    String texto=new String();
	    Point centro=null;

	    //meto la clase

	    texto+= "Arco\n";

	    //instaciacion de variables

	    texto+="VARIABLES_INSTANCIA\n";

	    //Variables de instancia de arco

	    texto+=Float.toString(posx)+"\n";
	    texto+=Float.toString(posy)+"\n";
		texto+=Float.toString(ancho)+"\n";
		texto+=Float.toString(alto)+"\n";
		texto+=Integer.toString(escala)+"\n";

		//PUNTOS

		texto+="PUNTOS\n";

		// for que recorre el vector de puntos


		for (int i=0; i<puntos.size(); i++)
		{
			Point punto=(Point)puntos.elementAt(i);
			texto+= String.valueOf(punto.x)+"@"+String.valueOf(punto.y)+"\n";
		}

		texto+="FIN_PUNTOS\n";

		//Origen

		if (origen instanceof No_Terminales){
			centro=((No_Terminales)origen).centro();}
		else{
			// Terminal_Seguridad and Fin are left out of their supertypes' tests here so that they
			// reach their own centro branch.
			if( origen instanceof Terminal && !(origen instanceof Terminal_Seguridad) ){
				centro=((Terminal)origen).centro();
			}else if(origen instanceof Codigo_C){
				centro=((Codigo_C)origen).centro();
			}else if(origen instanceof Conector){
				centro=((Conector)origen).centro();
			}else if(origen instanceof Comienzo && !(origen instanceof Fin)){
				centro=((Comienzo)origen).centro();
			}else if(origen instanceof Fin){
				centro=((Fin)origen).centro();
			}else if(origen instanceof Terminal_Seguridad){
				centro=((Terminal_Seguridad)origen).centro();
			}
		}

		texto+=Integer.toString(centro.x)+"@"+Integer.toString(centro.y)+"\n";

		// destino

		if (destino instanceof No_Terminales){
			centro=((No_Terminales)destino).centro();}
		else{
			if( destino instanceof Terminal && !(destino instanceof Terminal_Seguridad) ){
				centro=((Terminal)destino).centro();
			}else if(destino instanceof Codigo_C){
				centro=((Codigo_C)destino).centro();
			}else if(destino instanceof Conector){
				centro=((Conector)destino).centro();
			}else if(destino instanceof Comienzo && !(destino instanceof Fin) ){
				centro=((Comienzo)destino).centro();
			}else if(destino instanceof Fin){
				centro=((Fin)destino).centro();
			}else if(destino instanceof Terminal_Seguridad){
				centro=((Terminal_Seguridad)destino).centro();
			}
		}

		texto+=Integer.toString(centro.x)+"@"+Integer.toString(centro.y)+"\n";


		// fin de variables de instancia

		texto+="FIN_VARIABLES_INSTANCIA\n";

		return texto;

	}

	// adds a control point to the arc
	public void addPunto(Point p)
	{
		puntos.addElement(p);
		// With a single point there is no extent yet, so bounds are only refitted from the second
		// point on.
		if(puntos.size()>1)	// chequeo del tamaño del arco
		{
			maxmin();
			repaint();
		}
	}

	// changes the final point according to the anchor point
	private void cambiar_punto_destino()
	{
		cambiar_punto_origen_destino(1);
	}

	// changes the first point according to the anchor point
	private void cambiar_punto_origen()
	{
		cambiar_punto_origen_destino(0);
	}

	// or_des==1 recalcula el punto del destino, en otro caso el del origen
	public void cambiar_punto_origen_destino(int or_des)
	{

		int xobjeto,yobjeto,punto_cercano;
		int tmpancho,tmpalto,posx,posy;
		int puntox[],puntoy[];
		puntox=new int[4];
		puntoy=new int[4];

		//los datos del origen o destino del arco
		if( or_des==1 )
		{
			// The old end point is dropped and the new one appended, so last() below is the
			// neighbouring point, not the stale end.
			puntos.removeElementAt(puntos.size() - 1);
			xobjeto=last().getLocation().x;
			yobjeto=last().getLocation().y;
			tmpancho=((Component)destino).getSize().width;
			tmpalto=((Component)destino).getSize().height;
			posx=((Component)destino).getLocation().x;
			posy=((Component)destino).getLocation().y;
		}
		else
		{
			xobjeto=((Point)puntos.elementAt(1)).x;
			yobjeto=((Point)puntos.elementAt(1)).y;
			tmpancho=((Component)origen).getSize().width;
			tmpalto=((Component)origen).getSize().height;
			posx=((Component)origen).getLocation().x;
			posy=((Component)origen).getLocation().y;
		}

		//los calculamos para el punto tal y como se cambio
		puntox[0]=tmpancho/2+posx;
		puntoy[0]=0+posy;

		puntox[1]=tmpancho+posx;
		puntoy[1]=tmpalto/2+posy;

		puntox[2]=tmpancho/2+posx;
		puntoy[2]=tmpalto+posy;

		puntox[3]=0+posx;
		puntoy[3]=tmpalto/2+posy;

		//mediante manhattan.. afinamos la distancia
		int distancia1=Math.abs(puntox[0]-xobjeto) + Math.abs(puntoy[0]-yobjeto);
		int distancia2=0;
		punto_cercano=0;
		for(int i=1; i<4; i++)
		{
			distancia2=Math.abs(puntox[i]-xobjeto) + Math.abs(puntoy[i]-yobjeto);
			// Strict comparison keeps the earlier side on ties, so top wins over the others at
			// equal distance.
			if(distancia1>distancia2)
			{
				distancia1=distancia2;
				punto_cercano=i;
			}
		}

		if( or_des==1 )
			addPunto(new Point(puntox[punto_cercano],puntoy[punto_cercano]));
		else
		{
			((Point)puntos.elementAt(0)).setLocation(puntox[punto_cercano],puntoy[punto_cercano]);
			maxmin();
			repaint();
		}
	}



	// Asigna como DESTINO un Objeto (el anterior se perderá)
	public void destino(Object d)
	{
		destino=d;
	}

	// return the first point
	public Point first()
	{
		return (Point)puntos.firstElement();
	}

	// return the last point of the arc
	public Point last()
	{
		return (Point)puntos.lastElement();
	}

	// fixes the delimeter (dimensions)
	private void maxmin ()
	{
		int cmaxx;
		int cminx;
		int cmaxy;
		int cminy;

		cmaxx=((Point)puntos.elementAt(0)).x;
		cminx=((Point)puntos.elementAt(0)).x;
		cmaxy=((Point)puntos.elementAt(0)).y;
		cminy=((Point)puntos.elementAt(0)).y;
		for(int i=1; i < puntos.size(); i++)
		{
			if(cmaxx<((Point)puntos.elementAt(i)).x)
			{
				cmaxx=((Point)puntos.elementAt(i)).x;
			}
			if(cminx>((Point)puntos.elementAt(i)).x)
			{
				cminx=((Point)puntos.elementAt(i)).x;
			}
			if(cminy>((Point)puntos.elementAt(i)).y)
			{
				cminy=((Point)puntos.elementAt(i)).y;
			}
			if(cmaxy<((Point)puntos.elementAt(i)).y)
			{
				cmaxy=((Point)puntos.elementAt(i)).y;
			}
		}

		// At escala 150 this is 5*150/100 = 7 pixels.
		int nAnchoFlecha = ((ANCHO_FLECHA * escala) / 100);
		cminx -= nAnchoFlecha;	// ancho de la flecha
		if (cminx < 0) cminx = 0;
		cminy -= nAnchoFlecha;  // ancho de la flecha
		if (cminy < 0) cminy = 0;

		posx= cminx;
		posy= cminy;
		ancho=(cmaxx-cminx)+nAnchoFlecha;
		alto=(cmaxy-cminy)+nAnchoFlecha;
		setLocation (cminx,cminy);
		setSize ((int)ancho,(int)alto);

	}	// fin maxmin

	// fixes the source
	public void origen (Object o)
	{
		origen=o;
	}

	// paints the arc
	public void paint (Graphics g)
	{
		super.paint(g);
		for (int i=0; i<puntos.size()-1; i++)
		{
			// Points are in parent coordinates, so subtracting getX/getY makes them relative to
			// this component.
			g.drawLine (((Point)puntos.elementAt(i)).x - this.getX(),((Point)puntos.elementAt(i)).y - this.getY(),((Point)puntos.elementAt(i+1)).x - this.getX(),((Point)puntos.elementAt(i+1)).y - this.getY());
		}
		this.punta_flecha(g);
	}


	// paints the arrow at the end of the arc
	private void punta_flecha(Graphics g)
	{
		int flecha_ancho = (ANCHO_FLECHA * escala) / 100;
		int flecha_altura = (ALTO_FLECHA * escala) / 100;

		double[][] m=new double[3][3];

		int[] pfinal=new int[3];    // punto final del arco
		int[] pinicial=new int[3];  // punto anterior
		int[] pref=new int[3];      // punto final referenciado

		int[] p1=new int[3];        // trozos de la flecha sin rotar
		int[] p2=new int[3];
		int[] p3=new int[3];
		int[] px=new int[3];        // punto de la flecha a dibujar
		int[] py=new int[3];
		int[] p2nor=new int[3];
		int[] p3nor=new int[3];
		double longitud;

		//coordenadas del punto final de la flecha
		pfinal[0]= ((Point)puntos.lastElement()).x;
		pfinal[1]= ((Point)puntos.lastElement()).y;
		pfinal[2]= 1;

		//coordenadas del punto inicial de la flecha
		pinicial[0]= ((Point)puntos.elementAt(puntos.size()-2)).x;
		pinicial[1]= ((Point)puntos.elementAt(puntos.size()-2)).y;
		pinicial[2]= 1;

		//O sea que en sistema de coordenadas donde el origen de coordenadas sea la coordenada pinicial
		pref[0]=pfinal[0]-pinicial[0];
		pref[1]=pinicial[1]-pfinal[1];
		pref[2]=1;
		double angulo;

		// A zero-length last segment makes longitud 0 and the angle NaN.
		longitud=Math.sqrt(pref[0]*pref[0]+pref[1]*pref[1]);

		//para calcular el angulo solo necesitamos siempre la componente x o la componente y dependiendo del
		//punto que estemos teniendo en cuenta.
		if(pref[0]>=0)
			angulo=-Math.acos(pref[1]/longitud);
		else
			angulo = Math.acos(pref[1]/longitud);

		// Homogeneous rotation about pref (the tip), so the two base corners turn around the tip
		// and the tip stays put.
		m[0][0]=Math.cos(angulo);
		m[0][1]=-Math.sin(angulo);
		m[0][2]=pref[0]*(1-Math.cos(angulo))+pref[1]*Math.sin(angulo);
		m[1][0]=Math.sin(angulo);
		m[1][1]=Math.cos(angulo);
		m[1][2]=pref[1]*(1-Math.cos(angulo))-pref[0]*Math.sin(angulo);
		m[2][0]=0;
		m[2][1]=0;
		m[2][2]=1;

		//solo hace falta calcular 2 triangulos supuesto los 3 vertices
		p1[0]=pref[0];
		p1[1]=pref[1];
		p1[2]=1;
		p2[0]=pref[0] + flecha_ancho;
		p2[1]=pref[1] - flecha_altura;
		p2[2]=1;
		p3[0]=pref[0] - flecha_ancho;
		p3[1]=pref[1] - flecha_altura;
		p3[2]=1;

		//multiplico la matriz por el punto a calcular(px, py)
		p2nor[0]=(int)Math.round(m[0][0]*p2[0]+m[0][1]*p2[1]+m[0][2]*p2[2]);
		p2nor[1]=(int)Math.round(m[1][0]*p2[0]+m[1][1]*p2[1]+m[1][2]*p2[2]);
		p2nor[2]=1;
		p3nor[0]=(int)Math.round(m[0][0]*p3[0]+m[0][1]*p3[1]+m[0][2]*p3[2]);
		p3nor[1]=(int)Math.round(m[1][0]*p3[0]+m[1][1]*p3[1]+m[1][2]*p3[2]);
		p3nor[2]=1;

		//el triangulo sera visible
		px[0]=p1[0]+pinicial[0]-this.getLocation().x;
		px[1]=p2nor[0]+pinicial[0]-this.getLocation().x;
		px[2]=p3nor[0]+pinicial[0]-this.getLocation().x;
		py[0]=pinicial[1]-p1[1]-this.getLocation().y;
		py[1]=pinicial[1]-p2nor[1]-this.getLocation().y;
		py[2]=pinicial[1]-p3nor[1]-this.getLocation().y;
		g.fillPolygon(px,py,3);

	}

	// changes the scale
	public void setEscala(int enueva)
	{
		// Rescales by enueva/escala; for example at escala 100 to 200, point (30,40) becomes
		// (60,80). The integer division on points truncates, and maxmin then recomputes the bounds
		// anyway.
		posx = (posx * enueva)/escala;
		posy = (posy * enueva)/escala;
		ancho=(ancho * enueva)/escala;
		alto= (alto * enueva)/escala;

		for(int i=0;i<puntos.size();i++)
		{
			((Point)puntos.elementAt(i)).setLocation(((Point)puntos.elementAt(i)).x*enueva/escala, ((Point)puntos.elementAt(i)).y*enueva/escala);
		}

		this.setBounds(Math.round(posx), Math.round(posy), Math.round(ancho), Math.round(alto));
		escala= enueva;

		maxmin();

		repaint();
	}

	// fixes the Vector of points
	public void setPuntos(Vector p)
	{
		// Takes the caller's Vector as-is; later addPunto calls change that same Vector.
		puntos=p;
	}

	// return the number of points
	public int sizeArco()
	{
		return puntos.size();
	}

	// recoloca los extremos del arco cuando se mueve el origen o el destino
	public void update(Observable o, Object arg)
	{
		// A self-loop moves both ends on any notification, since arg cannot tell which end moved.
		if(origen==destino)
		{
			cambiar_punto_origen();
			cambiar_punto_destino();
		}else if(arg==origen){
			// Too few points makes elementAt(1) throw; this is reported instead of propagated.
			try{
				cambiar_punto_origen();
			}catch(ArrayIndexOutOfBoundsException e){
				IxdavoHandleException.handleException(new Exception("Error cambiar punto origen"));
			}
		}else{
			try{
				cambiar_punto_destino();
			}catch(ArrayIndexOutOfBoundsException e){
				IxdavoHandleException.handleException(new Exception("Error cambiar punto destino"));
			}
		}
	}

	public String getToolTipText()
	{
		String sToolTip ="";

		if (origen instanceof No_Terminales)
			sToolTip = ((No_Terminales)origen).getLabel();
		else if( origen instanceof Terminal && !(origen instanceof Terminal_Seguridad) )
			sToolTip = ((Terminal)origen).getLabel();
		else if(origen instanceof Codigo_C)
			sToolTip = ((Codigo_C)origen).getLabel();
		else if(origen instanceof Conector)
			sToolTip = ((Conector)origen).getToolTipText();
		else if(origen instanceof Comienzo && !(origen instanceof Fin))
			sToolTip = ((Comienzo)origen).getToolTipText();
		else if(origen instanceof Fin)
			sToolTip = ((Fin)origen).getToolTipText();
		else if(origen instanceof Terminal_Seguridad)
			sToolTip = ((Terminal_Seguridad)origen).getLabel();

		sToolTip += " -> ";
		if (destino instanceof No_Terminales)
			sToolTip += ((No_Terminales)destino).getLabel();
		else if( destino instanceof Terminal && !(destino instanceof Terminal_Seguridad) )
			sToolTip += ((Terminal)destino).getLabel();
		else if(destino instanceof Codigo_C)
			sToolTip += ((Codigo_C)destino).getLabel();
		else if(destino instanceof Conector)
			sToolTip += ((Conector)destino).getToolTipText();
		else if(destino instanceof Comienzo && !(destino instanceof Fin) )
			sToolTip += ((Comienzo)destino).getToolTipText();
		else if(destino instanceof Fin)
			sToolTip += ((Fin)destino).getToolTipText();
		else if(destino instanceof Terminal_Seguridad)
			sToolTip += ((Terminal_Seguridad)destino).getLabel();

		return sToolTip;
	}

	}
