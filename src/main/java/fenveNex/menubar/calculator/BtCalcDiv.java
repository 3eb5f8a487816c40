/*
 * Button drawn as a division sign: a bar through the middle with single-pixel dots above and
 * below.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtCalcDiv  extends BtBase
  {

    public BtCalcDiv(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID, 1.0);

      }
    public void endPaint(Graphics g)
      {
        SetColor(g, BtBase.blackPen);
        // A line with equal end points sets one pixel. The dots sit 2 pixels from the bar at the
        // horizontal centre.
        g.drawLine(X+W/2,Y+H/2-2,X+W/2,Y+H/2-2);
        g.drawLine(X + DX + DS, Y + H / 2, X + W - DX - DS, Y + H / 2);
        g.drawLine(X+W/2,Y+H/2+2,X+W/2,Y+H/2+2);
      }
  }
