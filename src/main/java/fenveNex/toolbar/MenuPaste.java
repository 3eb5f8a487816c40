/*
 * Paints a toolbar button icon: a filled, outlined square inset by one ninth on each side, with a
 * smaller filled, outlined sheet overlapping its lower right. The outline color is fgColor when
 * menubar.enable is true, otherwise deColor.
 */
package fenveNex.toolbar;

import java.awt.Dimension;
import java.awt.Graphics;

public class MenuPaste extends MenuButton {

  // --------------------------------------  METHODS

  public MenuPaste(Menubar menubar, int event) {
    super(menubar);
    this.event = event;
    scale      = new Dimension(1, 1);
    factorScale = 1;
  }

  @Override
  public void drawInside(Graphics g) {
    g.setColor(brColor); g.fillRect(_X + _W/9, _Y + _H/9, 7*_W/9, 7*_H/9);
    g.setColor(menubar.enable? fgColor : deColor);
    g.drawRect(_X + _W/9, _Y + _H/9, 7*_W/9, 7*_H/9);

    g.setColor(wtColor); g.fillRect(_X + 3*_W/7, _Y + 3*_H/7, 3*_W/7, 4*_H/7);
    g.setColor(menubar.enable? fgColor : deColor);
    g.drawRect(_X + 3*_W/7, _Y + 3*_H/7, 3*_W/7, 4*_H/7);
    // Rules three horizontal lines across the sheet at sevenths of _H; with _H=21 they fall at
    // offsets 12, 15 and 18.
    for (int i=1; i<4; i++)
      g.drawLine(_X + 3*_W/7, _Y + 3*_H/7 + i*_H/7, _X + 3*_W/7+3*_W/7, _Y + 3*_H/7 + i*_H/7);
	    
  }
}
