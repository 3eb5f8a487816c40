/*
 * Draws one diagonal slash, 10 pixels square, from upper right to lower left around X+W/2, Y+H/2.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtDiv2 extends BtBaseAnsed{
	public BtDiv2(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,9f/8f);
	}
	public void endPaint(Graphics g){
		SetColor(g,blackPen);
			g.drawLine(X+W/2+5,Y+H/2-5,X+W/2-5,Y+H/2+5);
	}
}
