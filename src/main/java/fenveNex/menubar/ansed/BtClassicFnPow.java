/*
 * Paints a button face showing a function name followed by a small raised box and a full-size box,
 * with an extra gray box before the name when the menu is not dragging. Each branch sizes the font
 * so the name fits its space, draws the name, and restores the caller's font.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtClassicFnPow extends BtBaseAnsed
{
  protected String         fnName;
  
  public BtClassicFnPow (ksMenubar theMenu, String Name, int Tag, String fnName)
  {
    super (theMenu, Name, Tag, 2.00);
    
    this.fnName = fnName;
  }
  
  public void endPaint (Graphics g)
  {
    // While dragging, the name gets 3*WR starting at WR/2, and the small box sits higher, at HR/4,
    // than the 3*HR/4 used otherwise.
    if (theMenu.Drag)
    {
      SetColor  (g, penEmpty);
      g.drawRect (X + DX + 3 * WR, Y + DY +     HR / 4, 2 * WR  /  3, 2 * HR / 3);
      
      SetColor   (g, penSelection);
      g.drawRect (X + DX + 4 * WR, Y + DY + HR, WR, HR);

      SetColor   (g, blackPen);

      Font f1 = g. getFont ();
      Font  f2 = g.getFont ();
      
      int w  = g.getFontMetrics ().stringWidth (fnName);
      int sz = f1.getSize ();
      
      // Grows one point at a time while the name fits within 3*WR, capped at 36, then shrinks
      // while it does not fit, stopping at 2; with WR of 16 the limit is 48 pixels.
      while ((w <= 3 * WR) && (sz < 36))
      {
        ++sz;
        f2 = new Font (f2.getName (), f2.getStyle (), sz);
        g.setFont (f2);
        w =  g.getFontMetrics ().stringWidth (fnName);
      }
    
      while ((w > 3 * WR) && (sz > 2))
      {
        --sz;
        f2 = new Font (f2.getName (), f2.getStyle (), sz);
        g.setFont (f2);
        w =  g.getFontMetrics ().stringWidth (fnName);
      }
      
      g.drawString (fnName, X + DX + WR / 2, Y + DY + 2 * HR);
      g.setFont (f1);
    }
    
    else
    {
      SetColor  (g,  gray);
      g.drawRect (X + DX, Y + DY + HR, WR, HR);

      SetColor  (g, penEmpty);
      g.drawRect (X + DX + 3 * WR, Y + DY + 3 * HR / 4, 2 * WR  /  3, 2 * HR / 3);

      g.drawRect (X + DX + 4 * WR, Y + DY + HR, WR, HR);
      
      SetColor   (g, blackPen);

      Font f1 = g. getFont ();
      Font  f2 = g.getFont ();
      
      int w  = g.getFontMetrics ().stringWidth (fnName);
      int sz = f1.getSize ();
      
      // Same grow-then-shrink fit, but to 2*WR, because the gray box takes the left side and the
      // name starts at 4*WR/3.
      while ((w <= 2 * WR) && (sz < 36))
      {
        ++sz;
        f2 = new Font (f2.getName (), f2.getStyle (), sz);
        g.setFont (f2);
        w =  g.getFontMetrics ().stringWidth (fnName);
      }
    
      while ((w > 2 * WR) && (sz > 2))
      {
        --sz;
        f2 = new Font (f2.getName (), f2.getStyle (), sz);
        g.setFont (f2);
        w =  g.getFontMetrics ().stringWidth (fnName);
      }
      
      g.drawString (fnName, X + DX + 4 * WR / 3, Y + DY + 2 * HR);
      g.setFont (f1);
    }
  }
}
