/*
 * Draws the same boxes-and-dot icon as BtDot on a BtBaseImagePopup, calling calcSizePopup with the
 * Graphics before any drawing.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtDot2 extends BtBaseImagePopup{
	public BtDot2(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,9f/8f);
	}
	public void endPaint(Graphics g){
	calcSizePopup(g);
		if (theMenu.Drag){
			SetColor(g,penSelection);
		} else {
			SetColor(g,gray);
		}
		g.drawRect(X+DX,Y+DY+HR,WR,HR);
		SetColor(g,penEmpty);
		g.drawRect(X+DX+2*WR,Y+DY+HR,WR,HR);
		SetColor(g,blackPen);
		// With WR 8 the dot's base is 11 across and 5 above 2*HR, so its pixels at 12 to 15 fall
		// in the gap between the boxes at 8 and 16.
		g.drawLine(X+DX+11*WR/8+1,Y+DY+2*HR-5*WR/8+2,X+DX+11*WR/8+4,Y+DY+2*HR-5*WR/8+2);
		g.drawLine(X+DX+11*WR/8+1,Y+DY+2*HR-5*WR/8+3,X+DX+11*WR/8+4,Y+DY+2*HR-5*WR/8+3);
		g.drawLine(X+DX+11*WR/8+2,Y+DY+2*HR-5*WR/8+1,X+DX+11*WR/8+2,Y+DY+2*HR-5*WR/8+4);
		g.drawLine(X+DX+11*WR/8+3,Y+DY+2*HR-5*WR/8+1,X+DX+11*WR/8+3,Y+DY+2*HR-5*WR/8+4);
	}
}
