/*
 * Ans-Ed menubar button showing a parallel sign: two black vertical lines, 16 pixels tall, placed
 * 3 pixels to either side of the button centre.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtParallel extends BtBaseAnsed
{
    public BtParallel(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 1.125);
    }
    public void endPaint(Graphics g)
    {
        SetColor(g,blackPen);
        g.drawLine(X+W/2-3,Y+H/2-8,X+W/2-3,Y+H/2+8);
        g.drawLine(X+W/2+3,Y+H/2-8,X+W/2+3,Y+H/2+8);
    }
}
