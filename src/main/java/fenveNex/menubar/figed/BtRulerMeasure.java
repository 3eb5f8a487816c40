/*
 * Draws a rectangle from four lines in colorTool after calcSizePopup(g), spanning w/12 to 11*w/12
 * and h/4 to 3*h/4. Ticks of two lengths hang from its top edge, alternating short and long.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

//=============================================================================
public class BtRulerMeasure extends BtBaseImagePopup {
 //---------------------------------------------------------------------------
 public BtRulerMeasure(ksMenubar parentMenubar, String parentCaption, int parentType) {
  super(parentMenubar, parentCaption, parentType, 1.0);
 }
 //---------------------------------------------------------------------------
 public void endPaint(Graphics g) {
  calcSizePopup(g);
  SetColor(g, colorTool);
  g.drawLine(X + DX + w/12, Y + DY + h/4, X + DX + 11*w/12, Y + DY + h/4);
  g.drawLine(X + DX + w/12, Y + DY + 3*h/4, X + DX + 11*w/12, Y + DY + 3*h/4);
  g.drawLine(X + DX + w/12, Y + DY + h/4, X + DX + w/12, Y + DY + 3*h/4);
  g.drawLine(X + DX + 11*w/12, Y + DY + h/4, X + DX + 11*w/12, Y + DY + 3*h/4);
  // Four passes give four long ticks spaced 5*w/24 apart and four short ones midway between them.
  // The last long tick sits near the right edge; for w = 32 it is at x 28, against the edge at 29.
  for(int i=0; i<=3; i++) {
   // Long ticks run from h/4 down to 9*h/20; for h = 32 that is y 8 to 14.
   g.drawLine(X + DX + w/12+(i+1)*5*w/24, Y + DY + h/4, X + DX + w/12+(i+1)*5*w/24, Y + DY + 9*h/20);
   // The half-step needs fractional arithmetic, so 5. makes the expression a double and the whole
   // x is cast back to int. For w = 32 and i = 0: 2 + 0.5*5*32/24 = 5.33, drawn at 5, from y 8 to
   // 11.
   g.drawLine((int)(X + DX + w/12+(i+0.5)*5.*w/24), Y + DY + h/4, (int)(X + DX + w/12+(i+0.5)*5.*w/24), Y + DY + 7*h/20);
  }
 }
 //---------------------------------------------------------------------------
}
//=============================================================================
