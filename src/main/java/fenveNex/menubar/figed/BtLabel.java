/*
 * Paints a button glyph of a small tool-coloured X mark beside a letter P.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtLabel extends BtBase
{
	Font ft;
	
	public BtLabel(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}

	public void endPaint(Graphics g)
	{
		SetColor(g, colorTool);

		g.drawLine(X+DX+5*w/16, Y+DY+7*h/16, X+DX+7*w/16, Y+DY+9*h/16);
		g.drawLine(X+DX+7*w/16, Y+DY+7*h/16, X+DX+5*w/16, Y+DY+9*h/16);

		// The font is built once on first paint and cached in ft, sized at 48% of w at that moment
		// (w=32 gives 15); later changes to w leave it as it is.
		if (ft==null)
		{
			ft = new Font("Times", Font.PLAIN, 48*w/100);
		}
		g.setFont(ft);
		g.drawString("P", X+DX+w/2, Y+DY+5*h/8);
	}
}
