/*
 * Paints a button glyph of a tool-coloured arrow pointing right, with two matching arcs: a blue
 * one on the left and a gray one on the right.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

public class BtGray extends BtBase
{
	public BtGray(ksMenubar theMenubar, String aTip, int aCode)
	{
		super(theMenubar, aTip, aCode, 1);
	}

	public void endPaint(Graphics g)
	{
		SetColor(g, colorTool);
		g.drawLine(X+DX+3*w/8, Y+DY+h/2, X+DX+5*w/8, Y+DY+h/2);
		g.drawLine(X+DX+5*w/8, Y+DY+h/2, X+DX+9*w/16, Y+DY+7*h/16);
		g.drawLine(X+DX+5*w/8, Y+DY+h/2, X+DX+9*w/16, Y+DY+9*h/16);
		
		SetColor(g, blueColor);
		// Both arcs sweep -30 to 70 degrees of same-size ellipses, and the blue box sits w/2 left
		// of the gray one.
		g.drawArc(X+DX-7*w/16, Y+DY+h/4, 3*w/4, 3*h/4, -30, 100);
		SetColor(g, Color.gray);
		g.drawArc(X+DX+w/16, Y+DY+h/4, 3*w/4, 3*h/4, -30, 100);
	}
}
