/*
 * Draws two boxes with a small X between them. The left box's colour follows theMenu.Drag, and the
 * right box uses penEmpty.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtTimes extends BtBaseAnsed {
	public BtTimes(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,1.125);}
    @Override
    public void endPaint(Graphics g) {
        if (theMenu.Drag)
        	SetColor(g,penSelection);
        else    	
        	SetColor(g,gray);
        
        g.drawRect(X+DX,Y+DY+HR,WR,HR);
        SetColor(g,penEmpty);
        g.drawRect(X+DX+2*WR,Y+DY+HR,WR,HR);
        
        SetColor(g,blackPen);
        // With WR=8, the X spans x 10 to 14, between the box edges at 8 and 16, and it ends 2 px
        // above the boxes' bottom.
        g.drawLine(X+DX+5*WR/4,Y+DY+2*HR-WR/2-2,X+DX+7*WR/4,Y+DY+2*HR-2);
        g.drawLine(X+DX+7*WR/4,Y+DY+2*HR-WR/2-2,X+DX+5*WR/4,Y+DY+2*HR-2);
    }    
}
