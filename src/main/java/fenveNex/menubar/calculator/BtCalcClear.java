/*
 * Button drawn as a red "C". The font is enlarged once until the sample "rm" is wider than WR,
 * then cached in nf for all later paints.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcClear extends BtBase
  {
    Font nf;
    public BtCalcClear(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID,1.0);
      }
    public void endPaint(Graphics g)
      {
        SetColor(g,BtBase.redPen);
        Font f = g.getFont();
        String str = "rm";
        // Sizing happens only on the first paint, so later changes to WR or the base font don't
        // resize the label.
        if(nf == null)
          {
            nf = g.getFont();
            int w = g.getFontMetrics().stringWidth(str);
            int size = f.getSize();
            // Grows the size one point at a time until the width passes WR or the size reaches 36.
            // The chosen font can therefore be slightly wider than WR. If "rm" already exceeds WR,
            // nf stays the current font.
            while (w <= WR && size < 36)
              {
                int wp = w;
                nf = new Font(nf.getName(), nf.getStyle(), ++size);
                g.setFont(nf);
                w = g.getFontMetrics().stringWidth(str);
              }
          }
        g.setFont(nf);
        // Here w is the inherited field, since the measured local went out of scope with the
        // block. The base font is restored afterwards.
        g.drawString("C",X+DX + w/2-g.getFontMetrics().stringWidth("C")/2,Y+DY+2*HR);
        g.setFont(f);
          }
  }
