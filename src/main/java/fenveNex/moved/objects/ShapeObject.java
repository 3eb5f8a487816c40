/*
 * Couples a drawable object with a MobileShape that follows it. Subclasses assign theShape, then
 * initStep1 binds it to realObject. Every position change, including translation, rotation, angle
 * setting, pulling, interaction and validation, calls theShape.update() afterwards to keep the
 * moved shape in step.
 */
package fenveNex.moved.objects;

import fenveNex.moved.Drawable;
import fenveNex.moved.ElementWithShape;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.MobileShape;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.RectangularShape;
import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.objects.simpleObjects.SimpleShapeObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

public class ShapeObject extends DrawableObject implements Drawable, ElementWithShape
{
  public MobileShape theShape;

  public void initStep1(ElementParameters ep, SceneParameters sp, Scene s)
  {
    // With no shape, the whole superclass initialization is skipped and only a warning is printed.
    if (theShape!=null)
    {
      super.initStep1(ep, sp, s);
      theShape.setMobileObject(realObject);
      theShape.update();
    }
    else
    {
      System.out.println("Warning: can't init ShapeObject when theShape is undifined");
    }
  }

  protected void createRealObject()
  {
    realObject = new SimpleShapeObject((RectangularShape)theShape.getOriginalShape());
    // The shape itself serves as the translation zone, so grabbing anywhere on it translates the
    // object.
    setTranslationZone((RectangularShape)theShape);
  }

  protected void interactionAction()
  {
    super.interactionAction();
    theShape.update();
  }

  public boolean isInside(int x, int y)
  {
    // This call fills inverseTrans, which the next line reads. The point is then tested against
    // the untransformed original shape in the object's own coordinates.
    pointInRelativeCoordinates(x,y);
    return(this.theShape.getOriginalShape().contains(inverseTrans.x,inverseTrans.y));
  }

  public void translateR(double x, double y)
  {
    super.translateR(x,y);
    theShape.update();
  }

  public void setAngleR(double radians)
  {
    super.setAngleR(radians);
    theShape.update();

  }

  public void rotateR(double radians)
  {
    super.rotateR(radians);
    theShape.update();
  }

  public void pullR(MyPoint pivot, MyPoint destination)
  {
    super.pullR(pivot, destination);
    theShape.update();
  }

  public void validate()
  {
    super.validate();
    theShape.update();
  }

  public Shape getShape() // declared in ElementWithShape
  {
    return theShape.getOriginalShape();
  }
}
