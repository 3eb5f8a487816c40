/*
 * Draws the text "lim" with its font fitted to the space, a box above and to its right, and below
 * the text two small squares joined by a right-pointing arrow.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtLim extends BtBaseAnsed {
  private String txt="lim";
  public BtLim(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,1.5);
  }
  
  public void endPaint(Graphics g) {
    if (theMenu.Drag) {
      SetColor(g,penSelection);
    } else {
      SetColor(g,gray);
    }
    Font f0=g.getFont();
    Font f = g.getFont();
    int h=2,fs;
    // A fixedIconTextSize of -1 means the size is searched; any other value is used as the size
    // directly.
    if (fixedIconTextSize==-1) {
      // grow the font until the text fills two boxes, then shrink it back to fit
      fs=f0.getSize()-1;
      // The do loop tries the current size first, so the search ends on the largest size tried
      // whose width is at most 2*WR-1.
      do {
        fs++; f = new Font(f.getName(), f.getStyle(), fs); g.setFont(f);
      } while (g.getFontMetrics().stringWidth(txt)<(2*WR)-1);
      while (g.getFontMetrics().stringWidth(txt)>(2*WR)-1) {
        fs--; f = new Font(f.getName(), f.getStyle(), fs); g.setFont(f);
      }
    } else
      f = new Font(f.getName(), f.getStyle(), fixedIconTextSize);
    // Nothing restores f0, so g keeps this font after endPaint returns.
    g.setFont(f);
    FontMetrics fm = g.getFontMetrics();
    int w = fm.stringWidth(txt), height = fm.getHeight();

    int x0=X+DX+3*WR/2-w/2,y0=Y + DY + 11*HR/6;
    int x1=x0+w+h+2,y1=y0-HR;
    int x2=x0-2    ,y2=y0+h;
    // For w=30 the squares are 10 px, x3=x0+22, and the arrow runs from x4=x0+10 to x5=x0+20 at
    // y2+5, with its head strokes starting at x0+15.
    int x3=x0+w+2-w/3,y3=y2;
    int x4=x2+2+w/3,y4=y2+w/6;
    int x5=x3-2    ,y5=y4;
    g.drawRect(x1,y1,WR,HR);

    SetColor(g,penEmpty);
    g.drawRect(x2, y2, w/3, w/3);
    g.drawLine(x4, y4, x5, y5);
    g.drawLine((x4+x5)/2, y2+1, x5, y5);
    g.drawLine((x4+x5)/2, y2+w/3-1, x5, y5);

    g.drawRect(x3, y3, w/3, w/3);
    SetColor(g,blackPen);
  
    g.drawString(txt, x0, y0);
  }
}
