/*
 * Ans-Ed menubar button that paints a text label through endPaintString: the button's Name when it
 * is set, or "OR" when Name is null.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtOr extends BtBaseAnsed
{
    public BtOr(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 1.5);
    }
    public void endPaint(Graphics g)
    {
        String TxText = "OR";
        if (Name != null)
            TxText = Name;
        endPaintString(g, TxText);
    }
}
