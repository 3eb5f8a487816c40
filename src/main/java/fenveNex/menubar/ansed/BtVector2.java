/*
 * Draws a two-component vector template: two boxes separated by a comma and enclosed in angle
 * brackets. Both branches draw the same shapes; theMenu.Drag only switches the left box between
 * penSelection and gray. ButtonFont is set for the comma and is not restored.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtVector2 extends BtBaseAnsed {
	public BtVector2(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,1.375);}
    @Override
    public void endPaint(Graphics g) {
        if (theMenu.Drag)
        {
            SetColor(g,penSelection);
            g.drawRect(X+DX+3*WR/8,Y+DY+HR,WR,HR);
            SetColor(g,penEmpty);
            g.drawRect(X+DX+17*WR/8,Y+DY+HR,WR,HR);

            SetColor(g,blackPen);
            // The left bracket is two lines meeting at the left edge at 3*HR/2, with their ends
            // reaching 3*WR/8 above and below the boxes.
            g.drawLine(X+DX+WR/4,Y+DY+HR-3*WR/8,X+DX,Y+DY+3*HR/2);
            g.drawLine(X+DX,Y+DY+3*HR/2,X+DX+WR/4,Y+DY+2*HR+3*WR/8);
            
            // The right bracket's tip is at 7*WR/2; with WR=8 it sits at 28, just past the right
            // box, which ends at 25.
            g.drawLine(X+DX+13*WR/4,Y+DY+HR-3*WR/8,X+DX+7*WR/2,Y+DY+3*HR/2);
            g.drawLine(X+DX+7*WR/2,Y+DY+3*HR/2,X+DX+13*WR/4,Y+DY+2*HR+3*WR/8);

        	g.setFont(theMenu.ButtonFont);
		    FontMetrics FM=g.getFontMetrics();		    
		    // The comma is centred at 7*WR/4 (14 when WR=8) in the gap from 11 to 17, with the
		    // boxes' bottom edge as its baseline.
		    g.drawString(",",X+DX+7*WR/4-FM.stringWidth(",")/2,Y+DY+2*HR);
		    
        } else
        {
            SetColor(g,gray);
            g.drawRect(X+DX+3*WR/8,Y+DY+HR,WR,HR);
            SetColor(g,penEmpty);
            g.drawRect(X+DX+17*WR/8,Y+DY+HR,WR,HR);

            SetColor(g,blackPen);
            g.drawLine(X+DX+WR/4,Y+DY+HR-3*WR/8,X+DX,Y+DY+3*HR/2);
            g.drawLine(X+DX,Y+DY+3*HR/2,X+DX+WR/4,Y+DY+2*HR+3*WR/8);
            
            g.drawLine(X+DX+13*WR/4,Y+DY+HR-3*WR/8,X+DX+7*WR/2,Y+DY+3*HR/2);
            g.drawLine(X+DX+7*WR/2,Y+DY+3*HR/2,X+DX+13*WR/4,Y+DY+2*HR+3*WR/8);

		    g.setFont(theMenu.ButtonFont);
		    FontMetrics FM=g.getFontMetrics();		    
		    g.drawString(",",X+DX+7*WR/4-FM.stringWidth(",")/2,Y+DY+2*HR);
		}
    }    
}
