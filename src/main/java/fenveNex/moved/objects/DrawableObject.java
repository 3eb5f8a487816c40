/*
 * Forwards every Drawable call to realObject, the object inherited from InteractionObject. It
 * keeps no drawing, level or envelope of its own, so a change made through either reference is
 * seen through the other. realObject must be set before any of these calls, since each one
 * dereferences it.
 */
package fenveNex.moved.objects;

import fenveNex.moved.Drawable;
import fenveNex.moved.Scene;
import fenveNex.moved.drawing.Drawing;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.interaction.InteractionObject;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.image.ImageObserver;

/**
 * An interaction object shown in the scene: drawing, level and envelope are those of realObject.
 */
abstract public class DrawableObject extends InteractionObject implements Drawable
{
  /**
   * Places the object (position, angle, stretches, level) as its parameters say.
   */
  public void initStep2(ElementParameters ep, SceneParameters sp, Scene s)
  {
    // initStep1 is not overridden here, so realObject must already exist by the second step.
    // InitiableObject runs that step once every object of the scene exists.
    realObject.setInitialPosition(this, ep);
  }

  public void draw(Graphics2D g, ImageObserver observer)
  {
    realObject.draw(g, observer);
  }

  public void drawAt(Graphics2D g, double x, double y, ImageObserver observer)
  {
    realObject.drawAt(g, x, y, observer);
  }

  public void setDrawing(Drawing d)
  {
    realObject.setDrawing(d);
  }

  public void createDefaultDrawing(Scene s)
  {
    realObject.createDefaultDrawing(s);
  }

  public AffineTransform getTransformer()
  {
    return realObject.getTransformer();
  }

  public double getLength()
  {
    return realObject.getLength();
  }

  public double getHeight()
  {
    return realObject.getHeight();
  }

  public void setLevel(int l)
  {
    // The level is realObject's, and getLevel reads it back from there.
    realObject.setLevel(l);
  }

  public int getLevel()
  {
    return realObject.getLevel();
  }

  public Rectangle getRectangularEnvelope()
  {
    return realObject.getRectangularEnvelope();
  }

  public void updateRectangularEnvelope()
  {
    // The current and old envelopes both belong to realObject. Updating them here or directly on
    // realObject has the same effect, and either way is seen by the other.
    realObject.updateRectangularEnvelope();
  }

  public Rectangle getOldRectangularEnvelope()
  {
    return realObject.getOldRectangularEnvelope();
  }

  public void oldEnveloppeGetsNewValues()
  {
    realObject.oldEnveloppeGetsNewValues();
  }

  public boolean hasToBeDrawn()
  {
    return realObject.hasToBeDrawn();
  }

  public void setHasToBeDrawn()
  {
    // The redraw flag is realObject's too, so hasToBeDrawn reflects a flag set through either
    // reference.
    realObject.setHasToBeDrawn();
  }

  public boolean isHiddenObject()
  {
    return realObject.isHiddenObject();
  }
}
