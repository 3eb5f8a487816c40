/*
 * Callback for AdjustmentEvents from an Adjustable it has been added to.
 */
package fenveNex.jdk;

public interface AdjustmentListener {
  public void adjustmentValueChanged(AdjustmentEvent evt);
}
