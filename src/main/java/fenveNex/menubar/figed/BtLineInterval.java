/*
 * Paints a popup button glyph of a blue horizontal segment with an X mark, in a second blue, at
 * each end.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLineInterval extends BtBaseImagePopup
{
	public BtLineInterval(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1, "line_interval");
	}
	
	public void endPaint(Graphics g)
	{
		calcSizePopup(g);
		
		SetColor(g, blueColor);
		// The segment spans w/4 to 3w/4 along the middle row.
		g.drawLine(X+DX+w/4 , Y+DY+h/2, X+DX+3*w/4 , Y+DY+h/2);

		SetColor(g, blueColor2);
		// X marks are w/8 by h/8, centred on the segment ends at (w/4, h/2) and (3w/4, h/2); w=16
		// gives x 3..5 and 11..13.
		g.drawLine(X+DX+3*w/16, Y+DY+7*h/16, X+DX+5*w/16, Y+DY+9*h/16);
		g.drawLine(X+DX+3*w/16, Y+DY+9*h/16, X+DX+5*w/16, Y+DY+7*h/16);

		g.drawLine(X+DX+11*w/16, Y+DY+7*h/16, X+DX+13*w/16, Y+DY+9*h/16);
		g.drawLine(X+DX+11*w/16, Y+DY+9*h/16, X+DX+13*w/16, Y+DY+7*h/16);

	}
}
