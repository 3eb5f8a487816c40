/*
 * Draws one stroke slanting down-left from (9*WR/8, HR) to (7*WR/8, 3*HR/2), offset by X+DX and
 * Y+DY, in whatever color g already holds.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtMinute extends BtBaseAnsed {
  public BtMinute(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,3.0/4);
  }
  
  public void endPaint(Graphics g) {
     g.drawLine(X + DX + (9*WR)/8, Y + DY + HR, X + DX + (7*WR)/8, Y + DY +(3*HR)/2);
  }
}
