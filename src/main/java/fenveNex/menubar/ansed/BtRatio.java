/*
 * Ans-Ed menubar button showing a ratio: two boxes with a colon of two 2x2 dots between them at x
 * = DX+3*WR/2.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtRatio extends BtBaseAnsed
{
    public BtRatio(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 1.125);
    }
    public void endPaint(Graphics g)
    {
        // Both branches draw the same shapes and differ only in the first box's pen, which is the
        // selection pen in drag mode and gray otherwise. The dots sit one pixel below the
        // one-third and two-thirds heights of the box.
        if (theMenu.Drag) {
            SetColor(g, penSelection);
            g.drawRect(X+DX, Y+DY+HR, WR, HR);
            SetColor(g, penEmpty);
            g.drawRect(X+DX+2*WR, Y+DY+HR, WR, HR);
            SetColor(g,blackPen);
            g.fillRect(X+DX+3*WR/2-1,Y+DY+4*HR/3+1,2,2);
            g.fillRect(X+DX+3*WR/2-1,Y+DY+5*HR/3+1,2,2);
        } else {
            SetColor(g,gray);
            g.drawRect(X+DX, Y+DY+HR, WR, HR);
            SetColor(g, penEmpty);
            g.drawRect(X+DX+2*WR, Y+DY+HR, WR, HR);
            SetColor(g,blackPen);
            g.fillRect(X+DX+3*WR/2-1,Y+DY+4*HR/3+1,2,2);
            g.fillRect(X+DX+3*WR/2-1,Y+DY+5*HR/3+1,2,2);
        }
    }
}
