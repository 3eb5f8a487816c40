/*
 * Paints two boxes with a small circle between them. While theMenu.Drag is set the first box uses
 * penSelection, otherwise gray.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtComp extends BtBaseAnsed{
	public BtComp(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,9f/8f);
	}
	public void endPaint(Graphics g){
		if (theMenu.Drag){
			SetColor(g,penSelection);
			g.drawRect(X+DX,Y+DY+HR,WR,HR);
			SetColor(g,penEmpty);
			g.drawRect(X+DX+2*WR,Y+DY+HR,WR,HR);
			SetColor(g,blackPen);
			// The circle spans 5*WR/4 to 7*WR/4, inside the gap from WR to 2*WR; with WR 8 that is
			// 10 to 14.
			g.drawOval(X+DX+5*WR/4,Y+DY+2*HR-WR/2,WR/2,WR/2);
		} else {
			SetColor(g,gray);
			g.drawRect(X+DX,Y+DY+HR,WR,HR);
			SetColor(g,penEmpty);
			g.drawRect(X+DX+2*WR,Y+DY+HR,WR,HR);
			SetColor(g,blackPen);
			g.drawOval(X+DX+5*WR/4,Y+DY+2*HR-WR/2,WR/2,WR/2);
		}
	}
}
