package fenveNex.moved.geom;

import fenveNex.moved.Mathemakit;
import fenveNex.moved.MyDouble;
import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.parameters.InstructionParams;

/** in development */
public class Segment extends RectangularShape implements Shape  {
	
	/** end points of the segment.
	 * @remark call validate after modifying pt1 or pt2 so that the bounds and length are updated.
	 */
	public MyPoint pt1, pt2;
	/** the length of a segment*/
	protected double length;
	/** vector allocated only once here to avoid garbage collector when averaging call to determine if a point is at a given distance ou the segment
	 * @remark that should never be initialised outside the class
	 */
	 protected Vector v = new Vector();
	//----- temporary variables to avoid garbage collector
	private Vector vtemp = new Vector();
	private Vector v32 = new Vector(), v31 = new Vector(),
	 v42 = new Vector(), v41 = new Vector(), v34 = new Vector();
	//-------- end of variables used only ravoid garbage collector
	//contruction
	public Segment() {
		pt1 = new MyPoint();
		pt2 = new MyPoint();
	}
	
		
	/**
	 * The given points are shared, not copied, so moving them outside moves this segment. The
	 * bounds, v and length stay unset until validate is called.
	 */
	public Segment (MyPoint p1, MyPoint p2 ) {
		pt1 = p1;
		pt2 = p2;
	}
	
	
	/** create a segment between points of coordinate pt1x, pt2x, ...
	 * @param pt1x	rank 0
	 * @param pt1y	rank 1
	 * @param pt2x	rank 2
	 * @param pt2y	rank 3
	 */
	public Segment (double pt1x, double pt1y, double pt2x, double pt2y) {
		pt1 = new MyPoint();
		pt2 = new MyPoint();
		// validate is not called here, so the bounds, v and length stay at their defaults until it
		// is.
		setPoints(pt1x, pt1y, pt2x, pt2y);
	}
	
	/** crée un segment a partir d'un tableau de double. The length of this array must be at least 4.
	 * @param pts	a array of double containing the point coordinate as follows: {x0, y0, x1, y1} with x0 and y0 coordinates
	 * of pt1.
	 */
	public Segment (double[] pts) {
		pt1 = new MyPoint();
		pt2 = new MyPoint();
		setPoints(pts);
	}


	
	/** Method to build the shape from an instruction */
	public void init(InstructionParams params) {
		 pt1.x = ((MyDouble)params.get(0)).doubleValue();
		 pt1.y = ((MyDouble)params.get(1)).doubleValue();
		 pt2.x = ((MyDouble)params.get(2)).doubleValue();
		 pt2.y = ((MyDouble)params.get(3)).doubleValue();
	}
	
	public InstructionParams getMovEdCode(MyPoint pt) {
		InstructionParams instr = new InstructionParams();
		instr.instruction = getShapeKind();
		instr.add(new MyDouble(pt1.x-pt.x));
		instr.add(new MyDouble(pt1.y-pt.y));
		instr.add(new MyDouble(pt2.x-pt.x));
		instr.add(new MyDouble(pt2.y-pt.y));
		return instr;
	}
	
	
	/** update the coordinates.
	 * @param px0	x-coordinate of the 1st point
	 * @param py0	y-coordinate of the 1st point
	 * @param px1	x-coordinate of the 2nd point
	 * @param py1	y-coordinate of the 2nd point
	 */
	public void setPoints(double px0, double py0, double px1, double py1) {
		pt1.move(px0, py0);
		pt2.move(px1, py1);
	} 

	/** update the coordinates.
	 * @param pts an array of double of length 4 containing the 4 coordinates.
	 */
	public void setPoints(double[] pts) {
		// A short array is only reported; the indexing on the next line then throws.
		if (pts.length <4) System.out.println("Error: invalid data in Segment.setPoints(double[] pts)");
		setPoints(pts[0], pts[1], pts[2], pts[3]);
	}

	/** Return the signed distance from the line through this segment to the specified point*/
	public double distanceToLine(MyPoint pt) {
			// A zero-length segment is a point, so the plain distance is returned and there is no
			// division by zero. The result then has no sign.
			if (length ==0) return pt.distance(pt1);
			vtemp.move(pt1, pt);
			// The cross product of v with pt1->pt is the parallelogram area; dividing by |v| gives
			// the height, and its sign tells the side of the line.
			return v.det(vtemp)/length;
	}
	
	
	/** Return the squared distance from this segment to the specified point*/
	public double distanceSq(MyPoint pt) {
			if (length ==0) return pt.distanceSq(pt1);
			vtemp.move(pt1, pt);
			// If the projection falls before pt1, the nearest point is pt1; in the same way, past
			// pt2 the nearest point is pt2.
			if (v.dot(vtemp) <= 0) return pt1.distanceSq(pt);
			vtemp.move(pt2, pt);
			if (v.dot(vtemp) >= 0) return pt2.distanceSq(pt);
			// vtemp now starts at pt2, but the perpendicular distance to the line is the same from
			// either endpoint.
			double d = v.det(vtemp)/length;
			return d*d;
	}


