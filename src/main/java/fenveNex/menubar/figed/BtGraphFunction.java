/*
 * Paints a popup button glyph of a plotted function: a blue curve with line pieces, then three
 * small black X marks at sample points. calcSizePopup runs before anything is drawn. Every
 * coordinate scales with w and h from the origin (X+DX, Y+DY).
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtGraphFunction extends BtBaseImagePopup
{
	public BtGraphFunction(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}

	public void endPaint(Graphics g)
	{
		calcSizePopup(g);
		
		// Each X mark reaches a tenth of the side either way, capped at 3 pixels: w=20 gives 2,
		// and w=40 gives 4, which is clamped to 3, so marks stop growing on large buttons.
		int xmark = w/10;
		int ymark = h/10;
		if (xmark>3) xmark=3;
		if (ymark>3) ymark=3;
		
		SetColor(g, blueColor);
		
		// Ellipse box starts h/5 above the top; the 60-degree sweep from 180 to 240 begins at its
		// leftmost point, about (w/8, h/4), where the first mark sits, and falls down and right.
		g.drawArc(X+DX+w/8, Y+DY-h/5, w, 7*h/8, 180, 60);
		g.drawLine(X+DX+3*w/8, Y+DY+5*w/8, X+DX+3*w/4, Y+DY+3*h/4);
		g.drawLine(X+DX+3*w/4, Y+DY+3*w/4, X+DX+w, Y+DY+3*h/4);

		SetColor(g, blackPen);

		// Each mark is two crossing diagonals about one of three points: (w/8, h/4), (3w/8, 5h/8)
		// and (3w/4, 3h/4).
		g.drawLine(X+DX+w/8-xmark, Y+DY+h/4-ymark, X+DX+w/8+xmark, Y+DY+h/4+ymark);
		g.drawLine(X+DX+w/8+xmark, Y+DY+h/4-ymark, X+DX+w/8-xmark, Y+DY+h/4+ymark);
		g.drawLine(X+DX+3*w/8-xmark, Y+DY+5*h/8-ymark, X+DX+3*w/8+xmark, Y+DY+5*h/8+ymark);
		g.drawLine(X+DX+3*w/8+xmark, Y+DY+5*h/8-ymark, X+DX+3*w/8-xmark, Y+DY+5*h/8+ymark);
		g.drawLine(X+DX+3*w/4-xmark, Y+DY+3*h/4-ymark, X+DX+3*w/4+xmark, Y+DY+3*h/4+ymark);
		g.drawLine(X+DX+3*w/4+xmark, Y+DY+3*h/4-ymark, X+DX+3*w/4-xmark, Y+DY+3*h/4+ymark);
	}

	public void endPaintOld(Graphics g)
	{
		SetColor(g, blueColor);
		
		g.drawArc(X+DX+w/8, Y+DY-h/5, w, 7*h/8, 180, 60);
		g.drawLine(X+DX+3*w/8, Y+DY+5*w/8, X+DX+3*w/4, Y+DY+3*h/4);
		g.drawLine(X+DX+3*w/4, Y+DY+3*w/4, X+DX+w, Y+DY+3*h/4);

		// dashed baseline
		for (int i=X+DX+1; i<=X+DX+w-1; i+=12)
			g.drawRect(i, Y+DY+4*h/5, Math.min(8, X+DX+w-1-i), 1);

		SetColor(g, blackPen);

		g.drawLine(X+DX+w/8-w/16, Y+DY+w/4-h/16, X+DX+w/8+w/16, Y+DY+w/4+h/16);
		g.drawLine(X+DX+w/8+w/16, Y+DY+w/4-h/16, X+DX+w/8-w/16, Y+DY+w/4+h/16);
		g.drawLine(X+DX+3*w/8-w/16, Y+DY+5*w/8-h/16, X+DX+3*w/8+w/16, Y+DY+5*w/8+h/16);
		g.drawLine(X+DX+3*w/8+w/16, Y+DY+5*w/8-h/16, X+DX+3*w/8-w/16, Y+DY+5*w/8+h/16);
		g.drawLine(X+DX+3*w/4-w/16, Y+DY+3*w/4-h/16, X+DX+3*w/4+w/16, Y+DY+3*w/4+h/16);
		g.drawLine(X+DX+3*w/4+w/16, Y+DY+3*w/4-h/16, X+DX+3*w/4-w/16, Y+DY+3*w/4+h/16);
	}
}
