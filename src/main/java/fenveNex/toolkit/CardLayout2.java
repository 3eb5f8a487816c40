/*
 * A card layout that records the name last passed to show, so callers can ask which card is
 * showing; that name is null until show is first called.
 */
package fenveNex.toolkit;

import java.awt.CardLayout;
import java.awt.Container;

public class CardLayout2
                    extends CardLayout
{
  protected String current;

  public CardLayout2 ()
  {
    super ();
  }

  public void show (Container parent, String name)
  {
    super.show (parent, name);
    current = name;
  }

  public String getTabVisible ()
  {
    return current;
  }
}
