/*
 * Ans-Ed menubar button painting the fixed label "rad" through endPaintString; unlike BtOr, it
 * ignores the button's Name.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtRad extends BtBaseAnsed
{
    public BtRad(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 1.5);
    }
    public void endPaint(Graphics g)
    {
        String TxText = "rad";
        endPaintString(g, TxText);
    }
}
