/*
 * An AWT Choice that passes the old-style action callback on to its ItemListeners in the order
 * they were added, each with a new ItemEvent whose source is the choice.
 */
package fenveNex.jdk;

import java.awt.Choice;
import java.awt.Event;
import java.util.Vector;

public class MyChoice extends Choice {
  private Vector itemListeners=new Vector();
  public MyChoice() {
    super();
  }

  public void addItemListener(ItemListener listener) {
    itemListeners.addElement(listener);
  }

  public boolean action(Event evt, Object what) {
    super.action(evt,what);

    for(int i=0;i<itemListeners.size();i++) {
      ((ItemListener)itemListeners.elementAt(i)).itemStateChanged(new ItemEvent(this));
    }
    return true;
  }


}
