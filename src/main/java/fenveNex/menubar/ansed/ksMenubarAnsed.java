/*
 * Menu bar that installs a ksMenuAnsedCanvas as its centre component after the base
 * initialisation.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

public class ksMenubarAnsed extends ksMenubar
  {
    public void init()
    {
      super.init();
      // Resets the pens before the canvas is built. The canvas constructor then overrides all
      // three with red, blue and black.
      BtBase.initColors();

      menuCanvas = new ksMenuAnsedCanvas(this);
      add("Center", menuCanvas);
    }
  
  }
