/*
 * A segment-shaped snap target. An object is in range when the inherited distanceSq from its
 * center is below actionRangeSq. snap moves the center to a point chosen from pt1, pt2 and the
 * direction v by two dot-product tests.
 */
package fenveNex.moved.snapArea;

import fenveNex.moved.ElementWithID;
import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.DisplayableSegment;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.Vector;
import fenveNex.moved.objects.ManipulableObject;
import fenveNex.moved.objects.ObjectWithSpecifiedMovements;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

public class SnapLine extends DisplayableSegment implements SnapArea,ElementWithID
{
  
  /**
   * Kept squared so range checks need no square root; constructors without a distance use 400,
   * which is a range of 20.
   */
  protected double    actionRangeSq;
  /**
   * Scratch objects reused by every snap call; their contents matter only within one call.
   */
  private MyPoint targetPoint = new MyPoint();
  private Vector  vtemp = new Vector();
  
  public SnapLine()
  {
    actionRangeSq           = 400.0;
  }
  
  public SnapLine(double x1, double y1, double x2, double y2)
  {
    super(x1,y1,x2,y2);
    actionRangeSq           = 400.0;
  }
  
  public SnapLine(double[] points)
  {
    super(points);
    actionRangeSq           = 400.0;
  }
  
  public SnapLine(double x1, double y1, double x2, double y2, double distance)
  {
    super(x1,y1,x2,y2);
    actionRangeSq           = distance * distance;
  }

  public SnapLine(double[] points, double distance)
  {
    super(points);
    actionRangeSq           = distance * distance;
  }

  public void init(ElementParameters param,SceneParameters sceneParam,Scene scene)
  {
    param.stringMode = false;
    super.init(param,sceneParam,scene);
    double actionRange  = ((MyDouble)param.get("actionRange")).doubleValue();
    actionRangeSq = actionRange * actionRange;
    updatePositionOfRepresentation();
  }
  
  public boolean isInActionRange(ManipulableObject iobj)
  {
    if (distanceSq(iobj.getCenterV()) < actionRangeSq)
      return true;
    else 
      return false;
  }

  public void snap(ManipulableObject iobj)
  {
    vtemp.move(pt2,iobj.getCenter());
    // A non-negative dot product of v with vtemp, built from pt2 and the center, sends the target
    // to pt2.
    if (v.dot(vtemp) >= 0.0)
      targetPoint.move(pt2);
    else 
    {
      vtemp.move(pt1,iobj.getCenter());
      // Otherwise dValue decides: at most zero keeps pt1, and above zero offsets pt1 along v by
      // dValue/length², e.g. dValue 40 with length 10 moves 0.4 of v.
      double dValue = v.dot(vtemp);
      targetPoint.move(pt1);
      if (dValue > 0.0)
      {
        vtemp.move(v);
        vtemp.multiply(dValue / (length * length));
        vtemp.apply(targetPoint,targetPoint);
      }
    }
    // Translating by the target minus the current center lands the center exactly on targetPoint.
    iobj.translateR(targetPoint.x - iobj.getCenter().x,targetPoint.y - iobj.getCenter().y);
  }
  

  public boolean isCompatible(Object obj) {
    return (obj instanceof ObjectWithSpecifiedMovements);
  }
}
