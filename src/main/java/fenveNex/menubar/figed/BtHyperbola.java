/*
 * Paints a popup button glyph of a hyperbola: two gray dashed diagonals as asymptotes, then two
 * tool-coloured branches, each an arc of a circle centred outside the area.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

public class BtHyperbola extends BtBaseImagePopup
{
	public BtHyperbola(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}
	
	public void endPaint(Graphics g)
	{
		calcSizePopup(g);
		
		// dashed asymptotes
		SetColor(g, Color.gray);
		// Each diagonal is four dashes of w/8 with w/8 gaps, leaving the middle quarter blank;
		// w=16 gives dashes at x 0-2, 4-6, 10-12 and 14-16.
		g.drawLine(X+DX, Y+DY, X+DX+2*w/16, Y+DY+2*h/16);
		g.drawLine(X+DX+4*w/16, Y+DY+4*h/16, X+DX+6*w/16, Y+DY+6*h/16);
		g.drawLine(X+DX+10*w/16, Y+DY+10*h/16, X+DX+12*w/16, Y+DY+12*h/16);
		g.drawLine(X+DX+14*w/16, Y+DY+14*h/16, X+DX+16*w/16, Y+DY+16*h/16);
		
		g.drawLine(X+DX, Y+DY+h, X+DX+2*w/16, Y+DY+14*h/16);
		g.drawLine(X+DX+4*w/16, Y+DY+12*h/16, X+DX+6*w/16, Y+DY+10*h/16);
		g.drawLine(X+DX+10*w/16, Y+DY+6*h/16, X+DX+12*w/16, Y+DY+4*h/16);
		g.drawLine(X+DX+14*w/16, Y+DY+2*h/16, X+DX+16*w/16, Y+DY);

		SetColor(g, colorTool);
		// The box is centred near (w/2, -h/2) with a radius of about 0.7w; the arc from -135 to
		// -45 degrees runs from the top left corner to the top right corner and dips to about h/5.
		g.drawArc(X+DX+w/2-(int)(0.707*w), Y+DY-h/2-(int)(0.707*h),
					(int)(1.4*w), (int)(1.4*h), -135, 90);
		// Mirrors the upper branch: the centre is near (w/2, 3h/2), and the arc from 45 to 135
		// degrees joins the bottom corners and rises to about 4h/5.
		g.drawArc(X+DX+w/2-(int)(0.707*w), Y+DY+3*h/2-(int)(0.707*h),
					(int)(1.4*w), (int)(1.4*h), 45, 90);
	}
}
