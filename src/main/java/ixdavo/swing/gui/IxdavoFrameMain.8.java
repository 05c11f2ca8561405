package ixdavo.swing.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import ixdavo.swing.gui.dialog.DialogUtil;
import ixdavo.swing.gui.draw.Arco;
import ixdavo.swing.gui.draw.Codigo_C;
import ixdavo.swing.gui.draw.Comienzo;
import ixdavo.swing.gui.draw.Conector;
import ixdavo.swing.gui.draw.Fin;
import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.tools.IxdavoFrame;

/**
* <p>Main Frame of IXDAVO</p>
*/

public final class IxdavoFrameMain extends IxdavoFrame implements ActionListener, PropertyChangeListener {

  private Hashtable pEscalaHash = null;

  private IxdavoPanelEscalaMouseHandler ixdavoPanelEscalaMouseHandler = null;
  private IxdavoPanelEscalaMouseMotionHandler ixdavoPanelEscalaMouseMotionHandler = null;
  private IxdavoShapeMouseHandler ixdavoShapeMouseHandler = null;

  Vector reglas = null;
  private Vector lreglas = null;
  private Vector lterminales = null;

  public String nodoC_general = "";

  private int escala = 100;
  private int ALTO_PAPEL = 900;
  private int ANCHO_PAPEL = 1400;

  /**
   * Creates and registers a rule panel unless one with that name already exists; returns null on a
   * duplicate or on an error. The panel size is the paper size scaled by escala percent: 1400x900
   * at 150 gives 2100x1350. The integer division runs before Math.round, so the fraction is
   * already truncated.
   */
  private PanelEscala addregla( String nom, String parametros, String ret ) {

    PanelEscala p = null;
    try
    {
      // pEscalaHash is created lazily by addPanelEscalaHash. If it is still null, this throws, and
      // the catch returns null.
      PanelEscala pEscalaExists = (PanelEscala)pEscalaHash.get( nom );

      if ( pEscalaExists == null )	{
        lreglas.addElement( nom );
        p = new PanelEscala( 0, 0, Math.round( ( ANCHO_PAPEL * escala ) / 100 ), Math.round( ( ALTO_PAPEL * escala ) / 100 ), escala );
        p.nombre = nom;
        p.parametros = parametros;
        // A missing return type defaults to "void". An empty string is kept as is.
        p.retorno = ( ret != null ? ret : "void" );
        p.addMouseListener( ixdavoPanelEscalaMouseHandler );
        p.addMouseMotionListener( ixdavoPanelEscalaMouseMotionHandler );
        p.addPropertyChangeListener( this );
        reglas.addElement( p );
        // Adding the name to lreglas, the panel to reglas and the entry to the map together keeps
        // the three in step; removePanelEscalaHash only clears the map.
        addPanelEscalaHash( nom, p );
      } else {
        DialogUtil.showWarningMsg( this, "¡¡ Regla existente !!", "Añadir regla" );
      }
    }
    catch( Exception exc ) {
      p = null;
      handleException( exc );
    }
    return p;
  }

  private void addPanelEscalaHash( String sRuleNameKey, PanelEscala pEscalaValue ) {

    if ( pEscalaHash == null )
      pEscalaHash = new Hashtable();
    pEscalaHash.put( sRuleNameKey, pEscalaValue );
  }

  private void removePanelEscalaHash( String sRuleNameKey ) {

    if ( pEscalaHash != null )
      pEscalaHash.remove( sRuleNameKey );
  }

