package fenveNex.moved.objects;

import fenveNex.moved.ElementWithID;
import fenveNex.moved.geom.MyPoint;

/**
 * An element that can be moved, turned and stretched in the scene (angles in radians); the
 * is... methods tell which of these moves it accepts.
 */
public interface MobileObject extends ElementWithID
{
  /**
   * Each is... method tells whether the moves below it apply; nothing in this interface stops a
   * call when it returns false.
   */
  boolean isTranslatable();
  void translate(double dx, double dy);
  void setPosition(double x, double y);

  boolean isRotationable();
  void rotate(double angle);
  void setAngle(double angle);

  /**
   * Pulling turns and moves at once, so that the point beforeMove of the object comes to
   * afterMove.
   */
  boolean isManipulable();
  void pull(MyPoint beforeMove, MyPoint afterMove);

  boolean isStretchable();
  /**
   * Each axis has its own stretch factor, read back by getHorizontalStretch and
   * getVerticalStretch.
   */
  void setHorizontalStretch(double stretch);
  void setVerticalStretch(double stretch);

  MyPoint getCenter();
  double getAngle();
  double getHorizontalStretch();
  double getVerticalStretch();
}
