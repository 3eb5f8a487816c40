/*
 * Draws a sigma outline in blackPen from four lines: a top bar, two diagonals meeting at a point,
 * and a bottom bar.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtSum extends BtBase  {
	public BtSum(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,1.0);}
    @Override
    public void endPaint(Graphics g) {
		SetColor(g,blackPen);
		g.drawLine(X+DX+WR,Y+DY+3*HR/4,X+DX+WR*2,Y+DY+3*HR/4);
		
		// With WR=HR=8, the diagonals meet at offsets (14, 11), between the bars at 6 and 16.
		g.drawLine(X+DX+WR,Y+DY+3*HR/4,X+DX+WR*7/4,Y+DY+11*HR/8);
		g.drawLine(X+DX+WR,Y+DY+2*HR,X+DX+WR*7/4,Y+DY+11*HR/8);
    	
		g.drawLine(X+DX+WR,Y+DY+2*HR,X+DX+WR*2,Y+DY+2*HR);
    }    
}