  // ESTA FUNCION TRATA DE CONSTRUIR EL DIAGRAMA A PARTIR DEL TEXTO QUE LE ENTRA,
  // EL CUAL TIENE QUE ESTAR ESCRITO EN UN FORMATO CORRECTO.
  final int restaurar( String s ) {

    try {
      if ( s == null )
        return -1;

      StringTokenizer stoken = new StringTokenizer( s );
      String retorno = "";
      String param = "";
      Component obj = null;

      String token = stoken.nextToken();
      if ( token.compareTo( "DIAGRAMA" ) == 0 ) {
        token = stoken.nextToken();
        if ( token.compareTo( "DATOS_GENERALES" ) == 0 ) {
          token = stoken.nextToken();
          escala = Integer.valueOf( token ).intValue();
          token = stoken.nextToken();
          ANCHO_PAPEL = Integer.valueOf( token ).intValue();
          token = stoken.nextToken();
          ALTO_PAPEL = Integer.valueOf( token ).intValue();

          token = stoken.nextToken();
          if ( token.compareTo( "TERMINALES" ) == 0 ) {
            token = stoken.nextToken();
            while ( token.compareTo( "FIN_TERMINALES" ) != 0 ) {
              lterminales.addElement( token );
              token = stoken.nextToken();
            }

            // The raw code blocks can hold any text, so they are copied character by character
            // from a second cursor over the same string. The tokenizer is then advanced past the
            // matching end marker by hand, and the two cursors must stay in the same order of
            // markers.
            StringReader sr = new StringReader( s );
            String aux = "";
            // Finds the first occurrence of the text "CODIGO_GLOBAL" anywhere in the input, not
            // only as a token. If an earlier terminal or name contains that text, the wrong block
            // is read.
            while ( !aux.endsWith( "CODIGO_GLOBAL" ) ) {
              try {
                aux = aux + ( char )sr.read();
              } catch( IOException e ) {}
            }
            // Skips the single separator character that follows the opening marker, so the stored
            // code starts with its own first character.
            try {sr.skip( 1 );} catch( IOException e ) {}
            aux = "";
            while ( !aux.endsWith( "FIN_CODIGO_GLOBAL" ) ) {
              try {
                aux = aux + ( char )sr.read();
              } catch( IOException e ) {}
            }
            char[] auxvector = new char[aux.length()];
            auxvector = aux.toCharArray();
            // Cuts the trailing 18 characters: the 17 of "FIN_CODIGO_GLOBAL" plus the whitespace
            // before it. For "x = 1; FIN_CODIGO_GLOBAL" (24 chars) this leaves "x = 1;" (6 chars).
            // If the code is empty, only 17 chars are read and the length becomes -1, which throws
            // and makes restaurar return -1.
            nodoC_general = new String( auxvector, 0, auxvector.length - 18 );

            // Tokenizer catch-up: the block was already read through sr, so its words are
            // discarded here until the end marker. If the code itself contains "FIN_CODIGO_GLOBAL"
            // as a word, the two cursors fall out of step.
            token = stoken.nextToken();
            while ( token.compareTo( "FIN_CODIGO_GLOBAL" ) != 0 )
              token = stoken.nextToken();

            token = stoken.nextToken();
            if ( token.compareTo( "FIN_DATOS_GENERALES" ) == 0 ) {
              token = stoken.nextToken();
              // Each PANEL block is one rule. Its components are added in file order, so arcs must
              // come after the shapes they join: they are resolved by position in the panel.
              while ( token.compareTo( "PANEL" ) == 0 ) {
                token = stoken.nextToken();
                // Each panel overwrites the scale read in DATOS_GENERALES, and the last panel's
                // value remains in escala.
                escala = Integer.valueOf( token ).intValue();
                // Posición y tamaño del panel: se validan pero no se usan
                token = stoken.nextToken();
                Float.valueOf( token ).floatValue();
                token = stoken.nextToken();
                Float.valueOf( token ).floatValue();
                token = stoken.nextToken();
                Float.valueOf( token ).floatValue();
                token = stoken.nextToken();
                Float.valueOf( token ).floatValue();

                token = stoken.nextToken();
                String nombre = token;
                param = "";
                retorno = "";

                // PARAMETROS
                token = stoken.nextToken();
                if ( token.compareTo( "PARAMETROS" ) == 0 ) {
                  token = stoken.nextToken();

                  while ( token.compareTo( "RETORNO" ) != 0 ) {
                    param = param + token + " ";
                    token = stoken.nextToken();
                  }
                  if ( param.length() > 0 )
                    param = param.substring( 0, param.length() - 1 );

                  // RETORNO
                  token = stoken.nextToken();
                  while ( token.compareTo( "FIN_PARAMETROS" ) != 0 ) {
                    retorno = retorno + token + " ";
                    token = stoken.nextToken();
                  }
                  if ( retorno.length() > 0 )
                    retorno = retorno.substring( 0, retorno.length() - 1 );

                } else
                  return -1;

                // A null result means the rule name is a duplicate (a warning is shown) or that
                // creation failed, and the whole restore aborts. Panels and components added
                // before that point stay registered.
                PanelEscala newPanelEscala = addregla( nombre, param, retorno );
                if ( newPanelEscala == null )
                  return -1;

                // CODIGO DE LA REGLA
                aux = "";
                // sr continues from where the previous block ended, so each panel's code block is
                // read in file order. A "CODIGO_REGLA" that appears inside an earlier component's
                // text would be matched too soon.
                while ( !aux.endsWith( "CODIGO_REGLA" ) ) {
                  try {
                    aux = aux + ( char )sr.read();
                  } catch( IOException e ) {}
                }
                try {sr.skip( 1 );} catch( IOException e ) {}

                aux = "";
                while ( !aux.endsWith( "FIN_CODIGO_REGLA" ) ) {
                  try {
                    aux = aux + ( char )sr.read();
                  } catch( IOException e ) {}
                }
                auxvector = new char[aux.length()];
                auxvector = aux.toCharArray();
                // Drops the 16-character "FIN_CODIGO_REGLA" plus one separator, so the stored rule
                // code loses the whitespace that preceded the end marker.
                aux = new String( auxvector, 0, auxvector.length - 17 );

                newPanelEscala.codigoC_regla = aux;
                // Skips the rule code words in the tokenizer to match the characters just consumed
                // from sr.
                token = stoken.nextToken();
                while ( token.compareTo( "FIN_CODIGO_REGLA" ) != 0 )
                  token = stoken.nextToken();

                token = stoken.nextToken();
                while ( token.compareTo( "COMPONENTE" ) == 0 ) {
                  token = stoken.nextToken();

                  if ( token.compareTo( "No_Terminal" ) == 0 )
                    obj = reconstruir_noterminal( stoken, newPanelEscala ); // NO TERMINALES
                  else if ( token.compareTo( "Terminal" ) == 0 )
                    obj = reconstruir_terminal( stoken, newPanelEscala ); // TERMINALES
                  else if ( token.compareTo( "Nodo_C" ) == 0 )
                    obj = reconstruir_nodoC( stoken, sr, newPanelEscala ); // NODO_C
                  else if ( token.compareTo( "Conector" ) == 0 )
                    obj = reconstruir_conector( stoken, newPanelEscala ); // CONECTORES
                  else if ( token.compareTo( "Comienzo" ) == 0 )
                    obj = reconstruir_comienzo( stoken, newPanelEscala ); // COMIENZO
                  else if ( token.compareTo( "Fin" ) == 0 )
                    obj = reconstruir_fin( stoken, newPanelEscala ); // FIN
                  else if ( token.compareTo( "Terminal_Seguridad" ) == 0 )
                    obj = reconstruir_terminal_seguridad( stoken, newPanelEscala ); // TERMINALES SEGURIDAD
                  else if ( token.compareTo( "Arco" ) == 0 )
                    obj = reconstruir_arco( stoken, newPanelEscala ); // ARCOS

                  // Also catches an unknown component kind: obj is still null on the first one. On
                  // later ones it would hold the previous object, though, and that object would be
                  // added twice.
                  if ( obj == null )
                    return -1;
                  newPanelEscala.add( obj );

                  token = stoken.nextToken();
                  if ( token.compareTo( "FIN_COMPONENTE" ) != 0 )
                    return -1;

                  token = stoken.nextToken();
                }
                if ( token.compareTo( "FIN_PANEL" ) != 0 )
                  return -1;

                token = stoken.nextToken();
              }
            } else
              return -1;

            // Success needs the tokens to end exactly at FIN_DIAGRAMA. Running out of tokens
            // throws NoSuchElementException, which the catch turns into -1.
            if ( token.compareTo( "FIN_DIAGRAMA" ) != 0 )
              return -1;
          } else
            return -1;
        } else
          return -1;
      } else
        return -1;
    }
    catch( Exception exc ) {
      handleException( exc );
      return -1;
    }
    return 0;
  }

