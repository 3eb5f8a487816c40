/*
 * Toggle button that draws a large bold "x" followed by a smaller bold "2" set higher. Both fonts
 * and all offsets come from _W and _H in initXYW, which must run before drawInside. drawInside
 * puts back the Graphics font it found. updateFont ignores its arguments and always returns true.
 */
package fenveNex.toolbar;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class MenuSup extends MenuButtonSelection {

  // --------------------------------------  FIELDS

  private int dx1, dy1, dx2, dy2;
  private Font myFont1, myFont2;

  // --------------------------------------  METHODS

  public MenuSup(Menubar menubar, int on_event, int off_event) {
    super(menubar);
    this.on_event  = on_event;
    this.off_event = off_event;
    scale      = new Dimension(1, 1);
    factorScale = 1;
  }
  @Override
  public void initXYW(Graphics g, int x, int y, int w) {
    super.initXYW(g, x, y, w);
    myFont1 =  new Font(myFont().getName(), Font.BOLD, 7*_H/10);
    myFont2 =  new Font(myFont().getName(), Font.BOLD, 4*_H/10);
    FontMetrics FM1 = g.getFontMetrics(myFont1);
    FontMetrics FM2 = g.getFontMetrics(myFont2);
    dx1 = (_W - FM1.stringWidth("x"))/2;
    dy1 = (_H - FM1.getHeight())/2 + FM1.getAscent() + 1;
    dx2 = dx1 + FM1.stringWidth("x") + 2;
    // Moves the small baseline up so both glyphs' ascents start on the same top line, which raises
    // the "2" above the "x" baseline.
    dy2 = dy1 - FM1.getAscent() +  FM2.getAscent();
  }
  @Override
  public void drawInside(Graphics g) {
    g.setColor(menubar.enable? fgColor : deColor);
    Font oldFont = g.getFont();

    g.setFont(myFont1);
    g.drawString("x", _X + dx1, _Y + dy1);
    g.setFont(myFont2);
    g.drawString("2", _X + dx2, _Y + dy2);

    g.setFont(oldFont);
  }
  @Override
  public boolean updateFont(int size, int chngsize, int style, int align, int color, int decoration, int brcolor) { return true; }
}
