/*
 * Ans-Ed menubar button drawing a parenthesis icon: a small box centred in the button, with the
 * text "(    )" painted over it by the base helper.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Simple button define for Ans-Ed menubar
 */

public class BtPar extends BtBaseAnsed
{
    public BtPar(ksMenubar aMenu, String name, int Id)
    {
        super(aMenu, name, Id, 0.75);
    }
    public void endPaint(Graphics g)
    {
        // The box width is about a fifth of W, made even by 2*(W/10), and is capped at HR so it is
        // never wider than tall. For example, W=40 and HR=6 give rW=8, which the cap reduces to 6.
        int rW = 2*(W/10);
        int rH = HR;
        if (theMenu.Drag) {
            SetColor(g, penSelection);
        } else {
            SetColor(g, penEmpty);
        }
        if (rW > rH)
            rW = rH;
        int rX = (W-rW)/2;
        g.drawRect(X+rX, Y+DY+HR, rW, rH);
        SetColor(g,blackPen);
        String TxString = "(    )";
        boolean bryColor = true;
        endPaintStringTxtReturn(g, TxString, 0, bryColor);
    }
}
