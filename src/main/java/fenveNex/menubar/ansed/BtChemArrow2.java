/*
 * Draws the same two-box, right-arrow face as the plain arrow button, but as a BtBaseImagePopup
 * subclass that calls calcSizePopup with the Graphics before anything is painted.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtChemArrow2 extends BtBaseImagePopup
{
  public BtChemArrow2 (ksMenubar theMenu, String Name, int Tag)
  {
    super (theMenu, Name, Tag, 1.375);
  }
  
  public void endPaint (Graphics g)
  {
    calcSizePopup (g);
    
    // Only the left box depends on the drag state; the right box and the arrow are painted the
    // same way either way.
    if (theMenu.Drag)
    {
      SetColor  (g, penSelection);
    }
    else
    {
      SetColor  (g, gray);
    }
    
    g.drawRect (X + DX,              Y + DY + HR, WR, HR);
    
    SetColor  (g, penEmpty);
    g.drawRect (X + DX + 5 * WR / 2, Y + DY + HR, WR, HR);
    
    SetColor   (g, blackPen);
    g.drawLine (X + DX +   5 * WR / 4, Y + DY + 2 * HR -     WR / 4,
                X + DX +   9 * WR / 4, Y + DY + 2 * HR -     WR / 4);
    g.drawLine (X + DX +   9 * WR / 4, Y + DY + 2 * HR -     WR / 4,
                X + DX +   9 * WR / 4 - WR / 8, Y + DY + 2 * HR - WR / 2);
    g.drawLine (X + DX +   9 * WR / 4, Y + DY + 2 * HR -     WR / 4,
                X + DX +   9 * WR / 4 - WR / 8, Y + DY + 2 * HR);
  }
}
