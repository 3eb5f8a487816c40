/*
 * Draws a solid vertical line that stretches down the horizontal middle of the box it is given.
 * CalcDrawEq only reserves a 3x3 default, and isVStretch tells the layout to make it taller.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbStretchVBar extends eq0Sb {


    public eq0SbStretchVBar(AnsEd theApplet)
      {
        super(theApplet);
      }


    public eq0SbStretchVBar(AnsEd theApplet, String atom ,String laTeX, String html3, int code)
      {
        super(theApplet, atom, laTeX, html3, code);
      }
      
    public eqBase getClone()
      {
        return new eq0SbStretchVBar(theApplet, theAtom.toString(), LatexString, Html3String, code);
      }

      
    public boolean isVStretch()
      { return true;

      }


    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
        this.W  = 3;
        this.H  = 3;    
        this.BL = 2;   
      }


    public void DrawSymbol(AnsEd v, Graphics g, int X, int Y, int W, int H)
      {
       
        // The line begins 4 pixels above the top of the box and ends at Y+H.
        g.drawLine(X+W/2, Y-4, X+W/2, Y+H);
      }

  }
