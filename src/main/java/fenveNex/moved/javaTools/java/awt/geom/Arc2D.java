package fenveNex.moved.javaTools.java.awt.geom;

import fenveNex.moved.Mathemakit;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.javaTools.java.awt.Shape;

/**
 * Arc on the ellipse inscribed in the inherited bounding rectangle, from start to start+extent in
 * degrees, drawn as 15-degree straight segments.
 */
public class Arc2D extends Rectangle implements Shape {
	
	public static final int OPEN = 0;
	public static final int CHORD = 1;
	public static final int PIE = 2;
	
	public double start;
	public double extent;
	public int type;
	
	public Arc2D() { }
	
	/**
	 * Extent is kept non-negative by moving start to the other end: start 30, extent -90 is stored
	 * as start -60, extent 90, so the iterator always walks angles upward.
	 */
	public Arc2D(double x, double y, double width, double height, double start, double extent, int type) {
		super(x, y, width, height);
		if (extent <= 0) {
			this.start = start + extent;
			this.extent = -extent;
		}
		else {
			this.start = start;
			this.extent = extent;
		}
		this.type = type;
	}
	
	public PathIterator getPathIterator(AffineTransform transform) {
		return new ArcPathIterator(transform);
	}
	/**
	 * Flatness is ignored; the step is always the fixed 15 degrees.
	 */
	public PathIterator getPathIterator(AffineTransform transform, double flatness) {
		return new ArcPathIterator(transform);
	}
	
	public static class Double extends Arc2D {
		public Double() { }
		public Double(double x, double y, double width, double height, double start, double extent, int type) {
			super(x, y, width, height, start, extent, type);
		}
	}
	
	public class ArcPathIterator implements PathIterator {
		// not elegant, need improvement
		private double angle;
		/**
		 * 15 degrees in radians, about 0.2618.
		 */
		private final double angleIncr = 15.0/180*Math.PI; // 1/24 of circumference
		private AffineTransform at;
		private boolean begin = true;
		private boolean chordsDone = false; // only used for CHORD or PIE cases (to take in account segments joining arc extremities toward center of the ellipse)
		protected double endAngle;
		
		/**
		 * Angles are taken at the time of construction; changing start or extent later does not
		 * affect an iterator already made.
		 */
		public ArcPathIterator(AffineTransform at) {
			this.at = at;
			angle = Mathemakit.toRadians(start);
			endAngle = angle + Mathemakit.toRadians(extent);
		}
		
		public int getWindingRule() { return PathIterator.WIND_EVEN_ODD; }
		
		/**
		 * The first call only leaves the MOVETO state, so the start point is not stepped over.
		 */
		public void next() {
			if (begin) begin = false;
			else angle += angleIncr;
		}
				
		/**
		 * OPEN ends once angle passes endAngle by a full step, the step that produced the exact
		 * end point. CHORD and PIE end only through chordsDone, which currentSegment sets, so they
		 * need currentSegment called between next calls.
		 */
		public boolean isDone() {
			if (type == CHORD || type == PIE) return chordsDone;
			else if (type == OPEN) {
				if (angle >= endAngle + angleIncr) return true;
				else return false;
			}
			else {
				System.out.println("Error: incorrect Arc2D type");
				return true;
			}
		}
		
