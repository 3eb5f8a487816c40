/*
 * Draws a fixed vertical bar 3 pixels wide. Its height is the text height of "H" plus 8, and its
 * baseline is the ascent of "H".
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbVBar extends eq0Sb {

    public eq0SbVBar(AnsEd theApplet)
      {
        super(theApplet);
      }


    public eq0SbVBar(AnsEd theApplet, String atom ,String laTeX, String html3, int code)
      {
        super(theApplet, atom, laTeX, html3, code);
      }

	
    public eqBase getClone()
      {
        return new eq0SbVBar(theApplet, theAtom.toString(), LatexString, Html3String, code);
      }


    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
	    ksFontDimension fdim  = CalcDrawText(v, g, "H");
	    this.W  = 3;
	    // The extra 8 pixels make the bar taller than ordinary text.
	    this.H  = 8 + fdim.height;   
	    this.BL = fdim.ascent;    
      }


    public void DrawSymbol(AnsEd v, Graphics g, int X, int Y, int W, int H)
      {
        // The bar starts 4 pixels above the top of the box and ends at its bottom.
        g.drawLine(X+W/2, Y-4           , X+W/2, Y+H);
      }

  }
