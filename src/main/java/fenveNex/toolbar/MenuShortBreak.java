/*
 * A toolbar item twice as tall as it is wide that never reports the mouse inside it.
 */
package fenveNex.toolbar;

import java.awt.Dimension;

public class MenuShortBreak extends MenuItem {

  // --------------------------------------  METHODS

  public MenuShortBreak(Menubar menubar) {
    super(menubar);
    scale = new Dimension(1, 2);
    factorScale = 2;
  }
  @Override
  public boolean mouseIn(int x, int y) { return false; }

}
