/*
 * Models a straight line element as two ends, with their screen coordinates x1..y2 and cached
 * equations: slope and intercept m, q, plus the implicit form A*x+B*y+C=0. Recalc refreshes m and
 * q and calls Coefs for A..D; the setters and Order do not, so code that moves the ends has to
 * call Recalc, and several geometry methods call Coefs again themselves. An end can be tied to an
 * element (fe1/fe2 at pos1/pos2) or stopped by a point (fes1/fes2). An end whose stop is null is
 * open, and LongLine carries it to the drawing edge. Loading runs through ParseInstanciation,
 * ParseAddListIds and ParseReconstruct, in that order. Later changes go through Reconstruct, Move,
 * or Readjust followed by ApplyReadjust. Distances, intersections with lines and circles, merging
 * of collinear lines, zone tests and solid or dashed drawing all read the same end fields.
 */
package fenveNex.figed;

import java.awt.Graphics;
import java.util.Vector;

/**
 * Line or segment element from (x1,y1) to (x2,y2). fe1 and fe2 are the elements the two ends lie
 * on (pos1, pos2: their positions there); fes1 and fes2 are the points that stop the line. An end
 * whose fes is null is open: LongLine carries it to the edge of the drawing area.
 */
public class feLine extends fe {

  /**
   * Screen coordinates of the two ends; -1000 means the value has not been given yet.
   */
  protected double x1, y1, x2, y2;
  protected fe fe1, fe2;
  protected fe fes1, fes2;
  /**
   * Parameters on fe1 and fe2 passed to GetNewPoint. The full constructor derives them from the
   * given ends with GetPosition.
   */
  protected double pos1, pos2;

  // y = m*x + q, and A*x + B*y + C = 0 with D = sqrt(A*A + B*B)
  protected double m, q;
  /**
   * D is the segment length. It is 0 only when the ends coincide, and then LineDistance2 measures
   * from end 1.
   */
  protected double A, B, C, D;

  // ends computed by Readjust, set by ApplyReadjust
  protected double rx1, ry1, rx2, ry2;

  // slope given for a vertical line
  private static final double VERTICAL_SLOPE = 987654321.0;

  /**
   * theApplet stays unset here, so GetSlope uses its fallback until the field is assigned.
   */
  public feLine() {
    // -1000 marks an unset coordinate (see ParseInstanciation)
    x1 = y1 = x2 = y2 = -1000;
    fe1 = fe2 = fes1 = fes2 = null;
  }

  public feLine(FigEd theApplet) {
    this();
    this.theApplet = theApplet;
  }

  /**
   * pos1 and pos2 are worked out from the given ends before Recalc builds the equations.
   */
  public feLine(fe fe1, fe fe2, fe fes1, fe fes2,
                double x1, double y1, double x2, double y2,
                FigEd theApplet) {
    this.theApplet = theApplet;
    this.fe1 = fe1;
    this.fe2 = fe2;
    this.fes1 = fes1;
    this.fes2 = fes2;
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    if (fe1 != null) pos1 = fe1.GetPosition(x1, y1);
    if (fe2 != null) pos2 = fe2.GetPosition(x2, y2);
    Recalc();
  }

  /**
   * The cached m, q and A..D are copied along with the ends, so the clone needs no Recalc. The
   * dash settings are copied here, and all element references are shared, not cloned.
   */
  public fe getClone(boolean isTwin) {
    feLine c;

    if (isTwin && twinBrother != null)
      c = (feLine)twinBrother;
    else
      c = new feLine(theApplet);

    super.clone(c, isTwin);

    c.x1 = x1;
    c.y1 = y1;
    c.x2 = x2;
    c.y2 = y2;
    c.m = m;
    c.q = q;
    c.A = A; c.B = B; c.C = C; c.D = D;
    c.fe1 = fe1;
    c.fe2 = fe2;
    c.fes1 = fes1;
    c.fes2 = fes2;
    c.pos1 = pos1;
    c.pos2 = pos2;
    c.rx1 = rx1;
    c.ry1 = ry1;
    c.rx2 = rx2;
    c.ry2 = ry2;
    c.BrokenLength = BrokenLength;
    c.BrokenSpace = BrokenSpace;

    return c;
  }

  public int GetType() {
    return TYPE_LINE;
  }

  public boolean isLine() {
    return true;
  }

  /************** accessors **************/

  public double GetX1() { return x1; }
  public double GetY1() { return y1; }
  public double GetX2() { return x2; }
  public double GetY2() { return y2; }

  public void SetX1(double x) { x1 = x; }
  public void SetY1(double y) { y1 = y; }
  public void SetX2(double x) { x2 = x; }
  public void SetY2(double y) { y2 = y; }

