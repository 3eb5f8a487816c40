/*
 * Popup variant of the red "CE" button. calcSizePopup runs first, and the label font is grown once
 * until "CE" exceeds WR or reaches size 36.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcClearEntryPopup extends BtBaseImagePopup
  {
    Font nf;
    public BtCalcClearEntryPopup(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID,1.0);
      }
    public void endPaint(Graphics g)
      {
        // Called at the start of every paint, ahead of any use of X, DX, HR or WR.
        calcSizePopup(g);
        SetColor(g,BtBase.redPen);

        Font f = g.getFont();
        String str = "CE";
        // The font search runs only while nf is null, so the first paint's WR decides the size for
        // good.
        if(nf == null)
          {
            nf = g.getFont();
            int w = g.getFontMetrics().stringWidth(str);
            int size = f.getSize();
            // Stops at the first size whose width exceeds WR, or at 36. If "CE" already exceeds
            // WR, nf keeps the current font.
            while (w <= WR && size < 36)
              {
                int wp = w;
                nf = new Font(nf.getName(), nf.getStyle(), ++size);
                g.setFont(nf);
                w = g.getFontMetrics().stringWidth(str);
              }
          }
        g.setFont(nf);
        // The baseline at Y+DY+2*HR and the centre from the inherited w are the same as in the
        // non-popup button.
        g.drawString(str,X+DX + w/2-g.getFontMetrics().stringWidth(str)/2,Y+DY+2*HR);
        g.setFont(f);

          }

  }
