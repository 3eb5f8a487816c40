/*
 * Holds a set of named Color constants and two shared lookup tables, one from name to color and
 * one from color to name. get turns a name into a color, and getLabel turns a color back into a
 * name by checking fixed colors before the table.
 */
package fenveNex.tools;

import java.awt.Color;
import java.util.Hashtable;

/**
 * This is a class containing new colors
 * The class is like an constant depository.
 * Not so much work to add something.
 */

public class Colors 
{
// green is not green enough
    public static Color green1 = new Color(0, 182, 0);
// light absinth (pelin)
    public static Color lightGreen1 = new Color(168, 255, 168);
    public static Color lightGreen2 = new Color(168, 204, 168);
	public static Color lightGreen3 = new Color(204, 222, 204);
	public static Color blue2 = new Color(36, 145, 255);
	public static Color purple3 = new Color(103, 31, 204);
	public static Color red4 = new Color(255, 36, 0);     
	public static Color orange5 = new Color(255, 145, 0);      
	public static Color yellow6 = new Color(255, 255, 0);    
	
	public static Color lightpurple0= new Color(212, 44, 167);
	public static Color lightGreen0= new Color(195, 222, 168);
	public static Color lightBlue0= new Color(150, 188, 255);
	public static Color pink0 = new Color(248, 126, 133);
	public static Color brown0 = new Color(176, 105, 24);
	public static Color mediumGreen0 = new Color(131, 186, 133);
	

	/**
	 * Keys are exact name strings, so case matters; get reads only this table.
	 */
	public static Hashtable table = new Hashtable();
	//  table gives the color for a name, names gives the name for a color
	public static Hashtable names = new Hashtable();
   
    public static Color get(String colorName) {
    	Color c;
    	// A null name skips the lookup because Hashtable.get throws NullPointerException on a null
    	// key.
    	c = colorName == null ? null : (Color)(table.get(colorName));
    	
    	// A null or unknown name yields Color.blue, so callers cannot tell a miss from a real blue
    	// entry.
    	return c != null ? c : Color.blue;
    }
    
    public static String getLabel(Color c) {
    	String retVal;
    	
    	// Checks run in order and the first match wins; Color.equals compares RGB and alpha, so
    	// any Color(0, 0, 255) gives "blue". A null c throws NullPointerException here.
    	if (c.equals(Color.red)) return "red";
    	if (c.equals(Color.green)) return "green";
    	if (c.equals(Color.blue)) return "blue";
    	if (c.equals(Color.white)) return "white";
    	if (c.equals(Color.black)) return "black";
    	if (c.equals(Color.cyan)) return "cyan";
		if (c.equals(Color.magenta)) return "magenta";
		if (c.equals(Color.orange)) return "orange";
		if (c.equals(Color.yellow)) return "yellow";
		if (c.equals(Color.pink)) return "pink";
		if (c.equals(Color.gray)) return "gray";
		if (c.equals(Color.darkGray)) return "darkGray";
		if (c.equals(Color.lightGray)) return "lightGray";
		// Custom constants reuse plain names, so green1 and Color.green both give "green"; a label
		// need not lead back to the same color.
		if (c.equals(green1)) return "green";	
		if (c.equals(blue2)) return "blue";
		if (c.equals(purple3)) return "purple";
		if (c.equals(red4)) return "red";
		if (c.equals(orange5)) return "orange";
		if (c.equals(yellow6)) return "yellow";
		if (c.equals(lightpurple0)) return "lightpurple";
		if (c.equals(lightGreen0)) return "lightgreen";
		if (c.equals(lightBlue0)) return "lightblue";
		if (c.equals(pink0)) return "pink";
		if (c.equals(brown0)) return "brown";
		if (c.equals(mediumGreen0)) return "mediumgreen";
		// Only colors matching none of the fixed checks reach this table, so an entry for pure red
		// here is never returned.
		retVal = (String)names.get(c);
		
		if ( retVal != null)
			return retVal;
		else 
		    return "unknownColor";
    }
}
