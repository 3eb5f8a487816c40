/*
 * Draws two boxes with a union sign between them, built by drawU. Only the left box's colour
 * follows theMenu.Drag.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtUnion extends BtBaseAnsed {
	public BtUnion(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,1.125);}
    @Override
    public void endPaint(Graphics g) {
        if (theMenu.Drag)
        	SetColor(g,penSelection);
        else {
        	SetColor(g,gray);
        }

        g.drawRect(X+DX,Y+DY+HR,WR,HR);
        SetColor(g,penEmpty);
        g.drawRect(X+DX+2*WR,Y+DY+HR,WR,HR);

        SetColor(g,blackPen);
        drawU(X+DX+3*WR/2,Y+DY+2*HR-3*WR/8-1,WR/4,HR/4+3,g);
    }
	// draws a union sign pixel by pixel, centered horizontally on X
	protected void drawU(int X,int Y,int WR,int HR,Graphics g) {
		// The parameters shadow the inherited X, Y, WR and HR. WR0 is the height of the two
		// diagonals, and any leftover size becomes a flat bottom (WR>HR) or straight sides
		// (WR<HR).
		int WR0=Math.min(WR,HR);
		
		if (WR>HR) {
			for(int i=0;i<=WR-HR;i++) {
				g.drawLine(X-i,Y+HR,X-i,Y+HR);
				g.drawLine(X+i,Y+HR,X+i,Y+HR);
			}
		} else if(WR<HR) {
			for(int i=0;i<=HR-WR;i++) {
				g.drawLine(X-WR,Y+i,X-WR,Y+i);
				g.drawLine(X+WR,Y+i,X+WR,Y+i);
			}
		}
		if (WR<=HR) {
			// With WR=HR=12, endPaint passes 3 and 6: the sides sit at X±3 from Y to Y+3, the
			// diagonals run down to X±1 at Y+5, and this pixel at (X, Y+5) joins them.
			g.drawLine(X,Y+HR-1,X,Y+HR-1);
		}
		for(int j=0;j<WR0;j++) {
	   		g.drawLine(X-WR+j,Y+HR-WR0+j,X-WR+j,Y+HR-WR0+j);
	   		g.drawLine(X+WR-j,Y+HR-WR0+j,X+WR-j,Y+HR-WR0+j);
		}

	}
}
