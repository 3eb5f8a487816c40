/*
 * Pi glyph button built on BtBaseImagePopup rather than BtBaseAnsed. It calls the base
 * calcSizePopup with the graphics context, then draws the same three pi lines as BtPi from DX, DY,
 * WR and HR.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtPi2 extends BtBaseImagePopup
{
    public BtPi2(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 0.75);
    }
    public void endPaint(Graphics g)
    {
        calcSizePopup(g);
        SetColor(g,blackPen);
        g.drawLine(X+DX+5*WR/8,Y+DY+HR+HR/4,X+DX+13*WR/8,Y+DY+HR+HR/4);
        g.drawLine(X+DX+7*WR/8,Y+DY+HR+HR/4,X+DX+7*WR/8,Y+DY+2*HR);
        g.drawLine(X+DX+11*WR/8,Y+DY+HR+HR/4,X+DX+11*WR/8,Y+DY+2*HR);
    }
}
