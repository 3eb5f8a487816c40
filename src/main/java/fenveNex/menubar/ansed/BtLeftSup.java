/*
 * Paints a full placeholder box at WR with a box two thirds its size to its left, spanning 2*HR/3
 * to 4*HR/3, so it rises HR/3 above the base box's top at HR.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLeftSup extends BtBaseAnsed {

  public BtLeftSup (ksMenubar TheMenu, String Name, int Mu) {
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
  }

}
