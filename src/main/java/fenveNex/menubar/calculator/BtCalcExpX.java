/*
 * Button drawn as a plain prefix string, exp, followed by a raised italic "x". Both fonts are
 * sized once from the width of exp plus "X" against WR.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcExpX extends BtBase
  {
    /**
     * nfi is the italic font for the exponent; nf is a plain font at the same final size.
     */
    Font nf,nfi;
    /**
     * Given at construction and drawn verbatim before the exponent.
     */
    String exp;
    public BtCalcExpX(
        ksMenubar target, 
        String label, 
        String exp,
        int commandID)
      {
        super(target, label, commandID,1.0);
        this.exp = exp;
      }
    public void endPaint(Graphics g)
      {
        SetColor(g,BtBase.blackPen);
        Font f = g.getFont();
        String str = "" + exp + "X";
        // Guarded by nf, which is set only at the end of the block, so nfi and nf are built
        // together on the first paint.
        if(nf == null)
          {
            nfi = g.getFont();
            int w = g.getFontMetrics().stringWidth(str),wp;
            int size = f.getSize();
            nfi = new Font(nfi.getName(), 2, size);
            // Grows the italic size until the sample is wider than WR or reaches 36. The loop's
            // final size is then reused for the plain font.
            while (w <= WR && size < 36)
              {
                wp = w;
                nfi = new Font(nfi.getName(),2, ++size);

                g.setFont(nfi);
                w = g.getFontMetrics().stringWidth(str);
              }
              nf = new Font(nfi.getName(),0, size);
          }
        g.setFont(nf);
        // The prefix is centred on the inherited w and shifted 2 pixels left, with its baseline at
        // 2.2*HR.
        g.drawString(exp,X+DX + w/2-g.getFontMetrics().stringWidth(exp)/2-2, Y+DY+(int)(2.2*HR));
        g.setFont(nfi);
        // The exponent starts half the prefix width right of the centre and sits higher, at
        // 1.8*HR.
        g.drawString("x"  ,X+DX + w/2+ g.getFontMetrics().stringWidth(exp)/2,Y+DY+(int)(1.8*HR) );
        g.setFont(f);
    }
  }
