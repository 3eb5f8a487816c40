/*
 * Paints a button face of two placeholder boxes with a sign between them: a left half circle with
 * short ticks at its top and bottom ends and a bar through its middle. Both branches draw the same
 * shapes, and the menu's Drag flag only picks the selection pen or gray for the left box.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtIn extends BtBaseAnsed {

  public BtIn (ksMenubar TheMenu, String Name, int Mu) {
    super (TheMenu, Name, Mu, 1.125);
  }


  public void endPaint (Graphics g) {
    if (theMenu.Drag) {
      SetColor (g, penSelection);
      g.drawRect (X + DX, Y + DY + HR, WR, HR);
      SetColor (g, penEmpty);
      g.drawRect (X + DX + 2*WR, Y + DY + HR, WR, HR);
      SetColor (g, blackPen);
      // The arc's bounding square spans x from 5*WR/4 to 5*WR/4+WR/2 over the lower part of the
      // box height, and sweeping 180 degrees from 90 keeps only its left half, whose ends sit at
      // the centre x 5*WR/4+WR/4.
      g.drawArc (X + DX + 5*WR/4, Y + DY+2*HR-WR/2, WR/2, WR/2, 90, 180); 
      // The ticks run WR/16 right from the arc's ends; with WR 16 the arc spans x 20 to 28, the
      // ticks 24 to 25 and the middle bar 20 to 25.
      g.drawLine (X + DX + 5*WR/4+WR/4, Y + DY+2*HR-WR/2,
                  X + DX + 5*WR/4+5*WR/16, Y + DY+2*HR-WR/2);
      g.drawLine (X + DX + 5*WR/4, Y + DY+2*HR-WR/2+WR/4,
                  X + DX + 5*WR/4+5*WR/16, Y + DY+2*HR-WR/2+WR/4);
      g.drawLine (X + DX + 5*WR/4+WR/4, Y + DY+2*HR,
                  X + DX + 5*WR/4+5*WR/16, Y + DY+2*HR);
    } else {
      SetColor (g, gray);
      g.drawRect (X + DX, Y + DY + HR, WR, HR);
      SetColor (g, penEmpty);
      g.drawRect (X + DX + 2*WR, Y + DY + HR, WR, HR);
      SetColor (g, blackPen);
      g.drawArc (X + DX + 5*WR/4, Y + DY+2*HR-WR/2, WR/2, WR/2, 90, 180); 
      g.drawLine (X + DX + 5*WR/4+WR/4, Y + DY+2*HR-WR/2,
                  X + DX + 5*WR/4+5*WR/16, Y + DY+2*HR-WR/2);
      g.drawLine (X + DX + 5*WR/4, Y + DY+2*HR-WR/2+WR/4,
                  X + DX + 5*WR/4+5*WR/16, Y + DY+2*HR-WR/2+WR/4);
      g.drawLine (X + DX + 5*WR/4+WR/4, Y + DY+2*HR,
                  X + DX + 5*WR/4+5*WR/16, Y + DY+2*HR);
    }
  }

}
