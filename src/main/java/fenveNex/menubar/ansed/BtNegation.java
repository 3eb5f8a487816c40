/*
 * Paints two rectangles joined by a hook: a stroke from 3*WR/2 to 2*WR at the boxes' mid-height,
 * then a drop of HR/4. The left box takes the selection color during a drag and is gray otherwise.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtNegation extends BtBaseAnsed
{
    public BtNegation(ksMenubar mb, String nm, int bn)
    {
        super(mb, nm, bn, 1.125);
    }
    
    
    public void endPaint(Graphics g) 
    {
        if (theMenu.Drag)
        {
            SetColor(g,BtBase.penSelection);
        }
        else
        {
            SetColor(g,BtBase.gray);
        }
        g.drawRect (X+DX,Y+DY+HR,WR,HR);
        SetColor(g,BtBase.blackPen);
        g.drawLine(X+DX+3*WR/2, Y+DY+3*HR/2, X+DX+2*WR, Y+DY+3*HR/2);
        g.drawLine(X+DX+2*WR, Y+DY+3*HR/2, X+DX+2*WR, Y+DY+2*HR-HR/4);
        SetColor(g,BtBase.penEmpty);
        g.drawRect (X+DX+5*WR/2,Y+DY+HR,WR,HR);
    }
};
