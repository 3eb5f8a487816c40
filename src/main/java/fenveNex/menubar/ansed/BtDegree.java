/*
 * Draws a small circle. If Pack.removeFix returns false it uses eqBase.drawSmallCircle, otherwise
 * a plain oval at the same place with size HR/2.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.ansed.eqBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtDegree extends BtBaseAnsed{
	public BtDegree(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,3f/4f);
	}
	public void endPaint(Graphics g){
		SetColor(g,blackPen);
		if (!Pack.removeFix("fix0241")){	
			eqBase.drawSmallCircle(g,X+DX+5*WR/8,Y+DY+HR,HR/2);
		} else {
			g.drawOval( X+DX+5*WR/8,Y+DY+HR,HR/2,HR/2);
		}
	}
}
