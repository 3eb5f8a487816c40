package fenveNex.jdk;

/**
 * Implemented by objects that want to be notified when the mouse wheel is rotated.
 */
public interface MouseWheelListener {
  /**
   * Called once per wheel rotation event.
   */
  public void mouseWheelMoved(MouseWheelEvent evt);
}
