/*
 * Ans-Ed menubar button showing two boxes with a small plus between them. The first box uses the
 * selection pen during drag and gray otherwise; the second uses the empty pen.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtPlusBox extends BtBaseAnsed
{
    public BtPlusBox(ksMenubar aMenu, String name, int Id)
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
        // Each arm of the plus spans 6 pixels, centred on x=W/2 and on y=DY+3*HR/2+1, which is the
        // middle height of the boxes.
        g.drawLine(X+W/2-3,Y+DY+3*HR/2+1, X+W/2+3,Y+DY+3*HR/2+1);
        g.drawLine(X+W/2,Y+DY+3*HR/2-2, X+W/2,Y+DY+3*HR/2+4);
    }
}
