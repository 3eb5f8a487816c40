/*
 * Draws the same figure as BtRational2: a grey dotted diagonal and vertical, plus two small open
 * shapes in colorTool. It extends BtBase and makes no calcSizePopup call, so endPaint uses X, DX,
 * Y, DY, w and h exactly as they are on entry.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

//=============================================================================
public  class BtRational2NoPopup extends BtBase {
 //---------------------------------------------------------------------------
 public BtRational2NoPopup(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  // Grey is set only for the two guide lines. colorTool is set again before the strokes, so moving
  // the guide lines after that call would paint them in the figure colour.
  SetColor(g, Color.gray);
  // For w = h = 32 the diagonal goes from (2,29) to (30,3) and the vertical from (16,3) to
  // (16,29).
  drawDotLine(g, X + DX + w/15, Y + DY + h-h/10, X + DX + w-w/15, Y + DY +h/10, 4, 4);
  drawDotLine(g, X + DX + w/2, Y + DY + h/10, X + DX +w/2, Y + DY +h-h/10, 4, 6);
  SetColor(g, colorTool);
  // For w = h = 32 the upper vertical stroke spans y 1..8 at x 18, and the sloped one runs from
  // (27,3) to (22,8).
  g.drawLine(X + DX + w/2+2, Y + DY +h/20, X + DX + w/2+2, Y + DY + h/3-2);
  g.drawLine(X + DX + w-w/15-3, Y + DY +h/10, X + DX + w*3/4-2, Y + DY + h/3-2);
  g.drawLine(X + DX + w/2+2, Y + DY + h/3-2, X + DX + w*5/8-1, Y + DY + h/3);
  g.drawLine(X + DX + w*5/8-1, Y + DY + h/3, X + DX + w*3/4-2, Y + DY + h/3-2);
  g.drawLine(X + DX + w/2-2, Y + DY +h-h/12, X + DX + w/2-2, Y + DY + h-h/3+2);
  // For w = h = 32 the lower sloped stroke starts at (3,30) and meets the joint at (10,24).
  g.drawLine(X + DX + w/15+1, Y + DY +h-h/12,X + DX +w/4+2,Y + DY + h-h/3+2);
  g.drawLine(X + DX + w/2-2, Y + DY + h-h/3+2, X + DX + 3*w/8+1, Y + DY +h-h/3);
  g.drawLine(X + DX + 3*w/8+1, Y + DY + h-h/3, X + DX + w/4+2, Y + DY +h-h/3+2);
 }
}
//=============================================================================