  public fe GetFE1() { return fe1; }
  public fe GetFE2() { return fe2; }
  public fe GetFES1() { return fes1; }
  public fe GetFES2() { return fes2; }
  public void SetFES1(fe f) { fes1 = f; }
  public void SetFES2(fe f) { fes2 = f; }

  public double GetM() { return m; }
  public double GetQ() { return q; }

  /**
   * The point is ignored, since a line has one slope; a vertical line gives Double.MAX_VALUE from
   * Recalc.
   */
  public double GetM(double x, double y) {
    return m;
  }

  /**
   * Slope in grid units (y up). A vertical line gives 987654321.0, as feTangent does.
   */
  public double GetSlope() {
    // With no applet there is no grid conversion, so the screen slope m is negated to flip the y
    // direction.
    if (theApplet == null) {
      if (x1 == x2) return VERTICAL_SLOPE;
      return -m;
    }
    ContainerFE c = theApplet.FigureElements;
    double gx1 = c.ToCoordGridX(x1), gx2 = c.ToCoordGridX(x2);
    if (gx1 == gx2) return VERTICAL_SLOPE;
    // Example: grid ends (0,0) and (2,4) give 4/2 = 2. Ends with equal grid x return the vertical
    // value before any division.
    return (c.ToCoordGridY(y2) - c.ToCoordGridY(y1)) / (gx2 - gx1);
  }

  // First and last end points of a segment (null on an open side)
  public fe GetEndF() { return fes1; }
  public fe GetEndL() { return fes2; }

  /**
   * Angle between the two lines, in degrees from 0 to 90.
   */
  public double AngleWith(feLine l) {
    // atan2 of |cross| over |dot| lies between 0 and 90 degrees; the absolute dot folds obtuse
    // angles to acute. Example: directions (1,0) and (1,1) give atan2(1,1) = 45. A zero-length
    // line gives atan2(0,0) = 0.
    double dx1 = x2 - x1, dy1 = y2 - y1;
    double dx2 = l.x2 - l.x1, dy2 = l.y2 - l.y1;
    double a = Math.atan2(Math.abs(dx1*dy2 - dy1*dx2), Math.abs(dx1*dx2 + dy1*dy2));
    return a * 180 / Math.PI;
  }

  /******************************************************************
   * Recalc: line equations from the two ends
   ******************************************************************/
  public void Recalc() {
    // A vertical line has no finite slope, so m and q are set to Double.MAX_VALUE; Coefs still
    // gives a usable implicit form.
    if (x1 != x2) {
      m = (y2 - y1) / (x2 - x1);
      q = y1 - m * x1;
    }
    else {
      m = Double.MAX_VALUE;
      q = Double.MAX_VALUE;
    }
    Coefs();
  }

  // A, B, C, D from the current ends (the setters leave them as they were)
  private void Coefs() {
    // Both ends satisfy A*x+B*y+C = 0; substituting (x1,y1) cancels every term. Swapping the ends
    // negates A, B and C.
    A = y2 - y1;
    B = x1 - x2;
    C = x2 * y1 - x1 * y2;
    D = Math.sqrt(A * A + B * B);
  }

  /**
   * Puts the ends in order: x1 < x2, or y1 <= y2 when x1 == x2. Everything tied to an end moves
   * with it.
   */
  public void Order() {
    // Example: ends (5,0) and (1,2) are swapped so that x1=1. pos, fe, fes and the readjust ends
    // swap too, so each end keeps its ties. Recalc is not called here.
    if (x1 > x2 || (x1 == x2 && y1 > y2)) {
      double d;
      fe f;
      d = x1; x1 = x2; x2 = d;
      d = y1; y1 = y2; y2 = d;
      d = rx1; rx1 = rx2; rx2 = d;
      d = ry1; ry1 = ry2; ry2 = d;
      d = pos1; pos1 = pos2; pos2 = d;
      f = fe1; fe1 = fe2; fe2 = f;
      f = fes1; fes1 = fes2; fes2 = f;
    }
  }

