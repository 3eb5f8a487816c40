/*
 * Button drawn as the digit 5 in black. The font is sized once from the sample "rm" against WR, as
 * on the other digit buttons.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcFive extends BtBase
  {
    Font nf;
    public BtCalcFive(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID,1.0);
      }
    public void endPaint(Graphics g)
      {
        SetColor(g,BtBase.blackPen);
        Font f = g.getFont();
        String str = "rm";
        // Cached in nf after the first paint, so later changes to WR or the base font have no
        // effect.
        if(nf == null)
          {
            nf = g.getFont();
            int w = g.getFontMetrics().stringWidth(str);
            int size = f.getSize();
            // Enlarges by one point until "rm" is wider than WR or the size is 36. The last size
            // tried is kept even though it exceeds WR.
            while (w <= WR && size < 36)
              {
                int wp = w;
                nf = new Font(nf.getName(), nf.getStyle(), ++size);
                g.setFont(nf);
                w = g.getFontMetrics().stringWidth(str);
              }
          }
        g.setFont(nf);
        // Centres the digit's own width on the inherited w, then restores the caller's font.
        g.drawString("5",X+DX + w/2-g.getFontMetrics().stringWidth("5")/2,Y+DY+2*HR);
        g.setFont(f);
          }
  }
