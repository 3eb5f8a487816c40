/*
 * Detects contact between solids by intersecting their shapes at their current moved positions.
 */
package fenveNex.moved.objects;

import fenveNex.moved.geom.RectangularShape;

public abstract class SolidShape extends ShapeObject implements SolidObject
{
  protected static final int POLYGON = 1;

  public boolean intersects(SolidObject so)
  {
      RectangularShape shape1 = (RectangularShape)theShape.getMovedShape();
      // The other solid is cast to SolidShape.
      RectangularShape shape2 = (RectangularShape)((SolidShape)so).theShape.getMovedShape();
      return(shape1.intersects(shape2));
  }
}
