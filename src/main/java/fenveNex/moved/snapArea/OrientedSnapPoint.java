/*
 * A snap point that also fixes direction: an object snaps only when its center is within the
 * inherited action range and its angle lies within angleRange of this point's angle. Snapping
 * moves the center onto the point and then sets the object's angle to that angle. Every angle is
 * folded into (-PI, PI] by the same remainder-then-shift step as angleModulo2PI.
 * updatePositionOfRepresentation pushes the stored angle onto the representation before the
 * inherited position update runs.
 */
package fenveNex.moved.snapArea;

import fenveNex.moved.Angle;
import fenveNex.moved.Scene;
import fenveNex.moved.drawing.DrawLine;
import fenveNex.moved.drawing.Drawing;
import fenveNex.moved.objects.ManipulableObject;
import fenveNex.moved.objects.ObjectWithSpecifiedMovements;
import fenveNex.moved.objects.SnappableObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;


public class OrientedSnapPoint extends SnapPoint implements SnapArea
{
  /**
   * Defaults for constructors that take no angle; every constructor without newAngleRange keeps
   * the range of 0.6.
   */
  protected double angle      = 0.785; 
  protected double angleRange = 0.6;
  
  public OrientedSnapPoint() {
  }
  public OrientedSnapPoint(double x, double y, double actionRange, double newAngle, double newAngleRange) {
    super(x, y, actionRange);
    // Folds into (-PI, PI]: 4.0 % 2PI stays 4.0, which is above PI, so it becomes 4.0 - 6.283 =
    // -2.283.
    angle = newAngle % (2d * Math.PI);
    if (angle  <= -Math.PI)
      angle += 2d * Math.PI;
    else if (angle > Math.PI)
      angle -= 2d * Math.PI;
    // The range is folded and then made non-negative, so -0.6 and 0.6 both give 0.6.
    angleRange = Math.abs(angleModulo2PI(newAngleRange));
  }
  
  public OrientedSnapPoint(double x, double y, double actionRange, double newAngle) {
    super(x, y, actionRange);
    angle = newAngle % (2d * Math.PI);
    if (angle  <= -Math.PI)
      angle += 2d * Math.PI;
    else if (angle > Math.PI)
      angle -= 2d * Math.PI;
  }
  
  public OrientedSnapPoint(double x, double y, double newAngle) {
    super(x, y);
    angle = newAngle % (2d * Math.PI);
    if (angle  <= -Math.PI)
      angle += 2d * Math.PI;
    else if (angle > Math.PI)
      angle -= 2d * Math.PI;
  }
  
  public OrientedSnapPoint(double x, double y) {
    super(x, y);
  }
  
  public void init(ElementParameters param,SceneParameters sceneParam,Scene scene) {
    param.stringMode = false;
    double newAngle  = ((Angle)    param.get("angle")).doubleValueInRadians();
    double newAngleRange   = ((Angle)    param.get("angleRange")).doubleValueInRadians();
    // The angle is set before super.init because that call ends by updating the representation,
    // which in this class copies angle onto it.
    this.angle      = newAngle % (2d * Math.PI);
    if (this.angle  <= -Math.PI)
      this.angle += 2d * Math.PI;
    else if (this.angle > Math.PI)
      this.angle -= 2d * Math.PI;
    this.angleRange = Math.abs(angleModulo2PI(newAngleRange));
    super.init(param,sceneParam,scene);
  }
  
  public static double angleModulo2PI(double angle) {
    double ans = angle % (2d * Math.PI);
    if (ans <= -Math.PI)
      ans += 2d * Math.PI;
    else if (ans > Math.PI)
      ans -= 2d * Math.PI;
    return ans;
  }
  
  public double getAngle() {
    return this.angle;
  }
  
  public boolean isInActionRange(ManipulableObject iobj) {
    // iobj is cast, so it must be a SnappableObject.
    if (super.isInActionRange(iobj) && anglesMatch(((SnappableObject)iobj).getAngleV()))
      return true;
    else
      return false;
  }
  
  /**
   * Compares folded values by their difference, itself folded, so angles just either side of PI
   * (e.g. 3.1 and -3.1) count as close.
   */
  private boolean anglesMatch(double otherAngle) {
    double truncAngle0 = angleModulo2PI(otherAngle);
    // With this.angle 0.785 and otherAngle 7.0, 7.0 folds to 0.717 and the difference of -0.068
    // has a magnitude under 0.6, so the angles match.
    if (Math.abs(angleModulo2PI(truncAngle0 - this.angle))  < this.angleRange)
      return true;
    else
      return false;
  }
  
  public void snap(ManipulableObject iobj) {
    super.snap(iobj);
    ((SnappableObject)iobj).setAngleR(this.angle);
  }
  
  /**
   * Overloads rather than overrides isCompatible(Object), so a call through SnapArea with an
   * Object argument reaches SnapPoint's version. An object without specified movements qualifies
   * if it is snappable; any other object qualifies only if it is manipulable.
   */
  public boolean isCompatible(ManipulableObject iobj) {
    if (!ObjectWithSpecifiedMovements.class.isInstance(iobj))
      return SnappableObject.class.isInstance(iobj);
    else
      return iobj.isManipulable();
  }
  
  public void createDefaultDrawing(Scene scene) {
    super.createDefaultDrawing(scene);
    Drawing drawing = representation.getDrawing();
    drawing.add(new DrawLine(0.0,0.0,20.0,0.0));
    this.setDrawing(drawing);
  }
  
  public void updatePositionOfRepresentation() {
    if (representation.getAngle() != angle)
      representation.setAngle(angle);
    super.updatePositionOfRepresentation();
  }
}
