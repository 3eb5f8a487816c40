/*
 * Holds one component together with its action string, name, integer flag, default value and
 * enabled state, plus an optional list of string items. The enabled state is pushed to the wrapped
 * component as well as stored.
 */
package fenveNex.menutop;

import java.awt.Component;
import java.util.Vector;

class AComponent {
  protected Component comp;
  protected String action;
  protected String name;
  protected int flag;
  protected boolean isEnabled=true;
  protected int def;
  protected Vector items;

  public AComponent(Component comp, String action, String name) {
    this.comp=comp;
    this.action=action;
    this.name=name;
    flag=0;
  }
  public Component getComponent() {return comp;}
  public void setComponent(Component comp) {this.comp=comp;}
  public String getAction() {return action;}
  public String getName() {return name;}
  public void setAction(String action) {this.action=action;}
  public void setName(String name) {this.name=name;}
  public int getFlag() {return flag;}
  public void setFlag(int flag) {this.flag=flag;}
  public boolean getIsEnabled() {return isEnabled;}
  public void setDefault(int def) {this.def=def;}
  public int getDefault() {return def;}
  public void setIsEnabled(boolean isEnabled) {
    // Updates the component before the field, so a null comp throws here and leaves isEnabled
    // unchanged.
    comp.enable(isEnabled);
    this.isEnabled=isEnabled;
  }
  public void addItem(String name) {
    // Items are created lazily, so itemAt and nbItems throw until addItem has been called once.
    if (items==null) items=new Vector();
    items.addElement(name);
  }
  public String itemAt(int place) {
    return ((String)items.elementAt(place));
  }
  public int nbItems() {
    return (items.size());
  }
}
