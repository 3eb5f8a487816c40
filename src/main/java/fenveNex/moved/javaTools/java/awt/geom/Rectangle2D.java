package fenveNex.moved.javaTools.java.awt.geom;

import fenveNex.moved.javaTools.java.awt.Shape;

/**
 * The corners come from getX, getY, getWidth and getHeight, so subclasses decide where these
 * values are held.
 */
public abstract class Rectangle2D extends fenveNex.moved.geom.RectangularShape implements Shape {
	
	// made abstract to be redefined when needed in subclasses
	// getX and getY are used instead of attributes x and y (directly in subclasses)
	public abstract double getX();
	public abstract double getY();
	
	protected PathIterator theIterator;
	
	/**
	 * Runs before subclass fields are set; the iterator must read the geometry through the getters
	 * when walked, not copy it here.
	 */
	public Rectangle2D() {
		setPathIterator();
	}
	
	// can be redefined when needed in subclasses
	protected void setPathIterator() { theIterator = new RectanglePathIterator(); }
	
	/**
	 * Without a transform every call returns the same shared iterator; two walks at once share one
	 * counter. With a transform a new iterator applies it to the corners.
	 */
	public PathIterator getPathIterator(AffineTransform transform) { return transform == null ? theIterator : new RectanglePathIterator(transform); }
	public PathIterator getPathIterator(AffineTransform transform, double flatness) { return getPathIterator(transform); }
	
	public boolean contains(double x, double y) {
		// Edges count as inside; with negative width or height nothing is contained.
		if (x >= getX() && y >= getY() && x <= getX() + getWidth() && y <= getY() + getHeight()) return true;
		else return false;
		}
	
	public boolean intersects(Rectangle2D r) {
		System.out.println("Warning: Rectangle2D.intersects not yet implemented");
		return false;
		}
	
	
	// subclasses:
		
	public static class Double extends Rectangle2D {
		
		// doubled attributes to be used instead of those inherited from Rectangle
		public double x, y, w, h;
		
		/**
		 * All fields stay 0, giving an empty rectangle at the origin.
		 */
		public Double() {
			super();
		}
		
		public Double(double x, double y, double w, double h) {
			// The superclass constructor has already built the iterator; it sees these fields
			// because it reads them through the getters.
			super();
			this.x = x;
	    this.y = y;
	    this.w = w;
	    this.h = h;
	  }
		
		@Override
		public double getX() { return x; }
		
		@Override
		public double getY() { return y; }
		
		@Override
		public double getWidth() { return w; }
		
		@Override
		public double getHeight() { return h; }
		
		@Override
		public String getShapeKind() {
			System.out.println("Warning: Rectangle2D.Double.getShapeKind() wasn't supposed to be used");
			return "Rectangle2D.Double";
			}

	}
	
	
	// get closed path of the rectangle: ordered coordinates of the 4 vertices of the rectangle
  public class RectanglePathIterator implements PathIterator {
  	
  	// counter for current path segment, from 0 to 4 (5 iterations)
  	int it;
  	private AffineTransform at;
  	
  	public RectanglePathIterator() { }
  	
  	public RectanglePathIterator(AffineTransform at) { this.at = at; }
		
		public int getWindingRule() { return PathIterator.WIND_EVEN_ODD; }
		
		public void next() { it ++; }
				
		public boolean isDone() {
			// Resetting on finishing lets the shared iterator be walked again on the next call to
			// getPathIterator.
			if (it > 4) {
				it = 0;
				return true;
			}
			else return false;
		}
		
		/**
		 * Five points: four corners clockwise in screen coordinates from the top-left, then the
		 * top-left again as a LINETO to close the outline.
		 */
		public int currentSegment(double[] coords) {
			if (it == 0) {
				coords[0] = (float)getX();
				coords[1] = (float)getY();
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_MOVETO;
			}
			else if (it == 1) {
				coords[0] = (float)(getX() + getWidth());
				coords[1] = (float)getY();
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_LINETO;
			}
			else if (it == 2) {
				coords[0] = (float)(getX() + getWidth());
				coords[1] = (float)(getY() + getHeight());
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_LINETO;
			}
			else if (it == 3) {
				coords[0] = (float)getX();
				coords[1] = (float)(getY() + getHeight());
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_LINETO;
			}
			else if (it == 4) {
				// Repeats the first corner instead of using SEG_CLOSE.
				coords[0] = (float)getX();
				coords[1] = (float)getY();
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_LINETO;
			}
			else {
				System.out.println("Error: too many calls for Rectangle's PathIterator");
				return PathIterator.SEG_MOVETO;
			}
		}
		
		/**
		 * Same sequence as the double version; keep both in step.
		 */
		public int currentSegment(float[] coords) {
			if (it == 0) {
				coords[0] = (float)getX();
				coords[1] = (float)getY();
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_MOVETO;
			}
			else if (it == 1) {
				coords[0] = (float)(getX() + getWidth());
				coords[1] = (float)getY();
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_LINETO;
			}
			else if (it == 2) {
				coords[0] = (float)(getX() + getWidth());
				coords[1] = (float)(getY() + getHeight());
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_LINETO;
			}
			else if (it == 3) {
				coords[0] = (float)getX();
				coords[1] = (float)(getY() + getHeight());
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_LINETO;
			}
			else if (it == 4) {
				coords[0] = (float)getX();
				coords[1] = (float)getY();
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_LINETO;
			}
			else {
				System.out.println("Error: too many calls for Rectangle's PathIterator");
				return PathIterator.SEG_MOVETO;
			}
		}
  }
	
}
