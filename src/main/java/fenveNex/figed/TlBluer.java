/*
 * Hand tool whose cursor is one diagonal line of half-length elength; on release it calls ShowGray
 * and then ShowWhite on the element of closerFigure.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlBluer extends TlHand

{
  public TlBluer (FigEd s)
  { 
    super(s);
  }
  public boolean isToolBluer(){return(true);}
  public void DrawElement(Graphics g2,double xn, double yn){
    g2.setColor (theApplet.colorPen);
    theApplet.drawLine(g2,(int)(xn-elength),(int)(yn-elength),(int)(xn+elength),(int)(yn+elength));
  }
  public void UpDo(){
    theApplet.ShowGray(closerFigure.GetFE());
    theApplet.ShowWhite(closerFigure.GetFE());
  }
}
