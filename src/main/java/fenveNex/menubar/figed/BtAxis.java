package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Base of the axis and point buttons. endPaint(g, type) draws the icon: 0 the x-axis, 1 the
 * y-axis, 2 a point.
 */
public abstract class BtAxis extends BtBase
{
	public BtAxis(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}

	public void endPaint(Graphics g, int type)
	{
		// All coordinates are offset from the inner corner at X+DX, Y+DY.
		int x0 = X+DX, y0 = Y+DY;

		// Any type other than 0 or 1, negatives included, falls through to the point cross.
		if (type == 0) {
			// horizontal axis with an arrow head on the right and three ticks
			SetColor(g, blackPen);
			g.drawLine(x0, y0+h/2, x0+w, y0+h/2);
			// Each arrow-head stroke spans one sixth of w and h back from the tip.
			g.drawLine(x0+w, y0+h/2, x0+w-w/6, y0+h/2-h/6);
			g.drawLine(x0+w, y0+h/2, x0+w-w/6, y0+h/2+h/6);
			// Ticks sit at the quarter points. For example, w=16 puts them at x0+4, x0+8 and
			// x0+12.
			for (int i = 1; i <= 3; i++)
				g.drawLine(x0+i*w/4, y0+h/2-h/12, x0+i*w/4, y0+h/2+h/12);
		}
		else if (type == 1) {
			// vertical axis with an arrow head on top and three ticks
			SetColor(g, blackPen);
			g.drawLine(x0+w/2, y0, x0+w/2, y0+h);
			g.drawLine(x0+w/2, y0, x0+w/2-w/6, y0+h/6);
			g.drawLine(x0+w/2, y0, x0+w/2+w/6, y0+h/6);
			for (int i = 1; i <= 3; i++)
				g.drawLine(x0+w/2-w/12, y0+i*h/4, x0+w/2+w/12, y0+i*h/4);
		}
		else {
			// a cross marking a point
			SetColor(g, colorTool);
			g.drawLine(x0+w/4, y0+h/4, x0+3*w/4, y0+3*h/4);
			g.drawLine(x0+3*w/4, y0+h/4, x0+w/4, y0+3*h/4);
			g.drawLine(x0+w/2, y0+h/4, x0+w/2, y0+3*h/4);
			g.drawLine(x0+w/4, y0+h/2, x0+3*w/4, y0+h/2);
		}
	}
}