  /**
   * Carries each open end (fes null) to the edge of the W by H area.
   */
  public void LongLine(int W, int H) {
    // Clips the parametric line P1+t*(P2-P1) to the box [0,W] by [0,H]; t=0 is end 1 and t=1 is
    // end 2. A line with both ends at one point has no direction and is left as it is.
    double dx = x2 - x1, dy = y2 - y1;
    if (dx == 0 && dy == 0)
      return;

    double tmin = Double.NEGATIVE_INFINITY, tmax = Double.POSITIVE_INFINITY;
    double t1, t2, t;

    if (dx != 0) {
      t1 = (0 - x1) / dx;
      t2 = (W - x1) / dx;
      if (t1 > t2) { t = t1; t1 = t2; t2 = t; }
      tmin = Math.max(tmin, t1);
      tmax = Math.min(tmax, t2);
    }
    else if (x1 < 0 || x1 > W)
      return;

    if (dy != 0) {
      t1 = (0 - y1) / dy;
      t2 = (H - y1) / dy;
      if (t1 > t2) { t = t1; t1 = t2; t2 = t; }
      tmin = Math.max(tmin, t1);
      tmax = Math.min(tmax, t2);
    }
    else if (y1 < 0 || y1 > H)
      return;

    // the line does not cross the area
    if (tmin > tmax)
      return;

    // Example: W=H=100 with ends (10,50) and (20,50) gives tmin=-1 and tmax=9, so both points land
    // at (0,50) and (100,50).
    double nx1 = x1 + tmin * dx, ny1 = y1 + tmin * dy;
    double nx2 = x1 + tmax * dx, ny2 = y1 + tmax * dy;

    // An end moves only outward (tmin<0); an end already outside the box is not pulled back to the
    // edge.
    if (fes1 == null && tmin < 0) {
      x1 = nx1;
      y1 = ny1;
    }
    if (fes2 == null && tmax > 1) {
      x2 = nx2;
      y2 = ny2;
    }
    Recalc();
  }

  /******************************************************************
   * Distances and positions
   ******************************************************************/

  // Parameter of the projection of (x,y) on the line, 0 at end 1 and 1 at end 2
  private double ProjParam(double x, double y) {
    // Example: ends (0,0) and (10,0) with point (5,3) give 0.5. Coincident ends return 0, so
    // callers fall back to end 1.
    double dx = x2 - x1, dy = y2 - y1;
    double l2 = dx * dx + dy * dy;
    if (l2 == 0)
      return 0;
    return ((x - x1) * dx + (y - y1) * dy) / l2;
  }

  // Squared distance from (x,y) to the unbounded line
  private double LineDistance2(double x, double y) {
    if (D == 0)
      return (x - x1) * (x - x1) + (y - y1) * (y - y1);
    double v = (A * x + B * y + C) / D;
    return v * v;
  }

  /**
   * Squared distance to the segment, as fePoint and feCircle give it.
   */
  public double GetDistanceTo(double x, double y) {
    // t is clamped to [0,1] so the distance is to the segment. Example: ends (0,0) and (10,0) with
    // point (13,4) give t=1 and (3,4), so the squared distance is 25.
    double t = ProjParam(x, y);
    if (t < 0) t = 0;
    if (t > 1) t = 1;
    double px = x1 + t * (x2 - x1), py = y1 + t * (y2 - y1);
    return (x - px) * (x - px) + (y - py) * (y - py);
  }

  public fePoint GetCloserPointOld(double x, double y) {
    double t = ProjParam(x, y);
    if (t < 0) t = 0;
    if (t > 1) t = 1;
    return new fePoint(x1 + t * (x2 - x1), y1 + t * (y2 - y1));
  }

  public void GetCloserPoint(fePoint pt, double x, double y) {
    double t = ProjParam(x, y);
    if (t < 0) t = 0;
    if (t > 1) t = 1;
    pt.SetX(x1 + t * (x2 - x1));
    pt.SetY(y1 + t * (y2 - y1));
  }

  /**
   * On the element: less than a pixel from it (GetDistanceTo gives the squared distance).
   */
  protected boolean PointIsReallyOn(double x, double y) {
    // A squared distance under 1 means the point lies within one unit of the segment.
    return GetDistanceTo(x, y) < 1.0;
  }

  /**
   * ratio is not clamped, so values outside 0..1 give points on the extension past an end.
   */
  public fePoint GetNewPoint(double ratio) {
    return new fePoint(x1 + ratio * (x2 - x1), y1 + ratio * (y2 - y1));
  }

  public double GetPosition(double x, double y) {
    return ProjParam(x, y);
  }

  /**
   * A point that is not on the line lies within dist of it.
   */
  public boolean closeToPoint(ContainerFE zoneFE, int dist) {
    // Points the line depends on, or that depend on it, are skipped. d2 > 1e-6 leaves out points
    // on the segment. Example with dist 5: a point 3 away gives 9 < 25, so the result is true.
    ContainerFEIterator it = zoneFE.getIterator();
    while (!it.isLast()) {
      fe f = it.Current();
      if (f.isPoint() && !isBasedOn(f) && !f.isBasedOn(this)) {
        double x = ((fePoint)f).GetX(), y = ((fePoint)f).GetY();
        double d2 = GetDistanceTo(x, y);
        if (d2 > 0.000001 && d2 < (double)dist * dist)
          return true;
      }
      it.Next();
    }
    return false;
  }

