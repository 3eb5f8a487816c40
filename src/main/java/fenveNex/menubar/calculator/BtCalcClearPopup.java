/*
 * Popup variant of the red "C" button. It calls calcSizePopup first, then draws "C" in a font
 * sized once from the width of the sample "rm" against WR.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcClearPopup extends BtBaseImagePopup
  {
    Font nf;
    public BtCalcClearPopup(ksMenubar target, String label, int commandID)
      {
        super(target, label, commandID,1.0);
      }
    public void endPaint(Graphics g)
      {
        // Runs on every paint, before the geometry fields are read for drawing.
        calcSizePopup(g);
        SetColor(g,BtBase.redPen);

        Font f = g.getFont();
        String str = "rm";
        // Cached after the first paint; WR at that moment fixes the font for good.
        if(nf == null)
          {
            nf = g.getFont();
            int w = g.getFontMetrics().stringWidth(str);
            int size = f.getSize();
            // Enlarges one point at a time, up to size 36, until "rm" is wider than WR. The label
            // "C" is centred in its own width, not the sample's.
            while (w <= WR && size < 36)
              {
                int wp = w;
                nf = new Font(nf.getName(), nf.getStyle(), ++size);
                g.setFont(nf);
                w = g.getFontMetrics().stringWidth(str);
              }
          }
        g.setFont(nf);
        // The centring term w is the inherited field; the block's local is no longer in scope.
        g.drawString("C",X+DX + w/2-g.getFontMetrics().stringWidth("C")/2,Y+DY+2*HR);
        g.setFont(f);

          }

  }
