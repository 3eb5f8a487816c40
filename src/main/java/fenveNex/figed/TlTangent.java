package fenveNex.figed;

/**
 * Two-click tool. The first click fixes the touch point, and the second sets the direction, stored
 * as ang.
 */
class TlTangent extends Tl {

  protected double x1, y1, x2, y2; // the coordinates of the selected points
  protected boolean pt1Free = true, // is the first point of the tangent free?
         pt2Free = true; // is the second point of the tangent free?
  protected double ang; // the angle of the tangent line
  protected fe fe1, // the point type that defines the first point,
      fe2; // the point type that defines the second point,

  // the length of tangent line= 2*length
  public double length = 25;

  // ------***---------- Constructor ---------***--------------
  public TlTangent(FigEd appl_) {
    super(appl_);
  }

  public boolean isToolTangent(){
    return true;
  }

  //////////////////// replace references ///////////////
  // (to be used in FigureElements.ReplaceReferences)
      public void ReplaceReferences(fe old_fe, fe new_fe)
 {
   if (fe1==old_fe) fe1=new_fe;
   if (fe2==old_fe) fe2=new_fe;
 }

  // ------***---------- GetLength ---------***--------------
  public double GetLength() {
    return length;
  }

  // ------***---------- GetX1 ---------***--------------
  public double GetX1() {
    return x1;
  }


  // ------***---------- GetY1 ---------***--------------
  public double GetY1() {
    return y1;
  }

  // ------***---------- GetX2 ---------***--------------
  public double GetX2() {
    return x2;
  }


  // ------***---------- GetY2 ---------***--------------
  public double GetY2() {
    return y2;
  }


  // ------***---------- GetAng ---------***--------------
  // Get the angle of the tangent line.
  public double GetAng() {
    return ang;
  }

  // ------***---------- GetFE1 ---------***--------------
  // get the point on the fig. that selected first
  public fe GetFE1() {
    return fe1;
  }


  // ------***---------- GetFE2 ---------***--------------
  // get the point on the fig. that selected second
  public fe GetFE2() {
    return fe2;
  }


  // ------***---------- DrawTangent ---------***--------------
  protected void DrawTangent(java.awt.Graphics g, double a, double x,
                             double y) {
    g.setColor(theApplet.colorTool);
    double x1, y1, x2, y2;
    double co, si;
    // Builds the segment along the x axis, then rotates it by angle a around the on-screen point
    // (x, y). It adds arrowheads with barbs a fifth in and a tenth out, and a tick of ±len/10 at
    // the centre. Some y terms use integer len/10, but len is a double, so the result is the same.
    double len = length * theApplet.getZoom();
    co = Math.cos(a);
    si = Math.sin(a);
    x1 = TlTangent.rotateCoordXcs(-len, 0, co, si);
    y1 = TlTangent.rotateCoordYcs(-len, 0, co, si);
    x2 = TlTangent.rotateCoordXcs(len, 0, co, si);
    y2 = TlTangent.rotateCoordYcs(len, 0, co, si);
    g.drawLine( (int) (x + x1), (int) (y + y1), (int) (x + x2),
               (int) (y + y2));
    g.drawLine( (int) (x + x1), (int) (y + y1), (int) (x +
        TlTangent.rotateCoordXcs( -len + len / 5., len / 10., co, si)),
               (int) (y +
                      TlTangent.rotateCoordYcs( -len + len / 5., len / 10,
        co,
        si)));
    g.drawLine( (int) (x + x1), (int) (y + y1), (int) (x +
        TlTangent.rotateCoordXcs( -len + len / 5., -len / 10., co, si)),
               (int) (y +
                      TlTangent.rotateCoordYcs( -len + len / 5., -len / 10,
        co,
        si)));
    g.drawLine( (int) (x + x2), (int) (y + y2), (int) (x +
        TlTangent.rotateCoordXcs(len - len / 5., len / 10., co, si)),
               (int) (y +
                      TlTangent.rotateCoordYcs(len - len / 5., len / 10,
        co, si)));
    g.drawLine( (int) (x + x2), (int) (y + y2), (int) (x +
        TlTangent.rotateCoordXcs(len - len / 5., -len / 10., co, si)),
               (int) (y +
                      TlTangent.rotateCoordYcs(len - len / 5., -len / 10,
        co, si)));
    g.drawLine( (int) (x + TlTangent.rotateCoordXcs(0, -len / 10., co, si)),
               (int) (y +
                      TlTangent.rotateCoordYcs(0, -len / 10, co, si)),
               (int) (x + TlTangent.rotateCoordXcs(0, len / 10., co, si)),
               (int) (y + TlTangent.rotateCoordYcs(0, len / 10, co, si)));
  }

