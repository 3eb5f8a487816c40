/*
 * Draws a small square outline in bluePen, then, in colorTool, nine segments that form a slanted
 * pointed shape. The shape's tip sits inside the square's lower part and its strokes reach toward
 * the upper right. endPaint calls calcSizePopup(g) before it reads any of X, DX, Y, DY, w or h.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

//=============================================================================
public class BtPencilSquare extends BtBaseImagePopup {
 public BtPencilSquare(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  calcSizePopup(g);
  SetColor(g, bluePen);
  // Both sides of the square are 3*h/8, so it stays square even when w and h differ; for h = 32
  // the side is 12.
  g.drawRect(X + DX + w/10, Y + DY + h/2, 3*h/8, 3*h/8);
  SetColor(g, colorTool);
  // This segment and the next both start at the tip (w/8 + 3*h/16, 11*h/16). For w = h = 32 the
  // tip is (10, 22), which lies inside the square spanning x 3..15 and y 16..28.
  g.drawLine(X + DX + w/8+3*h/16, Y + DY + 11*h/16, X + DX + 5*w/8, Y + DY + 9*h/16);
  g.drawLine(X + DX + w/8+3*h/16, Y + DY + 11*h/16, X + DX + 7*w/16, Y + DY + 3*h/8);
  g.drawLine(X + DX + 5*w/8, Y + DY + 9*h/16, X + DX + w, Y + DY + 3*h/16);
  g.drawLine(X + DX + 7*w/16, Y + DY + 3*h/8, X + DX + 49*w/64, Y + DY + h/32);
  g.drawLine(X + DX + 5*w/8, Y + DY + 9*h/16, X + DX + 20*w/32, Y + DY + 15*h/32);
  g.drawLine(X + DX + 7*w/16, Y + DY + 3*h/8, X + DX + 17*w/32, Y + DY + 3*h/8);
  g.drawLine(X + DX + 20*w/32, Y + DY + 15*h/32, X + DX + 17*w/32, Y + DY + 3*h/8);
  g.drawLine(X + DX + 17*w/32, Y + DY + 3*h/8, X + DX + 25*w/32, Y + DY + 7*h/64);
  g.drawLine(X + DX + 20*w/32, Y + DY + 15*h/32, X + DX + 57*w/64, Y + DY + 7*h/32);
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
