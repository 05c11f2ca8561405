/*
 * No_Terminales placed at (0,0) with size 10x10 and scale 100, named from a static counter, that
 * also holds a code string.
 */
package ixdavo.swing.gui.draw;

public class Noterm_virtual extends No_Terminales{
	
	
	//----------------------------------------------------------------
	//------Cuenta cuantos virtuales hay y le asigna un número.-------
	//----------------------------------------------------------------
	private static int contador=0;
	private String codigo="";
	
	public Noterm_virtual(){
		this("");
	}
	
	public Noterm_virtual(String cod){
                // Each construction takes the next number, so the first shapes are N0, N1 and so
                // on. The counter is shared by all instances, and iniciarContador restarts it at
                // N0.
                super(0,0,10,10,"N"+Integer.toString(contador++),100);		
               	codigo=cod;
          	}
	
         
              
        //----------------------------------------------------------------
	//-----------------Devuelve el código del Virtual-----------------
	//----------------------------------------------------------------
        public String getCodigo(){
               return codigo;
               }
               
        //-----------------------------------------------------------------
        //-------Resetea el contador que "cuenta" los virtuales.-----------
        //-----------------------------------------------------------------
            
        public static void iniciarContador(){
        	contador=0;
        	}
}
