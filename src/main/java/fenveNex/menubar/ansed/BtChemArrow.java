/*
 * Paints a button face of two boxes joined by a right-pointing arrow. The left box is outlined
 * with the selection pen while the menu is dragging and in gray otherwise, and the right box
 * always uses the empty pen.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtChemArrow extends BtBaseAnsed
{
  public BtChemArrow (ksMenubar theMenu, String Name, int Tag)
  {
    super (theMenu, Name, Tag, 1.375);
  }
  
  public void endPaint (Graphics g)
  {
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
    // The shaft runs from 5*WR/4 to 9*WR/4; with WR of 16 that is x offsets 20 to 36, and both
    // head strokes reach back WR/8, here 2 pixels.
    g.drawLine (X + DX +   5 * WR / 4, Y + DY + 2 * HR -     WR / 4,
                X + DX +   9 * WR / 4, Y + DY + 2 * HR -     WR / 4);
    g.drawLine (X + DX +   9 * WR / 4, Y + DY + 2 * HR -     WR / 4,
                X + DX +   9 * WR / 4 - WR / 8, Y + DY + 2 * HR - WR / 2);
    g.drawLine (X + DX +   9 * WR / 4, Y + DY + 2 * HR -     WR / 4,
                X + DX +   9 * WR / 4 - WR / 8, Y + DY + 2 * HR);
  }
}
