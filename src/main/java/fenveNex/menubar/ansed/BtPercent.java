/*
 * Ans-Ed menubar button drawing a percent sign, sized from WR and HR: a small ellipse at the upper
 * left, a diagonal rising to the right, and a second ellipse at the lower right.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtPercent extends BtBaseAnsed
{
    public BtPercent(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 0.75);
    }
    public void endPaint(Graphics g)
    {
        SetColor(g,blackPen);
        g.drawArc(X+DX+5*WR/8,Y+DY+HR,WR/3,HR/3, 0, 360);
        g.drawLine(X+DX+5*WR/8,Y+DY+2*HR,X+DX+11*WR/8,Y+DY+HR);
        g.drawArc(X+DX+25*WR/24,Y+DY+5*HR/3,WR/3,HR/3, 0, 360);
    }
}
