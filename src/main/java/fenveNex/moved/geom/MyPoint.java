package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.geom.Point2D;

import java.awt.Graphics;

/** 
  * Class representing a point or a vector
  */
public class MyPoint extends Point2D.Double {
	public final static MyPoint origin = new MyPoint();

	public MyPoint(double x, double y) {
		super(x, y);
	}

	public MyPoint() {
		super();
	}

	/**
	  * Returns the square of the distance between this point and (x, y)
	  */
	public double distanceSq(double x, double y) {
		// Example: from (0,0) to (3,4) gives 9 + 16 = 25.
		return Math.pow(this.x-x, 2) + Math.pow(this.y-y, 2);
	}

	/**
	  * Returns the square of the distance between this point and p
	  */
	public double distanceSq(MyPoint p) {
		return distanceSq(p.x, p.y);
	}
	
	/**
	  * Returns the distance between this point and (x, y)
	  */
	public double distance(double x, double y) {
		return Math.sqrt(distanceSq(x, y));
	}

	/**
	  * Returns the distance between this point and p
	  */
	public double distance(MyPoint p) {
		return distance(p.x, p.y);
	}

	public void move(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void move(MyPoint p) {
		move(p.x, p.y);
	}

	public void translate(double dx, double dy) {
		x += dx;
		y += dy;
	}

	public void translate(MyPoint translation) {
		translate(translation.x, translation.y);
	}

	/**
	  * Finds the absolute angle between this point and p (in radian)
	  */
	public double angle(MyPoint p) {
		// The angle is undefined for two equal points, so 0 is returned.
		double dist = distance(p);
		if (dist == 0)
			return 0;
		// acos gives 0 to PI; the sign of dy picks the half plane, so the result is in -PI to PI.
		double angle = Math.acos((p.x-x)/dist);
		if (p.y - y > 0)
			return angle; 
		return -angle;
	}

	/**
	  * Finds the relative angle from p1 to p (in radian), kept between -PI and PI
	  */
	public double angle(MyPoint p1, MyPoint p) {
		// Example: 170 degrees minus -170 degrees is 340, brought back to -20.
		double relAngle = angle(p) - angle(p1);
		if (relAngle > Math.PI)
			return relAngle - 2*Math.PI;
		else if (relAngle < -Math.PI)
			return relAngle + 2*Math.PI;
		return relAngle;
	}

	/**
	  * Rotates this point around p by angle (in radian)
	  */
	public void rotate(MyPoint p, double angle) {
		double rx = (x - p.x);
		double ry = (y - p.y);
		double cosA = Math.cos(angle);
		double sinA = Math.sin(angle);
		// Standard rotation about p. Example: (1,0) about the origin by PI/2 gives (0,1), up to
		// rounding.
		x = rx*cosA - ry*sinA + p.x;
		y = rx*sinA + ry*cosA + p.y;
	}

	public void vect(MyPoint p, Vector v) {
		v.move(p.x - this.x, p.y - this.y);
	}

	public boolean belongsTo(MyPoint p1, MyPoint p2) {
		Vector v1 = new Vector(p1, p2);
		Vector v2 = new Vector(this, p1);
		// A non-zero cross product means the point is off the line through p1 and p2.
		if (v1.det(v2) != 0.)
			return false;
		// Checks the range on x unless the segment is vertical, then on y.
		if (p1.x != p2.x) {
			if ((x <= p1.x && x >= p2.x) || (x >= p1.x && x <= p2.x))
				return true;
			return false;
		}
		if (p1.y != p2.y) {
			if ((y <= p1.y && y >= p2.y) || (y >= p1.y && y <= p2.y))
				return true;
			return false;
		}
		// Reached only when p1 equals p2, so the segment is a single point.
		return this.equals(p1);
	}

	public boolean belongsTo(Segment s) {
		return belongsTo(s.pt1, s.pt2);
	}

	public String toString() {
		StringBuffer buff = new StringBuffer("[");
		buff.append(x).append(", ").append(y).append("]");
		return buff.toString();
	}

	public boolean equals(MyPoint p) {
		return ((this.x == p.x) && (this.y == p.y));
	}

	public Object clone() {
		return new MyPoint(x, y);
	}

	public void draw(Graphics graphics) {
		graphics.drawLine((int)x - 3, (int)y - 3, (int)x + 3, (int)y + 3);
		graphics.drawLine((int)x - 3, (int)y + 3, (int)x + 3, (int)y - 3);
	}
}
