/*
 * Draws a box at the left and, to its right, two stacked penEmpty boxes split by a black
 * horizontal bar. The left box is penSelection or gray, chosen by theMenu.Drag.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtMixedNumber extends BtBaseAnsed {

  public BtMixedNumber(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,1+7.0/32);
  }
  
  public void endPaint(Graphics g) {
    if (theMenu.Drag) {
      SetColor(g,penSelection);
    } else {
      SetColor(g,gray);
    }
    g.drawRect(X + DX, Y + DY+HR, WR, HR); // gray border
    SetColor(g,blackPen);
    g.drawLine(X + DX+(5*WR)/4, Y + DY+(3*HR)/2,  X + DX+(13*WR)/4, Y + DY+(3*HR)/2);
    SetColor(g,penEmpty);
    // The boxes span HR/3..4*HR/3 and 5*HR/3..8*HR/3, so the bar at 3*HR/2 sits in the gap between
    // them.
    g.drawRect(X + DX+(7*WR)/4, Y + DY+HR/3,  WR, HR); 
    g.drawRect(X + DX+(7*WR)/4, Y + DY+(5*HR)/3,  WR, HR); 
  }
}
