/*
 * Popup variant of the equals button. It calls calcSizePopup, then draws two bars DS/3 above and
 * below the vertical middle.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcEqualPopup extends BtBaseImagePopup
  {
    Font nf;
    public BtCalcEqualPopup(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID,1.0);
      }
    public void endPaint(Graphics g)
      {
        // Runs at the start of each paint, ahead of every read of X, W, DX, DS and H.
        calcSizePopup(g);
        SetColor(g,BtBase.blackPen);
        // Example: DS=18 gives dy=6, so the bars are 12 pixels apart.
        int dy = DS/3;
        g.drawLine(X + DX + DS, Y + H / 2 - dy, X + W - DX - DS, Y + H / 2 - dy);
        g.drawLine(X + DX + DS, Y + H / 2 + dy, X + W - DX - DS, Y + H / 2 + dy);
          }
  }