  /**
   * The line runs past a point of it by less than dist: a point lies on the line near one end,
   * without being that end.
   */
  public boolean isBeyondEndPt(ContainerFE zoneFE, int dist) {
    ContainerFEIterator it = zoneFE.getIterator();
    while (!it.isLast()) {
      fe f = it.Current();
      if (f.isPoint() && f != fes1 && f != fes2) {
        double x = ((fePoint)f).GetX(), y = ((fePoint)f).GetY();
        // Only points lying on the segment are tested, and fes1 and fes2 are skipped. Example:
        // ends (0,0) and (10,0), dist 4, point (2,0) gives d=4, which is above 0 and below 16, so
        // the result is true.
        if (GetDistanceTo(x, y) < 0.000001) {
          double d1 = (x - x1) * (x - x1) + (y - y1) * (y - y1);
          double d2 = (x - x2) * (x - x2) + (y - y2) * (y - y2);
          double d = Math.min(d1, d2);
          if (d > 0.000001 && d < (double)dist * dist)
            return true;
        }
      }
      it.Next();
    }
    return false;
  }

  /******************************************************************
   * Intersections
   ******************************************************************/
  public feIntersection GetIntersections(fe el, ContainerFE zoneFE, boolean tmp) {
    // Coefs runs on both lines because the setters and Order leave A..D as they were.
    Coefs();
    if (el.isLine()) {
      feLine l = (feLine)el;
      l.Coefs();
      // det is the cross product of the two normals; near 0 the lines are parallel or the same,
      // and no point is returned.
      double det = A * l.B - l.A * B;
      if (Math.abs(det) < 0.000000001)
        return null;  // parallel
      // Cramer's rule on the two implicit equations gives the crossing point of the unbounded
      // lines.
      double x = (B * l.C - l.B * C) / det;
      double y = (C * l.A - l.C * A) / det;
      return GetCorrectIntersection(el, zoneFE, x, y, AngleWith(l), tmp);
    }

    if (el.isCircle() || el.isArc()) {
      // Arcs go through the same circle equation, using centre and radius from GetXC, GetYC and
      // GetR.
      feCircle c = (feCircle)el;
      double xc = c.GetXC(), yc = c.GetYC(), r = c.GetR();
      double dx = x2 - x1, dy = y2 - y1;
      double a = dx * dx + dy * dy;
      if (a == 0)
        return null;
      // |P1 + t*d - C|^2 = r^2  ->  a*t^2 + 2*b*t + cc = 0
      double b = (x1 - xc) * dx + (y1 - yc) * dy;
      double cc = (x1 - xc) * (x1 - xc) + (y1 - yc) * (y1 - yc) - r * r;
      double delta = b * b - a * cc;
      feIntersection itx0, itx1;

      // delta is scaled by a so the tangent test does not depend on segment length; the single
      // touching point is at t=-b/a.
      if (Math.abs(delta) / a < 0.00001) {  // tangent
        double t = -b / a;
        double x = x1 + t * dx, y = y1 + t * dy;
        return GetCorrectIntersection(el, zoneFE, x, y, AngleWithCircle(x, y, xc, yc), tmp);
      }
      if (delta < 0)
        return null;

      double t1 = (-b + Math.sqrt(delta)) / a, t2 = (-b - Math.sqrt(delta)) / a;
      double xa = x1 + t1 * dx, ya = y1 + t1 * dy;
      double xb = x1 + t2 * dx, yb = y1 + t2 * dy;

      // GetCorrectIntersection may turn down either candidate. The twins are linked only when both
      // survive, and the first non-null one is returned.
      itx0 = GetCorrectIntersection(el, zoneFE, xa, ya, AngleWithCircle(xa, ya, xc, yc), tmp);
      itx1 = GetCorrectIntersection(el, zoneFE, xb, yb, AngleWithCircle(xb, yb, xc, yc), tmp);

      if (itx0 != null) {
        if (itx1 != null) {
          itx0.SetTwin(itx1);
          itx1.SetTwin(itx0);
        }
        return itx0;
      }
      return itx1;
    }

    // Element types other than lines, circles and arcs give no intersection.
    return null;
  }

