/*
 * Paints a popup-capable button icon on the BtBaseImagePopup base: a large box with a smaller box
 * hanging off its lower right. calcSizePopup runs on the Graphics before any drawing. The large
 * box is outlined in penSelection while theMenu.Drag is set, and in gray otherwise.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtSub2 extends BtBaseImagePopup {
	public BtSub2(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,0.75);}
    @Override
    public void endPaint(Graphics g) {
    	calcSizePopup(g);
        if (theMenu.Drag)
        {
            SetColor(g,penSelection);
            g.drawRect(X+DX,Y+DY+HR,WR,HR);
            SetColor(g,penEmpty);
            // With WR=HR=12, the small box starts 16 right and 20 down and is 8 by 8, so it
            // crosses the large box's bottom edge at 24.
            g.drawRect(X+DX+4*WR/3,Y+DY+5*HR/3,2*WR/3,2*HR/3);
        } else
        {
        	SetColor(g,gray);
            g.drawRect(X+DX,Y+DY+HR,WR,HR);
            SetColor(g,penEmpty);
            g.drawRect(X+DX+4*WR/3,Y+DY+5*HR/3,2*WR/3,2*HR/3);
        }
    }
}
