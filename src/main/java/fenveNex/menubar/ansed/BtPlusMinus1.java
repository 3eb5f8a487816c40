/*
 * Ans-Ed menubar button showing a plus-minus sign to the left of a single box at DX+WR; the box
 * uses the selection pen during drag and gray otherwise.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtPlusMinus1 extends BtBaseAnsed
{
    public BtPlusMinus1(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 1.125);
    }
    public void endPaint(Graphics g)
    {
        if (theMenu.Drag)
            SetColor(g, penSelection);
        else
            SetColor(g, gray);
        g.drawRect(X+DX+WR, Y+DY+HR, WR, HR);
        SetColor(g,blackPen);
        // A Pack flag chooses between two sign layouts. This branch scales every offset from WR;
        // the other scales the vertical positions from HR and extends the bars to 3*WR/4+2*WR/16.
        if (Pack.removeFix("fix0466")) {
            g.drawLine(X+DX+WR/4+WR/16,Y+DY+2*HR-5*WR/16,
                    X+DX+3*WR/4-WR/16,Y+DY+2*HR-5*WR/16);
            g.drawLine(X+DX+WR/2,Y+DY+2*HR-WR/2,
                    X+DX+WR/2,Y+DY+2*HR-WR/8-1);
            g.drawLine(X+DX+WR/4+WR/16,Y+DY+2*HR-WR/16,
                    X+DX+3*WR/4-WR/16,Y+DY+2*HR-WR/16);
        } else {
            // In this layout the plus bar sits 7*HR/16 above the bottom with a vertical stroke
            // reaching HR/3 above and below it. The minus bar lies HR/3 below the 2*HR-5*HR/16
            // mark.
            g.drawLine(X+DX+WR/4+WR/16,Y+DY+2*HR-7*HR/16,
                    X+DX+3*WR/4+2*WR/16,Y+DY+2*HR-7*HR/16);
            g.drawLine(X+DX+WR/2,Y+DY+2*HR-7*HR/16-HR/3,
                    X+DX+WR/2,Y+DY+2*HR-7*HR/16+HR/3);
            g.drawLine(X+DX+WR/4+WR/16,Y+DY+2*HR-5*HR/16+HR/3,
                    X+DX+3*WR/4+2*WR/16,Y+DY+2*HR-5*HR/16+HR/3);
        }
    }
}
