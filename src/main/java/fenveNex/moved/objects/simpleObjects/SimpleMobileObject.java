package fenveNex.moved.objects.simpleObjects;

import fenveNex.moved.Angle;
import fenveNex.moved.ElementID;
import fenveNex.moved.MyDouble;
import fenveNex.moved.geom.AbstractShape;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.geom.RectangularShape;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.NoninvertibleTransformException;
import fenveNex.moved.objects.MobileObject;

import java.util.Hashtable;

/**
 * An element that can move in the scene.
 * <p>
 * The initial rectangular envelope is contained in this element. This rectangular envelope must represent the envelope of the
 * element before any move.
 */
public class SimpleMobileObject extends Rectangle implements MobileObject {

  private double angle;

  private MyPoint center = new MyPoint();
  private MyPoint holdPoint = new MyPoint();
  private Rectangle origRectangle = new Rectangle();
  private double horizontalStretch = 1;
  private double verticalStretch = 1;
  private AffineTransform transformer = new AffineTransform();
  private MyPoint topLeft = new MyPoint();
  private MyPoint topRight = new MyPoint();
  private MyPoint bottomRight = new MyPoint();
  private MyPoint bottomLeft = new MyPoint();

  public double x2, y2;

  protected ElementID id = new ElementID();

  // ---------------------------------------------------------------------------

  public SimpleMobileObject() {
  }

  public SimpleMobileObject(double w, double h) {
    // The dimensions are centered on the origin, e.g. 20x10 gives a rectangle from (-10,-5).
    initDimensions(-w / 2, -h / 2, w, h);
  }

  public void initDimensions(RectangularShape rect) {
    initDimensions(rect.x, rect.y, rect.width, rect.height);
  }

  /**
   * The stored original rectangle is one unit larger on each side, e.g. (0,0,10,10) becomes
   * (-1,-1,12,12).
   */
  public void initDimensions(double x, double y, double w, double h) {
    ((AbstractShape) origRectangle).x = x - 1;
    ((AbstractShape) origRectangle).y = y - 1;
    origRectangle.width = w + 2;
    origRectangle.height = h + 2;
  }

  public void setHoldPoint(MyPoint pos) {
    setHoldPoint(pos.x, pos.y);
  }

  /**
   * Defines the hold point of this element in absolute coordinates.
   */
  public void setHoldPoint(double x, double y) {
    holdPoint.move(x, y);
    // The hold point is stored in relative coordinates, so it follows the element when it moves,
    // turns or stretches.
    pointInRelativeCoordinates(holdPoint, holdPoint);
  }

  /**
   * Returns the hold point of this element in absolute coordinates.
   */
  public MyPoint getHoldPoint() {
    final MyPoint pt = new MyPoint();
    pointInAbsoluteCoordinates(holdPoint, pt);
    return pt;
  }

  public void setAngle(double r) {
    angle = r;
  }

  public void setHorizontalStretch(double hs) {
    horizontalStretch = hs;
  }

  public void setVerticalStretch(double vs) {
    verticalStretch = vs;
  }

  public void rotate(double angle) {
    setAngle(angle + this.angle);
  }

  public void rotate(MyPoint beforeMove, MyPoint afterMove) {
    rotate(center.angle(beforeMove, afterMove));
  }

  public void translate(double Dx, double Dy) {
    center.translate(Dx, Dy);
  }

  public void setPosition(double x, double y) {
    translate(x - center.x, y - center.y);
  }

  public void setPosition(MyPoint pt) {
    setPosition(pt.x, pt.y);
  }

  /**
   * When the drag starts or ends on the center, the element is only translated; otherwise it
   * rotates and then moves along the line to afterMove.
   */
  public void pull(MyPoint beforeMove, MyPoint afterMove) {
    if (beforeMove.equals(center)) {
      translate(afterMove.x - center.x, afterMove.y - center.y);
    }
    if (afterMove.equals(center)) {
      translate(afterMove.x - center.x, afterMove.y - center.y);
      // pour gerer le cas du controlpoint etir
      return; // sert de fin de methode et l'autre n'est pas gere
    }

    rotate(center.angle(beforeMove, afterMove));
    final double oldDd = center.distance(beforeMove);
    final double newDd = center.distance(afterMove);
    // The ratio is taken against the new distance and is undefined when afterMove equals center,
    // which the branch above already handles.
    final double ratio = (newDd - oldDd) / newDd;
    translate(ratio * (afterMove.x - center.x), ratio * (afterMove.y - center.y));
  }

  private void resetRectanglePoints() {
    topLeft.move(((AbstractShape) origRectangle).x, ((AbstractShape) origRectangle).y);
    topRight.move(((AbstractShape) origRectangle).x + origRectangle.width, ((AbstractShape) origRectangle).y);
    bottomRight.move(((AbstractShape) origRectangle).x + origRectangle.width, ((AbstractShape) origRectangle).y
        + origRectangle.height);
    bottomLeft.move(((AbstractShape) origRectangle).x, ((AbstractShape) origRectangle).y + origRectangle.height);
  }

