/*
 * Draws one black 10 px horizontal stroke centered on (X+W/2, Y+H/2).
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

 public class BtMinus extends BtBaseAnsed {
  public BtMinus(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,1+1.0/8);
  }
  
  public void endPaint(Graphics g) {
    SetColor(g,blackPen);
    g.drawLine(X + W/2-5, Y + H/2, X + W/2+5, Y + H/2);
  }
}
