/*
 * Draws the same slanted ruler border as BtRuler, using BtBase with no calcSizePopup call. It adds
 * two single marks plus two rows of nine fine ticks along the upper edge.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

//=============================================================================
public  class BtRulerCm extends BtBase {
 //---------------------------------------------------------------------------
 public BtRulerCm(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  SetColor(g, colorTool);
  g.drawLine(X + DX + w, Y + DY + 3*h/8, X + DX + w/4, Y + DY  );
  g.drawLine(X + DX + w/4, Y + DY, X + DX, Y + DY + h/2 );
  g.drawLine(X + DX, Y + DY + h/2, X + DX + w, Y + DY + h);
  g.drawLine(X + DX + 5*w/8, Y + DY + 3*h/16, X + DX + 19*w/32, Y + DY + h/4);
  g.drawLine(X + DX + w, Y + DY + 3*h/8, X + DX + 31*w/32, Y + DY + 7*h/16);
  // i runs from 1 to 9. Each step moves 3*w/80 along and 3*h/160 down, which keeps the same
  // h/(2*w) slope as the edge, so every tick starts on it.
  for(int i=1; i<=9; i++) {
   // Integer division is applied after the multiply. For w = h = 32 and i = 1 the tick starts at
   // (8+1, 0) = (9,0), and w/64 is 0 below w = 64, so the tick is a vertical stroke ending at
   // (9,1).
   g.drawLine(X + DX + w/4+i*3*w/80, Y + DY + i*3*h/160, X + DX + w/4+i*3*w/80-w/64, Y + DY + i*3*h/160+h/32);
   // The second row starts from (5*w/8, 3*h/16), the start of the single mark drawn above, and its
   // ninth tick reaches about 5*w/8 + 27*w/80, still short of w.
   g.drawLine(X + DX + 5*w/8+i*3*w/80, Y + DY + 3*h/16+i*3*h/160, X + DX + 5*w/8+i*3*w/80-w/64, Y + DY + 3*h/16+i*3*h/160+h/32);
  }
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
