/*
 * Draws an arrow as a band of width thickness along the inherited elliptic arc, ending in an arrow
 * point. validate derives the inner arc, the outer arc and the arrow point from the inherited
 * fields, and must run before contains, getEnvelope or path iteration use them. contains first
 * tests the arrow point, then the angular range and the elliptic ring. The path iterator chains
 * the inner arc, the arrow point and the outer arc, then closes. thickness and arrowPointSize are
 * serialized after the superclass values.
 */
package fenveNex.moved.geom;

import fenveNex.moved.Mathemakit;
import fenveNex.moved.MyDouble;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.parameters.InstructionParams;

/**
 * This shape modelises a nice arrow, as those used in drawing Graffs
 */
public class NiceArrow extends Arrow {
	private static final int INNER_ARC = 0;
	private static final int ARROW_POINT = 1;
	private static final int OUTER_ARC = 2;
	private static final int END_LINE = 3;

	/**
	 * Full band width, split in half on each side of the base ellipse.
	 */
	public double thickness = 8;
	protected MyPoint pt3 = new MyPoint();
	public double arrowPointSize = 30;

	private Arc innerArc = new Arc();
	private Arc outerArc = new Arc();
	protected ArrowPoint arrowPoint = new ArrowPoint();

	public NiceArrow() {
		super();
	}

	public NiceArrow(double x, double y, double width, double height, double a, double e, int way) {
		super(x, y, width, height, a, e, way);
	}

	public void validate() {
		super.validate();
		// For example, with thickness 8 the inner arc is inset by 4 on each side and is 8 narrower
		// and shorter, while the outer arc grows by the same amounts.
		double hthick = thickness / 2;

		((AbstractShape) innerArc).x = x + hthick;
		((AbstractShape) innerArc).y = y + hthick;
		innerArc.width = this.width - thickness;
		innerArc.height = this.height - thickness;
		innerArc.start = start;
		innerArc.extent = extent;
		innerArc.validate();

		((AbstractShape) outerArc).x = x - hthick;
		((AbstractShape) outerArc).y = y - hthick;
		outerArc.width = this.width + thickness;
		outerArc.height = this.height + thickness;

		// pt3 is read from innerArc after innerArc.validate, so that validation has to come first.
		innerArc.pointAt(endAngle, pt3);

		arrowPoint.direction.move(direction);
		arrowPoint.ptInt.move(pt3);
		arrowPoint.ptExt.move(pt1);
		// direction is copied into arrowPoint before it is normalized here, so arrowPoint keeps
		// the original vector. The tip is then placed arrowPointSize times the normalized
		// direction past extremity.
		direction.normalize();
		arrowPoint.extremity.move(extremity.x + arrowPointSize * direction.x, extremity.y + arrowPointSize * direction.y);
		arrowPoint.validate();

		Vector v = direction.getPerpandicularVector();
		// An axis-aligned direction leaves a perpendicular component rounded to zero at 5
		// decimals. In that case the outer arc reverses the inner sweep: start 0 with extent 1.5
		// gives outer start 1.5 and extent -1.5.
		if (Mathemakit.round(v.x, 5) == 0 || Mathemakit.round(v.y, 5) == 0) {
			// problem this is a corner (arrow are of 180 degrees max so reasonable)
			outerArc.start = start + extent;
			outerArc.extent = -extent;
		} else {
			v.normalize();
			v.multiply(-thickness);

			MyPoint ptSymInt = arrowPoint.getSymPtInt();
			double angle;
			outerArc.start = start;
			// The outer arc ends at the angle, seen from the centre, of the point symmetric to the
			// inner arrow base.
			angle = getRelativeAngle(new Vector(this.getCenter(), ptSymInt));
			outerArc.extent = angle - outerArc.start;
			// The purpose of the following lines is to make sure
			// the extents are close parrallels. Sometimes the
			// rule is violated (on rectangular arrows eg.)
			if (Math.abs(outerArc.extent - extent) > Math.abs(outerArc.extent - extent + 2*Math.PI))
				outerArc.extent += 2*Math.PI;
			else if (Math.abs(outerArc.extent - extent) > Math.abs(outerArc.extent - extent - 2*Math.PI))
				outerArc.extent -= 2*Math.PI;
			outerArc.invertWay();
		}
		outerArc.validate();
	}

	/**
	 * The arrow point is tested first, so its tip counts even outside the arc's angular range.
	 */
	public boolean contains(double x, double y) {
		if (arrowPoint.contains(x, y))
			return true;
		if (isEmpty())
			return false;

		MyPoint pt = new MyPoint(x, y);
		double angle = getRelativeAngle(pt);

		// The range check follows the sweep's sign: start 0 with extent -1 accepts angles from -1
		// to 0.
		if (extent >= 0) {
			if (angle < start)
				return false;
			else if (angle > start + extent)
				return false;
		} else {
			if (angle > start)
				return false;
			else if (angle < start + extent)
				return false;
		}

		// Compares the squared distance with the ellipse radius at this angle, using semi-axes
		// (width∓thickness)/2. For example, with width 100, thickness 10 and angle 0, distances
		// from 45 to 55 pass.
		double distSq = pt.distanceSq(getCenter());
		double sinSq = Math.pow(Math.sin(angle), 2) / 4;
		double cosSq = Math.pow(Math.cos(angle), 2) / 4;

		if (distSq >= Math.pow(width - thickness, 2)*cosSq + Math.pow(height - thickness, 2)*sinSq
				&& distSq <= Math.pow(width + thickness, 2)*cosSq + Math.pow(height + thickness, 2)*sinSq)
			return true;
		return false;
	}

