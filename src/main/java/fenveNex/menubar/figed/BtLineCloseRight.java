/*
 * Paints a blue right bracket, the mirror of the left one: top and bottom strokes from w/2 to
 * 5w/8, joined by a vertical at 5w/8.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLineCloseRight extends BtBase
{
	public BtLineCloseRight(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}
	
	public void endPaint(Graphics g)
	{
		SetColor(g, blueColor);
		g.drawLine(X+DX+5*w/8, Y+DY+h/4, X+DX+4*w/8, Y+DY+h/4);
		g.drawLine(X+DX+5*w/8, Y+DY+h/4, X+DX+5*w/8, Y+DY+3*h/4);
		g.drawLine(X+DX+5*w/8, Y+DY+3*h/4, X+DX+4*w/8, Y+DY+3*h/4);
		
		// Thickens each side to two pixels; the horizontal copies shift one pixel inward, but the
		// vertical copy sits one pixel to the right, outside the bracket.
		g.drawLine(X+DX+5*w/8,   Y+DY+h/4+1, X+DX+4*w/8, Y+DY+h/4+1);
		g.drawLine(X+DX+5*w/8+1, Y+DY+h/4,   X+DX+5*w/8+1, Y+DY+3*h/4);
		g.drawLine(X+DX+5*w/8,   Y+DY+3*h/4-1, X+DX+4*w/8, Y+DY+3*h/4-1);
	}
}
