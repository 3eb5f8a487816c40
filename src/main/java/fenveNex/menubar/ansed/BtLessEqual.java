/*
 * Paints the less-than button's boxes and sign with a horizontal bar added beneath the sign. The
 * shapes are the same in both branches, and the menu's Drag flag only picks the selection pen or
 * gray for the left box.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLessEqual extends BtBaseAnsed {

  public BtLessEqual (ksMenubar TheMenu, String Name, int Mu) {
    super (TheMenu, Name, Mu, 1.125);
  }


  public void endPaint (Graphics g) {
    if (theMenu.Drag) {
      SetColor (g, penSelection);
      g.drawRect (X + DX, Y + DY + HR, WR, HR);
      SetColor (g, penEmpty);
      g.drawRect (X + DX + 2*WR, Y + DY + HR, WR, HR);
      SetColor (g, blackPen);
      // The apex lies at 5*WR/4 and height 2*HR-WR/3, and the strokes end at 7*WR/4, WR/6 above
      // and below the apex height.
      g.drawLine (X + DX + 7*WR/4, Y + DY + 2*HR-WR/2, 
                  X + DX + 5*WR/4, Y + DY+2*HR-WR/3);
      g.drawLine (X + DX + 7*WR/4, Y + DY + 2*HR-WR/6,
                  X + DX + 5*WR/4, Y + DY+2*HR-WR/3);
      // The bar lies on the boxes' bottom edge 2*HR and spans the sign's width from 5*WR/4 to
      // 7*WR/4; with WR 12 that is x 15 to 21, WR/6 below the lower stroke's end.
      g.drawLine (X + DX + 5*WR/4, Y + DY+2*HR,
                  X + DX + 7*WR/4, Y + DY+2*HR);
    } else {
      SetColor (g, gray);
      g.drawRect (X + DX, Y + DY + HR, WR, HR);
      SetColor (g, penEmpty);
      g.drawRect (X + DX + 2*WR, Y + DY + HR, WR, HR);
      SetColor (g, blackPen);
      g.drawLine (X + DX + 7*WR/4, Y + DY + 2*HR-WR/2, 
                  X + DX + 5*WR/4, Y + DY+2*HR-WR/3);
      g.drawLine (X + DX + 7*WR/4, Y + DY + 2*HR-WR/6,
                  X + DX + 5*WR/4, Y + DY+2*HR-WR/3);
      g.drawLine (X + DX + 5*WR/4, Y + DY+2*HR,
                  X + DX + 7*WR/4, Y + DY+2*HR);
    }
  }

}
