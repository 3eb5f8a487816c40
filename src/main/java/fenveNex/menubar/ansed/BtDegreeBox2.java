/*
 * Draws the same box-and-circle icon as BtDegreeBox but on a BtBaseImagePopup, calling
 * calcSizePopup with the Graphics before anything is drawn.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.ansed.eqBase;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtDegreeBox2 extends BtBaseImagePopup{
	public BtDegreeBox2(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,3f/4f);
	}
	public void endPaint(Graphics g){
	calcSizePopup(g);
		SetColor(g,gray);
		g.drawRect(X+DX,Y+DY+HR,WR,HR);
		SetColor(g,blackPen);
		// The circle spans HR/2 to HR, so it ends where the box starts.
		if (!Pack.removeFix("fix0241")){
			eqBase.drawSmallCircle(g,X+DX+4*WR/3,Y+DY+HR/2,HR/2);
		} else {
			g.drawOval(X+DX+4*WR/3,Y+DY+HR/2,HR/2,HR/2);
		}
	}
}
