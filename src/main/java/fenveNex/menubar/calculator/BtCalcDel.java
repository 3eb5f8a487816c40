/*
 * Button drawn as a left-pointing arrow: a horizontal shaft with two short strokes from its left
 * tip.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtCalcDel extends BtBase
  {
    public BtCalcDel(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID, 1.0);

      }
    public void endPaint(Graphics g)
      {
        SetColor(g, BtBase.blackPen);
        // The head strokes run from the tip to the centre column, 3 pixels above and below the
        // shaft, whatever the button's size.
        g.drawLine(X + DX + DS, Y + H / 2, X + W / 2, Y + H / 2 - 3);
        g.drawLine(X + DX + DS, Y + H / 2, X + W - DX - DS, Y + H / 2);
        g.drawLine(X + DX + DS, Y + H / 2, X + W / 2, Y + H / 2 + 3);
      }
 }
