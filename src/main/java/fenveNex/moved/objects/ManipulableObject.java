package fenveNex.moved.objects;

import fenveNex.jdk.MouseEvent;
import fenveNex.moved.ElementID;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.RectangularShape;
import fenveNex.moved.objects.simpleObjects.DrawableSimpleObject;
import fenveNex.moved.objects.simpleObjects.SimpleMobileObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

/**
 * An object the user can drag, turn and pull with the mouse, and that movements and interactions
 * can move.
 * <p>
 * It holds two mobile objects: realObject is the one shown in the scene, virtualObject the copy
 * that the moves are applied to. validate() keeps the center of the virtual copy within the limits
 * and then brings the real object to it; subclasses may then correct the real object (snapping)
 * through the methods ending in R, which move the real object alone.
 * <p>
 * A press inside the translation zone, a circle of squared radius translationZone around the
 * object's own origin, translates the object; a press elsewhere in the object pulls it, or only
 * turns it when it cannot be pulled.
 */
abstract public class ManipulableObject implements MobileObject, InitiableObject
{
  protected ElementID id = new ElementID();

  /** the object shown in the scene */
  protected DrawableSimpleObject realObject;
  /** the copy the moves are applied to, then validated into realObject */
  protected SimpleMobileObject virtualObject = new SimpleMobileObject();

  /** the last point given to pointInRelativeCoordinates(int, int), in object coordinates */
  protected MyPoint inverseTrans = new MyPoint();

  /** what the mouse holds: 1 = translation, 2 = rotation, 0 = nothing */
  protected int caughtIt = 0;

  /** squared radius of the translation zone */
  protected double translationZone = 0;

  /** the center is kept within these bounds */
  protected double xMin = Double.NEGATIVE_INFINITY, xMax = Double.POSITIVE_INFINITY;
  protected double yMin = Double.NEGATIVE_INFINITY, yMax = Double.POSITIVE_INFINITY;

  private boolean doesInteract = false;

  private MyPoint pointTemp = new MyPoint();
  /**
   * These points are reused on every call, so their values hold only within one call.
   */
  private MyPoint mousePos = new MyPoint();

  /**
   * Sets realObject; it may leave the one a subclass has set before calling initStep1.
   */
  abstract protected void createRealObject();

  /**
   * Tells whether the point (x, y) of the scene is on the object.
   */
  abstract public boolean isInside(int x, int y);

  /**
   * Reads the name and the limits {xmin, xmax, ymin, ymax}, and makes the real object.
   */
  public void initStep1(ElementParameters ep, SceneParameters sp, Scene s)
  {
    // The steps run in order: id, then the real object, then the limits, and the virtual copy is
    // taken last from the real object.
    id.initStep1(ep, sp, s);
    createRealObject();
    // The limits must hold four numbers: xmin, xmax, ymin, ymax. A missing entry throws
    // NullPointerException.
    double[] limits = (double[]) ep.get("limits");
    setLimits(limits[0], limits[1], limits[2], limits[3]);
    // The limits are not applied here, so an object placed outside them stays there until its next
    // move.
    virtualObject.becomesLikeMobileObject(realObject);
  }

  /**
   * The new limits take effect at the next validate, not at once.
   */
  public void setLimits(double xMin, double xMax, double yMin, double yMax)
  {
    this.xMin = xMin;
    this.xMax = xMax;
    this.yMin = yMin;
    this.yMax = yMax;
  }

  /**
   * Brings the center of the virtual copy back within the limits, then the real object to the
   * virtual copy.
   */
  public void validate()
  {
    MyPoint c = virtualObject.getCenter();
    double dx = 0, dy = 0;
    // Only the center is kept within bounds, so the shape itself may cross them. With xMax 100, a
    // center x of 130 gives dx -30.
    if (c.x < xMin)
      dx = xMin - c.x;
    else if (c.x > xMax)
      dx = xMax - c.x;
    if (c.y < yMin)
      dy = yMin - c.y;
    else if (c.y > yMax)
      dy = yMax - c.y;
    if (dx != 0 || dy != 0)
      virtualObject.translate(dx, dy);
    // This always runs, so rotations and stretches reach the real object even when the copy is
    // within bounds.
    realObject.becomesLikeMobileObject(virtualObject);
  }

  // moves of the virtual copy, validated at once

  public void translate(double dx, double dy)
  {
    // Every move below goes through the virtual copy, so it erases any earlier R correction of the
    // real object.
    virtualObject.translate(dx, dy);
    validate();
  }

  public void setPosition(double x, double y)
  {
    virtualObject.setPosition(x, y);
    validate();
  }

  public void rotate(double angle)
  {
    virtualObject.rotate(angle);
    validate();
  }

  public void setAngle(double angle)
  {
    virtualObject.setAngle(angle);
    validate();
  }

  public void pull(MyPoint beforeMove, MyPoint afterMove)
  {
    virtualObject.pull(beforeMove, afterMove);
    validate();
  }

  public void setHorizontalStretch(double stretch)
  {
    virtualObject.setHorizontalStretch(stretch);
    validate();
  }

