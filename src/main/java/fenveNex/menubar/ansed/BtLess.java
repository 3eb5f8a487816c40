/*
 * Paints a button face of two placeholder boxes with a less-than sign between them. Both branches
 * draw the same shapes, and the menu's Drag flag only picks the selection pen or gray for the left
 * box.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtLess extends BtBaseAnsed {

  public BtLess (ksMenubar TheMenu, String Name, int Mu) {
    super (TheMenu, Name, Mu, 1.125);
  }


  public void endPaint (Graphics g) {
    if (theMenu.Drag) {
      SetColor (g, penSelection);
      g.drawRect (X + DX, Y + DY + HR, WR, HR);
      SetColor (g, penEmpty);
      g.drawRect (X + DX + 2*WR, Y + DY + HR, WR, HR);
      SetColor (g, blackPen);
      // Both strokes meet at the apex (5*WR/4, 2*HR-WR/3) and open to x 7*WR/4; with WR and HR
      // both 12 the apex is at y 20 and the stroke ends are at y 18 and 22.
      g.drawLine (X + DX + 7*WR/4, Y + DY + 2*HR-WR/2, 
                  X + DX + 5*WR/4, Y + DY+2*HR-WR/3);
      g.drawLine (X + DX + 7*WR/4, Y + DY + 2*HR-WR/6,
                  X + DX + 5*WR/4, Y + DY+2*HR-WR/3);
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
    }
  }

}
