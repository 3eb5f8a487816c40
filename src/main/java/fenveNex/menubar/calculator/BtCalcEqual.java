/*
 * Button drawn as an equals sign: two bars spanning the content width minus DS at each side.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtCalcEqual extends BtBase
  {

    public BtCalcEqual(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID, 1.0);

      }
    public void endPaint(Graphics g)
      {
        SetColor(g, BtBase.blackPen);
        // The bars sit DS/3 above and below the middle. Example: DS=16 gives dy=5, so the bars are
        // 10 pixels apart.
        int dy = DS / 3;
        g.drawLine(X + DX + DS, Y + H / 2 - dy, X + W - DX - DS, Y + H / 2 - dy);
        g.drawLine(X + DX + DS, Y + H / 2 + dy, X + W - DX - DS, Y + H / 2 + dy);
      }
  }
