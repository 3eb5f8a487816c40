/*
 * Draws a congruence sign centred on X+W/2, Y+H/2: two 10-pixel bars 4 apart, with a three-segment
 * wave above them.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtCongruent extends BtBaseAnsed{
	public BtCongruent(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,9f/8f);
	}
	public void endPaint(Graphics g){
		SetColor(g,blackPen);
			g.drawLine(X+W/2-5,Y+H/2,X+W/2+5,Y+H/2);
			g.drawLine(X+W/2-5,Y+H/2+4,X+W/2+5,Y+H/2+4);
			g.drawLine(X+W/2-5,Y+H/2-4,X+W/2-3,Y+H/2-6);
			g.drawLine(X+W/2-2,Y+H/2-6,X+W/2+2,Y+H/2-2);
			g.drawLine(X+W/2+3,Y+H/2-3,X+W/2+5,Y+H/2-5);
	}
}
