/*
 * Draws two boxes with a less-than sign over an underline between them. The left box is outlined
 * in penSelection when theMenu.Drag is set, otherwise gray.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLessEqualFR extends BtBaseAnsed {

  public BtLessEqualFR(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,1+1.0/8);
  }
  
  public void endPaint(Graphics g) {
    if (theMenu.Drag) {
      SetColor(g,penSelection);
    } else {
      SetColor(g,gray);
    }
    g.drawRect(X + DX, Y + DY+HR, WR, HR); // gray border
    SetColor(g,penEmpty);
    g.drawRect(X + DX+2*WR, Y + DY + HR, WR, HR); // Col1
    SetColor(g,blackPen);
    // With WR=12 the two strokes meet at x=15 (5*12/4), y=2*HR-4, opening to x=21; the third runs
    // from (15, 2*HR-2) to (21, 2*HR).
    g.drawLine(X + DX + (7*WR)/4, Y + DY + (2*HR) - (WR/2), X + DX + (5*WR)/4, Y + DY +(2*HR) - (WR/3));
    g.drawLine(X + DX + (7*WR)/4, Y + DY + (2*HR) - (WR/6), X + DX + (5*WR)/4, Y + DY +(2*HR) - (WR/3));
    g.drawLine(X + DX + (5*WR)/4, Y + DY + (2*HR) - ((WR/3)-(WR/6)), X + DX + (7*WR)/4, Y + DY +(2*HR) );
  }
}
