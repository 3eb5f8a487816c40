/*
 * Two-click line segment tool. While an endpoint is free, Move places it on a figure found by
 * GetCloseFigure, or else on the grid or the raw mouse spot. Up fixes the first end, then the
 * second. The second Up adds an feLine joining both ends and calls NoTool. An end that snapped to
 * no figure becomes a new fePointDrawn added to the figure. Take resets the flags, endpoint
 * references and the applet's fept1 and fept2 before a new use.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;

// ---------------------------------------------------------------------------
public class TlSegment extends Tl {

protected double x1, y1, x2, y2;
/**
 * Each flag stays true until its Up. Move and Up act on the first free endpoint, so pt1 is always
 * settled before pt2.
 */
protected boolean pt1Free = true;
protected boolean pt2Free = true;
protected int W, H;

protected fe fe1; // beginning of figure element that we are drawing
protected fe fe2; // ending of figure element that we are drawing
/**
 * A reused preview line: DrawLine overwrites its ends on every draw instead of allocating a new
 * line.
 */
protected feLine zfe;
protected fePoint pt1;
protected fePoint pt2;

/**
 * When true, an endpoint that snaps to no figure is rounded to the grid; when false it takes the
 * mouse position as is.
 */
protected boolean snapGrid = true;


// ---------------------------------------------------------------------------

public TlSegment(FigEd fe, int iw, int ih,boolean sng) {
    super(fe);
    W = iw;
    H = ih;
    zfe = new feLine(fe);
    snapGrid=sng;
}

// ---------------------------------------------------------------------------

public boolean isToolSegment() {
  return true;
}

// ---------------------------------------------------------------------------

public void ReplaceReferences(fe F, fe G)
{
  // When element F is replaced by G, endpoints attached to F move to G, so the segment later built
  // from fe1 and fe2 refers to the surviving element.
  if (fe1 == F)
  { fe1 = G;
  }
  if (fe2 == F)
  { fe2 = G;
  }
}

// ---------------------------------------------------------------------------

public double GetX1() {
  return x1;
}

public double GetY1() {
  return y1;
}

public double GetX2() {
  return x2;
}

public double GetY2() {
  return y2;
}

public fe GetFE1() {
  return fe1;
}

public fe GetFE2() {
  return fe2;
}

public boolean GetPt1Free() {
  return pt1Free;
}

public boolean GetPt2Free() {
  return pt2Free;
}

// ---------------------------------------------------------------------------
protected void DrawLine(Graphics g, double lx, double ty, double rx, double by) { // top-left & lower-right
    zfe.SetX1(lx);
    zfe.SetY1(ty);
    zfe.SetX2(rx);
    zfe.SetY2(by);
    g.setColor(theApplet.colorTool);
    zfe.Draw(theApplet, g, 1);
}

// ---------------------------------------------------------------------------

protected void DrawTool(Graphics g, double gx1, double gy1,
                                    double gx2, double gy2)
{ g.setColor(Color.gray);

  // The preview points are rebuilt on each draw from the raw coordinates, while the line below
  // gets them converted by drawX and drawY.
  pt1 = new fePointDrawn(null, gx1, gy1);
  g.setColor(theApplet.colorTool);
  pt1.Draw(theApplet, g, 2);
  pt2 = new fePointDrawn(null, gx2, gy2);
  pt2.Draw(theApplet, g, 2);

  DrawLine ( g , theApplet.drawX(gx1), theApplet.drawY(gy1),
                 theApplet.drawX(gx2), theApplet.drawY(gy2) );
}

public void DrawToolOnly(Graphics g) { DrawTool(g, x1, y1, x2, y2);
}

// ---------------------------------------------------------------------------

public void Take() {
  pt1Free = true;
  pt2Free = true;
  fe2 = null;
  fe1 = null;
  theApplet.fept1 = null;
  theApplet.fept2 = null;
}

// ---------------------------------------------------------------------------

public boolean isDown() {
  if ((!pt1Free) && (!pt2Free))
    return true;
  else
    return false;
}

// ---------------------------------------------------------------------------

public void Move(double mx, double my) { // in win-global coordinates

  ksCloserFigure ccc;

  if(pt1Free)
  { ccc = theApplet.GetCloseFigure(zcloser, mx, my);
    if ( ccc == null )
    { closerFigure = null;

        if (snapGrid)
        { x1 = theApplet.FigureElements.RoundCoordGridX(mx, my);
          y1 = theApplet.FigureElements.RoundCoordGridY(mx, my);
        }

      else
        { x1 = mx;
          y1 = my;
        }

        fe1 = null; // no border to stick; free point
    }

    else // not nil
    { closerFigure = ccc;
      x1 = ccc.GetX();
      y1 = ccc.GetY();
      fe1 = ccc.GetFE();
    }

    // A provisional second end, offset by 100 and 30, gives the preview a visible line before the
    // first click; with x1 = 40, y1 = 10 it runs to 140, 40.
    x2 = x1 + 100.0;  // to keep beta initialized until
    y2 = y1 + 30.0;  // pt1 is send

    return;
  } // end of pt1Free = true


  if(pt2Free)
  { ccc = theApplet.GetCloseFigure(zcloser, mx, my);
    if ( ccc == null )
    { closerFigure = null;

      if (snapGrid)
      { x2 = theApplet.FigureElements.RoundCoordGridX(mx, my);
        y2 = theApplet.FigureElements.RoundCoordGridY(mx, my);
      }

      else
      { x2 = mx;
        y2 = my;
      }

      fe2 = null;
    }

    else
    { closerFigure = ccc;
      x2 = ccc.GetX();
      y2 = ccc.GetY();
      fe2 = ccc.GetFE();
    }

    return;

  } // end of pt2Free = true

  // Both ends are fixed, so no snap target is kept.
  closerFigure = null;
}


// ---------------------------------------------------------------------------

public void Up(double mx, double my) {

  if (pt1Free)
  { pt1Free = false;

    // closerFigure is what the last Move found; when it is set, fe1 already holds the snapped
    // element and no point is created.
    if (closerFigure == null) { // no border element stuck to

      fe1= new fePointDrawn(null, x1, y1);
      theApplet.fept1 = fe1;
      theApplet.AddFigureElement(fe1);
    }

    return;
  } // end of pt1Free


  if (pt2Free) {
    pt2Free = false;

    if (closerFigure == null) { // no boundary element

      fe2= new fePointDrawn(null, x2, y2);
      theApplet.fept2 = fe2;
      theApplet. AddFigureElement(fe2,false);
    }

    // The segment gets both endpoint elements, passed twice, and the coordinates captured when
    // each end was fixed.
    theApplet.AddFigureElement(new feLine(fe1, fe2,fe1, fe2, x1, y1, x2, y2,theApplet),false);

    theApplet.NoTool();
  }
}

// ---------------------------------------------------------------------------

public void removeToolDisplay() {
      // Parks both ends at -500, so the preview is drawn at that fixed spot until the next Move
      // sets real positions.
      x1 = -500;
      y1 = -500;
      x2 = -500;
      y2 = -500;
}

// ---------------------------------------------------------------------------

} // end of class
