/*
 * Draws a large box with two smaller boxes stacked at its right, one raised and one lowered.
 * theMenu.Drag picks penSelection or gray for the large box only.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtSupSub extends BtBaseAnsed{
	public BtSupSub(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,0.75);}
    @Override
    public void endPaint(Graphics g) {
        if (theMenu.Drag)
        {
        	SetColor(g,penSelection);
            g.drawRect(X+DX,Y+DY+HR,WR,HR);
            SetColor(g,penEmpty);
            g.drawRect(X+DX+4*WR/3,Y+DY+2*HR/3,2*WR/3,2*HR/3);
            // With HR=12, the small boxes span y 8 to 16 and 20 to 28, straddling the large box's
            // top and bottom edges at 12 and 24.
            g.drawRect(X+DX+4*WR/3,Y+DY+5*HR/3,2*WR/3,2*HR/3);
        } else
        {
        	SetColor(g,gray);
            g.drawRect(X+DX,Y+DY+HR,WR,HR);
            SetColor(g,penEmpty);
            g.drawRect(X+DX+4*WR/3,Y+DY+2*HR/3,2*WR/3,2*HR/3);
            g.drawRect(X+DX+4*WR/3,Y+DY+5*HR/3,2*WR/3,2*HR/3);
        }
    }   
}
