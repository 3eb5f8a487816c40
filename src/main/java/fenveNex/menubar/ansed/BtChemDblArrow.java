/*
 * Paints two boxes joined by two parallel horizontal strokes, each with a single three-pixel barb.
 * The upper stroke's barb turns up and left from its right end, and the lower stroke's turns down
 * and right from its left end, giving two half arrows that point in opposite directions.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtChemDblArrow extends BtBaseAnsed
{
  public BtChemDblArrow (ksMenubar theMenu, String Name, int Tag)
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
    // With WR of 16 the upper stroke sits 6 pixels above 2*HR and the lower one 3 pixels above it.
    g.drawLine (X + DX +   5 * WR / 4, Y + DY + 2 * HR - 5 * WR / 16 - 1,
                X + DX +   9 * WR / 4, Y + DY + 2 * HR - 5 * WR / 16 - 1);
    g.drawLine (X + DX +   5 * WR / 4, Y + DY + 2 * HR - 3 * WR / 16,
                X + DX +   9 * WR / 4, Y + DY + 2 * HR - 3 * WR / 16);
    g.drawLine (X + DX +   9 * WR / 4, Y + DY + 2 * HR - 5 * WR / 16 - 1,
                X + DX +   9 * WR / 4 - 3, Y + DY + 2 * HR - 5 * WR / 16 - 4);
    g.drawLine (X + DX +   5 * WR / 4, Y + DY + 2 * HR - 3 * WR / 16,
                X + DX +   5 * WR / 4 + 3, Y + DY + 2 * HR - 3 * WR / 16 + 3);
  }
}
