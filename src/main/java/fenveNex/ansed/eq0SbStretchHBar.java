/*
 * Draws a solid horizontal line that stretches through the vertical middle of the box it is given.
 * CalcDrawEq only reserves a 3x3 default, and isHStretch tells the layout to widen it.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbStretchHBar extends eq0Sb {


    public eq0SbStretchHBar(AnsEd theApplet)
      {
        super(theApplet);
      }


    public eq0SbStretchHBar(AnsEd theApplet, String atom ,String laTeX, String html3, int code)
      {
        super(theApplet, atom, laTeX, html3, code);
      }
      
    public eqBase getClone()
      {
        return new eq0SbStretchHBar(theApplet, theAtom.toString(), LatexString, Html3String, code);
      }

      
    public boolean isHStretch()
      { return true;

      }


    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
        this.W  = 3;
        this.H  = 3;    
        this.BL = 3;   
      }


    public void DrawSymbol(AnsEd v, Graphics g, int X, int Y, int W, int H)
      {
       
        // The line spans the full width W supplied at draw time, not the 3 pixels measured.
        g.drawLine(X, Y+H/2, X+W, Y+H/2);
      }

  }
