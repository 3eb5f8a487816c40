/*
 * Approximates an ellipse inscribed in its bounding rectangle by a closed polyline. Each
 * getPathIterator call builds a fresh inner iterator that ignores flatness, reads the enclosing
 * ellipse's bounds as it goes and maps each point through the optional transform. A walk moves to
 * the angle-0 point, then draws lines every 1/40 turn until a full turn brings it back to the
 * start.
 */
package fenveNex.moved.javaTools.java.awt.geom;

import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.javaTools.java.awt.Shape;

public abstract class Ellipse2D extends Rectangle implements Shape {
	
	public Ellipse2D() { }
	public Ellipse2D(double x, double y, double width, double height) {
		super(x, y, width, height);
	}
	
	public PathIterator getPathIterator(AffineTransform transform) {
		return new EllipsePathIterator(transform);
	}
	public PathIterator getPathIterator(AffineTransform transform, double flatness) {
		return new EllipsePathIterator(transform);
	}
	
	public static class Double extends Ellipse2D {
		public Double() { }
		public Double(double x, double y, double width, double height) {
			super(x, y, width, height);
		}		
	}
	
	/**
	 * Callers should loop isDone, currentSegment, next: the first currentSegment emits the move-to
	 * and clears begin, and only next advances angle.
	 */
	public class EllipsePathIterator implements PathIterator {
		// not elegant, need improvement
		private double angle;
		/**
		 * Equals PI/20, so a full turn of 2*PI takes 40 steps.
		 */
		private final double angleIncr = 0.15707963267948966; // 1/40 of circumference
		private AffineTransform at;
		private boolean begin = true;
		
		public EllipsePathIterator(AffineTransform at) {
			this.at = at;
		}
		
		public int getWindingRule() { return PathIterator.WIND_EVEN_ODD; }
		
		public void next() { angle += angleIncr; }
		
		/**
		 * Stops one step past a full turn, so the closing line-to emitted at 2*PI is still
		 * returned before the walk ends.
		 */
		public boolean isDone() {
			if (angle >= 2*Math.PI + angleIncr) return true;
			else return false;
		}
		
		public int currentSegment(double[] coords) {
			if (begin) {
				begin = false;
				coords[0] = (float)(getX() + getWidth()); // starting point, at angle 0
				coords[1] = (float)(getY() + getHeight()/2);
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_MOVETO;
			}
			else {
				if (angle >= 2*Math.PI) { // final segment when precise extremities are same as beginning, to avoid rounding errors
					coords[0] = (float)(getX() + getWidth());
					coords[1] = (float)(getY() + getHeight()/2);
					if (at != null) at.transform(coords, 0, coords, 0, 1);
					return PathIterator.SEG_LINETO;
				}
				else {
					// cos+1 and sin+1 run from 0 to 2, so halving width and height keeps each
					// point inside the bounding box; at angle PI/2 the point is (x + w/2, y + h).
					coords[0] = (float)(getX() + getWidth()/2*(Math.cos(angle)+1));
					coords[1] = (float)(getY() + getHeight()/2*(Math.sin(angle)+1));
					if (at != null) at.transform(coords, 0, coords, 0, 1);
					return PathIterator.SEG_LINETO;
				}
			}
		}
		
		public int currentSegment(float[] coords) {
			if (begin) {
				begin = false;
				coords[0] = (float)(getX() + getWidth()); // starting point, at angle 0
				coords[1] = (float)(getY() + getHeight()/2);
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_MOVETO;
			}
			else {
				if (angle >= 2*Math.PI) { // final segment when precise extremities are same as beginning, to avoid rounding errors
					coords[0] = (float)(getX() + getWidth());
					coords[1] = (float)(getY() + getHeight()/2);
					if (at != null) at.transform(coords, 0, coords, 0, 1);
					return PathIterator.SEG_LINETO;
				}
				else {
					coords[0] = (float)(getX() + getWidth()/2*(Math.cos(angle)+1));
					coords[1] = (float)(getY() + getHeight()/2*(Math.sin(angle)+1));
					if (at != null) at.transform(coords, 0, coords, 0, 1);
					return PathIterator.SEG_LINETO;
				}
			}
		}
	}

}
