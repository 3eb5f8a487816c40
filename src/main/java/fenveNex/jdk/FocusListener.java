/*
 * Receives FocusEvents through separate methods for gaining and losing focus.
 */
package fenveNex.jdk;

public interface FocusListener {
  public void focusGained(FocusEvent evt);
  public void focusLost(FocusEvent evt);
}
