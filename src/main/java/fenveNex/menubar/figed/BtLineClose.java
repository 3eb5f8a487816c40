/*
 * Paints a popup button glyph of a filled blue ellipse, a quarter of the width and height, centred
 * in the area.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLineClose extends BtBaseImagePopup
{
	public BtLineClose(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}
	
	public void endPaint(Graphics g)
	{
		calcSizePopup(g);
		
		SetColor(g, blueColor);
		g.fillOval(X+DX+3*w/8, Y+DY+3*h/8, w/4, h/4);

	}
}
