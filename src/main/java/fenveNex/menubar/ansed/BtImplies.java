/*
 * Paints a button face of two placeholder boxes joined by a rightward double-shafted arrow, with
 * every offset scaled from the inherited WR and HR.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtImplies extends BtBaseAnsed {

  public BtImplies (ksMenubar TheMenu, String Name, int Mu) {
    super (TheMenu, Name, Mu, 1.375);
  }


  public void endPaint (Graphics g) {
    if (theMenu.Drag) {
      SetColor (g, penSelection);
    } else {
      SetColor (g, gray);
    }
    g.drawRect (X + DX, Y + DY + HR, WR, HR);
    SetColor (g, penEmpty);
    g.drawRect (X + DX + 5*WR/2, Y + DY + HR, WR, HR);
    SetColor (g, blackPen);
    // The shafts stop 2 pixels short of the tip at 9*WR/4; with WR 16 they span x 22 to 34,
    // between a left box ending at 16 and a right box starting at 40.
    g.drawLine (X + DX + 5*WR/4+2, Y + DY+2*HR-5*WR/16-1, 
                X + DX + 9*WR/4-2, Y + DY+2*HR-5*WR/16-1);
    g.drawLine (X + DX + 5*WR/4+2, Y + DY+2*HR-3*WR/16, 
                X + DX + 9*WR/4-2, Y + DY+2*HR-3*WR/16);
    // The two head strokes meet at the tip, one rising to 2*HR-WR/2 and the other falling to 2*HR,
    // each WR/8 back from it.
    g.drawLine (X + DX + 9*WR/4, Y + DY+2*HR-WR/4, 
                X + DX + 9*WR/4-WR/8, Y + DY+2*HR-WR/2);
    g.drawLine (X + DX + 9*WR/4, Y + DY+2*HR-WR/4, 
                X + DX + 9*WR/4-WR/8, Y + DY+2*HR);
  }

}
