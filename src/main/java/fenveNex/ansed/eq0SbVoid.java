/*
 * A zero-width placeholder that holds the caret at position 0. It never lets the caret step left
 * or right within itself. It is marked through isSbVoid and hasSb0Void, and it draws nothing. By
 * default it is as tall as an "H"; setEmpty collapses it to nothing at all.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbVoid extends eq0Sb {
private  boolean fully_empty=false;

    public eq0SbVoid(AnsEd theApplet)
      {
        // The default uses the atom "%void;" with empty LaTeX and HTML.
        super(theApplet,  "%void;", "", "", 2701);
      }
      
    public eq0SbVoid(AnsEd theApplet, String atom ,String laTeX, String html3, int code)
      {
        super(theApplet, atom, laTeX, html3, code);
      }
      
    public eqBase getClone()
      {
        return new eq0SbVoid(theApplet, theAtom.toString(), LatexString, Html3String, code);
      }

	/**
	 * setEmpty returns this so it can be chained onto construction. A clone starts with
	 * fully_empty false, because getClone does not pass the flag.
	 */
	public eq0SbVoid setEmpty()
	 {  fully_empty=true;
	    return this;
	 }

	protected boolean isSbVoid()
	 { return true;
	 }
	
    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
         W  = 0;
         // When the flag is set, the box is 0x0 and adds nothing to the line height.
         if (fully_empty) { H = 0; BL = 0; return; }
	     ksFontDimension fdim  = CalcDrawText(v, g, "H");
	     H  = fdim.height;    
	     BL = fdim.ascent;    
      }


	protected eqBase GetLeftEnd()
	 { PosCaret = 0;
	   return this;
     }
     
	      

	protected eqBase GetRightEnd()
	 { PosCaret = 0;
	   return this;
     }

	/**
	 * Returning false here and in CanGoRight means the caret moves past this node instead of
	 * stepping through it.
	 */
	protected boolean CanGoLeft( eqBase thePar)
	 { return false;
	 }
	 
	protected eqBase GoLeft( eqBase thePar)
	 { PosCaret = 0;
	   return this;
     }
         


	protected boolean CanGoRight( eqBase thePar)
	 { return false;
	 }
	 
	protected eqBase GoRight( eqBase thePar)
	 { PosCaret = 0;
	   return this;
     }
         

    public void DrawSymbol(AnsEd v, Graphics g,
                           int X,int Y, int W,int H)
     {
     }

     public boolean hasSb0Void() { return true; }

   }
