/*
 * Models an axis-aligned ellipse as a figure element built from a centre and two axis points, each
 * of which may be pinned to a host element at a saved position. All geometry is derived on demand
 * from the half-axes |x3-x1| and |y2-y1|. The scaled angle of GetCloserPoint, GetPosition and
 * GetNewPoint ties positions to points. Readjust, Reconstruct, ParseReconstruct and Move refresh
 * the points from their hosts in the order centre, vertical point, horizontal point, then call
 * Recalc. Parsing stores coordinates, ParseAddListIds turns host labels into elements, and
 * printing writes them back in grid units.
 */
package fenveNex.figed;

import java.awt.Graphics;
import java.util.Vector;

/**
 * Ellipse centred at (x1, y1), with its axes along x and y. (x2, y2) lies on the vertical axis
 * and gives the vertical half-axis y2-y1; (x3, y3) lies on the horizontal axis and gives the
 * horizontal half-axis x3-x1. fe1..fe3 are the elements the three points lie on, at pos1..pos3.
 * sgn is the orientation used by the hyperbola and the parabola conic.
 */
class feEllipse extends fe {

  protected double x1, y1, x2, y2, x3, y3;
  protected fe fe1, fe2, fe3;
  /**
   * Each pos is the host's own position value for its point, taken in the constructor through
   * GetPosition and turned back into coordinates by the host's GetNewPoint whenever the ellipse
   * follows its hosts.
   */
  protected double pos1, pos2, pos3;
  protected int sgn = 1;

  protected boolean noZoneOutside = false, noZoneInside = false;

  public feEllipse() {
    // -1000 marks an unset coordinate (see ParseInstanciation)
    x1 = y1 = x2 = y2 = x3 = y3 = -1000;
    fe1 = fe2 = fe3 = null;
  }

  public feEllipse(fe fe1, fe fe2, fe fe3,
                   double x1, double y1, double x2, double y2, double x3, double y3) {
    this.fe1 = fe1;
    this.fe2 = fe2;
    this.fe3 = fe3;
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    this.x3 = x3;
    this.y3 = y3;
    // Positions are recorded only for pinned points; a free point leaves its pos at 0.
    if (fe1 != null) pos1 = fe1.GetPosition(x1, y1);
    if (fe2 != null) pos2 = fe2.GetPosition(x2, y2);
    if (fe3 != null) pos3 = fe3.GetPosition(x3, y3);
  }

  public fe getClone(boolean isTwin) {
    feEllipse e;

    // A twin clone refills the existing twinBrother object so it keeps its identity; otherwise a
    // blank ellipse is created and filled.
    if (isTwin && twinBrother != null)
      e = (feEllipse)twinBrother;
    else
      e = new feEllipse();

    super.clone(e, isTwin);

    e.x1 = x1; e.y1 = y1; e.x2 = x2; e.y2 = y2; e.x3 = x3; e.y3 = y3;
    // Host references are copied as they are, so the clone stays pinned to the same elements as
    // the original.
    e.fe1 = fe1; e.fe2 = fe2; e.fe3 = fe3;
    e.pos1 = pos1; e.pos2 = pos2; e.pos3 = pos3;
    e.sgn = sgn;
    e.noZoneInside = noZoneInside;
    e.noZoneOutside = noZoneOutside;

    return e;
  }

  public int GetType() {
    return TYPE_ELLIPSE;
  }

  public boolean isEllipse() {
    return true;
  }

  /************** accessors **************/

  public double GetX1() { return x1; }
  public double GetY1() { return y1; }
  public double GetX2() { return x2; }
  public double GetY2() { return y2; }
  public double GetX3() { return x3; }
  public double GetY3() { return y3; }

  public void SetX1(double x) { x1 = x; }
  public void SetY1(double y) { y1 = y; }
  public void SetX2(double x) { x2 = x; }
  public void SetY2(double y) { y2 = y; }
  public void SetX3(double x) { x3 = x; }
  public void SetY3(double y) { y3 = y; }

  public fe GetFE1() { return fe1; }
  public fe GetFE2() { return fe2; }
  public fe GetFE3() { return fe3; }

  public int GetSgn() { return sgn; }
  public void SetSgn(int s) { sgn = s; }

  public void NoZoneOutside() {
    noZoneOutside = true;
  }

  public void NoZoneInside() {
    noZoneInside = true;
  }

  // Half-axes
  private double GetA() { return Math.abs(x3 - x1); }
  private double GetB() { return Math.abs(y2 - y1); }

