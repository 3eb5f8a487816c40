/*
 * Draws a 10 by 10 pixel X in blackPen centred on X+W/2, Y+H/2, without using DX, DY, WR or HR.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtTimes2 extends BtBaseAnsed  {
	public BtTimes2(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,1.125);}
    @Override
    public void endPaint(Graphics g) {
		SetColor(g,blackPen);
		g.drawLine(X+W/2-5,Y+H/2-5,X+W/2+5,Y+H/2+5);
		g.drawLine(X+W/2+5,Y+H/2-5,X+W/2-5,Y+H/2+5);
    }    
}
