/*
 * Ans-Ed menubar button showing two slanted parallel strokes around the button centre; each stroke
 * drops 16 pixels while shifting 3 pixels to the left.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtParallelFr extends BtBaseAnsed
{
    public BtParallelFr(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 1.125);
    }
    public void endPaint(Graphics g)
    {
        SetColor(g,blackPen);
        g.drawLine(X+W/2,Y+H/2-8,X+W/2-3,Y+H/2+8);
        g.drawLine(X+W/2+3,Y+H/2-8,X+W/2,Y+H/2+8);
    }
}