  // RECONSTRUIR ARCO
  private Arco reconstruir_arco( StringTokenizer st, PanelEscala pEscala ) {

    String token = st.nextToken();
    Arco a;
    int esc;

    if ( token.compareTo( "VARIABLES_INSTANCIA" ) == 0 ) {
      token = st.nextToken();
      float posx = ( Float.valueOf( token ).floatValue() );
      token = st.nextToken();
      float posy = ( Float.valueOf( token ).floatValue() );
      token = st.nextToken();
      float ancho = ( Float.valueOf( token ).floatValue() );
      token = st.nextToken();
      float alto = ( Float.valueOf( token ).floatValue() );
      token = st.nextToken();
      esc = Integer.valueOf( token ).intValue();
      a = new Arco( Math.round( posx ), Math.round( posy ), Math.round( ancho ), Math.round( alto ), esc );
      a.addMouseListener( ixdavoPanelEscalaMouseHandler );
      a.addMouseListener( ixdavoShapeMouseHandler );
      a.setPopup( getIxdavoPopupCommonShape() );

      token = st.nextToken();
      StringTokenizer spuntos;
      if ( token.compareTo( "PUNTOS" ) == 0 ) {
        token = st.nextToken();
        do {
          spuntos = new StringTokenizer( token, "@" );
          // Each point is written as "x@y". The do-while needs at least one point before
          // FIN_PUNTOS.
          a.addPunto( new Point( ( Integer.valueOf( spuntos.nextToken() ).intValue() ), ( Integer.valueOf( spuntos.nextToken() ).intValue() ) ) );
          token = st.nextToken();
        } while ( token.compareTo( "FIN_PUNTOS" ) != 0 );
      } else
        return null;

      token = st.nextToken();
      spuntos = new StringTokenizer( token, "@" );
      int nOrigenX = Integer.parseInt( spuntos.nextToken() );
      int nOrigenY = Integer.parseInt( spuntos.nextToken() );
      // The origin and destination are whatever component lies at the stored point in the panel.
      // Those shapes must already have been added, otherwise the panel itself or null is found.
      a.origen( pEscala.getComponentAt( nOrigenX, nOrigenY ) );

      token = st.nextToken();
      spuntos = new StringTokenizer( token, "@" );
      int nDestinoX = Integer.parseInt( spuntos.nextToken() );
      int nDestinoY = Integer.parseInt( spuntos.nextToken() );
      a.destino( pEscala.getComponentAt( nDestinoX, nDestinoY ) );

      token = st.nextToken();
      if ( token.compareTo( "FIN_VARIABLES_INSTANCIA" ) != 0 )
        return null;

    } else
      return null;

    // Registering the arc as an observer lets it follow its end shapes; ends that are not
    // IxdavoShapeMain are not tracked.
    if ( a.origen instanceof IxdavoShapeMain )
      ( ( IxdavoShapeMain )a.origen ).addObservador( a );
    if ( a.destino instanceof IxdavoShapeMain )
      ( ( IxdavoShapeMain )a.destino ).addObservador( a );

    return a;
  }