		/**
		 * Points are cast to float before being stored, so double callers get float precision.
		 * Step order after MOVETO: interior points, then the exact end point, then for CHORD a
		 * CLOSE, for PIE the center and then a CLOSE.
		 */
		public int currentSegment(double[] coords) {
			if (begin) {
				coords[0] = (float)(getX() + getWidth()/2*(Math.cos(angle)+1));
				coords[1] = (float)(getY() + getHeight()/2*(Math.sin(angle)+1));
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_MOVETO;
			}
			else {
				// The last interior angle rarely lands on endAngle exactly, so the end point is
				// computed from endAngle itself.
				if (angle >= endAngle && angle < endAngle + angleIncr) { // final segment when goes to extremity of the arc
					coords[0] = (float)(getX() + getWidth()/2*(Math.cos(endAngle)+1));
					coords[1] = (float)(getY() + getHeight()/2*(Math.sin(endAngle)+1));
					if (at != null) at.transform(coords, 0, coords, 0, 1);
					return PathIterator.SEG_LINETO;
				}
				if (angle >= endAngle + angleIncr && angle < endAngle + 2*angleIncr) { // 1st segment drown from one of arc's extremities when type is either PIE or CHORD
					if (type == CHORD) { // from extremity of arc to next extremity
						chordsDone = true;
						return PathIterator.SEG_CLOSE;
					}
					else if (type == PIE) { // from extremity of arc toward center
						// The center is the middle of the bounding rectangle.
						coords[0] = (float)(getX() + getWidth()/2);
						coords[1] = (float)(getY() + getHeight()/2);
						if (at != null) at.transform(coords, 0, coords, 0, 1);
						return PathIterator.SEG_LINETO;
					}
					else {
						System.out.println("Error: incorrect call to Arc.currentSegment: type is not PIE nor CHORD");
						chordsDone = true;
						return PathIterator.SEG_MOVETO;
					}
				}
				if (angle >= endAngle + 2*angleIncr) { // 2nd segment drown from one of arc's extremities when type is PIE
					if (type == PIE) { // from center toward other extremity
						chordsDone = true;
						return PathIterator.SEG_CLOSE;
					}
					else {
						System.out.println("Error: incorrect call to Arc.currentSegment: type is not PIE");
						chordsDone = true;
						return PathIterator.SEG_MOVETO;
					}
				}
				else { // normal segments of the arc: from angle to angle + angleIncr
					coords[0] = (float)(getX() + getWidth()/2*(Math.cos(angle)+1));
					coords[1] = (float)(getY() + getHeight()/2*(Math.sin(angle)+1));
					if (at != null) at.transform(coords, 0, coords, 0, 1);
					return PathIterator.SEG_LINETO;
				}
			}
		}
		
		/**
		 * Same sequence as the double version; keep both in step.
		 */
		public int currentSegment(float[] coords) {
			if (begin) {
				coords[0] = (float)(getX() + getWidth()/2*(Math.cos(angle)+1));
				coords[1] = (float)(getY() + getHeight()/2*(Math.sin(angle)+1));
				if (at != null) at.transform(coords, 0, coords, 0, 1);
				return PathIterator.SEG_MOVETO;
			}
			else {
				if (angle >= endAngle && angle < endAngle + angleIncr) { // final segment when goes to extremity of the arc
					coords[0] = (float)(getX() + getWidth()/2*(Math.cos(endAngle)+1));
					coords[1] = (float)(getY() + getHeight()/2*(Math.sin(endAngle)+1));
					if (at != null) at.transform(coords, 0, coords, 0, 1);
					return PathIterator.SEG_LINETO;
				}
				if (angle >= endAngle + angleIncr && angle < endAngle + 2*angleIncr) { // 1st segment drown from one of arc's extremities when type is either PIE or CHORD
					if (type == CHORD) { // from extremity of arc to next extremity
						chordsDone = true;
						return PathIterator.SEG_CLOSE;
					}
					else if (type == PIE) { // from extremity of arc toward center
						coords[0] = (float)(getX() + getWidth()/2);
						coords[1] = (float)(getY() + getHeight()/2);
						if (at != null) at.transform(coords, 0, coords, 0, 1);
						return PathIterator.SEG_LINETO;
					}
					else {
						System.out.println("Error: incorrect call to Arc.currentSegment: type is not PIE nor CHORD");
						chordsDone = true;
						return PathIterator.SEG_MOVETO;
					}
				}
				if (angle >= endAngle + 2*angleIncr) { // 2nd segment drown from one of arc's extremities when type is PIE
					if (type == PIE) { // from center toward other extremity
						chordsDone = true;
						return PathIterator.SEG_CLOSE;
					}
					else {
						System.out.println("Error: incorrect call to Arc.currentSegment: type is not PIE");
						chordsDone = true;
						return PathIterator.SEG_MOVETO;
					}
				}
				else { // normal segments of the arc: from angle to angle + angleIncr
					coords[0] = (float)(getX() + getWidth()/2*(Math.cos(angle)+1));
					coords[1] = (float)(getY() + getHeight()/2*(Math.sin(angle)+1));
					if (at != null) at.transform(coords, 0, coords, 0, 1);
					return PathIterator.SEG_LINETO;
				}
			}
		}
	}

}
