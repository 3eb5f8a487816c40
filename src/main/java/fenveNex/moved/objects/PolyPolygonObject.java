/*
 * Builds its shape from the "shape" parameter through ShapeFactory and wraps the resulting
 * PolyPolygon in a MobilePolyPolygon.
 */
package fenveNex.moved.objects;

import fenveNex.moved.Scene;
import fenveNex.moved.geom.MobilePolyPolygon;
import fenveNex.moved.geom.PolyPolygon;
import fenveNex.moved.geom.ShapeFactory;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public class PolyPolygonObject extends SolidShape
{
  public void initStep1(ElementParameters ep, SceneParameters sp, Scene s)
  {
    ep.stringMode = false;

    InstructionParams ip = (InstructionParams)ep.get("shape");
    PolyPolygon pp = (PolyPolygon)ShapeFactory.createShape(ip);
    theShape = new MobilePolyPolygon(pp);
    // theShape must already be assigned here, because ShapeObject.initStep1 skips initialization
    // when it is null.
    super.initStep1(ep, sp, s);
  }
}
