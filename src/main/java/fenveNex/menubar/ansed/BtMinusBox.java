/*
 * Draws two boxes with a 6 px minus stroke between them centered at X+W/2. The left box is
 * penSelection or gray, chosen by theMenu.Drag, and the right one is penEmpty.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtMinusBox extends BtBaseAnsed {
  public BtMinusBox(ksMenubar TheMenu, String S, int Line) {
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
    g.drawLine(X + W/2-3, Y + DY + (3*HR)/2+1, X + W/2+3, Y + DY + (3*HR)/2+1);
  }
}
