/*
 * Draws a large box with a smaller raised box at its upper right on a BtBaseImagePopup button.
 * calcSizePopup runs on the Graphics before anything is drawn, and theMenu.Drag picks penSelection
 * or gray for the large box.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtSup2 extends BtBaseImagePopup{
	public BtSup2(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,0.75);}
    @Override
    public void endPaint(Graphics g) {
    	calcSizePopup(g);
        if (theMenu.Drag)
        {
        	SetColor(g,penSelection);
            g.drawRect(X+DX,Y+DY+HR,WR,HR);
            SetColor(g,penEmpty);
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