  public void Recalc() {
  }

  /******************************************************************
   * Drawing
   ******************************************************************/
  public void Draw(FigEd flg, Graphics g, int thickness) {
    // The curve is traced as 180 straight segments of 2 degrees each, starting at the right-hand
    // vertex (x1+a, y1) and converted to screen coordinates point by point.
    double a = GetA(), b = GetB();
    int n = 180;
    double done = 0;           // length walked in the current dash or space
    boolean inDash = true;
    double px = flg.ddrawX(x1 + a), py = flg.ddrawY(y1);

    for (int i = 1; i <= n; i++) {
      double t = 2 * Math.PI * i / n;
      double nx = flg.ddrawX(x1 + a * Math.cos(t)), ny = flg.ddrawY(y1 - b * Math.sin(t));
      // A segment is drawn when the line is solid or the walk is inside a dash. Each extra
      // thickness step adds copies shifted one more pixel right and one more pixel down.
      if (!isBroken || inDash) {
        flg.drawLine(g, px, py, nx, ny);
        for (int k = 1; k < thickness; k++) {
          flg.drawLine(g, px + k, py, nx + k, ny);
          flg.drawLine(g, px, py + k, nx, ny + k);
        }
      }
      if (isBroken) {
        // Dash and space lengths are measured along the screen polyline. A part ends at the first
        // segment that reaches its length and the counter restarts at 0, so parts come out at
        // least BrokenLength or BrokenSpace long.
        done += Math.sqrt((nx - px) * (nx - px) + (ny - py) * (ny - py));
        if (inDash && done >= BrokenLength) { inDash = false; done = 0; }
        else if (!inDash && done >= BrokenSpace) { inDash = true; done = 0; }
      }
      px = nx;
      py = ny;
    }

    // The label anchor is the right-hand vertex the trace started from, taken through drawX rather
    // than ddrawX.
    xlbl = flg.drawX(x1 + a);
    ylbl = flg.drawY(y1);
  }

  /******************************************************************
   * Distances and positions
   ******************************************************************/

  /**
   * Squared distance to the closer point of the curve.
   */
  public double GetDistanceTo(double x, double y) {
    // The result stays squared, so a threshold compared with it must be squared too;
    // PointIsReallyOn uses 1.0, which is one unit either way.
    fePoint p = GetCloserPointOld(x, y);
    return (x - p.GetX()) * (x - p.GetX()) + (y - p.GetY()) * (y - p.GetY());
  }

  public fePoint GetCloserPointOld(double x, double y) {
    fePoint p = new fePoint();
    GetCloserPoint(p, x, y);
    return p;
  }

  /**
   * The point of the ellipse on the ray from the centre through (x,y).
   */
  public void GetCloserPoint(fePoint pt, double x, double y) {
    double a = GetA(), b = GetB();
    // With a zero half-axis, or a query at the centre, no direction can be taken, so the
    // right-hand vertex (x1+a, y1) is returned.
    if (a == 0 || b == 0 || (x == x1 && y == y1)) {
      pt.SetX(x1 + a);
      pt.SetY(y1);
      return;
    }
    // Dividing by the half-axes turns the ellipse into a unit circle, so the angle found is the
    // parametric one whose point falls on the ray.
    double t = Math.atan2((y - y1) / b, (x - x1) / a);
    pt.SetX(x1 + a * Math.cos(t));
    pt.SetY(y1 + b * Math.sin(t));
  }

  protected boolean PointIsReallyOn(double x, double y) {
    return GetDistanceTo(x, y) < 1.0;
  }

  /**
   * ratio is a fraction of a full turn, run as feCircle runs it.
   */
  public fePoint GetNewPoint(double ratio) {
    // The negated angle makes this the inverse of GetPosition. Example: centre (0,0), a=2, b=1;
    // the point (0,1) has position 0.75, so alpha is -1.5π, cos 0 and sin 1, which gives back
    // (0,1).
    double alpha = -2 * Math.PI * ratio;
    return new fePoint(x1 + GetA() * Math.cos(alpha), y1 + GetB() * Math.sin(alpha));
  }

  public double GetPosition(double x, double y) {
    double a = GetA(), b = GetB();
    if (a == 0 || b == 0)
      return 0;
    // This takes the same scaled angle as GetCloserPoint, negates it and divides by a full turn,
    // giving [-0.5, 0.5]; negative values get 1 added, so the result lies in [0, 1). A zero
    // half-axis gives 0.
    double r = -Math.atan2((y - y1) / b, (x - x1) / a) / (2 * Math.PI);
    if (r < 0) r += 1;
    return r;
  }

