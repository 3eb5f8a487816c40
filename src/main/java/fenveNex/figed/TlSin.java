package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

// ---------------------------------------------------------------------------
public class TlSin extends Tl {

/**
 * (x1,y1) is the first point placed, the intercept per the tool tips. (x2,y2) is the second point
 * handed to feSin.
 */
protected double x1, y1, x2, y2;
protected boolean pt1Free = true;
protected boolean pt2Free = true;
/**
 * Only consulted when SinToolStyle is 2, which places three points instead of two.
 */
protected boolean pt3Free = true;
protected int W, H;

protected fe fe1; // beginning of figure element that we are drawing
protected fe fe2; // ending of figure element that we are drawing
protected feSin zfe;
protected static final Font fnt = new Font("Serif", Font.BOLD, 12);

// ---------------------------------------------------------------------------

public TlSin(FigEd fe, int iw, int ih) {
    super(fe);
    W = iw;
    H = ih;
    zfe = new feSin();

}

// ---------------------------------------------------------------------------

public boolean isToolSin() {
        return true;
}

// ---------------------------------------------------------------------------

public void ReplaceReferences(fe F, fe G) {

  // Keeps each end pointing at the live element when F is replaced by G.
  if (fe1 == F) {
     fe1 = G;
  }
  if(fe2 == F) {
     fe2 = G;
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


public boolean GetPt1Free()
{ return pt1Free;
}
public boolean GetPt2Free()
{ return pt2Free;
}
public boolean GetPt3Free()
{ return pt3Free;
}
// ---------------------------------------------------------------------------

protected void DrawTrig(Graphics g, double x1, double y1, double x2, double y2, int style)
{  // top-left & lower-right

  zfe.SetX1(x1);
  zfe.SetY1(y1);
  zfe.SetX2(x2);
  zfe.SetY2(y2);
  g.setColor(theApplet.colorTool);
  // A zero-length preview is not drawn.
  if ( x1!= x2 || y1!=y2)
    zfe.Draw(theApplet, g, 1);
}

// ---------------------------------------------------------------------------

protected void DrawTool(Graphics g, double gx1, double gy1 , double gx2, double gy2)
{ g.setColor(Color.gray);

  // The chain below goes pt1 free, then pt2 free (split by SinToolStyle), then pt3 free in style 2
  // only. The last else pairs with if(pt2Free), because the style test already has its own else.
  if (pt1Free)
  { // Draw parallel coord axes
    theApplet.drawLine(g, 0, (int) gy1, W, (int) gy1, true);
    theApplet.drawLine(g, (int) gx1, 0, (int) gx1, H, true);

    // draw a stretchable point
    fePoint pt = new fePoint(gx1, gy1);
    g.setColor(theApplet.colorTool);
    pt.Draw(theApplet, g,2);

    if(!Pack.removeFix("feature0046"))
       DrawToolTips(g,gx1,gy1,"place_intercept","br");
  }
  else if(pt2Free)
    if(theApplet.SinToolStyle==2)
    { // draw a vertical parallel coord axe (only)
      // In style 2 the marker and axis sit at the chosen x, x2*4-x1*3, on the intercept's level,
      // not at x2.
      theApplet.drawLine(g, (int) (gx2*4-gx1*3), 0, (int) (gx2*4-gx1*3), H, true);    // a parallel shifted coord axe

      // draw a fixed point
      fePoint pt = new fePoint(gx2*4-gx1*3, gy1);
      g.setColor(theApplet.colorTool);
      pt.Draw(theApplet, g,2);
      if(!Pack.removeFix("feature0046"))
      {if(gx2 < gx1 )
         DrawToolTips(g,gx2*4-gx1*3,gy1,"place_point","br");
      else
        DrawToolTips(g,gx2*4-gx1*3,gy1,"place_point","tr");
      }
    }
    else
    { // draw parallel coord axes
        theApplet.drawLine(g, 0, (int) gy2, W, (int) gy2, true);
        theApplet.drawLine(g, (int) gx2, 0, (int) gx2, H, true);

        // draw a stretchable point
        fePoint pt = new fePoint(gx2, gy2);
        g.setColor(theApplet.colorTool);
        pt.Draw(theApplet, g,2);

        if(!Pack.removeFix("feature0046"))
        {
          // The tip anchor switches depending on which side of y1 the point lies.
          if( gy2 < gy1 ) DrawToolTips(g,gx2,gy2,"place_maximum","tr");
          else DrawToolTips(g,gx2,gy2,"place_maximum","br");
        }
     }
    // third mode
    else if ( pt3Free && theApplet.SinToolStyle == 2 )
   {
          // draw a horizontal parallel coord axe (only)
        theApplet.drawLine(g, 0, (int) gy2, W, (int) gy2, true);

        // draw a stretchable point
        fePoint pt = new fePoint(gx2, gy2);
        g.setColor(theApplet.colorTool);
        pt.Draw(theApplet, g,2);

      if(!Pack.removeFix("feature0046"))
      {
        if( gy2 < gy1 ) DrawToolTips(g,gx2,gy2,"place_another_point","tr");
        else DrawToolTips(g,gx2,gy2,"place_another_point","br");
      }
    }


  DrawTrig ( g , theApplet.drawX(gx1), theApplet.drawY(gy1),
                 theApplet.drawX(gx2), theApplet.drawY(gy2), 0);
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
  ccc = theApplet.GetCloseFigure(zcloser, mx, my);

  // simple sin

  if(theApplet.SinToolStyle==2)
   { if(pt1Free)
     { if ( ccc == null )
       { closerFigure = null;
         x1 = theApplet.FigureElements.RoundCoordGridX(mx, my);
         y1 = theApplet.FigureElements.RoundCoordGridY(mx, my);
         fe1 = null; // no border to stick; free point
       }

       else // not nil
       { closerFigure = ccc;
         x1 = ccc.GetX();
         y1 = ccc.GetY();
         fe1 = ccc.GetFE();
       }
       // Placeholder offset (30, -55) keeps the preview non-degenerate. Up moves the mouse to
       // where this puts the next point: x2*4-x1*3 = x1+120, so (x1+120, y1).
       x2 = x1 + 30.0;  // to keep beta initialized until
       y2 = y1 - 55.0;  // pt1 is send

       return;  // end of pt1Free = true

      }

      // means pt2 is free : move vertical coord axe, one wanted point follows

      if(pt2Free)
      { if ( ccc == null )
        { closerFigure = null;
          x2 = theApplet.FigureElements.RoundCoordGridX(mx, my);
          fe2 = null;
        }

        else // not nil
        { closerFigure = ccc;
          x2 = ccc.GetX();
          fe2 = ccc.GetFE();
        }

        // Style 2 stores x2 a quarter of the way from x1 to the chosen x, so x2*4-x1*3 recovers
        // the chosen x. Example: x1 = 100 and a chosen x of 180 give x2 = 45 + 75 = 120, and 120*4
        // - 100*3 = 180 again. y2 is left as it was.
        x2 = x2/4 + 3*x1/4; // on the parallel vertical line

        return;  // end of pt2Free = true
      }

      // means pt3 is free : move horizontal coord axe, no points

      if(pt3Free)
      {
          if ( ccc == null )
        { closerFigure = null;
          // Step three changes only y2. x2 stays where step two put it.
          y2 = theApplet.FigureElements.RoundCoordGridY(mx, my);
          fe2 = null;
        }

        else // not nil
        { closerFigure = ccc;
          y2 = ccc.GetY();
          fe2 = ccc.GetFE();
        }

        return;  // end of pt3Free = true
      }
    }
    else
    { if (pt1Free)
      { if (ccc == null)
        { closerFigure = null;
          x1 = theApplet.FigureElements.RoundCoordGridX(mx, my);
          y1 = theApplet.FigureElements.RoundCoordGridY(mx, my);
          fe1 = null; // no border to stick; free point
        }

        else // not nil
        { closerFigure = ccc;
          x1 = ccc.GetX();
          y1 = ccc.GetY();
          fe1 = ccc.GetFE();
        }
        // Offset (30, -50) here. Up moves the mouse straight to (x2, y2).
        x2 = x1 + 30.0; // to keep beta initialized until
        y2 = y1 - 50.0; // pt1 is send

        return; // end of pt1Free = true
      }

      if (pt2Free)
      { if (ccc == null)
        { closerFigure = null;
          x2 = theApplet.FigureElements.RoundCoordGridX(mx, my);
          y2 = theApplet.FigureElements.RoundCoordGridY(mx, my);
          fe2 = null;
        }
        else // not nil
        { closerFigure = ccc;
          x2 = ccc.GetX();
          y2 = ccc.GetY();
          fe2 = ccc.GetFE();
        }
        return; // end of pt2Free = true
      }
    }

    // Reached when no point the current style still places is free, so nothing is highlighted.
    closerFigure = null;
    return;  // end not both frees
}


// ---------------------------------------------------------------------------

public void Up(double mx, double my) {

  if (pt1Free)
  { pt1Free = false;

  // closerFigure comes from the last Move. Null means the intercept was not snapped, so a drawn
  // point is made for it.
  if (closerFigure == null) { // no boundary element
      fe1= new fePointDrawn(null, x1, y1);
      theApplet.fept1 = fe1;
      theApplet.AddFigureElement(fe1);
    }

   if(theApplet.SinToolStyle==2)
   {
      // The cursor jumps to the next point's placeholder, so the next Move continues from there
      // rather than from the click.
      theApplet.robotMouseMove( (int) (x2*4-x1*3), (int) y1);
      return;
   }

   theApplet.robotMouseMove((int) x2, (int) y2);
   return;

  } // end of pt1Free

  if(pt2Free)
  { if(theApplet.SinToolStyle==2)
    {
       // A release at the intercept's x is ignored and pt2 stays free, because the curve would
       // have no horizontal extent.
       if(x1==x2) return;
       pt2Free = false;

       if (closerFigure == null) { // no boundary element
         fe2= new fePointDrawn(null, x2*4-x1*3, y1);
         theApplet.fept2 = fe2;
         theApplet.AddFigureElement(fe2,false);
       }

       theApplet.robotMouseMove( (int) x2, (int) y2);
       return;

    }

    // Both coordinates must differ from the intercept before the curve is built. Otherwise the
    // click is ignored.
    if(x1==x2) return;
    if(y1==y2) return;
    pt2Free = false;

    if (closerFigure == null) // no boundary element
    { fe2= new fePointDrawn(null, x2, y2);
      theApplet.fept2 = fe2;
      theApplet.AddFigureElement(fe2,false);
    }

    // The curve is built from fe1/fe2 and the four coordinates, then NoTool ends the tool.
    theApplet.AddFigureElement(new feSin(theApplet, fe1, fe2, x1, y1, x2, y2),false);

    theApplet.NoTool();

    return;
  }

  else if(pt3Free && theApplet.SinToolStyle==2)
  {  if(x1==x2) return;
     if(y1==y2) return;

     pt2Free = false;
     if (closerFigure == null) // no boundary element
     { fe2= new fePointDrawn(null, x2, y2);
        // The third point is stored as fept3, and fe2 now refers to it.
        theApplet.fept3 = fe2;
        theApplet.AddFigureElement(fe2,false);
      }
     theApplet.AddFigureElement(new feSin(theApplet, fe1, fe2, x1, y1, x2, y2),false);

     theApplet.NoTool();
     return;
  }

}

// ---------------------------------------------------------------------------

public void removeToolDisplay() {
      // Only the intercept is parked at -500. x2 and y2 keep their values.
      x1 = -500;
      y1 = -500;
}

// ---------------------------------------------------------------------------

} // end of class
