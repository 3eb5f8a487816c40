/*
 * Toggle button that draws a plain "U" with a line under it. Its selection follows whether the
 * incoming text decoration is underline. initXYW sizes the font to nine tenths of _H and stores
 * the glyph width and baseline offsets that drawInside then uses.
 */
package fenveNex.toolbar;

import fenveNex.messed.MessEdPage;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class MenuUnderline extends MenuButtonSelection {

  // --------------------------------------  FIELDS

  private int dx, dy, ddy, lg;
  private Font myFont;

  // --------------------------------------  METHODS

  public MenuUnderline(Menubar menubar, int on_event, int off_event) {
    super(menubar);
    this.on_event  = on_event;
    this.off_event = off_event;
    scale      = new Dimension(1, 1);
    factorScale = 1;
    myFont = null;
  }
  @Override
  public void initXYW(Graphics g, int x, int y, int w) {
    super.initXYW(g, x, y, w);
    myFont =  new Font(myFont().getName(), Font.PLAIN, 9*_H/10);
    FontMetrics FM = g.getFontMetrics(myFont);
    lg = FM.stringWidth("U");
    dx = (_W - lg)/2;
    dy = (_H - FM.getHeight())/2 + FM.getAscent() + 1;
    // Places the underline a third of the font descent below the baseline. It is drawn from dx to
    // dx+lg-1, so it is exactly as wide as the "U".
    ddy = dy + FM.getDescent()/3;
  }
  @Override
  public void drawInside(Graphics g) {
    g.setColor(menubar.enable? fgColor : deColor);
    Font oldFont = g.getFont();
    g.setFont(myFont);
    g.drawString("U", _X + dx, _Y + dy);
    g.drawLine(_X + dx, _Y + ddy, _X + dx + lg - 1, _Y + ddy);
    g.setFont(oldFont);
  }
  @Override
  public boolean updateFont(int size, int chngsize, int style, int align, int color, int decoration, int brcolor) {
    // If the selection already matches the decoration, it returns false and reports no change.
    // Otherwise it sets both selected and oldSelected to match and returns true.
    if((decoration == MessEdPage.F_DECO_UNDERLINE) == selected) return false;
    else {
      selected = (decoration == MessEdPage.F_DECO_UNDERLINE);
      oldSelected = selected;
      return true;
    }
  }
}
