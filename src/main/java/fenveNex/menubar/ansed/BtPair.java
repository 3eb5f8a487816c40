/*
 * Ans-Ed menubar button whose icon shows a pair: two boxes separated by a comma and enclosed by
 * two half-ellipse arcs, all placed from the offsets DX, DY and the unit sizes WR, HR.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtPair extends BtBaseAnsed
{
    public BtPair(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 1.375);
    }
    public void endPaint(Graphics g)
    {
        // The first box uses the selection pen while the menu is in drag mode and gray otherwise;
        // the second box always uses the empty pen.
        if (theMenu.Drag)
            SetColor(g, penSelection);
        else
            SetColor(g, gray);
        g.drawRect(X+DX+3*WR/8, Y+DY+HR, WR, HR);
        SetColor(g, penEmpty);
        g.drawRect(X+DX+17*WR/8, Y+DY+HR, WR, HR);
        SetColor(g,blackPen);
        // An arc from 90 degrees spanning 180 is the left half of the ellipse, forming the left
        // bracket; the arc from -90 degrees is the right half.
        g.drawArc(X+DX,Y+DY+HR-3*WR/8,WR/2,HR+3*WR/4, 90, 180);
        g.drawArc(X+DX+3*WR,Y+DY+HR-3*WR/8,WR/2,HR+3*WR/4, -90, 180);
        g.setFont(theMenu.ButtonFont);
        FontMetrics fMetric = g.getFontMetrics();
        // The comma is centred on DX+7*WR/4, midway between the boxes, which end at 11*WR/8 and
        // start at 17*WR/8, by subtracting half its measured width.
        int tW = fMetric.stringWidth(",");
        g.drawString(",", X+DX+7*WR/4-tW/2, Y+DY+2*HR);
    }
}
