/*
 * Draws one dark grey rectangle outline, inset about an eighth of w and h from X + DX and Y + DY.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

//=============================================================================
public  class BtReset extends BtBase {
 //---------------------------------------------------------------------------
 public BtReset(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  SetColor(g, Color.darkGray);
  // For w = h = 32 the box spans (4,4) to (28,28), leaving a 4-pixel margin on every side.
  g.drawRect(X + DX + w/8, Y + DY + h/8, 3*w/4, 3*h/4);
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
