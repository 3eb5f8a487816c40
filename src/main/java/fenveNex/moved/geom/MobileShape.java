/*
 * Contract for shapes that keep an original form and a moved copy, brought in step by update once
 * setMobileObject is set.
 */
package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.objects.simpleObjects.SimpleMobileObject;

public interface MobileShape {
	public void setMobileObject(SimpleMobileObject obj);
	public Shape getMovedShape();
	public Shape getOriginalShape();
	public void update();
}
