/*
 * Draws two left-pointing triangle outlines side by side in colorTool. The column x = 3*w/8 is
 * both the apex of the right-hand triangle and the vertical base of the left-hand one.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

//=============================================================================
public  class BtRew extends BtBase {
 //---------------------------------------------------------------------------
 public BtRew(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  SetColor(g, colorTool);
  // The right-hand triangle has its apex at (3*w/8, h/2) and its base at 9*w/16, spanning 3*h/8 to
  // 5*h/8. For w = h = 32 its corners are (12,16), (18,12) and (18,20).
  g.drawLine(X + DX + 9*w/16, Y + DY + 3*h/8, X + DX + 3*w/8, Y + DY + h/2);
  g.drawLine(X + DX + 3*w/8, Y + DY + h/2, X + DX + 9*w/16, Y + DY + 5*h/8);
  g.drawLine(X + DX + 9*w/16, Y + DY + 3*h/8, X + DX + 9*w/16, Y + DY + 5*h/8);
  // The left-hand triangle repeats that shape shifted left by 3*w/16, so its base lands on the
  // other triangle's apex column; for w = 32 its apex is at x 6.
  g.drawLine(X + DX + 3*w/8, Y + DY + 3*h/8, X + DX + 3*w/16, Y + DY + h/2);
  g.drawLine(X + DX + 3*w/16, Y + DY + h/2, X + DX + 3*w/8, Y + DY + 5*h/8);
  g.drawLine(X + DX + 3*w/8, Y + DY + 3*h/8, X + DX + 3*w/8, Y + DY + 5*h/8);
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
