/*
 * Draws a gray box with a circle above and to the right of it. The Pack.removeFix result chooses
 * between eqBase.drawSmallCircle and a plain oval.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.ansed.eqBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtDegreeBox extends BtBaseAnsed{
	public BtDegreeBox(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,3f/4f);
	}
	public void endPaint(Graphics g){
		SetColor(g,gray);
		g.drawRect(X+DX,Y+DY+HR,WR,HR);
		SetColor(g,blackPen);
		if (!Pack.removeFix("fix0241")){
			eqBase.drawSmallCircle(g,X+DX+4*WR/3,Y+DY+HR/2,HR/2);
		} else {
			g.drawOval(X+DX+4*WR/3,Y+DY+HR/2,HR/2,HR/2);
		}
	}
}