  // Función que recreará el objeto COMIENZO a partir de su información
  private Comienzo reconstruir_comienzo( StringTokenizer st, PanelEscala pEscala ) {

    Comienzo c;
    int esc;
    float posx, posy, ancho, alto;
    String token = st.nextToken();

    if ( token.compareTo( "VARIABLES_CLASE" ) == 0 ) {
      token = st.nextToken();
      StringTokenizer stcolor = new StringTokenizer( token, "," );
      // The colour is class-wide, "r,g,b", so each restored Comienzo resets it for every instance,
      // and the last one read wins.
      Comienzo.setColorClase( new Color( Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue() ) );
      token = st.nextToken();
      if ( token.compareTo( "FIN_VARIABLES_CLASE" ) != 0 )
        return null;
      token = st.nextToken();
      if ( token.compareTo( "VARIABLES_INSTANCIA" ) == 0 ) {
        token = st.nextToken();
        posx = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        posy = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        ancho = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        alto = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        esc = Integer.valueOf( token ).intValue();
        token = st.nextToken();
        if ( token.compareTo( "FIN_VARIABLES_INSTANCIA" ) != 0 )
          return null;
        else
          c = new Comienzo( Math.round( posx ), Math.round( posy ), esc );
      } else
        return null;
    } else
      return null;
    c.addMouseListener( ixdavoPanelEscalaMouseHandler );
    c.addMouseListener( ixdavoShapeMouseHandler );
    c.setPopup( getIxdavoPopupCommonShape() );
    // Snaps the shape's centre to the grid and then places its corner half a size back. For posx
    // 103, ancho 20, the centre 113 is snapped, and the x becomes snapped minus 10.
    Point p_grid = pEscala.a_punto_grid( new Point( Math.round( posx + ( ancho / 2 ) ), Math.round( posy + ( alto / 2 ) ) ) );
    c.setLocation( p_grid.x - Math.round( ancho / 2 ), p_grid.y - Math.round( alto / 2 ) );
    c.setSize( Math.round( ancho ), Math.round( alto ) );
    return c;
  }

