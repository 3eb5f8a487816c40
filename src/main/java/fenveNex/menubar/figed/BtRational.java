/*
 * Draws a grey dotted cross through the middle, then two arcs in colorTool, one in the upper right
 * and one in the lower left, each with a short straight tick at both ends. endPaint calls
 * calcSizePopup(g) before drawing.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

//=============================================================================
public class BtRational extends BtBaseImagePopup {
 //---------------------------------------------------------------------------
 public BtRational(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  calcSizePopup(g);
  SetColor(g, Color.gray);
  // The horizontal dotted line is inset by w/15 at each end and the vertical one by h/10. For w =
  // h = 32 they span x 2..30 and y 3..29.
  drawDotLine(g, X + DX + w/15, Y + DY + h/2, X + DX + w-w/15, Y + DY +h/2, 4, 6);
  drawDotLine(g, X + DX + w/2, Y + DY + h/10, X + DX +w/2, Y + DY +h-h/10, 4, 6);
  SetColor(g, colorTool);
  // The ellipse's box starts above the area at -h/4+1, but the 190 to 270 degree sweep draws only
  // its lower-left part, which falls in the upper-right quadrant. For w = h = 32 the box is at
  // (18,-7) and measures 21 by 21.
  g.drawArc(X + DX + w/2+2, Y + DY -h/4+1, w*2/3, h*2/3, 190, 80);
  g.drawLine(X + DX + w/2+2, Y + DY +3, X + DX + w/2+2, Y + DY + 5);
  g.drawLine(X + DX + w-2, Y + DY +h/2-2, X + DX + w-5, Y + DY + h/2-2);
  // This box starts left of the area at -w/6+1, and the 0 to 90 degree sweep draws its upper-right
  // part. For w = h = 32 the arc ends near (5,18) and (14,28), where the next two lines add ticks.
  g.drawArc(X + DX -w/6 +1, Y + DY +h/2+2, w*7/12, h*2/3, 0, 90);
  g.drawLine(X + DX +1, Y + DY +h/2+2, X + DX +5,Y + DY + h/2+2);
  g.drawLine(X + DX + w/2-2, Y + DY +h-3, X + DX +w/2-2, Y + DY + h-5);
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
