/*
 * Receives ItemEvents; MyCheckbox and MyChoice call itemStateChanged on each registered listener.
 */
package fenveNex.jdk;

public interface ItemListener {
  public void itemStateChanged(ItemEvent evt);
}
