/*
 * Draws a short right-pointing arrow in colorTool across the middle row, then four partial arcs in
 * blueColor taken from ellipses of two sizes. One ellipse box starts left of the area, so only its
 * visible sweep matters.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

//=============================================================================
public  class BtReadjust extends BtBase {
 //---------------------------------------------------------------------------
 public BtReadjust(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  SetColor(g, colorTool);
  // The shaft runs from 3*w/8 to 5*w/8 at h/2, and the two head strokes reach back w/16 and up or
  // down h/16 from its right end. For w = h = 32 the shaft is (12,16) to (20,16), with the head
  // ending at (18,14) and (18,18).
  g.drawLine(X + DX + 3*w/8, Y + DY + h/2, X + DX + 5*w/8, Y + DY + h/2 );
  g.drawLine(X + DX + 5*w/8, Y + DY + h/2, X + DX + 9*w/16, Y + DY +7*h/16);
  g.drawLine(X + DX + 5*w/8, Y + DY + h/2, X + DX + 9*w/16, Y + DY + 9*h/16);
  SetColor(g, blueColor);
  // Angles are in degrees, counter-clockwise from the box's right middle, so -30 with a 100-degree
  // sweep draws up past that point. The box's left side at -7*w/16 is x = -14 for w = 32.
  g.drawArc(X + DX -7* w/16, Y + DY + h/4, 3*w/4, 3*h/4, -30, 100);
  g.drawArc(X + DX , Y + DY + 3*h/8, w/2, h/2, 70, 80);
  g.drawArc(X + DX +w/16, Y + DY + h/4, 3*w/4, 3*h/4, 30, 20);
  g.drawArc(X + DX + w/2, Y + DY + 3*h/8, w/2, h/2, 80, 30);
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