	public void updateLength() {
		length = pt1.distance(pt2);
	}
	/**Return the length of the segmetn
	 * @return length
	 */
	public double getLength() {updateLength(); return length;}


	public String toString() {return "Segment["+pt1+", "+pt2+"]";}

	/**test if the current segment intersects another one :The segment contains his boundaries*/
	public boolean intersects  (Segment seg) {
		//check if the segment are not on the same line. 
		MyPoint sp1 = seg.pt1, sp2 = seg.pt2; 
		v32.move(sp1, pt2);		v31.move(sp1, pt1);
		v42.move(sp2, pt2);		v41.move(sp2, pt1);
		v34.move(sp1, sp2);
		double v32xv34 = v32.det(v34), v32xv31 = v32.det(v31);
		// Both cross products are zero only when all four points are collinear; then endpoint
		// containment decides, and the bounding box is not needed.
		if (v32xv31 == 0 && v32xv34 == 0) { //segement are on the same line, check if they have common points
			if (sp1.belongsTo(pt1, pt2)) return true;
			if (pt1.belongsTo(sp1, sp2)) return true;
			if (pt2.belongsTo(sp1, sp2)) return true;
			return false;
		}
		//not on the same line.
		if (v32xv34 >=0) {
			if (v32xv31 < 0) return false;
			if (v42.det(v41)>0) return false;
			if (v34.det(v31) <0) return false;
			return true;
		} else  { //<0
			if (v32xv31 > 0) return false;
			if (v42.det(v41)<0) return false;
			if (v34.det(v31) > 0) return false;
			return true;
		}
	}
	/** test value between lower and upper or between upper and lower in a ++ or -- way */
	private static boolean between(double measured, double lower, double upper) {
		if  ( measured <=lower && measured >= upper 
		|| measured >= lower && measured <= upper) {
			return true;
		}
		return false;
	}
	
	/** 	modelled on the java.awt.Line2D.intersectsLine,  return null if no segment intersection. The intersection is a Point or a segment
	 * @param l the segment to check for intersection with this segment.
	 * @return a null pointer if this and l do not intersect. It returns a segment if l belong to this segment or they
	 * have an end point in common. The segment can have the same beginning and end, in this case, however the the segment
	 * is just a point.
	 */
	public Segment intersection(Segment l) {
	    // Cross product of the two direction vectors; zero means parallel or collinear lines,
	    // which are handled before the general formula divides by it.
	    double denom = (pt2.y - pt1.y) * (l.pt2.x - l.pt1.x) - (pt2.x - pt1.x) * (l.pt2.y - l.pt1.y);
	    if (denom == 0) {
	    	double l1dy = (pt2.y - pt1.y) , l2dy = (l.pt2.y - l.pt1.y);
	    	if (l1dy == 0) {
	    		if (l2dy == 0) {
	    			// Two horizontal segments meet only when they lie on the same y.
	    			if (pt1.y != l.pt1.y) return null;
	    			//deux droites superposées.
	    			double y = pt1.y;
	    			double x0=pt1.x, x1=pt2.x, 
	    			x01=l.pt1.x, x11=l.pt2.x;
	    			// The overlap is returned as a Segment, whose endpoints may come in either
	    			// order.
	    			if (between(x01, x0, x1) && between(x11, x0, x1)) return new Segment(x01, y, x11, y);
	    			if (between(x0, x01, x11) && between(x1, x01, x11)) return new Segment(x0, y, x1, y);
	    			if (between(x01, x0, x1)) {
	    				if (between(x0, x01, x11)) return new Segment(x0, y, x01, y);
	    				else return new Segment(x1, y, x01, y);
	    			}
	    			if (between(x0, x01, x11)) return new Segment (x0, y, x11, y);
	    			if (between(x1, x01, x11)) return new Segment (x1, y, x11, y);
	    			return null;
	    		} else {
	    			// This segment is then one horizontal point and l is not horizontal, so r1 is
	    			// its parameter along l. It is used only when it is in [0,1].
	    			double r1 = (pt1.y- l.pt1.y)/l2dy;
	    			if (r1 < 0 || r1 > 1) return null;
	    			MyPoint newpt = new MyPoint(l.pt1.x+ r1*(l.pt2.x - l.pt1.x), l.pt1.y+ r1*(l.pt2.y - l.pt1.y));
	    			return new Segment (newpt, newpt);
	    		}
	    	} else {
	    		int sell = Mathemakit.sign(l1dy);
	    		int sell2 = Mathemakit.sign(l2dy);
	    		// r1 and r2 are the parameters of this segment's ends along l, measured in y; e.g.
	    		// l from y=0 to y=4 and ends at y=1 and y=3 give 0.25 and 0.75.
	    		double r1 = (pt1.y- l.pt1.y)/l2dy;
	    		double r2 = (pt2.y- l.pt1.y)/l2dy;
	    		double r3,r4;
	    		// If both run the same way in y, r1 is no more than r2. Otherwise the order is
	    		// reversed, so the clamped overlap [r3,r4] uses the swapped ends.
	    		if (sell == sell2) {
	    			if (r2 < 0) return null;
	    			if (r1 > 1) return null;
	    			r3 = Math.max(r1, 0);
	    			r4 = Math.min(r2, 1);
	    		} else {
	    			if (r1 < 0) return null;
	    			if (r2 > 1) return null;
	    			r3 = Math.max(r2, 0);
	    			r4 = Math.min(r1, 1);
	    		}
	    		MyPoint pint = new MyPoint(l.pt1.x+ r3*(l.pt2.x - l.pt1.x), l.pt1.y+ r3*(l.pt2.y - l.pt1.y));
	    		MyPoint pint2 = new MyPoint(l.pt1.x+ r4*(l.pt2.x - l.pt1.x), l.pt1.y+ r4*(l.pt2.y - l.pt1.y));
	    				
	    		return new Segment (pint, pint2);
	    	}
	    }

	    // rln is the parameter along l only; this segment's own range is not checked, so a
	    // crossing of the lines beyond pt1 or pt2 is still returned.
	    double rln = ((pt2.y - pt1.y) * (pt1.x - l.pt1.x) + (pt2.x - pt1.x) * (l.pt1.y - pt1.y)) / denom;
	    if (rln < 0 || rln >1) return null;
	    MyPoint pint = new MyPoint(l.pt1.x+ rln*(l.pt2.x - l.pt1.x), l.pt1.y+ rln*(l.pt2.y - l.pt1.y));
	    		
	    return new Segment (pint, pint);
	}

