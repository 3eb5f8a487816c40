/*
 * Draws theta as an oval crossed by a horizontal bar. It is sized like an italic "H". Eval returns
 * the argument x, so the symbol behaves like the variable.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbTheta extends eq0Sb {

    public eq0SbTheta(AnsEd theApplet)
      {
        super(theApplet);
      }


    public eq0SbTheta(AnsEd theApplet, String atom ,String laTeX, String html3, int code)
      {
        super(theApplet, atom, laTeX, html3, code);
      }
      
    public eqBase getClone()
      {
        return new eq0SbTheta(theApplet, theAtom.toString(), LatexString, Html3String, code);
      }
      
    public double Eval(double x, double pi, boolean rad)
      { return x;  
      }

    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
        int italic = 1; 
        SetMode(g, italic);
	    ksFontDimension fdim  = CalcDrawText(v, g, "H");	
	    this.W  = fdim.width;
	    this.H  = fdim.height;    
	    this.BL = fdim.ascent;
      }


    public void DrawSymbol(AnsEd v, Graphics g, int X,int Y, int W,int H)
      {
        // The oval is half the box wide and half the box tall, and its bottom sits on the
        // baseline. For W=8, H=12 and BL=10, it is drawn at X+2, Y+4 with size 4x6.
        g.drawOval(X+W/4, Y+ BL - H/2, W/2, H/2);
        // The bar crosses at the oval's vertical middle, BL-H/4. In the same example that is Y+7,
        // from X+2 to X+6.
        g.drawLine(X+W/4, Y+ BL - H/4, X+3*W/4, Y+BL - H/4);
      }

  }
