/*
 * Draws a horizontally centered box in penSelection or penEmpty, chosen by theMenu.Drag, with a
 * black double-headed arrow 6 px above its top edge.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLine extends BtBaseAnsed {
  public BtLine(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,1+1.0/32);
  }
  
  public void endPaint(Graphics g) {
    if (theMenu.Drag) {
      SetColor(g,penSelection);
    } else {
      SetColor(g,penEmpty);
    }
    g.drawRect(X + W/2-W/6, Y + DY + HR, 2*(W/6), HR);
    SetColor(g,blackPen);
    // The arrow spans W/2±W/5, wider than the box's W/2±W/6; with W=60 that is x 18..42 against
    // 20..40.
    g.drawLine(X + W/2-W/5, Y + DY + HR-6, X + W/2+W/5, Y + DY + HR-6);
    g.drawLine(X + W/2-W/5, Y + DY + HR-6, X + W/2-W/5+4, Y + DY + HR-6 -3);
    g.drawLine(X + W/2-W/5, Y + DY + HR-6, X + W/2-W/5+4, Y + DY + HR-6 +3);
    g.drawLine(X + W/2+W/5, Y + DY + HR-6, X + W/2+W/5-4, Y + DY + HR-6 -3);
    g.drawLine(X + W/2+W/5, Y + DY + HR-6, X + W/2+W/5-4, Y + DY + HR-6 +3);
  }
}
