package fenveNex.moved;

import fenveNex.jdk.MouseEvent;

/**  This interface should be implemented by all the objects listening at some objects lauching propagated events.
*/
public interface PropagatedEventsListener {
  public void mouseExited(MouseEvent pEvent);
  public void mouseMoved(MouseEvent pEvent);
  public void mousePressed(MouseEvent pEvent);
  public void mouseReleased(MouseEvent pEvent);
  public void mouseDragged(MouseEvent pEvent);
}
