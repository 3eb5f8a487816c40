/*
 * Draws a theta, an oval crossed by a horizontal bar, in the Graphics' current colour because no
 * SetColor is called.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtTheta extends BtBaseAnsed {
	public BtTheta(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,0.75);}
    @Override
    public void endPaint(Graphics g) {
    	g.drawOval(X+DX+5*WR/8,Y+DY+HR,WR,HR);
    	g.drawLine(X+DX+5*WR/8,Y+DY+3*HR/2,X+DX+12*WR/8,Y+DY+3*HR/2);
    }    
}
