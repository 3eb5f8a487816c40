/*
 * Ans-Ed menubar button showing a perpendicular sign: a 16-pixel vertical line through the button
 * centre, standing on a 16-pixel baseline at its lower end.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtPerpendicular extends BtBaseAnsed
{
    public BtPerpendicular(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 1.125);
    }
    public void endPaint(Graphics g)
    {
        SetColor(g,blackPen);
        g.drawLine(X+W/2,Y+H/2-8,X+W/2,Y+H/2+8);
        g.drawLine(X+W/2-8,Y+H/2+8,X+W/2+8,Y+H/2+8);
    }
}