  // Función que recreará el objeto CONECTOR a partir de su información
  private Conector reconstruir_conector( StringTokenizer st, PanelEscala pEscala ) {

    Conector c;
    int esc;
    float posx, posy, ancho, alto;
    String token = st.nextToken();
    if ( token.compareTo( "VARIABLES_CLASE" ) == 0 ) {
      token = st.nextToken();
      StringTokenizer stcolor = new StringTokenizer( token, "," );
      Conector.setColorClase( new Color( Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue() ) );
      token = st.nextToken();
      if ( token.compareTo( "FIN_VARIABLES_CLASE" ) != 0 )
        return null;

      token = st.nextToken();
      if ( token.compareTo( "VARIABLES_INSTANCIA" ) == 0 ) {
        token = st.nextToken();
        posx = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        posy = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        ancho = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        alto = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        esc = Integer.valueOf( token ).intValue();
        token = st.nextToken();
        if ( token.compareTo( "FIN_VARIABLES_INSTANCIA" ) != 0 )
          return null;
        else
          c = new Conector( Math.round( posx ), Math.round( posy ), esc );
      } else
        return null;
    } else
      return null;
    c.addMouseListener( ixdavoPanelEscalaMouseHandler );
    c.addMouseListener( ixdavoShapeMouseHandler );
    c.setPopup( getIxdavoPopupCommonShape() );
    Point p_grid = pEscala.a_punto_grid( new Point( Math.round( posx + ( ancho / 2 ) ), Math.round( posy + ( alto / 2 ) ) ) );
    c.setLocation( p_grid.x - Math.round( ancho / 2 ), p_grid.y - Math.round( alto / 2 ) );
    c.setSize( Math.round( ancho ), Math.round( alto ) );
    return c;
  }

  // Función que recreará el objeto FIN a partir de su información
  private Fin reconstruir_fin( StringTokenizer st, PanelEscala pEscala ) {

    Fin f;
    int esc;
    float posx, posy, ancho, alto;
    String token = st.nextToken();

    if ( token.compareTo( "VARIABLES_CLASE" ) == 0 ) {
      token = st.nextToken();
      StringTokenizer stcolor = new StringTokenizer( token, "," );
      Fin.setColorClase( new Color( Integer.valueOf( stcolor.nextToken() ).intValue(),
                                    Integer.valueOf( stcolor.nextToken() ).intValue(),
                                    Integer.valueOf( stcolor.nextToken() ).intValue() ) );
      token = st.nextToken();
      if ( token.compareTo( "FIN_VARIABLES_CLASE" ) != 0 )
        return null;

      token = st.nextToken();
      if ( token.compareTo( "VARIABLES_INSTANCIA" ) == 0 ) {
        token = st.nextToken();
        posx = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        posy = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        ancho = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        alto = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        esc = Integer.valueOf( token ).intValue();

        f = new Fin( Math.round( posx ), Math.round( posy ), esc );
        f.addMouseListener( ixdavoPanelEscalaMouseHandler );
        f.addMouseListener( ixdavoShapeMouseHandler );
        f.setPopup( getIxdavoPopupEndShape() );

        token = st.nextToken();
        if ( token.compareTo( "RETORNO" ) == 0 ) {
          token = st.nextToken();
          while ( token.compareTo( "FIN_RETORNO" ) != 0 ) {
            // Each word keeps a trailing space, so the return text ends in " " when it is not
            // empty.
            f.retorno = f.retorno + token + " ";
            token = st.nextToken();
          }
        } else
          return null;
        token = st.nextToken();
        if ( token.compareTo( "FIN_VARIABLES_INSTANCIA" ) != 0 )
          return null;
      } else
        return null;
    } else
      return null;
    Point p_grid = pEscala.a_punto_grid( new Point( Math.round( posx + ( ancho / 2 ) ), Math.round( posy + ( alto / 2 ) ) ) );
    f.setLocation( p_grid.x - Math.round( ancho / 2 ), p_grid.y - Math.round( alto / 2 ) );
    f.setSize( Math.round( ancho ), Math.round( alto ) );
    return f;
  }

