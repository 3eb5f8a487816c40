/*
 * Paints a button glyph of a blue left bracket: top and bottom strokes from 3w/8 to w/2, joined by
 * a vertical at 3w/8.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLineCloseLeft extends BtBase
{
	public BtLineCloseLeft(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}

	public void endPaint(Graphics g)
	{
		SetColor(g, blueColor);
		g.drawLine(X+DX+3*w/8, Y+DY+h/4, X+DX+4*w/8, Y+DY+h/4);
		g.drawLine(X+DX+3*w/8, Y+DY+h/4, X+DX+3*w/8, Y+DY+3*h/4);
		g.drawLine(X+DX+3*w/8, Y+DY+3*h/4, X+DX+4*w/8, Y+DY+3*h/4);
		
		// Repeats each stroke one pixel inward, toward the inside of the bracket, so every side is
		// two pixels thick.
		g.drawLine(X+DX+3*w/8,   Y+DY+h/4+1, X+DX+4*w/8, Y+DY+h/4+1);
		g.drawLine(X+DX+3*w/8+1, Y+DY+h/4,   X+DX+3*w/8+1, Y+DY+3*h/4);
		g.drawLine(X+DX+3*w/8,   Y+DY+3*h/4-1, X+DX+4*w/8, Y+DY+3*h/4-1);
	}
}
