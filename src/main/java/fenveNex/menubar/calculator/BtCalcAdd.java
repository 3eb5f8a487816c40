/*
 * Button drawn as a plus sign, with both strokes inset by DS from the content edges.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtCalcAdd extends BtBase
  {

    public BtCalcAdd(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID, 1.0);

      }
    public void endPaint(Graphics g)
      {
        SetColor(g, BtBase.blackPen);
        // The horizontal bar runs through the vertical middle. The vertical bar runs through the
        // horizontal middle from Y+DY+DS to Y+H-DY-DS.
        g.drawLine(X + DX + DS, Y + H / 2, X + W - DX - DS, Y + H / 2);
        g.drawLine(X + W / 2, Y + DY + DS, X + W / 2, Y + H - DY - DS);
      }
  }
