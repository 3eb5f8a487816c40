/*
 * Ans-Ed menubar button drawing a plus sign: a horizontal line and a vertical line, each 10 pixels
 * long, crossing at the button centre.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtPlus extends BtBaseAnsed
{
    public BtPlus(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 1.125);
    }
    public void endPaint(Graphics g)
    {
        SetColor(g,blackPen);
        g.drawLine(X+W/2-5,Y+H/2,X+W/2+5,Y+H/2);
        g.drawLine(X+W/2,Y+H/2-5,X+W/2,Y+H/2+5);
    }
}
