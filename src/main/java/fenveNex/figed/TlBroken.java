/*
 * Hand tool whose cursor is four dashes along a diagonal, elength/2 apart; on release it calls
 * BrokenFigel on the element of closerFigure.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlBroken extends TlHand

{
  public TlBroken (FigEd s)
  { 
    super(s);
  }
  public void DrawElement(Graphics g2,double xn, double yn){
    g2.setColor (theApplet.colorPen);
    int i;
    for (i=0;i<4;i++)
    theApplet.drawLine(g2,xn+elength-i*elength/2.,yn+elength-i*elength/2.,xn+elength-i*elength/2.-elength/8,yn+elength-i*elength/2.-elength/8);
  }
  public void UpDo(){
    theApplet.BrokenFigel(closerFigure.GetFE());
  }
}
