/*
 * Draws two boxes with a division sign between them: a bar with a 1-pixel square WR/4 above and
 * below its line.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtDivs extends BtBaseAnsed{
	public BtDivs(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,9f/8f);
	}
	public void endPaint(Graphics g){
		if (theMenu.Drag){
			SetColor(g,penSelection);
			g.drawRect(X+DX,Y+DY+HR,WR,HR);
			SetColor(g,penEmpty);
			g.drawRect(X+DX+2*WR,Y+DY+HR,WR,HR);
			SetColor(g,blackPen);
			g.drawLine(X+DX+5*WR/4,Y+DY+2*HR-WR/2,X+DX+7*WR/4,Y+DY+2*HR-WR/2);
			g.drawRect(X+DX+3*WR/2-1,Y+DY+2*HR-3*WR/4,1,1);
			g.drawRect(X+DX+3*WR/2-1,Y+DY+2*HR-WR/4,1,1);
		} else {
			SetColor(g,gray);
			g.drawRect(X+DX,Y+DY+HR,WR,HR);
			SetColor(g,penEmpty);
			g.drawRect(X+DX+2*WR,Y+DY+HR,WR,HR);
			SetColor(g,blackPen);
			// Outside a drag the first box is gray and the bar is one pixel lower; with WR 8 it
			// lies 3 above 2*HR instead of 4.
			g.drawLine(X+DX+5*WR/4,Y+DY+2*HR-WR/2+1,X+DX+7*WR/4,Y+DY+2*HR-WR/2+1);
			g.drawRect(X+DX+3*WR/2-1,Y+DY+2*HR-3*WR/4,1,1);
			g.drawRect(X+DX+3*WR/2-1,Y+DY+2*HR-WR/4,1,1);
		}
	}
}
