/*
 * Paints a popup button glyph of a tool-coloured segment joining two plus marks.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtJoinLines extends BtBaseImagePopup
{
	public BtJoinLines(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}
	
	public void endPaint(Graphics g)
	{
		calcSizePopup(g);
		
		SetColor(g, colorTool);
		// The segment runs exactly between the plus centres (w/4, h/4) and (3w/4, 3h/4), not
		// corner to corner; each plus reaches w/16 and h/16 around its centre.
		g.drawLine(X+DX+w/4, Y+DY+h/4, X+DX+3*w/4, Y+DY+3*h/4);
		
		g.drawLine(X+DX+3*w/16, Y+DY+h/4, X+DX+5*w/16, Y+DY+h/4);
		g.drawLine(X+DX+w/4, Y+DY+3*h/16, X+DX+w/4, Y+DY+5*h/16);

		g.drawLine(X+DX+13*w/16, Y+DY+3*h/4, X+DX+11*w/16, Y+DY+3*h/4);
		g.drawLine(X+DX+3*w/4, Y+DY+13*h/16, X+DX+3*w/4, Y+DY+11*h/16);
	}
}
