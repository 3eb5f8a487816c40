/*
 * Draws two boxes with a small dot between them. The first box is penSelection while theMenu.Drag
 * is set, otherwise gray.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtDot extends BtBaseAnsed{
	public BtDot(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,9f/8f);
	}
	public void endPaint(Graphics g){
		if (theMenu.Drag){
			SetColor(g,penSelection);
		} else {
			SetColor(g,gray);
		}
		g.drawRect(X+DX,Y+DY+HR,WR,HR);
		SetColor(g,penEmpty);
		g.drawRect(X+DX+2*WR,Y+DY+HR,WR,HR);
		SetColor(g,blackPen);
		// Two 4-pixel rows and two 4-pixel columns form a 4x4 block without its corners, based at
		// 11*WR/8 across and 5*WR/8 above 2*HR.
		g.drawLine(X+DX+11*WR/8+1,Y+DY+2*HR-5*WR/8+2,X+DX+11*WR/8+4,Y+DY+2*HR-5*WR/8+2);
		g.drawLine(X+DX+11*WR/8+1,Y+DY+2*HR-5*WR/8+3,X+DX+11*WR/8+4,Y+DY+2*HR-5*WR/8+3);
		g.drawLine(X+DX+11*WR/8+2,Y+DY+2*HR-5*WR/8+1,X+DX+11*WR/8+2,Y+DY+2*HR-5*WR/8+4);
		g.drawLine(X+DX+11*WR/8+3,Y+DY+2*HR-5*WR/8+1,X+DX+11*WR/8+3,Y+DY+2*HR-5*WR/8+4);
	}
}
