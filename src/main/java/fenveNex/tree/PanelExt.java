/*
 * Panel whose print method draws only a one-pixel outline of its own bounds in the selector's line
 * colour.
 */
package fenveNex.tree;

import java.awt.Graphics;
import java.awt.Panel;

class PanelExt extends Panel
{
    protected Selector myObserver;

    public PanelExt(Selector obs)
    {
      super();

      myObserver = obs;
    }

    public void print(Graphics g)
    {
      g.setColor(myObserver.colorLine);
      g.drawRect(0,0,size().width-1,size().height-1);
    }
}
