/*
 * Button drawn as a red "CE". Its font is found by enlarging the current font until "CE" is wider
 * than WR, capped at size 36, and cached in nf.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcClearEntry extends BtBase
  {
    Font nf;
    public BtCalcClearEntry(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID,1.0);
      }
    public void endPaint(Graphics g)
      {
        SetColor(g,BtBase.redPen);
        Font f = g.getFont();
        String str = "CE";
        // Measured only once; nf stays fixed for the life of the button.
        if(nf == null)
          {
            nf = g.getFont();
            int w = g.getFontMetrics().stringWidth(str);
            int size = f.getSize();
            // The loop checks before each enlargement, so the final width is the first one past
            // WR. Example: widths 12, 13, 15 with WR=14 stop at the third size.
            while (w <= WR && size < 36)
              {
                int wp = w;
                nf = new Font(nf.getName(), nf.getStyle(), ++size);
                g.setFont(nf);
                w = g.getFontMetrics().stringWidth(str);
              }
          }
        g.setFont(nf);
        // Centres using the inherited field w, then restores the caller's font.
        g.drawString(str,X+DX + w/2-g.getFontMetrics().stringWidth(str)/2,Y+DY+2*HR);
        g.setFont(f);
          }
  }
