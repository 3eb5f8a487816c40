/*
 * Represents a segment by its two end points, with width and height taken as their absolute
 * offsets. Its path is two steps, a move-to then a line-to, optionally mapped through a transform.
 */
package fenveNex.moved.javaTools.java.awt.geom;

import fenveNex.moved.javaTools.java.awt.Shape;

/*** partially written ***/

public abstract class Line2D extends fenveNex.moved.geom.RectangularShape implements Shape {
	public double x1, x2, y1, y2;
	
	protected PathIterator theIterator;
	
	
	public Line2D() { }
	
	public Line2D(double x1, double y1, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
	
	/**
	 * Only this constructor fills theIterator; that iterator has no transform, and getPathIterator
	 * builds its own iterators instead.
	 */
	public Line2D(Point2D p1, Point2D p2) {
		x1 = p1.x; y1 = p1.y;
		x2 = p2.x; y2 = p2.y;
		theIterator = new LinePathIterator();
	}
	
	/**
	 * Absolute differences make the size independent of end point order: (5,1) to (2,4) gives
	 * width 3 and height 3.
	 */
	public double getWidth() { return Math.abs(x1 - x2); }
	
	public double getHeight() { return Math.abs(y1 - y2); }
	
	/**
	 * Every call builds a new iterator; a given transform is applied to the end points.
	 */
	public PathIterator getPathIterator(AffineTransform transform) { return new LinePathIterator(transform); }
	public PathIterator getPathIterator(AffineTransform transform, double flatness) { return  getPathIterator(transform); }
	
	public boolean contains(double x, double y) {
		System.out.println("Warning: Line2D.contains not yet implemented");
		return false;
		}
	
	public boolean intersects(Rectangle2D r) {
		System.out.println("Warning: Line2D.intersects not yet implemented");
		return false;
		}

	
	// subclasses:
	
	public static class Double extends Line2D {
		
		public Double() { super(); }
		
		public Double(double x1, double y1, double x2, double y2) {
			super(x1, y1, x2, y2);
		}
		
		public Double(Point2D p1, Point2D p2) { super(p1, p2); }
		
		// others are inherited
		
		public String getShapeKind() {
			System.out.println("Warning: Line2D.Double.getShapeKind() wasn't supposed to be used");
			return "Line2D.Double";
			}
	}
	
	// path of the line: its two end points
  public class LinePathIterator implements PathIterator {
  	
  	// counter for current path segment, from 0 to 1 (2 iterations)
  	int it;
  	private AffineTransform at;
  	
  	/**
  	 * Leaves at null, so points come out untransformed.
  	 */
  	public LinePathIterator() { }
  	
  	public LinePathIterator(AffineTransform at) { this.at = at; }
		
		public int getWindingRule() { return PathIterator.WIND_EVEN_ODD; }
		
		public void next() { it ++; }
				
		/**
		 * Reaching the end resets it to 0, so the same iterator can be walked again from the first
		 * point.
		 */
		public boolean isDone() {
			if (it > 1) {
				it = 0;
				return true;
			}
			else return false;
		}
		
		public int currentSegment(double[] coords) {
			System.out.println("Error: LinePathIterator.currentSegment(double[]) not yet implemented");
			return 0;
		}
		
		/**
		 * When it is 0 this yields the first end point as a move-to, and when it is 1 the second
		 * as a line-to; each is cast to float before the optional transform.
		 */
		public int currentSegment(float[] coords) {
			if (it == 0) {
				coords[0] = (float)x1;
				coords[1] = (float)y1;
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_MOVETO;
			}
			else if (it == 1) {
				coords[0] = (float)x2;
				coords[1] = (float)y2;
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_LINETO;
			}
			else {
				System.out.println("Error: too many calls for Line's PathIterator");
				return PathIterator.SEG_MOVETO;
			}
		}
  }
	
}
