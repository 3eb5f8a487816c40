/*
 * Models a straight asymptote, either horizontal or vertical, placed at one coordinate x that is
 * kept in screen units. Its position and style are set by parsing "name = value" assignments and
 * written back as a recall string in grid units. It draws as a dashed or solid line two pixels
 * thick across the whole drawing area, and it tells which side of the line a point lies on.
 * Because isBasedOnNothing returns true, most of the dependency, reconstruction and intersection
 * hooks are empty or return fixed values.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;

class feSimpleAsymptote extends fe {
  /**
   * Holds the line's position: a screen Y when horizontal, otherwise a screen X.
   */
  protected double x;
  protected boolean horizontal = false;
  protected String type = "dash";

  public feSimpleAsymptote() {
    x = -1000;
  }

  public fe getClone(boolean cloneOnTwinBrother) {
    // When cloning onto the twin brother and one exists, the twin is reused and overwritten
    // instead of allocating a new element; the cast assumes the twin is of this class.
    feSimpleAsymptote fe = null;
    if (!cloneOnTwinBrother || twinBrother == null)
      fe = new feSimpleAsymptote();
    else
      fe = (feSimpleAsymptote)twinBrother;
    super.clone(fe, cloneOnTwinBrother);

    fe.x = x;
    fe.horizontal = horizontal;
    fe.type = type;

    return fe;
  }

  public void SetType(String ntype) { type = ntype; }
  
  public int GetType() { return 30; }

  public feSimpleAsymptote(double nx, boolean nh) {
    x = nx;
    horizontal = nh;
    type = "dash";
  }

  public void Recalc() {
  }

  protected void ParseInstanciation(ParseRecall start, ContainerFE area) {

    NextToken(start);
    String inst = new String(start.sval.toUpperCase());

    NextToken(start);
    if (start.ttype != '=') ParseError(start, "'=' expected");

    // The value is parsed before the name is checked; TYPE and HORIZONTAL then read start.sval
    // rather than coord.
    NextNumber(start);
    double coord = parseValue(start);

    if (inst.equals("TYPE")) type = start.sval.toUpperCase();
    else if (inst.equals("X")) x = coord;
    else if (inst.equals("HORIZONTAL")) {
      horizontal = start.sval.equalsIgnoreCase("true");
      // Here an x given earlier in grid units is converted to screen units, so X must be assigned
      // before HORIZONTAL; the recall string writes them in that order.
      if (horizontal) x = area.ToCoordScreenY(x);
      else             x = area.ToCoordScreenX(x);
    }
    else ParseError(start, "unexpected variable name");
  }

  public void PrintFigureElement(ContainerFE area) {
  }

  public String PrintFigureElementForRecall(ContainerFE area) {
    String s = "SimpleAsymptote () at (";

    // Converts back to grid units on the axis that matches the orientation, reversing the
    // conversion done at parse time.
    if (horizontal) s += "x=" + area.ToCoordGridY(x) + ",";
    else            s += "x=" + area.ToCoordGridX(x) + ",";
    // The type is written only when it differs from the default dash.
    if (!type.equalsIgnoreCase("dash")) s += "type=`" + type + "`,";
    s += "horizontal=" + horizontal;

    s += ")";
    return s;
  }

  public double GetX() { return x; }
  public boolean isHorizontal() { return horizontal; }
  public boolean isSimpleAsymptote() { return true; }

  public void SetX(double nx) { x = nx; }
  public double GetM(double xa, double xb) { return 0.0; }

  public void ReplaceElement(fe fd, fe ii) {
  }

  public boolean isBasedOn(fe bfe) {
    return false;
  }

  public boolean isBasedFarOn(fe bfe) {
    return false;
  }

  public boolean isBasedOnNothing() {
    return true;
  }

  public void Readjust(ContainerFE area) {
  }

  public void ApplyReadjust() {
  }

  public void ParseReconstruct(ContainerFE area, int x, int y) {
    IsReconstructed = true;
  }

  public void Reconstruct(ContainerFE area, int x, int y) {
    IsReconstructed = true;
  }

  public void Move(ContainerFE area, int dx, int dy) {
    IsReconstructed = true;
  }

  public fePoint GetNewPoint(double xx) {
    return null;
  }

  /**
   * Returns a squared distance: a vertical line at x=5 and the point (8,2) give 9.
   */
  public double GetDistanceTo(double xx, double yy) {
    if (horizontal) return (x - yy) * (x - yy);
    else            return (x - xx) * (x - xx);
  } 

  public fePoint GetCloserPointOld(double xx, double yy) {
    if (horizontal) return new fePoint(xx, x);
    else            return new fePoint(x, yy);
  }

  /**
   * Fills the caller's point rather than creating one, as GetCloserPointOld does.
   */
  public void GetCloserPoint(fePoint ans, double xx, double yy) {
      if (horizontal) {
        ans.SetX(xx);
        ans.SetY(x);
      } else {
        ans.SetX(x);
        ans.SetY(yy);
      }
  }

  public double GetPosition(double xx, double yy) {
    return 0.0;
  }

  public boolean canExtend(fe fd) {
    return false;
  }

  public void Extend(fe fd) {
  }

  public void Draw(FigEd fed, Graphics g, int mode) {
    Color temp_color = g.getColor();

    if (type.equalsIgnoreCase("DASH")) {
      if (horizontal) {
        int ys_x = fed.drawY(x);
        // Each dash is 12 pixels long and starts every 20 pixels, which leaves 8-pixel gaps; the
        // second line, one pixel over, doubles the thickness.
        for (int i = 0; i < fed.appW; i += 20) {
          fed.drawLine(g, i, ys_x, i + 12, ys_x);
          fed.drawLine(g, i, ys_x - 1, i + 12, ys_x - 1);
        }
        // The label anchor is set where the line crosses the other axis at zero.
        xlbl = fed.drawX(0.0);
        ylbl = ys_x;
      } else {
        int xs_x = fed.drawX(x);
        for (int i = 0; i < fed.appH; i += 20) {
          fed.drawLine(g, xs_x, i, xs_x, i + 12);
          fed.drawLine(g, xs_x - 1, i, xs_x - 1, i + 12);
        }
        xlbl = xs_x;
        ylbl = fed.drawY(0.0);    
      }
    } else if (type.equalsIgnoreCase("PLAIN")) {
      if (horizontal) {
        int ys_x = fed.drawY(x);
        fed.drawLine(g, 0, ys_x, fed.appW, ys_x);
        fed.drawLine(g, 0, ys_x - 1, fed.appW, ys_x - 1);
        xlbl = fed.drawX(0.0);
        ylbl = ys_x;
      } else {
        int xs_x = fed.drawX(x);
        fed.drawLine(g, xs_x, 0, xs_x, fed.appH);
        fed.drawLine(g, xs_x - 1, 0, xs_x - 1, fed.appH);
        xlbl = xs_x;
        ylbl = fed.drawY(0.0);    
      }
    }
    g.setColor(temp_color);
  }

  protected boolean PointIsReallyOn(double xx, double yy) {
    return true;
  }

  public feIntersection GetIntersections(fe fd, ContainerFE fe, boolean ii) {
    return null;
  }

  /**
   * Hidden elements give ' '; otherwise points within 1e-06 of the line give 'X', lower
   * coordinates give 'A' and higher ones give 'B', so a vertical line at 100 and xx=50 give 'A'.
   */
  public char GetZoneSignature(double xx, double yy) {
    if (isHideGray || isHideWhite) return ' ';

    if (horizontal) {
      if (Math.abs(yy - x) < 1e-06) return 'X';
      else if (yy < x)               return 'A';
      else                            return 'B';
    } else {
      if (Math.abs(xx - x) < 1e-06) return 'X';
      else if (xx < x)               return 'A';
      else                            return 'B';
    }
  }
}
