/*
 * Draws "m" through endPaintStringTxt and an angle mark of two strokes. It then draws a
 * penSelection square of side DS when theMenu.Drag is set, or otherwise a gray "XYZ".
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtMeasure extends BtBaseAnsed {

  public BtMeasure(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,3);
  }
  
  public void endPaint(Graphics g) {
    SetColor(g,blackPen);
    endPaintStringTxt(g, "m           ");
    // Both strokes share the vertex (X+DX+DS, Y+H/2+DS/4): one rises 2*DS/4 over DS/4, the other
    // runs 2*DS/4 to the right.
    g.drawLine(X + DX+DS, Y + H/2+DS/4, X + DX+DS+DS/4, Y + H/2+DS/4 - 2*DS/4);
    g.drawLine(X + DX+DS, Y + H/2+DS/4, X + DX+DS + 2*DS/4, Y + H/2+DS/4);
    if (theMenu.Drag) {
      SetColor(g,penSelection);
      g.drawRect(X + DX+DS + 2*DS/3, Y + H/2 + DS/4-3*DS/4-DS/6, DS, DS);
    } else {
      SetColor(g,gray);
      endPaintStringTxt(g, "        XYZ");
    }
  }
}
