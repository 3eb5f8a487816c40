/*
 * Draws a right-pointing triangle outline in colorTool from three segments, each placed relative
 * to X + DX and Y + DY; endPaint makes no calcSizePopup call.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

//=============================================================================
public class BtPlay extends BtBase {
 //---------------------------------------------------------------------------
 public BtPlay(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  SetColor(g, colorTool);
  // The apex sits at 9*w/16 on the row h/2, and the vertical left edge runs from 3*h/8 to 5*h/8.
  // For w = h = 32 the corners are (12,12), (18,16) and (12,20).
  g.drawLine(X + DX + 3*w/8, Y + DY + 3*h/8, X + DX + 9*w/16, Y + DY + h/2 );
  g.drawLine(X + DX + 9*w/16, Y + DY + h/2, X + DX + 3*w/8, Y + DY + 5*h/8);
  g.drawLine(X + DX + 3*w/8, Y + DY + 3*h/8, X + DX + 3*w/8, Y + DY + 5*h/8);
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
