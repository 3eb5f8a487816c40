/*
 * Paints a button face of two placeholder boxes separated by a comma and enclosed in square
 * brackets, all scaled from WR and HR. The brackets reach 2 pixels above and below the boxes'
 * vertical span from HR to 2*HR, and their serifs are WR/4 long and point inward.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtInterval extends BtBaseAnsed {

  public BtInterval (ksMenubar TheMenu, String Name, int Mu) {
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
    // The right bracket stands at 28*WR/8, which is 3*WR/8 past the right box's end at 25*WR/8,
    // the same gap the left box keeps from the left bracket.
    g.drawLine (X + DX + 28*WR/8, Y + DY + HR-2,
                X + DX + 28*WR/8, Y + DY+HR+HR+2);
    g.drawLine (X + DX + 28*WR/8, Y + DY + HR-2,
                X + DX + 28*WR/8-WR/4, Y + DY+HR-2);
    g.drawLine (X + DX + 28*WR/8, Y + DY + HR+HR+2,
                X + DX + 28*WR/8-WR/4, Y +DY+ HR+HR+2);
    g.setFont (theMenu.ButtonFont);
    FontMetrics fm = g.getFontMetrics ();
    // The comma is centred at 7*WR/4, midway between the left box's end at 11*WR/8 and the right
    // box's start at 17*WR/8, with its baseline on the boxes' bottom edge.
    g.drawString (",", X + DX + 7*WR/4 - fm.stringWidth (",")/2, Y + DY + 2*HR);
  }

}
