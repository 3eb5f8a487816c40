/*
 * Draws a large box with a smaller box raised at its upper right. The large box is drawn in
 * penSelection while theMenu.Drag is set, otherwise in gray.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtSup extends BtBaseAnsed{
	public BtSup(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,0.75);}
    @Override
    public void endPaint(Graphics g) {
        if (theMenu.Drag)
        {
            SetColor(g,penSelection);
            g.drawRect(X+DX,Y+DY+HR,WR,HR);
            SetColor(g,penEmpty);
            // With WR=HR=12, the small box spans x 16 to 24 and y 8 to 16, so it crosses the large
            // box's top edge at 12.
            g.drawRect(X+DX+4*WR/3,Y+DY+2*HR/3,2*WR/3,2*HR/3);
        } else
        {
        	SetColor(g,gray);
            g.drawRect(X+DX,Y+DY+HR,WR,HR);
            SetColor(g,penEmpty);
            g.drawRect(X+DX+4*WR/3,Y+DY+2*HR/3,2*WR/3,2*HR/3);
        }
    }    
}