  /**
   * Slope of the tangent at (x,y); Double.MAX_VALUE where it is vertical.
   */
  public double GetM(double x, double y) {
    double a = GetA(), b = GetB();
    // Implicit differentiation of x²/a²+y²/b²=1 gives the slope -(b²·dx)/(a²·dy), vertical when dy
    // is 0 or a is 0. Example: a=2, b=1, offset (√2, √2/2) gives -√2/(4·√2/2) = -0.5.
    if (y == y1 || a == 0)
      return Double.MAX_VALUE;
    return -(b * b * (x - x1)) / (a * a * (y - y1));
  }

  public feIntersection GetIntersections(fe el, ContainerFE zoneFE, boolean tmp) {
    return null;
  }

  public boolean canExtend(fe el) {
    // Both must report isEllipse and share the centre to 1e-9 and the half-axes to 1e-7; sgn and
    // the host elements are not compared.
    if (!isEllipse() || !el.isEllipse())
      return false;
    feEllipse e = (feEllipse)el;
    return Math.abs(x1 - e.x1) < 0.000000001 && Math.abs(y1 - e.y1) < 0.000000001
      && Math.abs(GetA() - e.GetA()) < 0.0000001 && Math.abs(GetB() - e.GetB()) < 0.0000001;
  }

  public void Extend(fe el) {
    // nothing to do: the same ellipse
  }

  /******************************************************************
   * Zones
   ******************************************************************/
  public char GetZoneSignature(double x, double y) {
    // Hidden ellipses, and degenerate ones with a zero half-axis, leave the zone blank with ' '.
    if (isHideGray || isHideWhite)
      return ' ';

    double a = GetA(), b = GetB();
    if (a == 0 || b == 0)
      return ' ';
    // the row below y, as feCircle does
    double yy = y + 1;
    // v is the normalised equation value at (x, y+1): below 1 is inside, above 1 is outside.
    // Example: centre (0,0), a=2, b=1, query (0,-1) tests (0,0), v=0, so 'I'.
    double v = (x - x1) * (x - x1) / (a * a) + (yy - y1) * (yy - y1) / (b * b);

    // The 1e-6 band makes a point count as on the curve, 'X', before inside or outside is decided.
    if (Math.abs(v - 1) < 0.000001)
      return 'X';
    else if (v > 1)
      return noZoneOutside ? 'S' : 'O';
    else
      return noZoneInside ? 'S' : 'I';
  }

  public void addZoneLabel(Vector labelVector) {
    if (isHideGray || isHideWhite)
      return;
    labelVector.addElement(GetLabel());
  }

  public Vector GetZoneXIntercept(double y) {
    double a = GetA(), b = GetB();
    double yy = y + 1;

    // Only rows whose shifted y+1 lies between the bottom and top of the ellipse cross it; a zero
    // vertical half-axis gives null for every row.
    if (b == 0 || !(y1 - b <= yy && y1 + b >= yy))
      return null;

    Vector v = new Vector();
    // A row exactly through a vertex touches the curve once, so a single crossing at x1 is
    // returned, as a string like the others.
    if ((y1 - b) == yy || (y1 + b) == yy) {
      v.addElement(String.valueOf(x1));
      return v;
    }
    // Solving the ellipse equation for x gives the half-width dx at the row, and both crossings
    // are shifted by -0.5. Example: centre (0,0), a=2, b=1, y=-1 tests row 0, dx=2, giving "-2.5"
    // and "1.5".
    double dx = a * Math.sqrt(1 - (yy - y1) * (yy - y1) / (b * b));
    v.addElement(String.valueOf(x1 - dx - 0.5));
    v.addElement(String.valueOf(x1 + dx - 0.5));
    return v;
  }

  /******************************************************************
   * References
   ******************************************************************/
  public void ReplaceReferences(fe oldFe, fe newFe) {
    ReplaceElement(oldFe, newFe);
  }

  public void ReplaceElement(fe oldFe, fe newFe) {
    // Each slot equal to oldFe is switched, so one element filling several slots is replaced in
    // all of them.
    if (fe1 == oldFe) fe1 = newFe;
    if (fe2 == oldFe) fe2 = newFe;
    if (fe3 == oldFe) fe3 = newFe;
  }