  // Función que recreará el objeto NODO_C a partir de su información
  private Codigo_C reconstruir_nodoC( StringTokenizer st, StringReader sr, PanelEscala pEscala ) {

    String aux = "";
    for ( int i = 0; i < 11; i++ ) {
      try {aux = aux + ( char )sr.read();} catch( IOException e ) {}
    }
    while ( !aux.endsWith( "CODIGO_NODO" ) ) {
      try {aux = aux + ( char )sr.read();} catch( IOException e ) {}
    }
    try {sr.skip( 1 );} catch( IOException e ) {}

    aux = "";
    for ( int i = 0; i < 15; i++ ) {
      try {aux = aux + ( char )sr.read();} catch( IOException e ) {}
    }
    while ( !aux.endsWith( "FIN_CODIGO_NODO" ) ) {
      try {aux = aux + ( char )sr.read();} catch( IOException e ) {}
    }
    char[] auxvector = new char[aux.length()];
    auxvector = aux.toCharArray();
    // Drops the 15-character "FIN_CODIGO_NODO" plus one separator. An empty node code leaves
    // exactly 15 chars, so the length becomes -1 and this throws.
    aux = new String( auxvector, 0, auxvector.length - 16 );

    Codigo_C codC;
    int esc;
    String token = st.nextToken();
    while ( token.compareTo( "FIN_CODIGO_NODO" ) != 0 )
      token = st.nextToken();

    token = st.nextToken();
    if ( token.compareTo( "VARIABLES_CLASE" ) == 0 ) {
      token = st.nextToken();
      StringTokenizer stcolor = new StringTokenizer( token, "," );
      Codigo_C.setColorClase( new Color( Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue(),
                                         Integer.valueOf( stcolor.nextToken() ).intValue() ) );
      token = st.nextToken();
      if ( token.compareTo( "FIN_VARIABLES_CLASE" ) != 0 )
        return null;

      token = st.nextToken();
      if ( token.compareTo( "VARIABLES_INSTANCIA" ) == 0 ) {
        token = st.nextToken();
        float posx = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        float posy = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        float ancho = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        float alto = ( Float.valueOf( token ).floatValue() );
        token = st.nextToken();
        esc = Integer.valueOf( token ).intValue();

        codC = new Codigo_C( Math.round( posx ), Math.round( posy ), Math.round( ancho ), Math.round( alto ), esc );
        codC.addMouseListener( ixdavoPanelEscalaMouseHandler );
        codC.addMouseListener( ixdavoShapeMouseHandler );
        codC.setPopup( getIxdavoPopupCNodeShape() );
        codC.codigoC_nodo = aux;
        // Code nodes snap their top-left corner, not their centre as the other shapes do.
        Point p_grid = pEscala.a_punto_grid( new Point( Math.round( posx ), Math.round( posy ) ) );
        codC.setLocation( p_grid.x, p_grid.y );
        codC.setSize( Math.round( ancho ), Math.round( alto ) );

        token = st.nextToken();
        // The size comes before the font name, and the name must be a single token.
        int tamanno = Integer.valueOf( token ).intValue();
        token = st.nextToken();
        codC.setFuente( token, tamanno );

        token = st.nextToken();
        if ( token.compareTo( "FIN_VARIABLES_INSTANCIA" ) != 0 )
          return null;
      } else
        return null;
    } else
      return null;
    return codC;
  }


}