  // Angle in degrees between this line and the circle (its tangent) at (x,y); 90 through the centre
  private double AngleWithCircle(double x, double y, double xc, double yc) {
    double dx = x2 - x1, dy = y2 - y1;
    double rx = x - xc, ry = y - yc;
    // a is the angle between the line and the radius, so 90-a is the angle with the circle's
    // tangent; a tangent line gives 0.
    double a = Math.atan2(Math.abs(dx * ry - dy * rx), Math.abs(dx * rx + dy * ry));
    return 90 - a * 180 / Math.PI;
  }

  /******************************************************************
   * Zones
   ******************************************************************/
  public char GetZoneSignature(double x, double y) {
    // Points are split by the sign of the implicit equation. Swapping the ends negates A..C and so
    // exchanges 'A' and 'B'. 'X' covers the unbounded line, not just the segment.
    if (isHideGray || isHideWhite || isNotZone)
      return ' ';
    Coefs();
    double v = A * x + B * y + C;
    // A zero-length line (D=0) never gives 'X'.
    if (D != 0 && Math.abs(v / D) < 0.000001)
      return 'X';
    if (v > 0)
      return 'A';
    return 'B';
  }

  public void addZoneLabel(Vector labelVector) {
    if (isHideGray || isHideWhite || isNotZone)
      return;
    labelVector.addElement(GetLabel());
  }

  public Vector GetZoneXIntercept(double y) {
    // A horizontal line has no single crossing and returns null. Example: ends (0,0) and (4,8) at
    // y=2 give "1.0".
    if (y1 == y2)
      return null;
    Vector v = new Vector();
    v.addElement(String.valueOf(x1 + (y - y1) * (x2 - x1) / (y2 - y1)));
    return v;
  }

  /******************************************************************
   * Extension: collinear lines that meet
   ******************************************************************/
  public boolean canExtend(fe el) {
    if (!isLine() || !el.isLine())
      return false;
    feLine l = (feLine)el;
    Coefs();
    l.Coefs();
    if (D == 0 || l.D == 0)
      return false;
    // Both ends of el must lie within 0.001 of this unbounded line, which makes the two collinear.
    if (LineDistance2(l.x1, l.y1) > 0.000001 || LineDistance2(l.x2, l.y2) > 0.000001)
      return false;
    // the two segments overlap or touch
    double t1 = ProjParam(l.x1, l.y1), t2 = ProjParam(l.x2, l.y2);
    // The 1e-6 tolerance is divided by D so it stays a fixed distance in t units. Example: this
    // (0,0)-(10,0) and el (10,0)-(15,0) give t1=1 and t2=1.5, so they touch and can be merged.
    double eps = 0.000001 / D;
    return Math.max(t1, t2) >= -eps && Math.min(t1, t2) <= 1 + eps;
  }

  public void Extend(fe el) {
    if (!el.isLine())
      return;
    feLine l = (feLine)el;
    // Parameters are measured against the original ends, which is why the new ends are held in
    // locals until every test is done.
    double t1 = ProjParam(l.x1, l.y1), t2 = ProjParam(l.x2, l.y2);
    double nx1 = x1, ny1 = y1, nx2 = x2, ny2 = y2;
    // the ends of l beyond our own ends replace them, with what is tied to them
    if (t1 < 0 && t1 <= t2) { nx1 = l.x1; ny1 = l.y1; fe1 = l.fe1; fes1 = l.fes1; pos1 = l.pos1; }
    else if (t2 < 0 && t2 < t1) { nx1 = l.x2; ny1 = l.y2; fe1 = l.fe2; fes1 = l.fes2; pos1 = l.pos2; }
    // Continuing the example, t2=1.5 > 1, so end 2 becomes (15,0) with el's fe2, fes2 and pos2,
    // while end 1 stays (0,0).
    if (t2 > 1 && t2 >= t1) { nx2 = l.x2; ny2 = l.y2; fe2 = l.fe2; fes2 = l.fes2; pos2 = l.pos2; }
    else if (t1 > 1 && t1 > t2) { nx2 = l.x1; ny2 = l.y1; fe2 = l.fe1; fes2 = l.fes1; pos2 = l.pos1; }
    x1 = nx1; y1 = ny1; x2 = nx2; y2 = ny2;
    Recalc();
  }

  /******************************************************************
   * References
   ******************************************************************/
  public void ReplaceReferences(fe oldFe, fe newFe) {
    ReplaceElement(oldFe, newFe);
  }

  public void ReplaceElement(fe oldFe, fe newFe) {
    // Each of the four slots is checked on its own, so an element used in several roles is
    // replaced in all of them.
    if (fe1 == oldFe) fe1 = newFe;
    if (fe2 == oldFe) fe2 = newFe;
    if (fes1 == oldFe) fes1 = newFe;
    if (fes2 == oldFe) fes2 = newFe;
  }

