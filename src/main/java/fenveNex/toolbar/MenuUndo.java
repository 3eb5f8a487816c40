/*
 * Paints an icon on a grid of sixths: a left-pointing arrowhead at one third of the height, a
 * shaft out to two thirds of the width, and a vertical stroke down to five sixths of the height.
 * Each stroke is drawn twice, one pixel apart, so it is two pixels thick. The color follows
 * menubar.enable.
 */
package fenveNex.toolbar;

import java.awt.Dimension;
import java.awt.Graphics;

public class MenuUndo extends MenuButton {

  // --------------------------------------  METHODS

  public MenuUndo(Menubar menubar, int event) {
    super(menubar);
    this.event = event;
    scale      = new Dimension(1, 1);
    factorScale = 1;
  }
  @Override
  public void drawInside(Graphics g) {
    g.setColor(menubar.enable? fgColor : deColor);
 
    g.drawLine(_X + _W/6, _Y + 2*_H/6, _X + 2*_W/6, _Y + _H/6);
    g.drawLine(_X + _W/6+1, _Y + 2*_H/6, _X + 2*_W/6+1, _Y + _H/6);

    g.drawLine(_X + _W/6, _Y + 2*_H/6+1, _X + 2*_W/6, _Y + 3*_H/6 +1);
    g.drawLine(_X + _W/6+1, _Y + 2*_H/6+1, _X + 2*_W/6+1, _Y + 3*_H/6 +1);

    g.drawLine(_X + _W/6, _Y + 2*_H/6, _X + 4*_W/6, _Y + 2*_H/6);	    
    g.drawLine(_X + _W/6, _Y + 2*_H/6+1, _X + 4*_W/6, _Y + 2*_H/6+1);	    

    g.drawLine(_X + 4*_W/6, _Y + 2*_H/6, _X + 4*_W/6, _Y + 5*_H/6);	    
    g.drawLine(_X + 4*_W/6-1, _Y + 2*_H/6, _X + 4*_W/6-1, _Y + 5*_H/6);	    

  }
}
