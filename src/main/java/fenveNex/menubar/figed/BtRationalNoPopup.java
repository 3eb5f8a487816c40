/*
 * Draws the same dotted guide cross and pair of end-ticked arcs as BtRational. It extends BtBase
 * and makes no calcSizePopup call, so the coordinates come straight from the fields as they stand
 * when endPaint runs.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

//============================================================================
public  class BtRationalNoPopup extends BtBase {
 //---------------------------------------------------------------------------
 public BtRationalNoPopup(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  SetColor(g, Color.gray);
  // The two dotted lines cross at (w/2, h/2), which is (16,16) for w = h = 32.
  drawDotLine(g, X + DX + w/15, Y + DY + h/2, X + DX + w-w/15, Y + DY +h/2, 4, 6);
  drawDotLine(g, X + DX + w/2, Y + DY + h/10, X + DX +w/2, Y + DY +h-h/10, 4, 6);
  SetColor(g, colorTool);
  // Only the 80-degree lower-left stretch of this ellipse is stroked. For w = h = 32 it stays
  // between y 5 and y 14, even though the box starts at y -7.
  g.drawArc(X + DX + w/2+2, Y + DY -h/4+1, w*2/3, h*2/3, 190, 80);
  g.drawLine(X + DX + w/2+2, Y + DY +3, X + DX + w/2+2, Y + DY + 5);
  g.drawLine(X + DX + w-2, Y + DY +h/2-2, X + DX + w-5, Y + DY + h/2-2);
  // For w = h = 32 this arc runs from about (14,28) to (5,18), and the two lines after it tick
  // those ends.
  g.drawArc(X + DX -w/6 +1, Y + DY +h/2+2, w*7/12, h*2/3, 0, 90);
  g.drawLine(X + DX +1, Y + DY +h/2+2, X + DX +5,Y + DY + h/2+2);
  g.drawLine(X + DX + w/2-2, Y + DY +h-3, X + DX +w/2-2, Y + DY + h-5);
 }
}
//=============================================================================