  public boolean isBasedOn(fe f) {
    // Only direct hosts count here; a null f never matches, even when slots are empty.
    return f != null && (f == fe1 || f == fe2 || f == fe3);
  }

  public boolean isBasedFarOn(fe f) {
    if (isBasedOn(f))
      return true;
    // Each host is searched in turn for a deeper dependency, so the check follows the whole chain
    // of elements the points rest on.
    if (fe1 != null && fe1.isBasedFarOn(f)) return true;
    if (fe2 != null && fe2.isBasedFarOn(f)) return true;
    if (fe3 != null && fe3.isBasedFarOn(f)) return true;
    return false;
  }

  public boolean isBasedOnNothing() {
    return fe1 == null && fe2 == null && fe3 == null;
  }

  /******************************************************************
   * Readjust: the three points follow the elements they lie on
   ******************************************************************/
  public void Readjust(ContainerFE zoneFE) {
    fePoint p;
    // Each pinned point is placed again by its host from the saved position; free points keep
    // their coordinates.
    if (fe1 != null) { p = fe1.GetNewPoint(pos1); x1 = p.GetX(); y1 = p.GetY(); }
    if (fe2 != null) { p = fe2.GetNewPoint(pos2); x2 = p.GetX(); y2 = p.GetY(); }
    if (fe3 != null) { p = fe3.GetNewPoint(pos3); x3 = p.GetX(); y3 = p.GetY(); }
    Recalc();
  }

  public void ApplyReadjust() {
  }

  /******************************************************************
   * Reconstruction
   ******************************************************************/
  public void ParseReconstruct(ContainerFE zoneFE, int xmax, int ymax) {
    // The flag is set first and cleared by any host that fails, while the other points are still
    // placed.
    IsReconstructed = true;
    fePoint p;

    if (fe1 != null) {
      // A host not yet rebuilt is rebuilt first, so chains of dependent elements settle from the
      // bottom up; a host that still fails leaves this point as if free.
      if (!fe1.GetIsReconstructed()) fe1.ParseReconstruct(zoneFE, xmax, ymax);
      if (fe1.GetIsReconstructed()) { p = fe1.GetNewPoint(pos1); x1 = p.GetX(); y1 = p.GetY(); }
      else {
        FigBase.PrintlnDebug("feEllipse::ParseReconstruct: couldn't reconstruct (fe1)!!");
        // Only coordinates still at the -1000 unset mark get a random position; values set by
        // ParseInstanciation are kept.
        if (x1 == -1000) x1 = GetRandomPos(xmax);
        if (y1 == -1000) y1 = GetRandomPos(ymax);
        IsReconstructed = false;
      }
    }
    else { if (x1 == -1000) x1 = GetRandomPos(xmax); if (y1 == -1000) y1 = GetRandomPos(ymax); }

    if (fe2 != null) {
      if (!fe2.GetIsReconstructed()) fe2.ParseReconstruct(zoneFE, xmax, ymax);
      if (fe2.GetIsReconstructed()) { p = fe2.GetNewPoint(pos2); x2 = p.GetX(); y2 = p.GetY(); }
      else {
        FigBase.PrintlnDebug("feEllipse::ParseReconstruct: couldn't reconstruct (fe2)!!");
        if (x2 == -1000) x2 = GetRandomPos(xmax);
        if (y2 == -1000) y2 = GetRandomPos(ymax);
        IsReconstructed = false;
      }
    }
    else { if (x2 == -1000) x2 = GetRandomPos(xmax); if (y2 == -1000) y2 = GetRandomPos(ymax); }

    if (fe3 != null) {
      if (!fe3.GetIsReconstructed()) fe3.ParseReconstruct(zoneFE, xmax, ymax);
      if (fe3.GetIsReconstructed()) { p = fe3.GetNewPoint(pos3); x3 = p.GetX(); y3 = p.GetY(); }
      else {
        FigBase.PrintlnDebug("feEllipse::ParseReconstruct: couldn't reconstruct (fe3)!!");
        if (x3 == -1000) x3 = GetRandomPos(xmax);
        if (y3 == -1000) y3 = GetRandomPos(ymax);
        IsReconstructed = false;
      }
    }
    else { if (x3 == -1000) x3 = GetRandomPos(xmax); if (y3 == -1000) y3 = GetRandomPos(ymax); }

    Recalc();
  }

