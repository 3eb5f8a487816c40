/*
 * Receives drag and move notifications; MyCheckbox uses drags to update its pressed look.
 */
package fenveNex.jdk;

public interface MouseMotionListener {
  public void mouseDragged(MouseEvent evt);
  public void mouseMoved(MouseEvent evt);
}
