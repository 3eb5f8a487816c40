/*
 * Ans-Ed menubar button showing a ray: a centred box a third of W wide, with a rightward arrow
 * drawn 6 pixels above it whose head is two 4-pixel strokes.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtRay extends BtBaseAnsed
{
    public BtRay(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 1.03125);        // 33/32
    }
    public void endPaint(Graphics g)
    {
        if (theMenu.Drag)
            SetColor(g,penSelection);
        else
            SetColor(g,penEmpty);
        // With integer division, starting at W/2-W/6 and using width 2*(W/6) keeps the box
        // symmetric about W/2.
        g.drawRect(X+W/2-W/6,Y+DY+HR,2*(W/6),HR);
        SetColor(g,blackPen);
        g.drawLine(X+W/2-W/5,Y+DY+HR-6,X+W/2+W/5,Y+DY+HR-6);
        g.drawLine(X+W/2+W/5,Y+DY+HR-6,X+W/2+W/5-4,Y+DY+HR-9);
        g.drawLine(X+W/2+W/5,Y+DY+HR-6,X+W/2+W/5-4,Y+DY+HR-3);
    }
}