  // ------***---------- DrawTool ---------***--------------
  protected void DrawTool(java.awt.Graphics g, double a, double xo, double yo) {
    double y;
    double x;
    y = yo;
    x = xo;
    // The tangent is always drawn at the first point. The second point only sets the angle.
    DrawTangent(g, a, theApplet.drawX(x), theApplet.drawY(y));
  }

  // ------***---------- DrawToolOnly ---------***--------------
  public void DrawToolOnly(java.awt.Graphics g) {
    DrawTool(g, ang, x1, y1);
    if (pt1Free) {
      DrawArrow(g, x1, y1, ang);
    }
    else if (pt2Free) {
      DrawArrow(g, x2, y2, ang);
    }

  }

  // ------***---------- Take ---------***--------------
  // Use the Tangent tool
  public void Take() {
    pt1Free = true;
    pt2Free = true;
    ang = 0;
    fe2 = fe1 = null;
  }

  // ------***---------- isDown ---------***--------------
  // the active tool
  public boolean isDown() {
    if (!pt1Free && !pt2Free) {
      return true;
    }
    else {
      return false;
    }
  }

  // ------***---------- Move ---------***--------------
  public void Move(double xo, double yo) {
    ksCloserFigure fg;
    if (pt1Free) {
      fg = theApplet.GetCloseFigure(zcloser,xo,yo); // check for a point
      if (fg == null) { // move it on the grid
        closerFigure=null;
        x1=theApplet.FigureElements.RoundCoordGridX(xo,yo);
        y1=theApplet.FigureElements.RoundCoordGridY(xo,yo);
        fe1=null;
      }
      else { // yes, there is one
        closerFigure=fg;
        x1=fg.GetX();
        y1=fg.GetY();
        fe1=fg.GetFE();

      }
      // Stores the mouse position in the inherited xo/yo fields, shadowed here by the parameters.
      y2=yo;
      this.xo=xo;
      this.yo=yo;
      return;

    }
    else if (pt2Free) {
      fg = theApplet.GetCloseFigure(zcloser,xo,yo); // check for a point

      if (fg == null) { // we are on the grid
        closerFigure=null;
        x2=theApplet.FigureElements.RoundCoordGridX(xo,yo);
        y2=theApplet.FigureElements.RoundCoordGridY(xo,yo);
        fe2=null;
      }
      else { // there is an fg, its the second point
        closerFigure=fg;
        x2=fg.GetX();
        y2=fg.GetY();
        fe2=fg.GetFE();

      }
      // calcAngle returns degrees. It is negated and converted to radians because screen y grows
      // downward.
      ang = -Tl.calcAngle(x1,y1,x2,y2) * Math.PI / 180;
      this.xo=xo;
      this.yo=yo;
      return;
    }
    closerFigure=null;
    return;
  }

  // ------***---------- Up ---------***--------------
  public void Up(double xo, double yo) {
    if (pt1Free) { // first point of tagent
      pt1Free = false;
      return;
    }
    else if (pt2Free) { // second point of tagent
      // Take() right after lets another tangent start at once without reselecting the tool.
      theApplet.AddFigureElement(new feTangent(fe1,fe2,x1,y1,x2,y2));
      Take();
    }
  }

  // ------***---------- removeToolDisplay ---------***--------------
  public void removeToolDisplay() {
    x1 = -500;
    y1 = -500;

  }

}
