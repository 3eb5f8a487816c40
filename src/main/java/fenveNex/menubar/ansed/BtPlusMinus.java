/*
 * Ans-Ed menubar button showing two boxes with a plus-minus sign in the gap between them, from
 * 5*WR/4 to 7*WR/4. The left box is coloured by drag state and the right box uses the empty pen.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtPlusMinus extends BtBaseAnsed
{
    public BtPlusMinus(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 1.125);
    }
    public void endPaint(Graphics g)
    {
        if (theMenu.Drag)
            SetColor(g, penSelection);
        else
            SetColor(g, gray);
        g.drawRect(X+DX, Y+DY+HR, WR, HR);
        SetColor(g, penEmpty);
        g.drawRect(X+DX+2*WR, Y+DY+HR, WR, HR);
        SetColor(g,blackPen);
        // The plus bar sits 5*WR/16 above the box bottom (2*HR) and the minus bar WR/16 above it.
        // The vertical stroke runs from WR/2 up to WR/8+1 above the bottom, so it crosses only the
        // upper bar.
        g.drawLine(X+DX+5*WR/4+WR/16,Y+DY+2*HR-5*WR/16,
                X+DX+7*WR/4-WR/16,Y+DY+2*HR-5*WR/16);
        g.drawLine(X+DX+3*WR/2,Y+DY+2*HR-WR/2,
                X+DX+3*WR/2,Y+DY+2*HR-WR/8-1);
        g.drawLine(X+DX+5*WR/4+WR/16,Y+DY+2*HR-WR/16,
                X+DX+7*WR/4-WR/16,Y+DY+2*HR-WR/16);
    }
}
