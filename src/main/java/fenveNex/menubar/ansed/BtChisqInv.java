/*
 * Paints a compact button face: a cross glyph made of line strokes, a raised "2" and one outlined
 * box whose color follows the menu's drag state. Sizes come from the current font's measure of
 * "P(Z" rather than from a sizing loop. endPaintOld draws a wider variant with an outer box, a
 * comma and two small boxes.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtChisqInv extends BtBaseAnsed
{
  /**
   * Superscript font, built once from whatever font the Graphics holds on the first endPaint call
   * and reused afterwards.
   */
  Font smFont;
  
  public BtChisqInv (ksMenubar theMenu, String Name, int Tag)
  {
    super (theMenu, Name, Tag, 0.75);
  }
  
  public void endPaintOld (Graphics g)
  {
    if (theMenu.Drag)
      SetColor  (g, penSelection);

    else
      SetColor  (g, gray);
      
    g.drawRect (X + DX, Y + DY + HR, WR, HR);
    
    SetColor (g, blackPen);
    
    Font f1 = g.getFont ();
    
    Font f2 = g.getFont ();
    String  Name = "P(Z";
    FontMetrics fm = g.getFontMetrics ();
    // A third of the "P(Z" width sets the cross width; this variant never resizes, so the current
    // font alone decides it.
    int   w = fm.stringWidth (Name) / 3;
    int   sz = f1.getSize ();

    ++w;
    
    int h = 3 * fm.getAscent () / 4;
    
    g.drawLine (X + DX + 4 * WR / 3, Y + DY + 2 * HR,
                X + DX + 4 * WR / 3 +  w, Y + DY + 2 * HR - h);
    
    g.drawLine (X + DX + 4 * WR / 3 + 1, Y + DY + 2 * HR - h,
                X + DX + 4 * WR / 3 +  w - 1, Y + DY + 2 * HR);
                
    g.drawLine (X + DX + 4 * WR / 3      - 1 + 1, Y + DY + 2 * HR - h,
                X + DX + 4 * WR / 3       - 2 + 1, Y + DY + 2 * HR - h + 1);
                
    g.drawLine (X + DX + 4 * WR / 3 +  w + 1 - 1, Y + DY + 2 * HR,
                X + DX + 4 * WR / 3 +  w + 2 - 1, Y + DY + 2 * HR - 1);
    
    
    f2 = new Font (f2.getName (), f2.getStyle () & ~Font.ITALIC, sz - 2);
    g.setFont (f2);
    
    w += 2;
    g.drawString ("2", X + DX + 4 * WR / 3 + w, Y + DY + 2 * HR - h);

    g.drawString (",", X + DX + 6 * WR / 3 + 2 + w, Y + DY + 7 * HR / 3);
    
    w++;
    SetColor (g, penEmpty);
    g.drawRect (X + DX + 4 * WR / 3 + w, Y + DY + 5 * HR / 3, 2 * WR / 3, 2* HR / 3);
    g.drawRect (X + DX + 7 * WR / 3 + w, Y + DY + 5 * HR / 3, 2 * WR / 3, 2* HR / 3);
    g.setFont (f1);
  }
  
  public void endPaint (Graphics g)
  {
    Font f1 = g.getFont ();
    
    SetColor (g, blackPen);
    
    FontMetrics fm = g.getFontMetrics ();
    // With "P(Z" 21 pixels wide, w is 8: the cross spans x offsets WR/2 to WR/2 + 8, the "2"
    // starts at offset 10 and the box at offset 11.
    int w = fm.stringWidth ("P(Z") / 3 + 1;
    int h = 3 * fm.getAscent () / 4;
    
    g.drawLine (X + DX + WR / 2, Y + DY + 2 * HR,
                X + DX + WR / 2 +  w, Y + DY + 2 * HR - h);
    
    g.drawLine (X + DX + WR / 2 + 1, Y + DY + 2 * HR - h,
                X + DX + WR / 2 +  w - 1, Y + DY + 2 * HR);
                
    g.drawLine (X + DX + WR / 2      - 1 + 1, Y + DY + 2 * HR - h,
                X + DX + WR / 2       - 2 + 1, Y + DY + 2 * HR - h + 1);
                
    g.drawLine (X + DX + WR / 2 +  w + 1 - 1, Y + DY + 2 * HR,
                X + DX + WR / 2 +  w + 2 - 1, Y + DY + 2 * HR - 1);
    
    w += 2;
    
    if (smFont == null)
      smFont = new Font (f1.getName (),
                         f1.getStyle (), f1.getSize () - 2);
                             
    g.setFont (smFont);
    g.drawString ("2", X + DX + WR / 2 + w, Y + DY + 2 * HR - h);

    w++;
    SetColor (g, penEmpty);
    
    // While dragging, the box is outlined with the selection pen; otherwise it uses the empty pen.
    if (theMenu.Drag)
      SetColor (g, penSelection);
    else
      SetColor (g, penEmpty);
          
    g.drawRect (X + DX + WR / 2 + w, Y + DY + 5 * HR / 3, 2 * WR / 3, 2* HR / 3);
    
    // Restores the caller's font, which smFont replaced for the superscript.
    g.setFont (f1);
  }
}
