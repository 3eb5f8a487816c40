/*
 * Ans-Ed menubar button drawing a pi glyph from three lines: a bar HR/4 below the top of the unit
 * area, and two legs at 7*WR/8 and 11*WR/8 hanging from it down to 2*HR.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtPi extends BtBaseAnsed
{
    public BtPi(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 0.75);
    }
    public void endPaint(Graphics g)
    {
        SetColor(g,blackPen);
        g.drawLine(X+DX+5*WR/8,Y+DY+HR+HR/4,X+DX+13*WR/8,Y+DY+HR+HR/4);
        g.drawLine(X+DX+7*WR/8,Y+DY+HR+HR/4,X+DX+7*WR/8,Y+DY+2*HR);
        g.drawLine(X+DX+11*WR/8,Y+DY+HR+HR/4,X+DX+11*WR/8,Y+DY+2*HR);
    }
}
