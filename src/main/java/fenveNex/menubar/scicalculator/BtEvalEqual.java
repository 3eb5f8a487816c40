/*
 * Draws a button face of two horizontal lines spanning WR to 2*WR, set WR/2 + 1 and WR/6 + 1
 * pixels above the 2*HR baseline.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtEvalEqual extends BtBase
{

    public BtEvalEqual(ksMenubar mw, String ksim, int m)
    {
        super(mw, ksim, m, 9D / 8);
    }
    public void endPaint(Graphics g)
    {
        SetColor(g, blackPen);
        g.drawLine(X + DX + WR, Y + DY + 2 * HR - WR/2-1, X + DX + 2 * WR, Y + DY + 2 * HR - WR/2-1);
        g.drawLine(X + DX + WR, Y + DY + 2 * HR - WR/6-1, X + DX + 2 * WR, Y + DY + 2 * HR - WR/6-1);
    }


}
