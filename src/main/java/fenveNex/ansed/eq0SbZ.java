/*
 * Draws an upright "Z" twice, 3 pixels apart, to form a doubled letter. The width is the width of
 * "Z" plus 5 to leave room for the offset copy. Eval returns 0.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbZ extends eq0Sb {

    public eq0SbZ(AnsEd theApplet)
      {
        super(theApplet);
      }


    public eq0SbZ(AnsEd theApplet, String atom ,String laTeX, String html3, int code)
      {
        super(theApplet, atom, laTeX, html3, code);
      }
      
    public eqBase getClone()
      {
        return new eq0SbZ(theApplet, theAtom.toString(), LatexString, Html3String, code);
      }
      
    public double Eval(double x, double pi, boolean rad)
      { return 0;  
      }

    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
        int italic = 0; 
        SetMode(g, italic);
	    ksFontDimension fdim  = CalcDrawText(v, g, "Z");	
	    // The extra 5 pixels cover the second Z, which is shifted 3 pixels right.
	    this.W  = fdim.width+5;
	    this.H  = fdim.height;    
	    this.BL = fdim.ascent;
      }


    public void DrawSymbol(AnsEd v, Graphics g, int X, int Y, int W, int H)
      {
        int italic = 0; 
        SetMode(g, italic);
        g.drawString("Z", X, Y+BL);
        CalcDrawText(v, g, "I");	 
        // The second copy is drawn 3 pixels to the right on the same baseline.
        g.drawString("Z", X+3, Y + BL);
      }

  }
