/*
 * Tracks the members of a radio-style group. The first member added becomes current. setCurrent
 * records the new current member and calls setStateFalse on every other member, comparing them by
 * reference.
 */
package fenveNex.jdk;

import java.util.Vector;

public class MyCheckboxGroup {
  protected Vector elements = new Vector();
  protected MyCheckboxGroupUser current;

  public MyCheckboxGroup() {
  }

  public MyCheckboxGroupUser getCurrent() {
   return current;
  }

  public void setCurrent(MyCheckboxGroupUser current) {
    this.current=current;
    for(int i=0;i<elements.size();i++) {
      if ((MyCheckboxGroupUser)elements.elementAt(i)!=current) {
        ((MyCheckboxGroupUser)elements.elementAt(i)).setStateFalse();
      }
    }
  }

  public void addElement(MyCheckboxGroupUser elem) {
    // Only the first element becomes current automatically; later additions do not change current.
    if (elements.isEmpty()) {
      current=elem;
    }
    elements.addElement(elem);
  }



}