	/**
	 * @see fenveNex.moved.geom.AbstractShape#getShapeKind()
	 */
	public String getShapeKind() {
		return "Segment";
	}
	
	/** used for display */
	public PathIterator getPathIterator(AffineTransform at) {
		return new SegmentPathIterator(at);
	}

	/** used for display */
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		// A segment is already flat, so flatness has no effect.
		return new SegmentPathIterator(at);
	}
	
	public class SegmentPathIterator implements PathIterator {
		private AffineTransform at;
		/**
		 * index 0 yields MOVETO pt1, index 1 yields LINETO pt2, and the iterator is done after two
		 * next() calls.
		 */
		private int index;
		public SegmentPathIterator(AffineTransform at) {
			this.at = at;
		}
		public int getWindingRule() {return java.awt.geom.PathIterator.WIND_EVEN_ODD;}
		public void next() {
			index++;
		}
		public boolean isDone() {
			if (index <=1) return false;
			return true;
		}
		public int currentSegment(double[] coords) {
			if (index == 0) {
				MyPoint newpt = new MyPoint();
				transform(pt1, newpt);
				coords[0] = newpt.x; coords[1] = newpt.y;
				return java.awt.geom.PathIterator.SEG_MOVETO;
			} else if (index ==1) {
				MyPoint newpt = new MyPoint();
				transform(pt2, newpt);
				coords[0] = newpt.x; coords[1] = newpt.y;
				return java.awt.geom.PathIterator.SEG_LINETO;
			} else {
				System.out.println("Big bug in Segment.SegmentPathIterator, to many calls");
				return java.awt.geom.PathIterator.SEG_MOVETO;
			}
		}
		public int currentSegment(float[] coords) {
			if (index == 0) {
				MyPoint newpt = new MyPoint();
				transform(pt1, newpt);
				coords[0] = (float)newpt.x; coords[1] = (float)newpt.y;
				return java.awt.geom.PathIterator.SEG_MOVETO;
			} else if (index ==1) {
				MyPoint newpt = new MyPoint();
				transform(pt2, newpt);
				coords[0] = (float) newpt.x; coords[1] = (float) newpt.y;
				return java.awt.geom.PathIterator.SEG_LINETO;
			} else {
				System.out.println("Big bug in Segment.SegmentPathIterator, to many calls");
				System.out.println(index);
				return java.awt.geom.PathIterator.SEG_MOVETO;
			}
		}
		private void transform(MyPoint src, MyPoint dest) {
			// A null transform means identity.
			if (at== null) dest.move(src);
			else at.transform(src, dest);
		}
	}//end inner class.
	
	public void becomes(Segment orig) {
		pt1.setLocation(orig.pt1);
		pt2.setLocation(orig.pt2);
		validate();
	}

	
	public void validate() {
		x = Math.min(pt1.x, pt2.x);
		y = Math.min(pt1.y, pt2.y);
		width = Math.abs(pt1.x - pt2.x);
		height = Math.abs(pt1.y - pt2.y);
		// v and length must follow the bounds update, because the distance methods rely on both.
		v.move(pt1, pt2);
		updateLength();
	}

	
	public void translate(double px, double py) {
		pt1.translate(px, py);
		pt2.translate(px, py);
	}
	
	/** no polygonal approximation available.*/
	public PolyPolygon getPolygonalApproximation() {
		return null;
	}

	

}
