/*
 * Selector-bound panel whose print is overridden to draw nothing at all.
 */
package fenveNex.tree;

import java.awt.Graphics;
import java.awt.Panel;

class PanelScroll extends Panel
{
    protected Selector myObserver;

    public PanelScroll(Selector obs)
    {
      super();

      myObserver = obs;
    }

    public void print(Graphics g)
    {
    }
}