  public boolean isBasedOn(fe f) {
    return f != null && (f == fe1 || f == fe2 || f == fes1 || f == fes2);
  }

  public boolean isBasedFarOn(fe f) {
    if (isBasedOn(f))
      return true;
    // Skipping a slot that holds this line stops the recursion from looping on a self reference.
    if (fe1 != null && fe1 != this && fe1.isBasedFarOn(f)) return true;
    if (fe2 != null && fe2 != this && fe2.isBasedFarOn(f)) return true;
    if (fes1 != null && fes1 != this && fes1.isBasedFarOn(f)) return true;
    if (fes2 != null && fes2 != this && fes2.isBasedFarOn(f)) return true;
    return false;
  }

  public boolean isBasedOnNothing() {
    return fe1 == null && fe2 == null && fes1 == null && fes2 == null;
  }

  /******************************************************************
   * Readjust
   ******************************************************************/
  public void Readjust(ContainerFE zoneFE) {
    // Tied ends are recomputed from their elements, and free ends keep their current values. They
    // are stored in rx/ry and also applied at once; ApplyReadjust later writes the same rx/ry
    // values again.
    if (fe1 != null) {
      fePoint p = fe1.GetNewPoint(pos1);
      rx1 = p.GetX();
      ry1 = p.GetY();
    }
    else {
      rx1 = x1;
      ry1 = y1;
    }
    if (fe2 != null) {
      fePoint p = fe2.GetNewPoint(pos2);
      rx2 = p.GetX();
      ry2 = p.GetY();
    }
    else {
      rx2 = x2;
      ry2 = y2;
    }
    x1 = rx1; y1 = ry1;
    x2 = rx2; y2 = ry2;
    Recalc();
  }

  public void ApplyReadjust() {
    x1 = rx1; y1 = ry1;
    x2 = rx2; y2 = ry2;
    Recalc();
  }

  /******************************************************************
   * Reconstruction
   ******************************************************************/
  public void ParseReconstruct(ContainerFE zoneFE, int xmax, int ymax) {
    // Same order as for the other elements: dependencies are rebuilt first, tied ends come from
    // GetNewPoint, and only coordinates still at -1000 are randomised. IsReconstructed turns false
    // when a dependency fails.
    IsReconstructed = true;

    if (fe1 != null) {
      if (!fe1.GetIsReconstructed())
        fe1.ParseReconstruct(zoneFE, xmax, ymax);
      if (fe1.GetIsReconstructed()) {
        fePoint p = fe1.GetNewPoint(pos1);
        x1 = p.GetX();
        y1 = p.GetY();
      }
      else {
        FigBase.PrintlnDebug("feLine::ParseReconstruct: couldn't reconstruct (fe1)!!");
        if (x1 == -1000) x1 = GetRandomPos(xmax);
        if (y1 == -1000) y1 = GetRandomPos(ymax);
        IsReconstructed = false;
      }
    }
    else {
      if (x1 == -1000) x1 = GetRandomPos(xmax);
      if (y1 == -1000) y1 = GetRandomPos(ymax);
    }

    if (fe2 != null) {
      if (!fe2.GetIsReconstructed())
        fe2.ParseReconstruct(zoneFE, xmax, ymax);
      if (fe2.GetIsReconstructed()) {
        fePoint p = fe2.GetNewPoint(pos2);
        x2 = p.GetX();
        y2 = p.GetY();
      }
      else {
        FigBase.PrintlnDebug("feLine::ParseReconstruct: couldn't reconstruct (fe2)!!");
        if (x2 == -1000) x2 = GetRandomPos(xmax);
        if (y2 == -1000) y2 = GetRandomPos(ymax);
        IsReconstructed = false;
      }
    }
    else {
      if (x2 == -1000) x2 = GetRandomPos(xmax);
      if (y2 == -1000) y2 = GetRandomPos(ymax);
    }
    Recalc();
  }

