/*
 * Paints one full placeholder box with two boxes of two thirds its size stacked on its left; with
 * HR 12 the upper small box spans y 8 to 16 and the lower one 20 to 28, around the base box's 12
 * to 24.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLeftSupSub extends BtBaseAnsed {

  public BtLeftSupSub (ksMenubar TheMenu, String Name, int Mu) {
    super (TheMenu, Name, Mu, 0.75);
  }


  public void endPaint (Graphics g) {
    if (theMenu.Drag) {
      SetColor (g, penSelection);
    } else {
      SetColor (g, gray);
    }
    g.drawRect (X + DX + WR, Y + DY + HR, WR, HR);
    SetColor (g, penEmpty);
    g.drawRect (X + DX, Y + DY + 2*HR/3, 2*WR/3, 2*HR/3);
    g.drawRect (X + DX, Y + DY + 5*HR/3, 2*WR/3, 2*HR/3);
  }

}
