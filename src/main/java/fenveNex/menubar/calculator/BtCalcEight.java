/*
 * Button drawn as the digit 8 in black. It uses the same one-time font sizing as the other digit
 * buttons, based on the sample "rm" rather than the digit.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcEight extends BtBase
  {
    Font nf;
    public BtCalcEight(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID,1.0);
      }
    public void endPaint(Graphics g)
      {
        SetColor(g,BtBase.blackPen);
        Font f = g.getFont();
        String str = "rm";
        // Sized once; nf then fixes the digit size for the life of the button.
        if(nf == null)
          {
            nf = g.getFont();
            int w = g.getFontMetrics().stringWidth(str);
            int size = f.getSize();
            // Grows the font until "rm" is wider than WR or the size reaches 36. Using a fixed
            // sample gives each digit button the same size for the same WR and base font.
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
        g.drawString("8",X+DX + w/2-g.getFontMetrics().stringWidth("8")/2,Y+DY+2*HR);
        g.setFont(f);
          }
  }
