/*
 * Paints a button glyph of a tool-coloured segment from (w/4, h/4) out to the bottom right corner,
 * with small plus marks at (w/4, h/4) and (3w/4, 3h/4) that lie on it.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtHalfLine extends BtBase
{
	public BtHalfLine(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}

	public void endPaint(Graphics g)
	{
		SetColor(g, colorTool);
		g.drawLine(X+DX+w/4, Y+DY+h/4, X+DX+w, Y+DY+h);
		
		// Each plus is two strokes reaching w/16 and h/16 either side of its centre.
		g.drawLine(X+DX+3*w/16, Y+DY+h/4, X+DX+5*w/16, Y+DY+h/4);
		g.drawLine(X+DX+w/4, Y+DY+3*h/16, X+DX+w/4, Y+DY+5*h/16);

		g.drawLine(X+DX+13*w/16, Y+DY+3*h/4, X+DX+11*w/16, Y+DY+3*h/4);
		g.drawLine(X+DX+3*w/4, Y+DY+13*h/16, X+DX+3*w/4, Y+DY+11*h/16);
	}
}
