/*
 * Places a right-angled set square in three clicks. Move updates the point of the current phase
 * (snapping to a nearby figure when one is close), and Down closes that phase: first the anchor
 * x1,y1, then x2,y2 whose direction from the anchor gives the rotation ang, then x3,y3, whose
 * perpendicular foot on that line becomes the final anchor x4,y4. DrawToolOnly shows the square
 * and a small arrowhead at the point being placed, and DrawTriangle draws the outline, inner
 * border and scale in the tool's rotated axes.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlTriangle extends TlRuler {
  /**
   * Free third point as placed by the pointer.
   */
  private     double   x3, y3;
  /**
   * Foot of the perpendicular from x3,y3 onto the line through the first two points; the square is
   * anchored here once the third phase begins.
   */
  private     double   x4, y4;
  private     boolean pt3Free = true;
  /**
   * Leg lengths h and w and border width, in screen units.
   */
  private     double       w=500, h=300, width=40;
  public TlTriangle(FigEd edit) {
    super(edit);
  }
  public boolean isToolRuler() {return false;}
  public boolean isToolTriangle() {return true;}
  public double GetX3() {return x3;}
  public double GetY3() {return y3;}
  public double GetX4() {return x4;}
  public double GetY4() {return y4;}
  public void   SetParameters(double w1, double h1, double width1) {
    w = w1; h = h1; width = width1;
  }
  /**
   * The right angle sits at ax,ay, with leg h along the first rotated axis and leg w along the
   * second.
   */
  protected void DrawTriangle(Graphics g, double angle,
        double ax,double ay) {
    g.setFont(fnt[6]);
    g.setColor(theApplet.colorTool);
    double ex = rotateCoordX(h,0,angle);
    double ey = rotateCoordY(h,0,angle);
    double cx = rotateCoordX(0,w,angle);
    double cy = rotateCoordY(0,w,angle);
    theApplet.drawLine(g,(int)(ax+ex),(int)(ay+ey),(int)(ax+cx),(int)(ay+cy));
    theApplet.drawLine(g,(int)ax,     (int)ay,     (int)(ax+cx),(int)(ay+cy));
    theApplet.drawLine(g,(int)(ax+ex),(int)(ay+ey),(int)ax,     (int)ay);
    // At low detail only the outline is drawn.
    if (DetailTools < 2) return;
    // Count of whole units that fit along the w leg.
    int n = (int)(w/unitInch);
 // drawing inner triangle
    double beta  = h - width*Math.sqrt(h*h+w*w)/w;
    double gamma = w - width*Math.sqrt(h*h+w*w)/h;
    double A = beta  - Math.sqrt((h-beta) *(h-beta) -width*width);
    double B = gamma - Math.sqrt((w-gamma)*(w-gamma)-width*width);
    double bx = rotateCoordX(A,width,angle);
    double by = rotateCoordY(A,width,angle);
    double cbx = rotateCoordX(width,B,angle);
    double cby = rotateCoordY(width,B,angle);
    double aax = rotateCoordX(width,width,angle);
    double aay = rotateCoordY(width,width,angle);
    theApplet.drawLine(g,(int)(ax+bx),(int)(ay+by),(int)(ax+cbx),(int)(ay+cby));
    theApplet.drawLine(g,(int)(ax+aax),(int)(ay+aay),(int)(ax+cbx),(int)(ay+cby));
    theApplet.drawLine(g,(int)(ax+bx),(int)(ay+by),(int)(ax+aax),(int)(ay+aay));

    // draw numbers
    for (int i=0; i<=n; i++) {
      double lx = rotateCoordX(0, i*(unitInch),angle);
      double ly = rotateCoordY(0, i*(unitInch),angle);
      double dx = rotateCoordX(unitGraduation,i*(unitInch),angle);
      double dy = rotateCoordY(unitGraduation,i*(unitInch),angle);
      theApplet.drawLine(g, (int)(ax+lx),(int)(ay+ly),(int)(ax+dx),(int)(ay+dy));
      // Numbers sit at twice the tick length from the edge.
      double textx = rotateCoordX((2*unitGraduation),i*(unitInch),angle);
      double texty = rotateCoordY((2*unitGraduation),i*(unitInch),angle);
      g.drawString( String.valueOf(i),(int)(ax+textx),(int)(ay+texty));
    }
    // draw graduation between numbers
    for (int i=0; i<n; i++) {
      double lx = rotateCoordX(0, i*(unitInch)+unitInch/2,angle);
      double ly = rotateCoordY(0, i*(unitInch)+unitInch/2,angle);
      double dx = rotateCoordX(unitGraduation/2,i*(unitInch)+unitInch/2,angle);
      double dy = rotateCoordY(unitGraduation/2,i*(unitInch)+unitInch/2,angle);
      theApplet.drawLine(g, (int)(ax+lx),(int)(ay+ly),(int)(ax+dx),(int)(ay+dy));
    }

  }

  protected void DrawTool(Graphics g, double a, double ax, double ay) {
    DrawTriangle(g,a,ax,ay);
  }

  public void DrawToolOnly(Graphics g) {
    // While placing the anchor or the second point, the square sits at x1,y1; the arrowhead marks
    // the point currently being moved, rotated by ang.
    if (pt1Free) {
      DrawTool(g,ang,x1,y1);
      g.setColor(theApplet.colorArrow);
      double ex = rotateCoordX(-7,-10,ang);
      double ey = rotateCoordY(-7,-10,ang);
      theApplet.drawLine(g,(int)x1,(int)y1,(int)(x1+ex),(int)(y1+ey));
      double cx = rotateCoordX(7,-10,ang);
      double cy = rotateCoordY(7,-10,ang);
      theApplet.drawLine(g,(int)x1,(int)y1,(int)(x1+cx),(int)(y1+cy));
      theApplet.drawLine(g,(int)(x1+ex),(int)(y1+ey),(int)(x1+cx),(int)(y1+cy));
      return;
    } else
    if (pt2Free) {
      DrawTool(g,ang,x1,y1);
      g.setColor(theApplet.colorArrow);
      double ex = rotateCoordX(-7,-10,ang);
      double ey = rotateCoordY(-7,-10,ang);
      theApplet.drawLine(g,(int)x2,(int)y2,(int)(x2+ex),(int)(y2+ey));
      double cx = rotateCoordX(7,-10,ang);
      double cy = rotateCoordY(7,-10,ang);
      theApplet.drawLine(g,(int)x2,(int)y2,(int)(x2+cx),(int)(y2+cy));
      theApplet.drawLine(g,(int)(x2+ex),(int)(y2+ey),(int)(x2+cx),(int)(y2+cy));
      return;
    } else
    if (pt3Free) {
      // In the third phase the square is already at the projected anchor while the arrowhead
      // follows the free point x3,y3.
      DrawTool(g,ang,x4,y4);
      g.setColor(theApplet.colorArrow);
      double ex = rotateCoordX(-7,-10,ang);
      double ey = rotateCoordY(-7,-10,ang);
      theApplet.drawLine(g,(int)x3,(int)y3,(int)(x3+ex),(int)(y3+ey));
      double cx = rotateCoordX(7,-10,ang);
      double cy = rotateCoordY(7,-10,ang);
      theApplet.drawLine(g,(int)x3,(int)y3,(int)(x3+cx),(int)(y3+cy));
      theApplet.drawLine(g,(int)(x3+ex),(int)(y3+ey),(int)(x3+cx),(int)(y3+cy));
      return;
    }
    DrawTool(g,ang,x4,y4);
  }

  public void Take(){
    pt1Free=true; pt2Free=true; pt3Free=true;
    ang=0;
  }

  public void Move(double x,double y){
    if (pt1Free) {
      ksCloserFigure cl=theApplet.GetCloseFigure(zcloser,x,y);
	  if (cl==null) {
	    closerFigure=null;
	    x1=x; y1=y;
     }
     else {
	     closerFigure=cl;
	     x1=cl.GetX();y1=cl.GetY();
     }
     // Keeps y2 in step with the pointer during the first phase.
     y2=y;
     return;
    } else
    if (pt2Free) {
      ksCloserFigure cl=theApplet.GetCloseFigure(zcloser,x,y);
      if (cl==null) {
	    closerFigure=null;
     	x2=x; y2=y;
      }
      else {
	     closerFigure=cl;
	     x2=cl.GetX();y2=cl.GetY();
      }
      // calcAngle's degrees are converted to radians and negated.
      ang = -Tl.calcAngle(x1,y1,x2,y2)*Math.PI/180;
      return;
    } else
    if (pt3Free) {
      ksCloserFigure cl=theApplet.GetCloseFigure(zcloser,x,y);
      if (cl==null) {
	    closerFigure=null;
     	x3=x; y3=y;
      }
      else {
	     closerFigure=cl;
	     x3=cl.GetX();y3=cl.GetY();
      }
      // Projects x3,y3 onto the line y = ed·x + pr; e.g. points (0,0) and (10,10) with x3,y3 =
      // (10,0) give ed=1, pr=0, so x4=5, y4=5.
      if (x1 != x2) {
        double ed = (y2-y1)/(x2-x1);
        double pr = y1-x1*ed;
        x4 = (x3+ed*(y3-pr))/(1+ed*ed);
        y4 = x4*ed+pr;
      } else {
        x4 = x1;
        y4 = y3;
      }
  }
}

 /**
  * Each press ends exactly one phase in order; later presses change nothing.
  */
 public void Down(double x, double y) {
    if (pt1Free)  {pt1Free = false;return;}
    else
    if (pt2Free)  {pt2Free = false;return;}
    else
    if (pt3Free)  {pt3Free=false;}
 }

}
