/*
 * Paints a formula-style button face: "P(", a cross glyph built from line strokes, a raised "2", a
 * two-stroke angle sign and an outlined box, then ")". endPaint uses the menu's FixedFont and a
 * cached smaller font for the superscript. endPaintOld instead sizes an italic font so that "P(Z"
 * fits 5*WR/3 and draws a wider layout with extra boxes.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtChisqCDF extends BtBaseAnsed
{
  /**
   * Superscript font, created on the first endPaint call from FixedFont at two points smaller and
   * reused on every later paint.
   */
  Font smFont;
  
  public BtChisqCDF (ksMenubar theMenu, String Name, int Tag)
  {
    super (theMenu, Name, Tag, 2.25);
  }
  
  public void endPaintOld (Graphics g)
  {
    if (theMenu.Drag)
      SetColor  (g, penSelection);
    else
      SetColor  (g, gray);
      
    g.drawRect (X + DX, Y + DY + HR, WR, HR);
    SetColor   (g, blackPen);
    
    Font f1 = g.getFont ();
    
    Font f2 = g .getFont ();
    String  Name = "P(Z";
    FontMetrics fm = g .getFontMetrics ();
    int   w = fm.stringWidth (Name);
    int   sz = f1.getSize ();
    
    // Grows the italic font one point at a time while "P(Z" still fits within 5*WR/3, stopping at
    // 36; the next loop steps back until the text fits or size 2 is reached.
    while ((w <= 5 * WR / 3) && (sz < 36))
    {
      ++sz;
      f2 = new Font (f2.getName (), f2.getStyle () | Font.ITALIC, sz);
      g.setFont (f2);
      fm = g. getFontMetrics ();
      w = fm.stringWidth (Name);
    }

    while ((w > 5 * WR / 3) && (sz > 2))
    {
      --sz;
      f2 = new Font (f2.getName (), f2.getStyle () | Font.ITALIC, sz);
      g.setFont (f2);
      fm = g. getFontMetrics ();
      w = fm.stringWidth (Name);
    }
    
    
    
    w += 3;
    int h = 3 * fm.getAscent () / 4;
    
    g.drawString ("P(", X + DX + 4 * WR / 3, Y + DY + 2 * HR);
    
    // The cross spans the last third of the measured width: with w of 21 after the +3, its strokes
    // run from x offset 14 to 21 and are h tall, with one-pixel ticks at the outer ends.
    g.drawLine (X + DX + 4 * WR / 3 +  w - w / 3, Y + DY + 2 * HR,
                X + DX + 4 * WR / 3 +  w, Y + DY + 2 * HR - h);
    
    g.drawLine (X + DX + 4 * WR / 3 +  w - w / 3 + 1, Y + DY + 2 * HR - h,
                X + DX + 4 * WR / 3 +  w - 1, Y + DY + 2 * HR);
                
    g.drawLine (X + DX + 4 * WR / 3 +  w - w / 3 - 1 + 1, Y + DY + 2 * HR - h,
                X + DX + 4 * WR / 3 +  w - w / 3 - 2 + 1, Y + DY + 2 * HR - h + 1);
                
    g.drawLine (X + DX + 4 * WR / 3 +  w + 1 - 1, Y + DY + 2 * HR,
                X + DX + 4 * WR / 3 +  w + 2 - 1, Y + DY + 2 * HR - 1);
    
    
    // The superscript clears italic with a bitwise mask and is two points smaller; the closing
    // parenthesis later switches italic back on at the full size.
    f2 = new Font (f2.getName (), f2.getStyle () & ~Font.ITALIC, sz - 2);
    g.setFont (f2);
    
    w += 2;
    g.drawString ("2", X + DX + 4 * WR / 3 + w, Y + DY + 2 * HR - h);
    
    w++;
    SetColor (g, penEmpty);
    g.drawRect (X + DX + 4 * WR / 3 + w, Y + DY + 5 * HR / 3, 2 * WR / 3, 2* HR / 3);
    
    w += 10 - 1;
    g.drawRect (X + DX + w + 2 * WR + WR / 4, Y + DY + HR, WR, HR);
    
    
    SetColor   (g, blackPen);
    
    g.drawLine (X + DX + w + 6 * WR / 4, Y + DY + 2 * HR - WR / 2,
                X + DX + w + 8 * WR / 4, Y + DY + 2 * HR - WR / 3);
    
    g.drawLine (X + DX + w + 6 * WR / 4, Y + DY + 2 * HR - WR / 6,
                X + DX + w + 8 * WR / 4, Y + DY + 2 * HR - WR / 3);

    f2 = new Font (f2.getName (), f2.getStyle () | Font.ITALIC, sz);
    g.setFont     (f2);
    
    g.drawString (")", X + DX + w + 7 * WR / 2, Y + DY + 2 * HR);
    
    g.setFont (f1);
  }
  
  public void endPaint (Graphics g)
  {
    Font f1 = g.getFont ();
    
    g.setFont (theMenu.FixedFont);
    
    SetColor (g, blackPen);
    
    // Measured in FixedFont, so with "P(Z" 20 pixels wide w is 18, and the cross strokes span
    // offsets w - w/3 = 12 to 18 past WR/2.
    int w = g.getFontMetrics ().stringWidth ("P(Z") - 2;
    int h = 3 * g.getFontMetrics ().getAscent () / 4;
    
    g.drawString ("P(", X + DX + WR / 2 - 1, Y + DY + 2 * HR);
    
    g.drawLine (X + DX + WR / 2 +  w - w / 3, Y + DY + 2 * HR,
                X + DX + WR / 2 +  w, Y + DY + 2 * HR - h);
    
    g.drawLine (X + DX + WR / 2 +  w - w / 3 + 1, Y + DY + 2 * HR - h,
                X + DX + WR / 2 +  w - 1, Y + DY + 2 * HR);
                
    g.drawLine (X + DX + WR / 2 +  w - w / 3 - 1 + 1, Y + DY + 2 * HR - h,
                X + DX + WR / 2 +  w - w / 3 - 2 + 1, Y + DY + 2 * HR - h + 1);
                
    g.drawLine (X + DX + WR / 2 +  w + 1 - 1, Y + DY + 2 * HR,
                X + DX + WR / 2 +  w + 2 - 1, Y + DY + 2 * HR - 1);
    
    
    w += 2;
    
    if (smFont == null)
      smFont = new Font (theMenu.FixedFont.getName (),
                             theMenu.FixedFont.getStyle (), theMenu.FixedFont.getSize () - 2);
                             
    g.setFont (smFont);
    g.drawString ("2", X + DX + WR / 2 + w, Y + DY + 2 * HR - h);
    
    w += 6;
    
    // Only the box color follows the drag state; the text and strokes are painted with blackPen.
    if (theMenu.Drag)
      SetColor (g, penSelection);
    else
      SetColor (g, penEmpty);
      
    g.drawRect (X + DX + w + WR + WR / 4, Y + DY + HR, WR, HR);
    
    SetColor (g, blackPen);
    
    // Both strokes start at w + WR and fan out to the left to w + WR/2, forming an angle that
    // opens toward the text.
    g.drawLine (X + DX + w +     WR, Y + DY + 2 * HR - WR / 3 - 1,
                X + DX + w + WR / 2, Y + DY + 2 * HR - WR / 6 - 1);
    
    g.drawLine (X + DX + w +     WR, Y + DY + 2 * HR - WR / 3 - 1,
                X + DX + w + WR / 2, Y + DY + 2 * HR - WR / 2 - 1);
                
    // The caller's font is restored before ")" is drawn, so the parenthesis uses that font rather
    // than FixedFont.
    g.setFont (f1);
    
    g.drawString (")", X + DX + w + 5 * WR / 2, Y + DY + 2 * HR);
  }
}
