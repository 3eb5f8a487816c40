/*
 * Draws an X-shaped cross in colorTool, centred at offset (w/2, h/2), after calcSizePopup(g) has
 * run.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

//=============================================================================
public class BtPointCoord extends BtBaseImagePopup {
 public BtPointCoord(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  calcSizePopup(g);
  SetColor(g, colorTool);
  // Each arm reaches a fixed 3 pixels either way from the centre, so the cross is 7 by 7 pixels
  // whatever w and h are. For w = h = 32 this arm runs from (13,13) to (19,19).
  g.drawLine(X + DX + w/2 - 3, Y + DY + h/2 - 3, X + DX + w/2 + 3, Y + DY + h/2 + 3);
  g.drawLine(X + DX + w/2 + 3, Y + DY + h/2 - 3, X + DX + w/2 - 3, Y + DY + h/2 + 3);
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
