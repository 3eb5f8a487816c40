/*
 * A point-shaped snap target that is also a mobile object. Range tests compare the squared
 * distance from the object's center with actionRangeSq, and snap translates the object so its
 * center lands on (x, y). The MobileObject methods forward to the representation; setPosition is
 * the only one that also changes this point's own x and y.
 */
package fenveNex.moved.snapArea;

import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.DisplayablePoint;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.objects.ManipulableObject;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.objects.ObjectWithSpecifiedMovements;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;



public class SnapPoint extends DisplayablePoint implements SnapArea,MobileObject 
{
  /**
   * Squared range; the default of 400 means 20 units.
   */
  protected double actionRangeSq;
  
  public SnapPoint() {
    super();
    actionRangeSq = 400.0;
  }
  
  public SnapPoint(double x, double y, double actionRange) {
    super(x, y);
    actionRangeSq = Math.pow(actionRange, 2);
  }
  
  public SnapPoint(double x, double y) {
    super(x, y);
    actionRangeSq = 400.0;
  }
  
  public void init(ElementParameters param,SceneParameters sceneParam,Scene scene) {
    param.stringMode = false;
    this.x = (((MyDouble)param.get("x"))).doubleValue();
    this.y = (((MyDouble)param.get("y"))).doubleValue();
    double actionRangeTemp = (((MyDouble)param.get("actionRange"))).doubleValue();
    // The range parameter is squared here, and the representation is refreshed last so it shows
    // the new x and y.
    this.actionRangeSq = actionRangeTemp * actionRangeTemp;
    this.updatePositionOfRepresentation();
  }
  
  public double getActionRange() {
    return Math.sqrt(this.actionRangeSq);
  }
  
  
  public boolean isInActionRange(MyPoint mp) {
    // The comparison is strict, so an object exactly on the range boundary is out of range.
    if (this.distanceSq(mp) < this.actionRangeSq)
      return true;
    else
      return false;
  }
  
  public boolean isInActionRange(ManipulableObject iobj) {
    return isInActionRange(iobj.getCenterV());
  }
  
  public void snap(ManipulableObject iobj) {
    // Translates by the difference between the point and the center, e.g. point (10, 5) and center
    // (7, 9) give a move of (3, -4).
    iobj.translateR(this.x - iobj.getCenter().x, this.y - iobj.getCenter().y);
  }
  
  public boolean isCompatible(Object obj) {
    return (obj instanceof ObjectWithSpecifiedMovements);
  }
  
  public boolean isTranslatable() {
    return this.representation.isTranslatable();
  }
  
  public void setPosition(double x, double y) {
    this.x = x;
    this.y = y;
    this.updatePositionOfRepresentation();
  }
  
  public boolean isRotationable() {
    return this.representation.isRotationable();
  }
  
  /**
   * Only the representation turns; x and y stay put.
   */
  public void rotate(double angle) {
    this.representation.rotate(angle);
  }
  
  public void setAngle(double angle) {
    this.representation.setAngle(angle);
  }
  
  public boolean isManipulable() {
    return this.representation.isManipulable();
  }
  
  public void pull(MyPoint mp0, MyPoint mp1) {
    this.representation.pull(mp0, mp1);
  }
  
  public boolean isStretchable() {
    return this.representation.isStretchable();
  }
  
  public void setHorizontalStretch(double hStretch) {
    this.representation.setHorizontalStretch(hStretch);
  }
  
  public void setVerticalStretch(double vStretch) {
    this.representation.setVerticalStretch(vStretch);
  }
  
  /**
   * Returns the representation's center, as getAngle below returns its angle, not this.x and
   * this.y. OrientedSnapPoint overrides getAngle to return its own stored angle.
   */
  public MyPoint getCenter() {
    return this.representation.getCenter();
  }
  
  public double getAngle() {
    return this.representation.getAngle();
  }
  
  public double getHorizontalStretch() {
    return this.representation.getHorizontalStretch();
  }
  
  public double getVerticalStretch() {
    return this.representation.getVerticalStretch();
  }
}
