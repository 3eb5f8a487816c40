/*
 * Draws a polygon whose vertices follow the centers of other mobile elements, which are looked up
 * from the "summits" ids during the second initialization step. Each envelope update copies those
 * centers into a private Polygon and raises the redraw flag when anything changed. The polygon is
 * rebuilt when the vertex count differs; otherwise only the vertices that moved are updated. The
 * envelope is the polygon's bounding box widened by one unit on each side, and draw clears the
 * flag. Translation is passed on to the vertex elements; rotation, stretch, pulling and
 * setPosition do nothing, and getCenter returns null.
 */
package fenveNex.moved.objects.simpleObjects;

import fenveNex.moved.Displayable;
import fenveNex.moved.ElementID;
import fenveNex.moved.Scene;
import fenveNex.moved.drawing.ChangeColor;
import fenveNex.moved.geom.AbstractShape;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.Polygon;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.InitiableObject;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.Color;
import java.awt.image.ImageObserver;

/**
 * Polygon which can be modified dynamically.
 */
public class ChangingPolygon implements Displayable, InitiableObject {

  /**
   * Vertex elements in drawing order; addPoint keeps them free of repeats, but initStep2 appends
   * with addAll and no such check.
   */
  private ArrayList points = new ArrayList();
  private int level;
  /**
   * Holds clones of the vertex centers refreshed by updatePolygon, not the elements themselves;
   * draw renders only this polygon, so element moves show up after the next envelope update.
   */
  private Polygon polygon = new Polygon();
  private boolean hasToBeDrawn;
  /**
   * Receives the current envelope in oldEnveloppeGetsNewValues, so it describes the area covered
   * at the previous step.
   */
  private Rectangle oldEnvelope = new Rectangle();
  private Rectangle envelope = new Rectangle();

  private boolean isHiddenObject;
  protected ElementID id = new ElementID();

  private boolean filled;
  private Color color = Color.black;

  /**
   * Adds a point for this polygon.
   */
  public void addPoint(MobileObject pt) {
    // An element already present is ignored.
    if (!points.contains(pt)) {
      points.add(pt);
    }
  }

  public void draw(Graphics2D g,ImageObserver io) {
    // Cleared before drawing; it becomes true again only through updatePolygon, setLevel or
    // setHasToBeDrawn.
    hasToBeDrawn = false;
    g.setColor(color);
    if (filled) {
      g.fill(polygon);
    } else {
      g.draw(polygon);
    }
  }

  private void updatePolygon() {
    // A count mismatch, as on the first update after initStep2 or after addPoint, clears the
    // polygon and refills it with a clone of each center.
    if (polygon.nbPoints() != points.size()) {
      setHasToBeDrawn();
      polygon.clear();
      Iterator it = points.iterator();
      while (it.hasNext()) {
        MobileObject elt = (MobileObject) it.next();
        polygon.addPoint((MyPoint) elt.getCenter().clone());
      }
    } else {
      // With equal counts both sequences are walked in step, comparing each center with the vertex
      // at the same position and overwriting only those that differ.
      Iterator it = points.iterator();
      Iterator itPoly = polygon.iteratorPts();
      while (it.hasNext()) {
        MobileObject elt = (MobileObject) it.next();
        MyPoint p1 = elt.getCenter();
        MyPoint p2 = (MyPoint) itPoly.next();
        if (!p1.equals(p2)) {
          setHasToBeDrawn();
          p2.x = p1.x;
          p2.y = p1.y;
        }
      }
      // The bounding box is recomputed only when the flag is set, which can also come from an
      // earlier setLevel.
      if (hasToBeDrawn) {
        polygon.updateRectangularEnvelope();
      }

    }
  }

  /**
   * Shifts the graphics origin by (x, y) for one draw and then undoes it, so x = 10, y = 5 draws
   * the polygon offset by (10, 5).
   */
  public void drawAt(Graphics2D g, double x, double y,ImageObserver io) {
    g.translate(x, y);
    draw(g,io);
    g.translate(-x, -y);
  }

  public void setLevel(int level) {
    this.level = level;
    setHasToBeDrawn();
  }