  public void Reconstruct(ContainerFE zoneFE, int xmax, int ymax) {
    // Unlike ParseReconstruct, every point without a usable host gets a fresh random position,
    // even one already set.
    IsReconstructed = true;
    fePoint p;

    if (fe1 != null) {
      if (!fe1.GetIsReconstructed()) fe1.Reconstruct(zoneFE, xmax, ymax);
      if (fe1.GetIsReconstructed()) { p = fe1.GetNewPoint(pos1); x1 = p.GetX(); y1 = p.GetY(); }
      else {
        FigBase.PrintlnDebug("feEllipse::Reconstruct: couldn't reconstruct (fe1)!!");
        x1 = GetRandomPos(xmax); y1 = GetRandomPos(ymax);
        IsReconstructed = false;
      }
    }
    else { x1 = GetRandomPos(xmax); y1 = GetRandomPos(ymax); }

    if (fe2 != null) {
      if (!fe2.GetIsReconstructed()) fe2.Reconstruct(zoneFE, xmax, ymax);
      if (fe2.GetIsReconstructed()) { p = fe2.GetNewPoint(pos2); x2 = p.GetX(); y2 = p.GetY(); }
      else {
        FigBase.PrintlnDebug("feEllipse::Reconstruct: couldn't reconstruct (fe2)!!");
        x2 = GetRandomPos(xmax); y2 = GetRandomPos(ymax);
        IsReconstructed = false;
      }
    }
    else { x2 = GetRandomPos(xmax); y2 = GetRandomPos(ymax); }

    if (fe3 != null) {
      if (!fe3.GetIsReconstructed()) fe3.Reconstruct(zoneFE, xmax, ymax);
      if (fe3.GetIsReconstructed()) { p = fe3.GetNewPoint(pos3); x3 = p.GetX(); y3 = p.GetY(); }
      else {
        FigBase.PrintlnDebug("feEllipse::Reconstruct: couldn't reconstruct (fe3)!!");
        x3 = GetRandomPos(xmax); y3 = GetRandomPos(ymax);
        IsReconstructed = false;
      }
    }
    else { x3 = GetRandomPos(xmax); y3 = GetRandomPos(ymax); }

    Recalc();
  }

  public void Move(ContainerFE zoneFE, int xmax, int ymax) {
    // Only pinned points follow their moved hosts; free points and failed hosts leave coordinates
    // as they are and never clear IsReconstructed.
    IsReconstructed = true;
    fePoint p;

    if (fe1 != null) {
      if (!fe1.GetIsReconstructed()) fe1.Move(zoneFE, xmax, ymax);
      if (fe1.GetIsReconstructed()) { p = fe1.GetNewPoint(pos1); x1 = p.GetX(); y1 = p.GetY(); }
    }
    if (fe2 != null) {
      if (!fe2.GetIsReconstructed()) fe2.Move(zoneFE, xmax, ymax);
      if (fe2.GetIsReconstructed()) { p = fe2.GetNewPoint(pos2); x2 = p.GetX(); y2 = p.GetY(); }
    }
    if (fe3 != null) {
      if (!fe3.GetIsReconstructed()) fe3.Move(zoneFE, xmax, ymax);
      if (fe3.GetIsReconstructed()) { p = fe3.GetNewPoint(pos3); x3 = p.GetX(); y3 = p.GetY(); }
    }
    Recalc();
  }

  /******************************************************************
   * Parsing and printing
   ******************************************************************/
  protected void ParseInstanciation(ParseRecall pr, ContainerFE zoneFE) {
    NextToken(pr);
    // Names are upper-cased, so x1 and X1 are read alike; each entry must be a name, '=' and a
    // number.
    String var = new String(pr.sval.toUpperCase());
    NextToken(pr);
    if (pr.ttype != '=') ParseError(pr, "'=' expected");
    NextNumber(pr);
    double val = parseValue(pr);

    // -1000: the other coordinate is not read yet; the rotation needs both
    if (var.equals("X1")) {
      // The first coordinate of a pair is stored raw; when its partner arrives both are rotated
      // into screen coordinates together.
      if (y1 != -1000) { x1 = zoneFE.ToCoordScreenXRotate(val, y1); y1 = zoneFE.ToCoordScreenYRotate(val, y1); }
      else x1 = val;
    }
    else if (var.equals("Y1")) {
      // y1 is computed before x1 is overwritten because both rotate calls need the raw x1.
      if (x1 != -1000) { y1 = zoneFE.ToCoordScreenYRotate(x1, val); x1 = zoneFE.ToCoordScreenXRotate(x1, val); }
      else y1 = val;
    }
    else if (var.equals("X2")) {
      if (y2 != -1000) { x2 = zoneFE.ToCoordScreenXRotate(val, y2); y2 = zoneFE.ToCoordScreenYRotate(val, y2); }
      else x2 = val;
    }
    else if (var.equals("Y2")) {
      if (x2 != -1000) { y2 = zoneFE.ToCoordScreenYRotate(x2, val); x2 = zoneFE.ToCoordScreenXRotate(x2, val); }
      else y2 = val;
    }
    else if (var.equals("X3")) {
      if (y3 != -1000) { x3 = zoneFE.ToCoordScreenXRotate(val, y3); y3 = zoneFE.ToCoordScreenYRotate(val, y3); }
      else x3 = val;
    }
    else if (var.equals("Y3")) {
      if (x3 != -1000) { y3 = zoneFE.ToCoordScreenYRotate(x3, val); x3 = zoneFE.ToCoordScreenXRotate(x3, val); }
      else y3 = val;
    }
    else if (var.equals("SGN"))
      sgn = (int)val;
    else if (var.equals("DASHLENGTH"))
      BrokenLength = val;
    else if (var.equals("DASHSPACE"))
      BrokenSpace = val;
    else
      ParseError(pr, "unexpected variable name");
  }

