/*
 * A mutable point with public x and y, which this package's AffineTransform reads and writes
 * directly; Point2D.Double adds a coordinate constructor.
 */
package fenveNex.moved.javaTools.java.awt.geom;

/**
 * Point with public double coordinates x and y.
 */
public abstract class Point2D {
	public double x;
	public double y;

	protected Point2D() { }

	public double getX() { return x; }

	public double getY() { return y; }

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setLocation(Point2D p) {
		// The values of p are copied, so later changes to p do not move this point.
		setLocation(p.x, p.y);
	}

	public static class Double extends Point2D {
		public Double() { }

		public Double(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}
}
