/*
 * Paints the interval button's boxes and comma with a parenthesis on the left and a square bracket
 * on the right.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtIntervalOC extends BtBaseAnsed {

  public BtIntervalOC (ksMenubar TheMenu, String Name, int Mu) {
    super (TheMenu, Name, Mu, 1.375);
  }


  public void endPaint (Graphics g) {
    if (theMenu.Drag) {
      SetColor (g, penSelection);
    } else {
      SetColor (g, gray);
    }
    g.drawRect (X + DX + 3*WR/8, Y + DY + HR, WR, HR);
    SetColor (g, penEmpty);
    g.drawRect (X + DX + 17*WR/8, Y + DY + HR, WR, HR);
    SetColor (g, blackPen);
    // Sweeping 180 degrees from 90 keeps the left half of a WR/2-wide oval at the left edge, so
    // the curve spans x DX to DX+WR/4 and reaches 3*WR/8 above and below the boxes.
    g.drawArc (X + DX, Y + DY+HR-3*WR/8, WR/2, HR+3*WR/4, 90, 180);
    // The bracket sits at 28*WR/8, which leaves a 3*WR/8 gap after the right box's end at 25*WR/8,
    // matching the gap before the left box.
    g.drawLine (X + DX + 28*WR/8, Y + DY + HR-2,
                X + DX + 28*WR/8, Y + DY+HR+HR+2);
    g.drawLine (X + DX + 28*WR/8, Y + DY + HR-2,
                X + DX + 28*WR/8-WR/4, Y + DY+HR-2);
    g.drawLine (X + DX + 28*WR/8, Y + DY + HR+HR+2,
                X + DX + 28*WR/8-WR/4, Y +DY+ HR+HR+2);
    g.setFont (theMenu.ButtonFont);
    FontMetrics fm = g.getFontMetrics ();
    g.drawString (",", X + DX + 7*WR/4 - fm.stringWidth (",")/2, Y + DY + 2*HR);
  }

}