  public void ParseAddListIds(ContainerFE zoneFE) {
    // Clearing ListIds afterwards makes repeated calls do nothing.
    if (ListIds == null)
      return;
    fe1 = GetListElement(zoneFE, 0);
    fe2 = GetListElement(zoneFE, 1);
    fe3 = GetListElement(zoneFE, 2);
    ListIds = null;
  }

  private fe GetListElement(ContainerFE zoneFE, int i) {
    // A missing entry or the "-" marker gives no host, matching the marker RefName writes for an
    // empty slot.
    if (ListIds.size() <= i || ListIds.elementAt(i).equals("-"))
      return null;
    return zoneFE.GetElementByLabelCheck((String)ListIds.elementAt(i));
  }

  private String RefName(fe f) {
    if (f == null)
      return "-";
    // A host is named by its label when it has one, otherwise by its numeric ID.
    if (f.theLabel != null)
      return f.theLabel;
    return Integer.toString(f.GetID());
  }

  public void PrintFigureElement(ContainerFE zoneFE) {
    // Debug output to standard output, with coordinates converted to grid units.
    if (theLabel != null)
      System.out.print(theLabel + "[" + GetID() + "]=");
    else
      System.out.print(GetID() + "=");
    System.out.print("Ellipse (" + RefName(fe1) + "," + RefName(fe2) + "," + RefName(fe3) + ")");
    System.out.println(" at (x1=" + zoneFE.ToCoordGridX(x1) + ",y1=" + zoneFE.ToCoordGridY(y1)
                       + ",x2=" + zoneFE.ToCoordGridX(x2) + ",y2=" + zoneFE.ToCoordGridY(y2)
                       + ",x3=" + zoneFE.ToCoordGridX(x3) + ",y3=" + zoneFE.ToCoordGridY(y3) + ");");
  }

  /**
   * Points tied to an element are written by reference only, unless the user drew the ellipse.
   */
  public String PrintFigureElementForRecall(ContainerFE zoneFE) {
    String s = "Ellipse (" + RefName(fe1) + "," + RefName(fe2) + "," + RefName(fe3) + ")";

    // Coordinates follow only when some slot is empty or the ellipse is user drawn. Example: host
    // A on the centre only, not user drawn, gives "Ellipse (A,-,-) at (x2=…,y2=…,x3=…,y3=…)".
    if (fe1 == null || fe2 == null || fe3 == null || GetIsUserDrawn()) {
      String at = "";
      // A comma is added only after an earlier pair, so the list never starts with one.
      if (fe1 == null || GetIsUserDrawn())
        at += "x1=" + zoneFE.ToCoordGridX(x1) + ",y1=" + zoneFE.ToCoordGridY(y1);
      if (fe2 == null || GetIsUserDrawn())
        at += (at.length() > 0 ? "," : "")
          + "x2=" + zoneFE.ToCoordGridX(x2) + ",y2=" + zoneFE.ToCoordGridY(y2);
      if (fe3 == null || GetIsUserDrawn())
        at += (at.length() > 0 ? "," : "")
          + "x3=" + zoneFE.ToCoordGridX(x3) + ",y3=" + zoneFE.ToCoordGridY(y3);
      s += " at (" + at + ")";
    }
    return s;
  }

}
