/*
 * Paints a full placeholder box at WR with a box two thirds its size to its left, whose top lies
 * at 5*HR/3, so it hangs HR/3 below the base box's bottom at 2*HR.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLeftSub extends BtBaseAnsed {

  public BtLeftSub (ksMenubar TheMenu, String Name, int Mu) {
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
    g.drawRect (X + DX, Y + DY + 5*HR/3, 2*WR/3, 2*HR/3);
  }

}
