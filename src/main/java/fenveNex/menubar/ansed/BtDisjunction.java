/*
 * Draws two boxes with a downward-pointing wedge between them. The first box is penSelection while
 * theMenu.Drag is set, otherwise gray.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtDisjunction extends BtBaseAnsed{
	public BtDisjunction(ksMenubar Menu, String Name, int id){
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
		// The wedge tip is at 6*WR/4 on the 2*HR line, and its arms end WR/2 higher.
		g.drawLine(X+DX+5*WR/4,Y+DY+2*HR-WR/2,X+DX+6*WR/4,Y+DY+2*HR);
		g.drawLine(X+DX+6*WR/4,Y+DY+2*HR,X+DX+7*WR/4,Y+DY+2*HR-WR/2);
	}
}
