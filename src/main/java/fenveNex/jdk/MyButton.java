/*
 * An AWT Button that passes the old-style action callback on to its ActionListeners in the order
 * they were added. Each listener gets a new ActionEvent with the button as source, and action
 * returns true whatever the listeners do.
 */
package fenveNex.jdk;

import java.awt.Button;
import java.awt.Event;
import java.util.Vector;

public class MyButton extends Button {
  private Vector actionListeners=new Vector();

  public MyButton(String title) {
    super(title);
  }

  public void addActionListener(ActionListener listener) {
    actionListeners.addElement(listener);
  }

  public boolean action(Event evt, Object what) {
    super.action(evt,what);

    for(int i=0;i<actionListeners.size();i++) {
      ((ActionListener)actionListeners.elementAt(i)).actionPerformed(new ActionEvent(this));
    }
    return true;
  }
    

}
