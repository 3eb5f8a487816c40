/*
 * Three-click hyperbola tool: the first click fixes the centre, the second a vertex and the third
 * a rectangle corner. DrawTool previews the current phase, which is chosen by checking pt1Free,
 * pt2Free and pt3Free in that order. Up clears one flag for each accepted click. The final click
 * adds an feHyperbola built from the three points and ends the tool.
 */
package fenveNex.figed;

import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;

public class TlHyperbola extends TlEllipse
{
  public TlHyperbola(FigEd applet, int W, int H)
  {
    super(applet, W, H);
		// Preview element that DrawConic reuses; the phases below tell it whether to show its
		// rectangle.
		zfe = new feHyperbola();
  }
	public boolean isToolHyperbola() { return true; }
  protected void DrawTool(Graphics fg, double x1, double y1, double x2, double y2, double x3, double y3)
  {
    fg.setColor(Color.gray);
		if(pt1Free)
		{
			fg.setColor(Color.darkGray);
	    // While the centre is still free, a full-width and a full-height guide line cross at it.
	    theApplet.drawLine(fg, 0, (int)y1, W, (int)y1, true);
	    theApplet.drawLine(fg, (int)x1, 0, (int)x1, H, true);
			fePoint pt = new fePoint(x1, y1);
	    fg.setColor(theApplet.colorTool);
			pt.Draw(theApplet, fg, 2);
			// When Pack.removeFix reports feature0046 removed, tooltips are skipped; the later
			// phases draw a plain label instead.
			if(!fenveNex.Pack.removeFix("feature0046"))
			{
		    DrawToolTips(fg, x1, y1, "place_hyperbola_center", "b");
			}
		}
		else if(pt2Free)
		{
			fg.setColor(theApplet.colorTool);
	    fg.setFont(TlEllipse.fnt);
			if(!fenveNex.Pack.removeFix("feature0046"))
			{
	    	// The tooltip side follows where the vertex lies relative to the centre; for example,
	    	// a vertex directly above the centre (same x, smaller y) gets side "b".
	    	if(x1 == x2)
	    	{
	    	  if(y2 < y1) DrawToolTips(fg, x2, y2, "place_hyperbola_vertex", "b");
	    	  else DrawToolTips(fg, x2, y2, "place_hyperbola_vertex", "t");
	    	}
	    	else if(x1 < x2) DrawToolTips(fg, x2, y2, "place_hyperbola_vertex", "r");
	    	else DrawToolTips(fg, x2, y2, "place_hyperbola_vertex", "l");
			}
			else
			{
	      fg.drawString(Text.getText().readHashtable("place_vertex"), (int)x2 + 6, (int)y2 + 1);
			}
			((feHyperbola)zfe).ShowRectangle(false, false);
			fePoint pt = new fePoint(x2, y2);
			fg.setColor(theApplet.colorTool);
			pt.Draw(theApplet, fg, 2);
		}
   	else if(pt3Free)
		{
			fg.setColor(theApplet.colorTool);
		  fg.setFont(TlEllipse.fnt);
			if(!fenveNex.Pack.removeFix("feature0046"))
			{
    		if(x1 == x3)
    		{
    		  if(y3 < y1) DrawToolTips(fg, x3, y3, "place_hyperbola_rectangle", "t");
    		  else DrawToolTips(fg, x3, y3, "place_hyperbola_rectangle", "b");
    		}
    		else if(x1 < x3) DrawToolTips(fg, x3, y3, "place_hyperbola_rectangle", "r");
    		else DrawToolTips(fg, x3, y3, "place_hyperbola_rectangle", "l");
			}
			else
			{
	      fg.drawString(Text.getText().readHashtable("place_rectangle"), (int)x3 + 6, (int)y3 - 2);
			}
			((feHyperbola)zfe).ShowRectangle(true, true);
			fePoint pt = new fePoint(x3, y3);
			fg.setColor(theApplet.colorTool);
			pt.Draw(theApplet, fg, 2);
		}
 		// Drawn in every phase with screen coordinates, so the conic follows the free point.
 		DrawConic(fg, theApplet.drawX(x1), theApplet.drawY(y1),
                theApplet.drawX(x2), theApplet.drawY(y2),
                theApplet.drawX(x3), theApplet.drawY(y3), 0);
  }
  public void Take()
  {
    super.Take();
  }
  public void Up(double mx, double my)
	{
		if(pt1Free)
		{
			pt1Free = false;
			// A new drawn point is added only when no nearby figure was snapped to.
			if(closerFigure == null)
			{
				fe1 = new fePointDrawn(null, x1, y1);
				theApplet.fept1 = fe1;
    		theApplet.AddFigureElement(fe1);
			}
			if(!fenveNex.Pack.removeFix("feature0194"))
			{
				// Moves the pointer to the preset position of the next point.
				theApplet.robotMouseMove((int)x2, (int)y2);
			}
		}
   	else if(pt2Free)
		{
			// A vertex on the centre is ignored and the phase stays open; the corner check below
			// works the same way.
			if(x1 != x2 || y1 != y2)
			{
				pt2Free = false;
				if(closerFigure == null)
				{
					fe2 = new fePointDrawn(null, x2, y2);
					theApplet.fept2 = fe2;
    			theApplet.AddFigureElement(fe2, false);
				}
				if(!fenveNex.Pack.removeFix("feature0194"))
				{
					theApplet.robotMouseMove((int)x3, (int)y3);
				}
			}
		}
   	else if(pt3Free)
		{
			if(x1 != x3 || y1 != y3)
			{
				pt3Free = false;
				if(closerFigure == null)
				{
					fe3 = new fePointDrawn(null, x3, y3);
					theApplet.fept3 = fe3;
    			theApplet.AddFigureElement(fe3, false);
				}
				// The layout decides the argument order and the last argument. With centre
				// (100,100), vertex (100,80) and corner (110,100), x1==x2 and y1==y3, so the
				// points go in as given with -1. Otherwise vertex and corner swap places and 1 is
				// passed.
				if(x1 == x2 && y1 == y3)
				{
					theApplet.AddFigureElement(new feHyperbola(fe1, fe2, fe3, x1, y1, x2, y2, x3, y3, -1), false);
				}
				else
				{
					theApplet.AddFigureElement(new feHyperbola(fe1, fe3, fe2, x1, y1, x3, y3, x2, y2, 1), false);
				}
				// Ends the tool once the hyperbola has been added.
				theApplet.NoTool();
			}
		}
	}
	public void removeToolDisplay() {
		// Parks the centre at fixed negative coordinates; the other points keep their values.
		x1 = -1;
		y1 = -900;
	}
}
