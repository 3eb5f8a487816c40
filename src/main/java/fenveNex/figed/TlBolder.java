/*
 * Hand tool whose cursor is a diagonal line plus two copies shifted one pixel to either side,
 * forming a thicker mark; on release it calls BoldFigel on the element of closerFigure.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlBolder extends TlHand

{
  public TlBolder (FigEd s)
  { 
    super(s);
  }
  public void DrawElement(Graphics g2,double xn, double yn){
    g2.setColor (theApplet.colorPen);
    theApplet.drawLine(g2,(int)(xn-elength),(int)(yn-elength),(int)(xn+elength),(int)(yn+elength));
    theApplet.drawLine(g2,(int)(xn-elength+1),(int)(yn-elength),(int)(xn+elength),(int)(yn+elength-1));
    theApplet.drawLine(g2,(int)(xn-elength),(int)(yn-elength+1),(int)(xn+elength-1),(int)(yn+elength));
  }
  public void UpDo(){
    theApplet.BoldFigel(closerFigure.GetFE());
  }
}