  public void setVerticalStretch(double stretch)
  {
    virtualObject.setVerticalStretch(stretch);
    validate();
  }

  // moves of the real object alone

  public void translateR(double dx, double dy)
  {
    // The virtual copy is untouched, so the next validate returns the real object to the copy's
    // place.
    realObject.translate(dx, dy);
  }

  public void rotateR(double angle)
  {
    realObject.rotate(angle);
  }

  public void setAngleR(double angle)
  {
    realObject.setAngle(angle);
  }

  public void pullR(MyPoint beforeMove, MyPoint afterMove)
  {
    realObject.pull(beforeMove, afterMove);
  }

  // state

  public MyPoint getCenter()
  {
    // The state comes from the real object, so it includes R corrections. The V getters give the
    // copy.
    return realObject.getCenter();
  }

  public double getAngle()
  {
    return realObject.getAngle();
  }

  public double getHorizontalStretch()
  {
    return realObject.getHorizontalStretch();
  }

  public double getVerticalStretch()
  {
    return realObject.getVerticalStretch();
  }

  public MyPoint getCenterV()
  {
    return virtualObject.getCenter();
  }

  public double getAngleV()
  {
    return virtualObject.getAngle();
  }

  public SimpleMobileObject getRealObject()
  {
    return realObject;
  }

  public boolean isTranslatable()
  {return true;}

  public boolean isRotationable()
  {return true;}

  public boolean isManipulable()
  {return true;}

  public boolean isStretchable()
  {return true;}

  public void pointInAbsoluteCoordinates(MyPoint pt, MyPoint result)
  {
    realObject.pointInAbsoluteCoordinates(pt, result);
  }

  /**
   * Stores the point (x, y) of the scene in inverseTrans, in the coordinates of the object.
   */
  public void pointInRelativeCoordinates(int x, int y)
  {
    pointTemp.move(x, y);
    // The result overwrites inverseTrans, which holds only the latest point.
    realObject.pointInRelativeCoordinates(pointTemp, inverseTrans);
  }

  // translation zone

  /**
   * The zone becomes the circle inscribed in the rectangle of the shape's width and height, so a
   * 40x20 shape gives a radius of 10 (translationZone 100).
   */
  public void setTranslationZone(RectangularShape zone)
  {
    // Only the width and height are used, not the zone's position.
    double radius = Math.min(zone.getWidth(), zone.getHeight()) / 2;
    translationZone = radius * radius;
  }

  public double getTranslationZone()
  {
    return translationZone;
  }

  /**
   * (x, y) in the coordinates of the object.
   */
  protected boolean isInTheSnapZone(double x, double y)
  {
    // Compared squared, and points on the circle count as inside. With translationZone 100, (6, 8)
    // is inside and (8, 8) is not.
    return x * x + y * y <= translationZone;
  }

  // mouse

  /**
   * Takes the press when it is on the object: the virtual copy starts from the real object, holds
   * the pressed point, and the translation zone decides the move.
   */
  public boolean mousePressed(MouseEvent evt)
  {
    if (!isInside(evt.getX(), evt.getY()))
      return false;
    // The copy is reset so the drag starts from what is shown, dropping any difference left by R
    // corrections.
    virtualObject.becomesLikeMobileObject(realObject);
    // The hold point is in scene coordinates, and mouseDragged measures from it.
    virtualObject.setHoldPoint(evt.getX(), evt.getY());
    pointInRelativeCoordinates(evt.getX(), evt.getY());
    // A translationZone of 0 only catches the origin itself, so nearly every press pulls or turns.
    if (isInTheSnapZone(inverseTrans.x, inverseTrans.y))
      caughtIt = 1;
    else
      caughtIt = 2;
    return true;
  }

  /**
   * Brings the held point to the mouse.
   */
  public void mouseDragged(MouseEvent evt)
  {
    mousePos.move(evt.getX(), evt.getY());
    // With the hold point at (10, 10) and the mouse at (15, 12), a translation moves the object by
    // (5, 2).
    MyPoint hold = virtualObject.getHoldPoint();
    // caughtIt 0, when no press was taken, makes a drag do nothing.
    if (caughtIt == 1)
      translate(mousePos.x - hold.x, mousePos.y - hold.y);
    else if (caughtIt == 2)
    {
      // isManipulable is true here, so the object pulls unless a subclass returns false.
      if (isManipulable())
        pull(hold, mousePos);
      else
        rotate(virtualObject.getCenter().angle(hold, mousePos));
    }
  }

  public void mouseReleased(MouseEvent evt)
  {
    // Later drags do nothing until the next press on the object.
    caughtIt = 0;
  }

  /**
   * Nothing happens on a move.
   */
  public boolean mouseMoved(MouseEvent evt)
  {
    // Always false, so a move is never counted as handled by this object.
    return false;
  }

  public boolean doesInteract()
  {
    return doesInteract;
  }

  public void setInteract(boolean b)
  {
    doesInteract = b;
  }

  // ElementWithID

  public String getName()
  {
    return id.getName();
  }

  public void setName(String n)
  {
    id.setName(n);
  }

  public int getID()
  {
    return id.getID();
  }
}
