/*
 * Paints the same corner-to-corner diagonal with two plus marks as the plain line button, but as a
 * popup button that calls calcSizePopup before drawing.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLine2 extends BtBaseImagePopup
{
	public BtLine2(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}
	
	public void endPaint(Graphics g)
	{
		calcSizePopup(g);
		
		SetColor(g, colorTool);
		// The diagonal goes from (X+DX, Y+DY) to (X+DX+w, Y+DY+h), so both plus marks lie on it.
		g.drawLine(X+DX, Y+DY, X+DX+w, Y+DY+h);
		
		g.drawLine(X+DX+3*w/16, Y+DY+h/4, X+DX+5*w/16, Y+DY+h/4);
		g.drawLine(X+DX+w/4, Y+DY+3*h/16, X+DX+w/4, Y+DY+5*h/16);

		g.drawLine(X+DX+13*w/16, Y+DY+3*h/4, X+DX+11*w/16, Y+DY+3*h/4);
		g.drawLine(X+DX+3*w/4, Y+DY+13*h/16, X+DX+3*w/4, Y+DY+11*h/16);

	}
}
