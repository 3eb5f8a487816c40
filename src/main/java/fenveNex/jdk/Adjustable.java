/*
 * Contract for a scrollbar-like control: orientation, value range, line and page increments,
 * current value, and adjustment listeners. HORIZONTAL and VERTICAL are the codes returned by
 * getOrientation.
 */
package fenveNex.jdk;

public interface Adjustable {
  public static final int HORIZONTAL = 0;
  public static final int VERTICAL =   1;

  public int getOrientation();
  public int getMinimum();
  public int getMaximum();
  public void setLineIncrement(int v);
  public int getLineIncrement();
  public void setPageIncrement(int v);
  public int getPageIncrement();
  public void setValue(int v);
  public int getValue();
  public void addAdjustmentListener(AdjustmentListener listener); 
  public void removeAdjustmentListener(AdjustmentListener listener);
}
