/*
 * Draws two boxes separated by a vertical bar. Only the left box's colour depends on theMenu.Drag:
 * penSelection when it is set, gray otherwise.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtSuchThat extends BtBaseAnsed {
	public BtSuchThat(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,1.375);}
    @Override
    public void endPaint(Graphics g) {
        if (theMenu.Drag)
        {
            SetColor(g,penSelection);
            g.drawRect(X+DX+3*WR/8,Y+DY+HR,WR,HR);
            SetColor(g,penEmpty);
            g.drawRect(X+DX+17*WR/8,Y+DY+HR,WR,HR);
            SetColor(g,blackPen);
            // With WR=8, the boxes span 3 to 11 and 17 to 25, so the bar at 14 sits midway in the
            // gap and is as tall as the boxes.
            g.drawLine(X+DX+7*WR/4,Y+DY+HR,X+DX+7*WR/4,Y+DY+2*HR);
        } else
        {
        	SetColor(g,gray); 
            g.drawRect(X+DX+3*WR/8,Y+DY+HR,WR,HR);
            SetColor(g,penEmpty);
            g.drawRect(X+DX+17*WR/8,Y+DY+HR,WR,HR);
            SetColor(g,blackPen);
            g.drawLine(X+DX+7*WR/4,Y+DY+HR,X+DX+7*WR/4,Y+DY+2*HR);
        }
    }    
}
