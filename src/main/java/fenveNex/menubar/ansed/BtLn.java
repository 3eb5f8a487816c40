/*
 * Shows "ln" through the inherited endPaintString, passing 1.375 as the fourth constructor
 * argument.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLn extends BtBaseAnsed {

  public BtLn(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,1+3.0/8);
  }
  
  public void endPaint(Graphics g) {
    endPaintString(g, "ln");
  }
}
