/*
 * Draws two boxes with an equals sign between them. Both branches draw the same bars; only the
 * first box's colour depends on theMenu.Drag.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtEquals extends BtBaseAnsed{
	public BtEquals(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,9f/8f);
	}
	public void endPaint(Graphics g){
		if (theMenu.Drag){
			SetColor(g,penSelection);
			g.drawRect(X+DX,Y+DY+HR,WR,HR);
			SetColor(g,penEmpty);
			g.drawRect(X+DX+2*WR,Y+DY+HR,WR,HR);
			SetColor(g,blackPen);
			// The bars run from 5*WR/4 to 7*WR/4; with WR 12 they sit 6 and 2 above 2*HR.
			g.drawLine(X+DX+5*WR/4,Y+DY+2*HR-WR/2,X+DX+7*WR/4,Y+DY+2*HR-WR/2);
			g.drawLine(X+DX+5*WR/4,Y+DY+2*HR-WR/6,X+DX+7*WR/4,Y+DY+2*HR-WR/6);
		} else {
			SetColor(g,gray);
			g.drawRect(X+DX,Y+DY+HR,WR,HR);
			SetColor(g,penEmpty);
			g.drawRect(X+DX+2*WR,Y+DY+HR,WR,HR);
			SetColor(g,blackPen);
			g.drawLine(X+DX+5*WR/4,Y+DY+2*HR-WR/2,X+DX+7*WR/4,Y+DY+2*HR-WR/2);
			g.drawLine(X+DX+5*WR/4,Y+DY+2*HR-WR/6,X+DX+7*WR/4,Y+DY+2*HR-WR/6);
		}
	}
}
