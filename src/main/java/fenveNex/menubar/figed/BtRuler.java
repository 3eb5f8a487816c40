/*
 * Draws a slanted ruler in colorTool after calcSizePopup(g). Three long edges form an open,
 * triangle-like border, and six short strokes of two lengths hang from its upper edge as
 * graduation ticks.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

//=============================================================================
public class BtRuler extends BtBaseImagePopup {
 //---------------------------------------------------------------------------
 public BtRuler(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  calcSizePopup(g);
  SetColor(g, colorTool);
  // The upper edge falls h/2 for every w of run, so any tick starting on it has y = (x -
  // w/4)*h/(2*w). For w = h = 32 the edge goes from (32,12) to (8,0).
  g.drawLine(X + DX + w, Y + DY + 3*h/8, X + DX + w/4, Y + DY  );
  g.drawLine(X + DX + w/4, Y + DY, X + DX, Y + DY + h/2 );
  g.drawLine(X + DX, Y + DY + h/2, X + DX + w, Y + DY + h);
  // The longer ticks sit at w/2, 3*w/4 and w on the edge, and each runs w/16 left and h/8 down.
  // For w = h = 32 the first goes from (16,4) to (14,8).
  g.drawLine(X + DX + w/2, Y + DY + h/8, X + DX + 7*w/16, Y + DY + h/4);
  g.drawLine(X + DX + 3*w/4, Y + DY + h/4, X + DX + 11*w/16, Y + DY + 3*h/8);
  g.drawLine(X + DX + w, Y + DY + 3*h/8, X + DX + 15*w/16, Y + DY + h/2);
  // The shorter ticks sit halfway between, and each runs w/32 left and h/16 down. For w = h = 32
  // the first goes from (12,2) to (11,4).
  g.drawLine(X + DX + 3*w/8, Y + DY + h/16, X + DX + 11*w/32, Y + DY + h/8);
  g.drawLine(X + DX + 5*w/8, Y + DY + 3*h/16, X + DX + 19*w/32, Y + DY + h/4);
  g.drawLine(X + DX + 7*w/8, Y + DY + 5*h/16, X + DX + 27*w/32, Y + DY + 3*h/8);
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
