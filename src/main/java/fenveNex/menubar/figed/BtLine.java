/*
 * Paints a button glyph of a tool-coloured diagonal across the whole area, from the top left
 * corner to the bottom right.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLine extends BtBase
{
	public BtLine(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}

	public void endPaint(Graphics g)
	{
		SetColor(g, colorTool);
		g.drawLine(X+DX, Y+DY, X+DX+w, Y+DY+h);
		
		// Plus marks at (w/4, h/4) and (3w/4, 3h/4) sit on the diagonal; each stroke spans w/8 or
		// h/8.
		g.drawLine(X+DX+3*w/16, Y+DY+h/4, X+DX+5*w/16, Y+DY+h/4);
		g.drawLine(X+DX+w/4, Y+DY+3*h/16, X+DX+w/4, Y+DY+5*h/16);

		g.drawLine(X+DX+13*w/16, Y+DY+3*h/4, X+DX+11*w/16, Y+DY+3*h/4);
		g.drawLine(X+DX+3*w/4, Y+DY+13*h/16, X+DX+3*w/4, Y+DY+11*h/16);

	}
}