  /**
   * Unlike ParseReconstruct, free ends and ends whose element failed get fresh random positions
   * even if they already had coordinates.
   */
  public void Reconstruct(ContainerFE zoneFE, int xmax, int ymax) {
    IsReconstructed = true;

    if (fe1 != null) {
      if (!fe1.GetIsReconstructed())
        fe1.Reconstruct(zoneFE, xmax, ymax);
      if (fe1.GetIsReconstructed()) {
        fePoint p = fe1.GetNewPoint(pos1);
        x1 = p.GetX();
        y1 = p.GetY();
      }
      else {
        FigBase.PrintlnDebug("feLine::Reconstruct: couldn't reconstruct (fe1)!!");
        x1 = GetRandomPos(xmax);
        y1 = GetRandomPos(ymax);
        IsReconstructed = false;
      }
    }
    else {
      x1 = GetRandomPos(xmax);
      y1 = GetRandomPos(ymax);
    }

    if (fe2 != null) {
      if (!fe2.GetIsReconstructed())
        fe2.Reconstruct(zoneFE, xmax, ymax);
      if (fe2.GetIsReconstructed()) {
        fePoint p = fe2.GetNewPoint(pos2);
        x2 = p.GetX();
        y2 = p.GetY();
      }
      else {
        FigBase.PrintlnDebug("feLine::Reconstruct: couldn't reconstruct (fe2)!!");
        x2 = GetRandomPos(xmax);
        y2 = GetRandomPos(ymax);
        IsReconstructed = false;
      }
    }
    else {
      x2 = GetRandomPos(xmax);
      y2 = GetRandomPos(ymax);
    }
    Recalc();
  }

  public void Move(ContainerFE zoneFE, int xmax, int ymax) {
    // Free ends stay where they are, and a dependency that stays unbuilt leaves its end unchanged
    // without clearing IsReconstructed.
    IsReconstructed = true;

    if (fe1 != null) {
      if (!fe1.GetIsReconstructed())
        fe1.Move(zoneFE, xmax, ymax);
      if (fe1.GetIsReconstructed()) {
        fePoint p = fe1.GetNewPoint(pos1);
        x1 = p.GetX();
        y1 = p.GetY();
      }
    }
    if (fe2 != null) {
      if (!fe2.GetIsReconstructed())
        fe2.Move(zoneFE, xmax, ymax);
      if (fe2.GetIsReconstructed()) {
        fePoint p = fe2.GetNewPoint(pos2);
        x2 = p.GetX();
        y2 = p.GetY();
      }
    }
    Recalc();
  }

  /******************************************************************
   * Parsing and printing
   ******************************************************************/
  protected void ParseInstanciation(ParseRecall pr, ContainerFE zoneFE) {
    NextToken(pr);
    String var = new String(pr.sval.toUpperCase());
    NextToken(pr);
    if (pr.ttype != '=') ParseError(pr, "'=' expected");
    NextNumber(pr);
    double val = parseValue(pr);

    // -1000: the other coordinate is not read yet; the rotation needs both
    if (var.equals("X1")) {
      // Rotation needs both coordinates of an end, so the first one read is stored raw until its
      // partner arrives. On the Y lines, y is computed before x is overwritten, because both use
      // the raw grid x.
      if (y1 != -1000) {
        x1 = zoneFE.ToCoordScreenXRotate(val, y1);
        y1 = zoneFE.ToCoordScreenYRotate(val, y1);
      }
      else x1 = val;
    }
    else if (var.equals("Y1")) {
      if (x1 != -1000) {
        y1 = zoneFE.ToCoordScreenYRotate(x1, val);
        x1 = zoneFE.ToCoordScreenXRotate(x1, val);
      }
      else y1 = val;
    }
    else if (var.equals("X2")) {
      if (y2 != -1000) {
        x2 = zoneFE.ToCoordScreenXRotate(val, y2);
        y2 = zoneFE.ToCoordScreenYRotate(val, y2);
      }
      else x2 = val;
    }
    else if (var.equals("Y2")) {
      if (x2 != -1000) {
        y2 = zoneFE.ToCoordScreenYRotate(x2, val);
        x2 = zoneFE.ToCoordScreenXRotate(x2, val);
      }
      else y2 = val;
    }
    else if (var.equals("DASHLENGTH"))
      BrokenLength = val;
    else if (var.equals("DASHSPACE"))
      BrokenSpace = val;
    else
      ParseError(pr, "unexpected variable name");
    // Recalc runs after every assignment, so the cached equations follow each coordinate as it is
    // read.
    Recalc();
  }

  /**
   * ListIds: fe1,fe2 and optionally fes1,fes2; "-" means none.
   */
  public void ParseAddListIds(ContainerFE zoneFE) {
    // Example: the list "(A,B)" ties both ends and leaves fes1 and fes2 null, so both ends are
    // open. ListIds is cleared so a second call does nothing.
    if (ListIds == null)
      return;
    fe1 = GetListElement(zoneFE, 0);
    fe2 = GetListElement(zoneFE, 1);
    fes1 = GetListElement(zoneFE, 2);
    fes2 = GetListElement(zoneFE, 3);
    ListIds = null;
  }

  private fe GetListElement(ContainerFE zoneFE, int i) {
    if (ListIds.size() <= i || ListIds.elementAt(i).equals("-"))
      return null;
    return zoneFE.GetElementByLabelCheck((String)ListIds.elementAt(i));
  }

