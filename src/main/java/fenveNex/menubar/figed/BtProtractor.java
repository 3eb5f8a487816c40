/*
 * Draws a protractor-like figure in colorTool: two diagonal lines, a short tick, and two arcs
 * around the centre (5*iw/8, 3*ih/4), where iw and ih are seven eighths of w and h. All drawing
 * goes through a clipped copy of g.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

//=============================================================================
public class BtProtractor extends BtBaseImagePopup {
 //---------------------------------------------------------------------------
 public BtProtractor(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  calcSizePopup(g);
  // Drawing on a copy keeps the clip set below confined to g1, so the caller's g is not narrowed.
  Graphics g1 = g.create();
  SetColor(g1, colorTool);
  // Arcs and lines that run past the area starting at X + DX, Y + DY are cut off here rather than
  // painted outside it.
  g1.clipRect(X + DX, Y + DY, w, h);
  int iw=7*w/8, ih=7*h/8;
  g1.drawLine(X + DX + iw+3, Y + DY + 15*ih/16+2, X + DX + iw/8, Y + DY + ih/2+1);
  g1.drawLine(X + DX + 5*iw/8, Y + DY + 3*ih/4, X + DX + 21*iw/32, Y + DY + 11*ih/16);
  // The outer radius is iw*sqrt(5)/4, truncated; for iw = 28 that is about 15.65, so rx = 15. The
  // start angle -atan(0.5) is about -26.57 degrees and is cast to -26, and the arc then sweeps 180
  // degrees counter-clockwise.
  int rx=(int)(iw*Math.sqrt(5)/4),ry=(int)(ih*Math.sqrt(5)/4);
  g1.drawArc(X + DX + 5*iw/8-rx, Y + DY + 3*ih/4-ry, 2*rx,2*ry,
    (int)(-Math.atan(0.5)*180./Math.PI), 180);
  // The inner radius subtracts iw*sqrt(2)/8 from the outer one; for iw = 28 that is 15.65 - 4.95 =
  // 10.7, giving rx3 = 10.
  int rx3=(int)(iw*Math.sqrt(5)/4-iw*Math.sqrt(2.)/8),ry3=(int)(ih*Math.sqrt(5)/4-ih*Math.sqrt(2.)/8);
  g1.drawArc(X + DX + 5*iw/8-rx3, Y + DY + 3*ih/4-ry3, 2*rx3,2*ry3, 0, 129);
  g1.drawLine(X + DX + iw-1, Y + DY + 3*ih/4, X + DX + 13*iw/32, Y + DY + 29*ih/64);
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
