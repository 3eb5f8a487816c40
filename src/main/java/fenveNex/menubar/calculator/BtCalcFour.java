/*
 * Button drawn as the digit 4 in black. Its font is grown once until the sample "rm" is wider than
 * WR, capped at size 36, and kept in nf.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcFour extends BtBase
  {
    Font nf;
    public BtCalcFour(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID,1.0);
      }
    public void endPaint(Graphics g)
      {
        SetColor(g,BtBase.blackPen);
        Font f = g.getFont();
        String str = "rm";
        // Runs only on the first paint. If "rm" already exceeds WR then, nf is simply the current
        // font.
        if(nf == null)
          {
            nf = g.getFont();
            int w = g.getFontMetrics().stringWidth(str);
            int size = f.getSize();
            // Steps one point at a time. Example: widths 13, 14, 16 with WR=14 stop at the third
            // size, because 14 still passes the test.
            while (w <= WR && size < 36)
              {
                int wp = w;
                nf = new Font(nf.getName(), nf.getStyle(), ++size);
                g.setFont(nf);
                w = g.getFontMetrics().stringWidth(str);
              }
          }
        g.setFont(nf);
        // Centres on the inherited w field, baseline at Y+DY+2*HR, and the original font is
        // restored afterwards.
        g.drawString("4",X+DX + w/2-g.getFontMetrics().stringWidth("4")/2,Y+DY+2*HR);
        g.setFont(f);
          }

  }
