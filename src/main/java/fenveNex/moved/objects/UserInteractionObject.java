/*
 * Contract for displayable objects that handle mouse events, report a centre, and can have
 * interaction switched on or off.
 */
package fenveNex.moved.objects;

import fenveNex.jdk.MouseEvent;
import fenveNex.moved.Displayable;
import fenveNex.moved.geom.MyPoint;

public interface UserInteractionObject extends Displayable
{
  void mouseDragged(MouseEvent me);
  boolean mousePressed(MouseEvent me);
  void mouseReleased(MouseEvent me);
  boolean mouseMoved(MouseEvent me);
  MyPoint getCenter();
  boolean doesInteract();
  void setInteract(boolean b);
}
