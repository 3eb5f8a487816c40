/*
 * Paints a popup button glyph: a zone-coloured quadrilateral fills the upper right, and two blue
 * lines are drawn over it, framing its edges.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtFullZone extends BtBaseImagePopup
{
	public BtFullZone(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}
	
	public void endPaint(Graphics g)
	{
		calcSizePopup(g);
		
		SetColor(g, theMenu.zoneColor);
		
		int [] ax = new int[4], ay = new int[4];
		
		// Vertices run from just right of the first blue line's top end to the right edge, down to
		// the second blue line's right end at h/2, then in to (w/2, 15h/24), near where the two
		// blue lines cross.
		ax[0] = X+DX+3*w/16+1; ay[0] = Y+DY+1;
		ax[1] = X+DX+w+1; ay[1] = Y+DY+1;
		ax[2] = X+DX+w+1; ay[2] = Y+DY+h/2;
		ax[3] = X+DX+16*w/32; ay[3] = Y+DY+15*h/24;
		
		g.fillPolygon(ax, ay, 4);

		SetColor(g, blueColor);
		g.drawLine(X+DX+3*w/16, Y+DY+1, X+DX+11*w/16, Y+DY+h-2);
		g.drawLine(X+DX, Y+DY+3*h/4, X+DX+w, Y+DY+h/2);
	}
}
