/*
 * Paints two rectangles with a pair of horizontal strokes between them, crossed by a rising
 * diagonal. Both branches on theMenu.Drag draw the same shapes; only the left rectangle's color
 * differs, selection while dragging and gray otherwise.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtNotEqual extends BtBaseAnsed
{
    public BtNotEqual(ksMenubar mb, String nm, int bn)
    {
        super(mb, nm, bn, 1.125);
    }
    
    
    public void endPaint(Graphics g) 
    {
        if (theMenu.Drag)
        {
            SetColor(g,BtBase.penSelection);
            g.drawRect (X+DX,Y+DY+HR,WR,HR);
            
            SetColor(g,BtBase.penEmpty);
            g.drawRect (X+DX+2*WR,Y+DY+HR,WR,HR);
            
            SetColor(g,BtBase.blackPen);
            g.drawLine (X+DX+5*WR/4, Y+DY+2*HR-WR/2, X+DX+7*WR/4, Y+DY+2*HR-WR/2);
            g.drawLine (X+DX+5*WR/4, Y+DY+2*HR-WR/6, X+DX+7*WR/4, Y+DY+2*HR-WR/6);
            
            // The diagonal climbs from 2*HR to 2*HR-2*WR/3, higher than the upper stroke at
            // 2*HR-WR/2, so it crosses both strokes between 5*WR/4 and 7*WR/4.
            g.drawLine (X+DX+5*WR/4, Y+DY+2*HR, X+DX+7*WR/4, Y+DY+2*HR-2*WR/3);
        }
        else
        {
            SetColor(g,BtBase.gray);
            g.drawRect (X+DX,Y+DY+HR,WR,HR);
            
            SetColor(g,BtBase.penEmpty);
            g.drawRect (X+DX+2*WR,Y+DY+HR,WR,HR);
            
            SetColor(g,BtBase.blackPen);
            g.drawLine (X+DX+5*WR/4, Y+DY+2*HR-WR/2, X+DX+7*WR/4, Y+DY+2*HR-WR/2);
            g.drawLine (X+DX+5*WR/4, Y+DY+2*HR-WR/6, X+DX+7*WR/4, Y+DY+2*HR-WR/6);
            
            g.drawLine (X+DX+5*WR/4, Y+DY+2*HR, X+DX+7*WR/4, Y+DY+2*HR-2*WR/3);
        }
    }
}