	public RectangularShape getEnvelope() {
		RectangularShape r = new Rectangle();

		// Width -1 marks the envelope as unset before the arrow point and outer arc envelopes are
		// merged into it.
		r.width = -1;
		r.addingRectangleInfluenceOnWH(arrowPoint.getEnvelope());
		r.addingRectangleInfluenceOnWH(outerArc.getEnvelope());
		return r;
	}

	public InstructionParams getMovEdCode(MyPoint center) {
		InstructionParams l = super.getMovEdCode(center);

		l.add(new MyDouble(thickness));
		l.add(new MyDouble(arrowPointSize));
		return l;
	}

	/**
	 * Reads indices 8 and 9, so the superclass params must fill indices 0 to 7, in the order
	 * getMovEdCode appends them.
	 */
	public void init(InstructionParams l) {
		super.init(l);

		this.thickness = ((MyDouble) l.get(8)).doubleValue();
		this.arrowPointSize = ((MyDouble) l.get(9)).doubleValue();
	}

	public String getShapeKind() {
		return "NiceArrow";
	}

	public PathIterator getPathIterator(AffineTransform at) {
 		return new NiceArrowPathIterator(at);
	}

	public PathIterator getPathIterator(AffineTransform at, double stepNumber) {
		return new NiceArrowPathIterator(at, stepNumber);
	}

	/**
	 * Walks states INNER_ARC, ARROW_POINT, OUTER_ARC and END_LINE, delegating to each piece's own
	 * iterator.
	 */
	public class NiceArrowPathIterator implements PathIterator {
		private int state = INNER_ARC;
		private AffineTransform at;
		private PathIterator currentPathIt;
		
		public NiceArrowPathIterator(AffineTransform at) {
			this.at = at;
			currentPathIt = innerArc.getPathIterator(at);
		}

		public NiceArrowPathIterator(AffineTransform at, double s) {
			this.at = at;
			currentPathIt = innerArc.getPathIterator(at, s);
		}

		/**
		 * 0 is the even-odd rule value in java.awt.geom.PathIterator.
		 */
		public int getWindingRule() {
			return 0;
		}

		/**
		 * Each time the iterator moves to the next piece, that piece's first segment is skipped at
		 * once with next().
		 */
		public void next() {
			if (state == INNER_ARC) { // inner arc
				currentPathIt.next();
				if (currentPathIt.isDone()) {
					state = ARROW_POINT;
					currentPathIt = arrowPoint.getPathIterator(at);
					currentPathIt.next();
				}
			} else if (state == ARROW_POINT) { // arrow point
				currentPathIt.next();
				if (currentPathIt.isDone()) {
					state = OUTER_ARC;
					currentPathIt = outerArc.getPathIterator(at);
					currentPathIt.next();
				}
			} else if (state == OUTER_ARC) { // outer arc
				currentPathIt.next();
				if (currentPathIt.isDone()) {
					state = END_LINE;
				}
			} else if (state == END_LINE) { // end line
				// END_LINE yields one closing segment; after it the state passes END_LINE and
				// isDone becomes true.
				state++;
			} else
				System.out.println("Error, in NiceArrowPathIterator, to many calls to next()");
		}

		public boolean isDone() {
			if (state <= END_LINE)
				return false;
			return true;
		}

		public int currentSegment(double[] coords) {
			if (state == OUTER_ARC || state == ARROW_POINT || state == INNER_ARC) {
				return currentPathIt.currentSegment(coords);
			}
			else if (state == END_LINE) {
				// closing segment
				return 4;
			}
			System.out.println("Error, in NiceArrowPathIterator, unknown state");
			return 0;
		}
		public int currentSegment(float[] coords) {
			if (state == OUTER_ARC || state == ARROW_POINT || state == INNER_ARC) {
				return currentPathIt.currentSegment(coords);
			}
			else if (state == END_LINE) {
				// closing segment
				return 4;
			}
			System.out.println("Error, in NiceArrowPathIterator, unknown state");
			return 0;
		}
	}

	/**
	 * Builds a sample arrow and shows it in a frame.
	 */
	public static void main(String[] s) {
		NiceArrow r = new NiceArrow();
		r.x = 100;
		r.y = 100;
		r.width = 100;
		r.height = 400;
		r.start = 0;
		r.extent = -4.141592653589793;

		r.thickness = 10;
		r.size = 30;

		r.validate();
		AbstractShape.showShapeInAFrame(r, false);
	}
}
