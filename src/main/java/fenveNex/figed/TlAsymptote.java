/*
 * Tangent-style tool that previews and creates asymptotes. DrawTool maps the point to screen
 * coordinates, then DrawAsymptote draws a 1000-pixel ray at angle fi with a short crossbar through
 * the start point. The first Up releases the first point; the next, while the second point is
 * still free, adds an feAsymptote from both elements and coordinates and calls Take.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlAsymptote extends  TlTangent
{
  public TlAsymptote (FigEd s)
  {
    super(s);
  }
  public boolean isToolTangent() {return(false);}
  public boolean isToolAsymptote() {return(true);}

  protected void DrawAsymptote(Graphics g,double fi,double xn,double yn)
  {
    // Rotating (1000,0) by fi gives a ray along fi, and rotating (0,±L/10) gives a crossbar
    // perpendicular to it, L/5 long in total. With length 50 at zoom 2, L is 100 and the crossbar
    // spans 20 pixels.
    double lengthScaled=length*theApplet.getZoom();
    double sx,sy;
    double infinity=1000;
    g.setColor(theApplet.colorTool);
    sx=xn+rotateCoordXcs(infinity,(double) 0,Math.cos(fi),Math.sin(fi))  ;
    sy=yn+rotateCoordYcs(infinity,(double) 0,Math.cos(fi),Math.sin(fi))  ;
    theApplet.drawLine(g,(int) xn,(int) yn,(int) sx,(int) sy);
    double xd1,xd2,yd1,yd2;
    xd1=rotateCoordXcs(0,-lengthScaled/10,Math.cos(fi),Math.sin(fi))  ;
    yd1=rotateCoordYcs(0,-lengthScaled/10,Math.cos(fi),Math.sin(fi))  ;
    xd2=rotateCoordXcs(0,lengthScaled/10,Math.cos(fi),Math.sin(fi))  ;
    yd2=rotateCoordYcs(0,lengthScaled/10,Math.cos(fi),Math.sin(fi))  ;

    theApplet.drawLine(g,(int) (xn+xd1),(int) (yn+yd1),(int) (xn+xd2),(int) (yn+yd2));

  }
  protected void DrawTool(Graphics g,double fi,double xn,double yn)
  {
    DrawAsymptote(g,fi,theApplet.drawX(xn),theApplet.drawY(yn));
  }
  public void Up(double x,double y)
  {
    // If both points are already fixed, the release does nothing.
    if (pt1Free) pt1Free=false ;
    else if  (pt2Free)
    {
      theApplet.AddFigureElement(new feAsymptote(fe1,fe2,x1,y1,x2,y2));

      Take();
    }
  };


}