  /**
   * Writes the same tokens GetListElement reads: "-", the label, or else the numeric ID.
   */
  private String RefName(fe f) {
    if (f == null)
      return "-";
    if (f.theLabel != null)
      return f.theLabel;
    return Integer.toString(f.GetID());
  }

  private String KeyWord() {
    // Ruler lines are written with their own keyword so they keep that kind when read back.
    return isLineRuler() ? "LineRuler" : "Line";
  }

  public void PrintFigureElement(ContainerFE zoneFE) {
    if (theLabel != null)
      System.out.print(theLabel + "[" + GetID() + "]=");
    else
      System.out.print(GetID() + "=");
    System.out.print(KeyWord() + " (" + RefName(fe1) + "," + RefName(fe2) + ","
                     + RefName(fes1) + "," + RefName(fes2) + ")");
    System.out.println(" at (x1=" + zoneFE.ToCoordGridX(x1) + ",y1=" + zoneFE.ToCoordGridY(y1)
                       + ",x2=" + zoneFE.ToCoordGridX(x2) + ",y2=" + zoneFE.ToCoordGridY(y2) + ");");
  }

  /**
   * Example: fe1 tied, fe2 free, not user-drawn gives "Line (P,-,-,-) at (x2=..,y2=..)". The comma
   * is added only when both ends are written.
   */
  public String PrintFigureElementForRecall(ContainerFE zoneFE) {
    String s = KeyWord() + " (" + RefName(fe1) + "," + RefName(fe2) + ","
      + RefName(fes1) + "," + RefName(fes2) + ")";

    // Ends tied to an element are written by reference only, unless the user drew the line
    if (fe1 == null || fe2 == null || GetIsUserDrawn()) {
      s += " at (";
      if (fe1 == null || GetIsUserDrawn())
        s += "x1=" + zoneFE.ToCoordGridX(x1) + ",y1=" + zoneFE.ToCoordGridY(y1);
      if (fe2 == null || GetIsUserDrawn()) {
        if (fe1 == null || GetIsUserDrawn())
          s += ",";
        s += "x2=" + zoneFE.ToCoordGridX(x2) + ",y2=" + zoneFE.ToCoordGridY(y2);
      }
      s += ")";
    }
    return s;
  }

  /******************************************************************
   * Drawing
   ******************************************************************/
  public void Draw(FigEd flg, Graphics g, int thickness) {
    // Ends are converted to screen units once; dashes, thickness strokes and the label use these
    // values.
    double dx1 = flg.ddrawX(x1), dy1 = flg.ddrawY(y1);
    double dx2 = flg.ddrawX(x2), dy2 = flg.ddrawY(y2);

    if (isBroken)
      DrawBroken(flg, g, dx1, dy1, dx2, dy2, thickness);
    else {
      flg.drawLine(g, dx1, dy1, dx2, dy2);
      // Extra strokes shifted by 1..thickness-1 pixels in x and in y thicken the line
      for (int i = 1; i < thickness; i++) {
        flg.drawLine(g, dx1 + i, dy1, dx2 + i, dy2);
        flg.drawLine(g, dx1, dy1 + i, dx2, dy2 + i);
      }
    }

    // The label sits at the screen midpoint of the two ends.
    xlbl = (int)Math.round((dx1 + dx2) / 2);
    ylbl = (int)Math.round((dy1 + dy2) / 2);
  }

  // Dashes of BrokenLength separated by BrokenSpace, from end 1 to end 2
  private void DrawBroken(FigEd flg, Graphics g, double dx1, double dy1,
                          double dx2, double dy2, int thickness) {
    // Same dash stepping as a solid line split into pieces; example length 10, dash 3, space 2
    // draws 0-3 and 5-8. Each dash gets the same extra strokes for thickness, and a zero step
    // returns at once.
    double len = Math.sqrt((dx2 - dx1) * (dx2 - dx1) + (dy2 - dy1) * (dy2 - dy1));
    if (len == 0 || BrokenLength + BrokenSpace <= 0)
      return;
    double ux = (dx2 - dx1) / len, uy = (dy2 - dy1) / len;
    for (double s = 0; s < len; s += BrokenLength + BrokenSpace) {
      double e = Math.min(s + BrokenLength, len);
      double ax = dx1 + s * ux, ay = dy1 + s * uy, bx = dx1 + e * ux, by = dy1 + e * uy;
      flg.drawLine(g, ax, ay, bx, by);
      for (int i = 1; i < thickness; i++) {
        flg.drawLine(g, ax + i, ay, bx + i, by);
        flg.drawLine(g, ax, ay + i, bx, by + i);
      }
    }
  }

}
