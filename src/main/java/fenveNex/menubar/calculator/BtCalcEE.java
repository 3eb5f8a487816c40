/*
 * Button drawn as "EE" in black. The font is grown once from the current font until "EE" is wider
 * than WR, capped at size 36, and kept in nf.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcEE extends BtBase
  {
    Font nf;
    public BtCalcEE(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID,1.0);
      }
    public void endPaint(Graphics g)
      {
        SetColor(g,BtBase.blackPen);
        Font f = g.getFont();
        String str = "EE";
        // Only the first paint sizes the font; later paints reuse nf.
        if(nf == null)
          {
            nf = g.getFont();
            int wp, w = g.getFontMetrics().stringWidth(str);
            int size = f.getSize();
            // The condition is tested before each step, so nf ends on the first size wider than
            // WR, or at 36. If "EE" already exceeds WR, the current font is used.
            while (w <= WR && size < 36)
              {
                wp = w;
                nf = new Font(nf.getName(), nf.getStyle(), ++size);
                g.setFont(nf);
                w = g.getFontMetrics().stringWidth(str);
              }
          }
        g.setFont(nf);
        // Centres on the inherited field w and restores the caller's font.
        g.drawString(str,X+DX + w/2-g.getFontMetrics().stringWidth(str)/2,Y+DY+2*HR);
        g.setFont(f);
          }
  }
