/*
 * Rotates one GeoPoint in place about the x, y or z axis by a stored angle in radians, and passes
 * rotations on to registered points. Every rotate overload funnels into __rotate__, which writes
 * new coordinates into the current point and returns that same object. rotationAlert turns a pixel
 * distance into an angle. Then, for each registered Rotatable, it makes that point the current one
 * and hands it this Rotation, so the shared angle, plane type and axis are read back through it.
 */
package fenveNex.geometry.functions.transformations.basic;

import fenveNex.geometry.drawingelements.GeoPoint;

import java.util.Vector;

public class Rotation {

	private double angleValue;
	private int rotationAxis;
	/**
	 * Radians per pixel used by rotationAlert; the default 1.0 takes a pixel value as radians
	 * directly.
	 */
	private double pixelValueInRadiant = 1.0;
	private int planeType;
	private GeoPoint point;
	/**
	 * Points notified by rotationAlert, in registration order; only GeoPoints that also implement
	 * Rotatable get in.
	 */
	private Vector registeredRotatables = new Vector();

	public Rotation() {

	}

	public Rotation (double angleValue,int rotationAxis,GeoPoint point) {
		this.angleValue = angleValue;
		this.point      = point;
	}

	public Rotation (double angleValue,int rotationAxis) {
		this.angleValue = angleValue;
		// forget about the rotationAxis
	}

	public void setAngle(double angleValue,int rotationAxis) {
		this.angleValue = angleValue;
		// forget about the rotationAxis
	}

	public void setAngle(double angleValue) {
		this.angleValue = angleValue;
	}

	public double getAngle() {
		return angleValue;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	/**
	 * Each case reads both affected coordinates into locals before any setter runs, so the second
	 * formula still sees the original value. Example, axis 3 with angle π/2: (1,0) becomes
	 * (1·0−0·1, 0·0+1·1) = (0,1).
	 */
	private GeoPoint __rotate__(int planeType,int rotationAxis) {
		// only plane type 2 is rotated; any other plane type leaves the point unchanged
		switch(planeType) {
			case 2:
				switch(rotationAxis) {
					case 1:
						// rotation about the x axis
						double y  = point.cartesian.getY();
						double z  = point.cartesian.getZ();
						double _y = (y * Math.cos(angleValue)) - (z * Math.sin(angleValue));
							   point.cartesian.setY(_y);
						double _z = (z * Math.cos(angleValue)) + (y * Math.sin(angleValue));
							   point.cartesian.setZ(_z);
						return point;
					case 2:
						// rotation about the y axis
						double x  = point.cartesian.getX();
							   z  = point.cartesian.getZ();
						double _z1= (z  * Math.cos(angleValue)) - (x * Math.sin(angleValue));
							   point.cartesian.setZ(_z1);
						double _x = (x  * Math.cos(angleValue)) + (z * Math.sin(angleValue));
							   point.cartesian.setX(_x);
						return point;
					case 3:
						// rotation about the z axis
						x		   = point.cartesian.getX();
						y  		   = point.cartesian.getY();
						double _x1 = (x * Math.cos(angleValue)) - (y * Math.sin(angleValue));
							   point.cartesian.setX(_x1);
						double _y1 = (y * Math.cos(angleValue)) + (x * Math.sin(angleValue));
							   point.cartesian.setY(_y1);
						return point;
					default:
						return point;
				}
			default:
				return point;
		}
	}

	public GeoPoint rotate() {
		return __rotate__(planeType,rotationAxis);
	}

	public GeoPoint rotate(int planeType,int rotationAxis) {
		return __rotate__(planeType,rotationAxis);
	}

	public GeoPoint rotate(int planeType,int rotationAxis,GeoPoint point) {
		setPoint(point);
		return __rotate__(planeType,rotationAxis);
	}

	/**
	 * The axis argument given to setAngle is ignored, so this call only stores radian as the
	 * angle.
	 */
	public GeoPoint rotate(int planeType,int rotationAxis,GeoPoint point,double radian) {
		setAngle(radian,0);
		setPoint(point);

		return __rotate__(planeType,rotationAxis);
	}

	private double pixelToRadian(double pixelValue) {
		// Example: with a factor of 0.01, a 50-pixel value becomes 0.5 radians.
		return (pixelValue * pixelValueInRadiant);
	}

	public void setPixelToRadiant(double radiantValue) {
		this.pixelValueInRadiant = radiantValue;
	}

	public double getPixelToRadiant() {
		return pixelValueInRadiant;
	}

	public void rotationAlert(int planeType,int rotationAxis,double pixelValue) {

		// Stored before the loop because each Rotatable reads plane type, axis and angle back
		// through the Rotation it is handed.
		this.planeType    = planeType;
		this.rotationAxis = rotationAxis;
		this.angleValue   = pixelToRadian(pixelValue);

		for (int a=0;a<registeredRotatables.size();a++) {
			 Rotatable rotatable = (Rotatable)registeredRotatables.elementAt(a);
			 if (rotatable.isRotatable()) {
				 // The cast holds because addRotatable accepts only GeoPoints; it makes this point
				 // the target of a following rotate() call.
				 setPoint((GeoPoint)rotatable);
				 rotatable.rotate(this);
			 }
		}
	}

	public boolean addRotatable(GeoPoint rotatable) {
		if (rotatable instanceof Rotatable) {
			registeredRotatables.addElement(rotatable);
			return true;
		}
		return false;
	}

}
