/*
 * Shows "log" through the inherited endPaintString, passing 1.5 as the fourth constructor
 * argument.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLog extends BtBaseAnsed {
  public BtLog(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,1.5);
  }
  
  public void endPaint(Graphics g) {
    endPaintString(g, "log");
  }
}
