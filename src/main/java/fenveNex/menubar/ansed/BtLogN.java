/*
 * Draws "log" with a small subscript box and a full argument box. The font for "log" is searched
 * on each paint and f0 is restored at the end. The Drag branch outlines only the argument box in
 * penSelection and uses a wider fit. The other branch adds a gray box at the left.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtLogN extends BtBaseAnsed {
  public BtLogN(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,2);
  }
  
  public void endPaint(Graphics g) {
    if (theMenu.Drag) {
// 1. Zeile            
      SetColor(g,penSelection);
      g.drawRect(X + DX+4*WR, Y + DY + HR, WR, HR);
    
// 2.Zeile  
      SetColor(g,penEmpty);
      g.drawRect(X + DX+3*WR, Y + DY + (4*HR)/2, (2*WR)/3, (2*HR)/3);

      SetColor(g,blackPen);
      Font f0=g.getFont();
      Font f = g.getFont(); int fs;      
      int w = g.getFontMetrics().stringWidth("log");
      fs=f0.getSize();
      // Grows from the current size while "log" is at most 15*WR/6 wide, up to 36, then shrinks
      // while it is wider than 3*WR, down to 2. With WR=12 it ends at most 36 px wide, usually
      // above 30.
      while ((w<=(15*WR)/6)&&(fs<(36/1))) {
        fs++; f = new Font(f.getName(), f.getStyle(), fs); g.setFont(f);
        w = g.getFontMetrics().stringWidth("log");
      }
      while ((w>(3*WR))&&(fs>(2/1))) {
        fs--; f = new Font(f.getName(), f.getStyle(), fs); g.setFont(f);
        w = g.getFontMetrics().stringWidth("log");
      } 
        g.drawString("log", X + DX+WR/3, Y + DY + 2*HR);
      g.setFont(f0);
    } else {
  // 1. Zeile            
      SetColor(g,gray);
      g.drawRect(X + DX, Y + DY+HR, WR, HR); // gray border
    
  // 2.Zeile  
      SetColor(g,penEmpty);
      g.drawRect(X + DX+3*WR, Y + DY + (3*HR)/2, (2*WR)/3, (2*HR)/3);
      g.drawRect(X + DX+4*WR, Y + DY + HR, WR, HR);

      SetColor(g,blackPen);
      Font f0=g.getFont();
      Font f = g.getFont(); int fs;      
      int w = g.getFontMetrics().stringWidth("log");
      fs=f0.getSize();
      // Uses one limit for both loops, so it ends on the largest size within 2..36 whose width is
      // at most 2*WR, or stops at a bound.
      while ((w<=(2*WR))&&(fs<(36/1))) {
        fs++; f = new Font(f.getName(), f.getStyle(), fs); g.setFont(f);
        w = g.getFontMetrics().stringWidth("log");
      }
      while ((w>(2*WR))&&(fs>(2/1))) {
        fs--; f = new Font(f.getName(), f.getStyle(), fs); g.setFont(f);
        w = g.getFontMetrics().stringWidth("log");
      } 
      g.drawString("log", X + DX+(4*WR)/3, Y + DY + 2*HR);
      g.setFont(f0);
    }
     
  }
}
