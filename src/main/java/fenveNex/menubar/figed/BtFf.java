/*
 * Paints a button glyph of two outlined triangles side by side, each pointing right, in the tool
 * colour; every point is a fraction of w and h measured from (X+DX, Y+DY).
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtFf extends BtBase
{
	public BtFf(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}
	
	public void endPaint(Graphics g)
	{
		SetColor(g, colorTool);
		g.drawLine(X+DX+3*w/8, Y+DY+3*h/8, X+DX+9*w/16, Y+DY+h/2);
		g.drawLine(X+DX+9*w/16, Y+DY+h/2, X+DX+3*w/8, Y+DY+5*h/8);
		g.drawLine(X+DX+3*w/8, Y+DY+3*h/8, X+DX+3*w/8, Y+DY+5*h/8);

		// The second triangle starts at 9w/16, where the first one's tip is; with w=16 the two
		// span x 6..9 and 9..12.
		g.drawLine(X+DX+9*w/16, Y+DY+3*h/8, X+DX+3*w/4, Y+DY+h/2);
		g.drawLine(X+DX+3*w/4, Y+DY+h/2, X+DX+9*w/16, Y+DY+5*h/8);
		g.drawLine(X+DX+9*w/16, Y+DY+3*h/8, X+DX+9*w/16, Y+DY+5*h/8);
	}
}
