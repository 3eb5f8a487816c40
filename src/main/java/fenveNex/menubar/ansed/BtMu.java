/*
 * Draws a black glyph: a left stem reaching down to 2*HR, a shorter right stem, and the lower half
 * of an ellipse spanning 7*WR/8 to 11*WR/8 that joins them.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtMu extends BtBaseAnsed {
  public BtMu(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,3.0/4);
  }
  
  public void endPaint(Graphics g) {
    SetColor(g,blackPen);
    g.drawLine(X + DX +(7*WR)/8, Y + DY + HR + HR/4, X + DX + (7*WR)/8,  Y + DY + 2*HR);
    g.drawLine(X + DX +(11*WR)/8, Y + DY + HR + HR/4, X + DX + (11*WR)/8,  Y + DY + HR + (3*HR)/4);
    g.drawArc(X + DX +(7*WR)/8, Y + DY + HR + HR/4, WR/2, HR/2, 180, 180);
  }
}
