/*
 * Two-click tool for an unbounded line: both the preview and the final feLine are stretched across
 * the W by H canvas with LongLine. DrawTool adds tooltips to the segment preview. Up places one
 * point per click and ends the tool after the second.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlLine extends TlSegment
{
  public TlLine(FigEd applet, int W, int H, boolean snapToGrid)
  {
		super(applet, W, H, snapToGrid);
  }
	public boolean isToolLine() { return true; }
  protected void DrawLine(Graphics fg, double x1, double y1, double x2, double y2)
	{
    zfe.SetX1(x1);
    zfe.SetY1(y1);
    zfe.SetX2(x2);
    zfe.SetY2(y2);
    // Runs after the new endpoints are set and before LongLine extends the line.
    zfe.Recalc();
    fg.setColor(theApplet.colorTool);
		zfe.LongLine(W, H);
    zfe.Draw(theApplet, fg, 1);
	}
  protected void DrawTool(Graphics fg, double justUp, double y, double x2, double y2)
	{
		super.DrawTool(fg, justUp, y, x2, y2);
		fg.setColor(theApplet.colorTool);
		if(pt1Free)
		{
			if(!fenveNex.Pack.removeFix("feature0046"))
			{
		  	DrawToolTips(fg, justUp, y, "place_point", "tr");
	    }
		}
		else if(pt2Free)
		{
			if(!fenveNex.Pack.removeFix("feature0046"))
			{
		  	DrawToolTips(fg, x2, y2, "place_another_point", "tr");
			}
		}
	}
	public void Up(double mx, double my)
	{
		if(pt1Free)
		{
			pt1Free = false;
			if(closerFigure == null)
			{
				fe1 = new fePointDrawn(null, x1, y1);
				theApplet.fept1 = fe1;
				// The flag is true only while this point is being added, and is reset right after.
				theApplet.placingRulerPoint = true;
    		theApplet.AddFigureElement(fe1);
				theApplet.placingRulerPoint = false;
			}
			if(!fenveNex.Pack.removeFix("feature0194"))
			{
				theApplet.robotMouseMove((int)x2, (int)y2);
			}
		}
		else if(pt2Free)
		{
			pt2Free = false;
			if(closerFigure == null)
			{
				fe2 = new fePointDrawn(null, x2, y2);
				theApplet.fept2 = fe2;
				theApplet.placingRulerPoint = true;
	    	theApplet.AddFigureElement(fe2, false);
				theApplet.placingRulerPoint = false;
			}
			feLine lll = new feLine(fe1, fe2, null, null, x1, y1, x2, y2, theApplet);
			// Pack.removeFix("fix0473") decides whether LongLine runs before or after the line is
			// added to the figure.
			if(!fenveNex.Pack.removeFix("fix0473"))
			{
				lll.LongLine(W, H);
				theApplet.AddFigureElement(lll, false);
			}
			else
			{
				theApplet.AddFigureElement(lll, false);
				lll.LongLine(W, H);
			}

			theApplet.NoTool();
		}
	}
}
