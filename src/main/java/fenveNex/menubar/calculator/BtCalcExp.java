/*
 * Button drawn as an italic "e" with a raised italic "x". The font is sized once by growing it
 * until the sample "ex" is wider than WR, capped at size 36.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcExp extends BtBase
  {

    Font nf;
    public BtCalcExp(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID,1.0);
      }
    public void endPaint(Graphics g)
      {
        SetColor(g,BtBase.blackPen);
        Font f = g.getFont();
        String str = "e";
        String str1 = "ex";

        // Only the first paint sizes nf, so WR at that point fixes the font for good.
        if(nf == null)
          {
            nf = g.getFont();
            int w = g.getFontMetrics().stringWidth(str1),wp;
            int size = f.getSize();
            // Style 2 is Font.ITALIC. If the loop below never runs, nf is still italic at the
            // current size.
            nf = new Font(nf.getName(), 2, size);
            // The first test uses the width measured in the unchanged current font. Each later
            // test uses the newly set italic size.
            while (w <= WR && size < 36)
              {
                wp = w;
                nf = new Font(nf.getName(),2, ++size);

                g.setFont(nf);
                w = g.getFontMetrics().stringWidth(str1);
              }
          }
        g.setFont(nf);
        // The base letter goes at 2.2*HR and the exponent at 1.8*HR, so the "x" is raised.
        // Example: HR=15 gives baselines 33 and 27 below Y+DY.
        g.drawString(str,X+DX + w/2-g.getFontMetrics().stringWidth(str1)/2,Y+DY+(int)(2.2*HR)+1);
        // Starts the "x" where the "e" ends, measured in the same italic font.
        g.drawString("x"  ,X+DX + w/2-g.getFontMetrics().stringWidth(str1)/2+ g.getFontMetrics().stringWidth(str),Y+DY+(int)(1.8*HR) );
        g.setFont(f);
    }
  }
