/*
 * Places a horizontal or vertical asymptote line. Move and Down do the same work: they look for a
 * point element near the mouse along the relevant axis and take its coordinate across the line, or
 * else round the mouse position to the grid. Up saves undo state and deletes the snapped point and
 * each visible point lying on the line. It then adds an feSimpleAsymptote at y5 or x5 and calls
 * CheckGraph.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;

//---------------------------------------------------------------------------

public class TlSimpleAsymptote extends Tl
{
/**
 * True puts the line at y5 across the width W; false puts it at x5 down the height H.
 */
protected boolean horizontal = false;

protected double x5, y5;
protected fe zfe;  // point element the tool snapped to, if any

protected int W, H;

//---------------------------------------------------------------------------

public TlSimpleAsymptote(FigEd fe, int iw, int ih, boolean ihorizontal)
{ super(fe);
  W = iw;
  H = ih;
  horizontal = ihorizontal;
}

//---------------------------------------------------------------------------

public boolean isToolSimpleAsymptoteHorizontal()
{ return horizontal;
}

public boolean isToolSimpleAsymptoteVertical()
{ if (horizontal) return false;
  else return true;
}

public double getX5()
{ return x5;
}

public double getY5()
{ return y5;
}


//---------------------------------------------------------------------------

public void Take()
{ zfe = null;
}

//---------------------------------------------------------------------------

public void DrawToolOnly(Graphics g)
{
  DrawTool(g, theApplet.drawX(x5), theApplet.drawY(y5));
}

//---------------------------------------------------------------------------

protected void DrawTool(Graphics g, double gx, double gy) {

  // Red stays in effect only for the solid line of the second branch; the dashed branch switches
  // to the tool color.
  g.setColor(Color.red);
  if(!Pack.removeFix("fix0383"))
  {
  g.setColor(theApplet.colorTool);

  if (horizontal)
  { for (int i = 0; i < W; i  += 20)
    { theApplet.drawLine(g, i, gy, i + 12, gy);
      theApplet.drawLine(g, i, gy + 1, i + 12, gy + 1);
    }
  }

  else // sign to vertical input
  { for (int i = 0; i < H; i  += 20)
    { theApplet.drawLine(g, gx, i, gx, i + 12);
      theApplet.drawLine(g, gx + 1, i, gx + 1, i + 12);
    }
  }
  }
  else
  { if (horizontal)
      theApplet.drawLine(g,0,(int)gy,W,(int)gy);
    else
      theApplet.drawLine(g,(int)gx,0,(int)gx,H);
  }
}

//---------------------------------------------------------------------------

public void Move(double mx, double my) { // in win-global coordinates

  ksCloserFigure ccc;

  ccc = horizontal? theApplet.GetCloseYAxis(zcloser, my) : theApplet.GetCloseXAxis(zcloser, mx);
  // Only a point element counts as a snap target; any other element found falls back to the grid.
  if (ccc != null && ccc.GetFE().isPoint())
  {
    closerFigure = ccc;
    // Only the coordinate across the line comes from the snapped point; the other one follows the
    // mouse.
    x5 = horizontal ? mx : ccc.GetX();
    y5 = horizontal ? ccc.GetY() : my;
    zfe = ccc.GetFE();
  }
  else
  {
    closerFigure = null;
    x5 = theApplet.FigureElements.RoundCoordGridX(mx, my);
    y5 = theApplet.FigureElements.RoundCoordGridY(mx, my);
    zfe = null;
  }
}

//---------------------------------------------------------------------------

public void Down(double mx, double my) { // in win-global coordinates

  ksCloserFigure ccc;

  ccc = horizontal? theApplet.GetCloseYAxis(zcloser, my) : theApplet.GetCloseXAxis(zcloser, mx);
  if (ccc != null && ccc.GetFE().isPoint())
  {
    closerFigure = ccc;
    x5 = horizontal ? mx : ccc.GetX();
    y5 = horizontal ? ccc.GetY() : my;
    zfe = ccc.GetFE();
  }
  else
  {
    closerFigure = null;
    x5 = theApplet.FigureElements.RoundCoordGridX(mx, my);
    y5 = theApplet.FigureElements.RoundCoordGridY(mx, my);
    zfe = null;
  }
}

//---------------------------------------------------------------------------

public void Up(double mx, double my) {

  // Saved before any removal or addition, so the stored state predates this whole step.
  theApplet.SaveUndo();

  if (zfe!= null)
     theApplet.RemoveFigEl(zfe);

  // remove the visible points lying on the asymptote line,
  // since the asymptote is drawn over them
  ContainerFEIterator it = theApplet.FigureElements.getIterator();
  while( ! it.isLast())
  {
    fe fel =  it.Current();
    // Points hidden gray or white are left in place.
    if(fel.isPoint()
    && !fel.isHideGray()
    && !fel.isHideWhite()
    )
    {
      // A point lies on the line when its y (horizontal) or x (vertical) is within 0.000001 of it;
      // with y5 = 80, a point at 80.0000003 is removed and one at 80.01 stays.
      if ( (horizontal && Math.abs(((fePoint)fel).GetY()-y5) < 0.000001 )
            || ! horizontal && Math.abs(((fePoint)fel).GetX()-x5) < 0.000001 )
        theApplet.RemoveFigEl(fel);
    }
    it.Next();
  }

  if(horizontal)
    theApplet.AddFigureElement(new feSimpleAsymptote(y5,horizontal),false);
  else
    theApplet.AddFigureElement(new feSimpleAsymptote(x5,horizontal),false);

  theApplet.CheckGraph();
}

//---------------------------------------------------------------------------

public void removeToolDisplay() {
      // Parks the anchor at -500, so the tool draws at that fixed spot until Move or Down sets it
      // again.
      x5 = -500;
      y5 = -500;
}

//---------------------------------------------------------------------------

} // end of class
