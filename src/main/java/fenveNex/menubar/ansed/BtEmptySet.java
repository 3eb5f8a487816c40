/*
 * Draws an empty-set sign: a WR by HR oval centred on X+W/2, Y+H/2, crossed by a stroke from its
 * lower-left to its upper-right corner.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtEmptySet extends BtBaseAnsed{
	public BtEmptySet(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,39f/32f);
	}
	public void endPaint(Graphics g){
		SetColor(g,blackPen);
		g.drawOval(X+W/2-WR/2,Y+H/2-HR/2,WR,HR);
		g.drawLine(X+W/2-WR/2,Y+H/2+HR/2,X+W/2+WR/2,Y+H/2-HR/2);
	}
}
