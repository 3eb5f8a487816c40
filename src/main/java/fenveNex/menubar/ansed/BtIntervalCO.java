/*
 * Paints the plain interval button's boxes, comma and left square bracket, but closes on the right
 * with a parenthesis arc instead of a bracket.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtIntervalCO extends BtBaseAnsed {

  public BtIntervalCO (ksMenubar TheMenu, String Name, int Mu) {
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
    g.drawLine (X + DX, Y + DY + HR-2, X + DX, Y + DY+HR+HR+2);
    g.drawLine (X + DX, Y + DY + HR-2, X + DX + WR/4, Y + DY+HR-2);
    g.drawLine (X + DX, Y + DY + HR+HR+2, X + DX + WR/4, Y +DY+ HR+HR+2);
    // Sweeping 180 degrees from -90 keeps the right half of a WR/2-wide oval starting at 3*WR, so
    // its outer edge reaches 7*WR/2, where the right bracket would stand, and its height reaches
    // 3*WR/8 above and below the boxes.
    g.drawArc (X + DX + 3*WR, Y + DY+HR-3*WR/8, WR/2, HR+3*WR/4, -90, 180);
    g.setFont (theMenu.ButtonFont);
    FontMetrics fm = g.getFontMetrics ();
    g.drawString (",", X + DX + 7*WR/4 - fm.stringWidth (",")/2, Y + DY + 2*HR);
  }

}
