/*
 * Draws two boxes with an upward-pointing wedge between them. The first box is penSelection while
 * theMenu.Drag is set, otherwise gray.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtConjunction extends BtBaseAnsed{
	public BtConjunction(ksMenubar Menu, String Name, int id){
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
		// The two strokes meet at 6*WR/4, WR/2 above the 2*HR line.
		g.drawLine(X+DX+5*WR/4,Y+DY+2*HR,X+DX+6*WR/4,Y+DY+2*HR-WR/2);
		g.drawLine(X+DX+6*WR/4,Y+DY+2*HR-WR/2,X+DX+7*WR/4,Y+DY+2*HR);
	}
}
