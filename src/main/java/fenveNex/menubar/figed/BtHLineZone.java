/*
 * Paints a popup button glyph in which zone-coloured horizontal hatch rows fill the upper right
 * region. The two blue lines that bound it are drawn last, on top.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtHLineZone extends BtBaseImagePopup
{
	public BtHLineZone(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}
	
	public void endPaint(Graphics g)
	{
		calcSizePopup(g);
		
		SetColor(g, theMenu.zoneColor);
		
		int i;
		// Rows fall every 4 pixels from y=1 to just past h/2; h=24 gives rows 1, 5, 9 and 13.
		// Above h/2 the left end moves right by i/2. The row past h/2 also pulls its right end in
		// by i/3.
		for (i=1; i<h/2+4; i+=4)
		{
			if (i<h/2)
				g.drawLine(X+DX+w, Y+DY+i, X+DX+3*w/16+1 +i*10/20, Y+DY+i);
			else
				g.drawLine(X+DX+w-i/3, Y+DY+i, X+DX+3*w/16 +i*11/20, Y+DY+i);
		}

		SetColor(g, blueColor);
		g.drawLine(X+DX+3*w/16, Y+DY+1, X+DX+11*w/16, Y+DY+h-2);
		g.drawLine(X+DX, Y+DY+3*h/4, X+DX+w, Y+DY+h/2);
	}
}
