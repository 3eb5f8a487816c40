/*
 * Reads a flat "points" array of alternating x and y coordinates and builds a MobilePolygon from
 * it before the shape initialization.
 */
package fenveNex.moved.objects;

import fenveNex.moved.Scene;
import fenveNex.moved.geom.MobilePolygon;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

/**
 * Solide possédant une forme désignée par un polygone
 */
public class SolidPolygon extends SolidShape
{
  public void initStep1(ElementParameters ep, SceneParameters sp, Scene s)
  {
    ep.stringMode = false;
    double[] points = (double[]) ep.get("points");

    // With an empty array an error is printed, theShape stays unset, and the superclass
    // initialization does not run.
    if(points.length != 0)
    {
      theShape = new MobilePolygon(points);
      super.initStep1(ep, sp, s);
    }
    else
      System.out.println("Error: in "+ep.getDescribedElementName()+" points of the polygon not specified");
  }
}
