/*
 * Draws a grey dotted diagonal and a dotted vertical line. It then draws two open shapes in
 * colorTool: in the upper half, a vertical stroke and a sloped stroke joined at their lower ends
 * by a shallow V; in the lower half, the mirror of it. endPaint calls calcSizePopup(g) first.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

//=============================================================================
public class BtRational2 extends BtBaseImagePopup {
 //---------------------------------------------------------------------------
 public BtRational2(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  calcSizePopup(g);
  SetColor(g, Color.gray);
  // The diagonal rises from lower left to upper right, inset by w/15 and h/10. For w = h = 32 it
  // runs from (2,29) to (30,3).
  drawDotLine(g, X + DX + w/15, Y + DY + h-h/10, X + DX + w-w/15, Y + DY +h/10, 4, 4);
  drawDotLine(g, X + DX + w/2, Y + DY + h/10, X + DX +w/2, Y + DY +h-h/10, 4, 6);
  SetColor(g, colorTool);
  g.drawLine(X + DX + w/2+2, Y + DY +h/20, X + DX + w/2+2, Y + DY + h/3-2);
  g.drawLine(X + DX + w-w/15-3, Y + DY +h/10, X + DX + w*3/4-2, Y + DY + h/3-2);
  // These two segments join the lower ends of the vertical and sloped strokes through a point 2
  // pixels lower, at h/3. For w = h = 32 the path is (18,8), (19,10), (22,8).
  g.drawLine(X + DX + w/2+2, Y + DY + h/3-2, X + DX + w*5/8-1, Y + DY + h/3);
  g.drawLine(X + DX + w*5/8-1, Y + DY + h/3, X + DX + w*3/4-2, Y + DY + h/3-2);
  g.drawLine(X + DX + w/2-2, Y + DY +h-h/12, X + DX + w/2-2, Y + DY + h-h/3+2);
  g.drawLine(X + DX + w/15+1, Y + DY +h-h/12,X + DX +w/4+2,Y + DY + h-h/3+2);
  // This mirrors the upper joint, passing through h-h/3, which is 2 pixels above the stroke ends.
  // For w = h = 32 the path is (14,24), (13,22), (10,24).
  g.drawLine(X + DX + w/2-2, Y + DY + h-h/3+2, X + DX + 3*w/8+1, Y + DY +h-h/3);
  g.drawLine(X + DX + 3*w/8+1, Y + DY + h-h/3, X + DX + w/4+2, Y + DY +h-h/3+2);
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