  public int getLevel() {
    return level;
  }

  public Rectangle getRectangularEnvelope() {
    return envelope;
  }

  public void updateRectangularEnvelope() {
    // Runs first so the polygon's bounds match the current vertex positions before the envelope is
    // derived from them.
    updatePolygon();
    ((AbstractShape) envelope).x = ((AbstractShape) polygon).x - 1;
    ((AbstractShape) envelope).y = ((AbstractShape) polygon).y - 1;
    // The +2 pairs with the -1 above: a polygon box at (10, 20) of size 30 x 40 gives an envelope
    // at (9, 19) of size 32 x 42.
    envelope.width = polygon.width + 2;
    envelope.height = polygon.height + 2;
  }

  public Rectangle getOldRectangularEnvelope() {
    return oldEnvelope;
  }

  public void oldEnveloppeGetsNewValues() {
    oldEnvelope.becomes(envelope);
  }

  public boolean hasToBeDrawn() {
    return hasToBeDrawn;
  }

  public void setHasToBeDrawn() {
    hasToBeDrawn = true;
  }

  public boolean isHiddenObject() {
    return isHiddenObject;
  }

  public String getName() {
    return id.getName();
  }

  public void setName(String s) {
    id.setName(s);
  }

  public int getID() {
    return id.getID();
  }

  public void initStep1(
  ElementParameters ep, SceneParameters sp, Scene scene) {
    id.initStep1(ep, sp, scene);

    Object o = ep.get("display");
    // The element is hidden only when "display" equals "no".
    isHiddenObject = o.equals("no");

    o = ep.get("filled");
    // A missing "filled" means outline only; only the value "yes" fills.
    if (o == null) {
      filled = false;
    } else {
      filled = o.equals("yes");
    }

    // Color may be a name string or instruction parameters; a missing value gives black, and any
    // other type prints a warning and falls back to black.
    o = ep.get("color");
    if (o == null) {
      color = Color.black;
    } else if (o instanceof String) {
      color = ChangeColor.getColor((String) o);
    } else if (o instanceof InstructionParams) {
      color = ChangeColor.getColor((InstructionParams) o);
    } else {
      System.out.println("Warning, color is not valid for element " + getName());
      System.out.println("color replaced by " + "black.");
      color = Color.black;
    }
  }

  public void initStep2(
  ElementParameters ep, SceneParameters sp, Scene scene) {
    // "summits" holds the ids of the vertex elements, resolved through scene.getObjects and
    // appended in the returned order.
    String[] ids = (String[]) ep.get("summits");
    points.addAll(scene.getObjects(ids));
  }

  /* MobileObject */

  public boolean isTranslatable() {
    return true;
  }

  /**
   * Moves every vertex element; the drawn polygon follows at the next updateRectangularEnvelope.
   */
  public void translate(double dx, double dy) {
    Iterator it = points.iterator();
    while (it.hasNext()) {
      MobileObject elt = (MobileObject) it.next();
      elt.translate(dx, dy);
    }
  }

  public void setPosition(double x, double y) {
  }

  public boolean isRotationable() {
    return false;
  }

  public void rotate(double angle) {
    // nothing due to undefined center
  }

  public void setAngle(double r) {
    // nothing due to undefined angle
  }

  public boolean isManipulable() {
    return false;
  }

  public void pull(MyPoint pt1, MyPoint pt2) {
  }

  public boolean isStretchable() {
    return false;
  }

  public void setHorizontalStretch(double xRatio) {
    // nothing due to undefined stretch
  }

  public void setVerticalStretch(double yRatio) {
    // nothing due to undefined stretch
  }

  /**
   * Callers get null here.
   */
  public MyPoint getCenter() {
    // cannot return center due to undefined center
    return null;
  }

  public double getAngle() {
    // nothing due to undefined angle
    return 0;
  }

  public double getHorizontalStretch() {
    // nothing due to undefined horizontal stretch
    return 0;
  }

  public double getVerticalStretch() {
    // nothing due to undefined vertical stretch
    return 0;
  }
}
