/*
 * Converts "width" and "height" into the corners of a rectangle centred on the origin, then lets
 * SolidPolygon build it.
 */
package fenveNex.moved.objects;

import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

public class SolidRectangle extends SolidPolygon
{
  public void initStep1(ElementParameters ep, SceneParameters sp, Scene s)
  {
    ep.stringMode = false;
    double w = 0;
    double h = 0;
    
    w = ((MyDouble)ep.get("width")).doubleValue();
    h = ((MyDouble)ep.get("height")).doubleValue();    
    // corners of a rectangle centered on the origin
    double[] points = new double[8];
    // For example, width 10 and height 4 give half sizes 5 and 2, so the corners are (-5,-2),
    // (-5,2), (5,2) and (5,-2).
    w = w/2;
    h = h/2;
    points[0]= -w;
    points[1]= -h;
    points[2]= -w;
    points[3]= h;
    points[4]= w;
    points[5]= h;
    points[6]= w;
    points[7]= -h;
    
    // Must be stored before the superclass call, which reads "points".
    ep.put("points", points);
    super.initStep1(ep, sp, s);
  }
}