  public void updateRectangularEnvelope() {
    resetRectanglePoints();

    // The four corners of the original rectangle are taken into scene space, and their bounding
    // box becomes this rectangle, so it stays correct after rotation.
    pointInAbsoluteCoordinates(topLeft, topLeft);
    pointInAbsoluteCoordinates(topRight, topRight);
    pointInAbsoluteCoordinates(bottomRight, bottomRight);
    pointInAbsoluteCoordinates(bottomLeft, bottomLeft);

    x = Math.min(Math.min(topLeft.x, topRight.x), Math.min(bottomRight.x,
        bottomLeft.x));
    y = Math.min(Math.min(topLeft.y, topRight.y), Math.min(bottomRight.y,
        bottomLeft.y));
    x2 = Math.max(Math.max(topLeft.x, topRight.x), Math.max(bottomRight.x,
        bottomLeft.x));
    y2 = Math.max(Math.max(topLeft.y, topRight.y), Math.max(bottomRight.y,
        bottomLeft.y));
    width = x2 - x;
    height = y2 - y;
  }

  public void becomesLikeMobileObject(MobileObject mo) {
    angle = mo.getAngle();
    center.move(mo.getCenter());
    horizontalStretch = mo.getHorizontalStretch();
    verticalStretch = mo.getVerticalStretch();
  }

  public double getHorizontalStretch() {
    return horizontalStretch;
  }

  public double getVerticalStretch() {
    return verticalStretch;
  }

  /**
   * Defines coordinates in an absolute cartesian coordinate system. This is actually where is the point in the scene; there the
   * notion of absolute is relative to the scene coordinate system where the objects move.
   */
  public void pointInAbsoluteCoordinates(MyPoint pt, MyPoint result) {
    // The transformer is rebuilt from the current state before every conversion, so changes made
    // by alterTransformer do not persist here.
    updateTransformer();
    transformer.transform(pt, result);
  }

  /**
   * Defines coordinates in a relative coordinate system. This is actually where is the point in the element. It means that the
   * point position has been computed in order to take angle, translation, stretch into account.
   */
  public void pointInRelativeCoordinates(MyPoint pt, MyPoint result) {
    updateTransformer();
    try {
      // When the transform has no inverse, result keeps its previous contents.
      transformer.inverseTransform(pt, result);
    } catch (NoninvertibleTransformException e) {
      //if for example, the pt is infinity, this pt doesn't have inverse transformation
      e.printStackTrace();
    }
  }

  /**
   * Verifies if a point of the scene is inside this simple object.
   * 
   * @param pt Point of the parent to test.
   */
  public boolean isInside(MyPoint pt) {
    final MyPoint pt2 = new MyPoint();
    pointInRelativeCoordinates(pt, pt2);
    return origRectangle.contains(pt2);
  }

  /**
   * Width of rectangular envelope in standard position.
   */
  public double getLength() {
    return origRectangle.width;
  }

  public MyPoint getCenter() {
    return center;
  }

  public double getAngle() {
    return angle;
  }

  public String toString() {
    return "MobileObject: center = " + center + "; angle = " + angle
        + "; horizontalStretch = " + horizontalStretch
        + "; verticalStretch = " + verticalStretch;
  }

  public String rectangleToString() {
    return super.toString();
  }

  /**
   * The order is translate, then rotate, then scale, so points are stretched in element axes
   * before they are turned.
   */
  protected synchronized void alterTransformer(double centerX, double centerY) {
    transformer.setToTranslation(centerX, centerY);
    transformer.rotate(angle);
    transformer.scale(horizontalStretch, verticalStretch);
  }

  protected void updateTransformer() {
    alterTransformer(center.x, center.y);
  }

  /**
   * Returns a transformer that enables to convert relative into absolute coordinates.
   * <p>
   * Relative coordinates are where the point is in the element. It means that the point position has been computed in order to
   * take angle, translation, stretch into account. Absolute coordinates are in the parent coordinate system.
   * 
   * @see #pointInRelativeCoordinates(MyPoint pt, MyPoint result)
   * @see #pointInAbsoluteCoordinates(MyPoint pt, MyPoint result)
   */
  public AffineTransform getTransformer() {
    return transformer;
  }

  public Hashtable getPositionState() {
    final Hashtable ht = new Hashtable();
    ht.put("x", new MyDouble(center.x));
    ht.put("y", new MyDouble(center.y));
    ht.put("angle", new Angle(angle, true));
    ht.put("horizontalStretch", new MyDouble(horizontalStretch));
    ht.put("verticalStretch", new MyDouble(verticalStretch));
    return ht;
  }

  /**
   * All five keys must be present with the types written by getPositionState.
   */
  public void setState(Hashtable ht) {
    final double x = ((MyDouble) ht.get("x")).doubleValue();
    final double y = ((MyDouble) ht.get("y")).doubleValue();
    final double angle = ((Angle) ht.get("angle")).doubleValueInRadians();
    final double hstretch = ((MyDouble) ht.get("horizontalStretch"))
        .doubleValue();
    final double vstretch = ((MyDouble) ht.get("verticalStretch"))
        .doubleValue();
    setPosition(x, y);
    setAngle(angle);
    setHorizontalStretch(hstretch);
    setVerticalStretch(vstretch);
  }

  public boolean isTranslatable() {
    return true;
  }

  public boolean isRotationable() {
    return true;
  }

  public boolean isManipulable() {
    return true;
  }

  public boolean isStretchable() {
    return true;
  }

  // Delegated to ElementID

  public String getName() {
    return id.getName();
  }

  public void setName(String s) {
    id.setName(s);
  }

  public int getID() {
    return id.getID();
  }

  public Rectangle getOriginalRectangularEnvelope() {
    return origRectangle;
  }

}
