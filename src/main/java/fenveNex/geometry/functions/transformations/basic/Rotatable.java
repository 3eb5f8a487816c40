/*
 * Contract for points a Rotation turns; rotationAlert calls rotate only when isRotatable returns
 * true.
 */
package fenveNex.geometry.functions.transformations.basic;

import fenveNex.geometry.drawingelements.GeoPoint;

public interface Rotatable {

	public GeoPoint rotateOrigin();
	public void rotate(Rotation rotation);
	public boolean isRotatable();
	public void rotated(GeoPoint rotatedPoint);
}
