/*
 * Keeps an ordered list of points forming a polygon, together with the inherited rectangular
 * envelope (x, y, width, height). addPoint grows the envelope, removeLastPoint and
 * updateRectangularEnvelope rebuild it, and clear resets it to the empty marker. Segment walks go
 * through iteratorSegm, and intersects and contains read the segments as consecutive point pairs,
 * carrying each end forward as the next start. Segment crossing uses static scratch vectors that
 * every instance shares. getMovEdCode writes the points relative to a start as interleaved x,y
 * pairs, the same layout that init and setPoints read back.
 */
package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.javaTools.java.awt.geom.Point2D;
import fenveNex.moved.javaTools.java.awt.geom.Rectangle2D;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.InstructionParams;

public class Polygon extends RectangularShape implements Shape {
	/**
	 * Ordered vertices; any code that changes this list must keep the inherited envelope in step
	 * with it.
	 */
	private ArrayList/*MyPoint*/ points=new ArrayList();
	/**
	 * Built once over the points list, which is never reassigned, so later point changes show
	 * through when iteratorSegm hands it out again.
	 */
	private ClosedShapeIterator theIterator=new ClosedShapeIterator(points);
	/**
	 * Scratch vectors shared by every Polygon and overwritten on each call to intersection; their
	 * values are only read within that call.
	 */
	private static Vector v32=new Vector(); // temp
	private static Vector v31=new Vector(); // temp
	private static Vector v42=new Vector(); // temp
	private static Vector v41=new Vector(); // temp
	private static Vector v34=new Vector(); // temp

	public Polygon() {
	}
	
	public Polygon(double[] doubleTab) {
		setPoints(doubleTab);
	}
	
	public void init(InstructionParams p) {
		// The first parameter must be a double[] of interleaved x,y values, as getMovEdCodePoints
		// produces.
		double[] doubleTab = (double[])p.get(0);
		setPoints(doubleTab);
	}
	
	/**
	 * The list is cleared before the length check, so an odd-length array leaves the polygon with
	 * no points. Example: {0,0,4,0,4,3} gives (0,0), (4,0), (4,3).
	 */
	public void setPoints(double[] doubleTab) {
		points.clear();
		// Integer division detects odd lengths: for length 5, 5/2*2 is 4, not 5.
		if (doubleTab.length / 2 *2!=doubleTab.length) {
			System.out.println("Error: not a pair number of elements in Polygon(double[])");
			return;
		}
		for (int i=0; i<doubleTab.length; i+=2) {
			addPoint(new MyPoint(doubleTab[i],doubleTab[i+1]));
		}
	}

	public double getHeight() {
		return height;
	}
	/*
	* TODO HERE   maybe should not be used
	*/
	public double getX() {
		System.out.println("Warning: I'm not sure that function is properly used: Polygon.getX()");
		return x;
	}
	/**
	* TODO HERE   maybe should not be used
	*/
	public double getY() {
		System.out.println("Warning: I'm not sure that function is properly used: Polygon.getY()");
		return y;
	}

	/**
	 * Does nothing beyond the warning, because the envelope here is derived from the points.
	 */
	public void setFrame(double a, double b, double c, double d) {
		System.out.println("Warning: Polygon.setFrame should not be called");
	}

	public void addPoint(MyPoint p) {
		addingPointInfluenceOnWH(p);
		points.add(p);
	}

	public Iterator /*MyPoint*/ iteratorSegm() {
		// When the shared iterator reports itself in use, a separate ClosedShapeIterator is built
		// over the same list so that two walks do not disturb each other.
		if (!theIterator.isInUse()) {
			theIterator.init();
			return theIterator;
		}
		else {
			return new ClosedShapeIterator(points);
		}
	}

	public Iterator /*MyPoint*/ iteratorPts() {
		return points.iterator();
	}

	public MyPoint firstPoint() {
		if (points.size()>0) {
			return (MyPoint) points.get(0);
		}
		else {
			return null;
		}
	}

	public MyPoint lastPoint() {
		if (points.size()>0) {
			return (MyPoint) points.get(points.size()-1);
		}
		else {
			return null;
		}
	}

	public PathIterator getPathIterator(AffineTransform at) {
		return new PolygonPathIterator(points,at);
	}

	/**
	 * flatness is ignored; a polygon has only straight edges.
	 */
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return new PolygonPathIterator(points,at);
	}    


	public boolean intersects(double x, double y, double w, double h) {
		System.out.println("Warning: method Polygon.intersects(double, double, double, double) not yet implemented");
		return false;
	}
	public boolean intersects(Rectangle2D rect) {
		System.out.println("Warning: method Polygon.intersects(Rectangle2D) not yet implemented");
		return false;
	}

	public boolean contains(double x, double y, double w, double h) {
		System.out.println("Warning: method Polygon.contains(double, double, double, double) not yet implemented");
		return false;
	}
	public boolean contains(Rectangle2D rect) {
		System.out.println("Warning: method Polygon.contains(Rectangle2D) not yet implemented");
		return false;
	}

	public java.awt.Rectangle getBounds() {
		System.out.println("Warning: method Polygon.getBounds() - Rectangle not yet implemented");
		return null;
	}
	public Rectangle2D getBounds2D() {
		System.out.println("Error: Polygon.getBounds2D not implemented");
		return null;
	}

	/**
	 * Dispatches on the runtime type. A PolyPolygon gets the test with this polygon as the
	 * argument, and any other shape falls back to the inherited test.
	 */
	public boolean intersects(RectangularShape s2) {
		if (s2 instanceof Polygon) {
			return intersects((Polygon) s2);
		}
		else if (s2 instanceof PolyPolygon) {
			return ((PolyPolygon) s2).intersects(this);
		}
		else {
			return super.intersects(s2);
		}
	}

	/**
	 * Degenerate cases come first: an empty side never intersects, and a single-point side reduces
	 * to containment in the other. Otherwise every segment of s2 is tested against every segment
	 * of this polygon, stopping at the first crossing, so the cost is the product of the two
	 * segment counts.
	 */
	public boolean intersects(Polygon s2) {
		if (isEmpty()) return false;
		if (s2.isEmpty()) return false;
		if (nbPoints()==1) {
			return s2.contains(firstPoint());
		}
		if (s2.nbPoints()==1) {
			return contains(s2.firstPoint());
		}
		Iterator s2iter=s2.iteratorSegm();
		MyPoint s21=null;
		MyPoint s22=null;
		while (s2iter.hasNext()) {
			// The first next() gives the start point. After that the previous end becomes the new
			// start, and each next() yields one new end.
			if (s21==null) {
				s21=(MyPoint) s2iter.next();
			}
			else {
				s21=s22;
			}
			s22=(MyPoint) s2iter.next();
	
			Iterator s1iter=iteratorSegm();
			MyPoint s11=null;
			MyPoint s12=null;
			while (s1iter.hasNext()) {
				if (s11==null) {
					s11=(MyPoint) s1iter.next();
				}
				else {
					s11=s12;
				}
				s12=(MyPoint) s1iter.next();
				//TODO: proper detection of intersection with polygon
				if (intersection(s11,s12,
					    s21,s22)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public int nbPoints() {
		return points.size();
	}
	
	/**
	 * Decides whether segment p1-p2 meets segment p3-p4 from the signs of determinants of vectors
	 * between the endpoints. When both first determinants are zero, the case is treated as
	 * collinear and decided by endpoint membership through belongsTo. Otherwise the sign of
	 * det34_1 picks a branch, which requires the further determinants to have consistent signs and
	 * returns false at the first one that does not.
	 */
	private static boolean intersection(MyPoint p1, MyPoint p2, MyPoint p3, MyPoint p4) {
		v32.move(p3,p2);
		v31.move(p3,p1);
		
		v42.move(p4,p2);
		v41.move(p4,p1);
		
		v34.move(p3,p4);
		
		double det34_1=v32.det(v34);
		double det3_1=v32.det(v31);
		
		if (det3_1 == 0 && det34_1 == 0) {
			//colinear
			if (p3.belongsTo(p1,p2)) {
				return true;
			}
			if (p1.belongsTo(p3,p4)) {
				return true;
			}
			if (p2.belongsTo(p3,p4)) {
				return true;
			}
			return false;
		}
		else if (det34_1 >=0) {
			if (det3_1<0) {
				return false;
			}
			double det=v42.det(v41);
			if (det>0) {
				return false;
			}
			det=v34.det(v31);
			if (det<0) {
				return false;
			}
			return true;
		}
		else {
			if (det3_1>0) {
				return false;
			}
			double det=v42.det(v41);
			if (det<0) {
				return false;
			}
			det=v34.det(v31);
			if (det>0) {
				return false;
			}
			return true; //***********TODO CHECK IF NOT OPPOSITE
		}
	}
	
	//TODO: contains ptr-segment intersection
	public boolean contains(MyPoint p) {
		// Small polygons are handled separately: no points contain nothing, one point contains
		// only an equal point, and two points act as a segment.
		if (points.isEmpty()) return false;
		if (nbPoints()==1) {
			return p.equals(firstPoint());
		}
		if (nbPoints()==2) {
			return p.belongsTo( (MyPoint) points.get(0), (MyPoint) points.get(1) );
		}
		// Adds p.angle over each edge in walk order, and a total above pi in magnitude counts as
		// inside. With signed angles, that threshold sits between the near-zero total of an
		// outside point and the full turn of an inside one.
		double sum=0;
		Iterator i1=iteratorSegm();
		MyPoint m1=null;
		MyPoint m2=null;
		// sum of the angles under which each segment is seen from p
		while (i1.hasNext()) {
			if (m1==null) m1=(MyPoint) i1.next();
			else m1=m2;
			m2=(MyPoint) i1.next();
			// Checked before angle is called, so a p equal to a vertex returns true at once.
			if (p.equals(m1)) {
				return true;
			}
			double ang=p.angle(m1,m2);
			sum=sum+ang;
		}
		if (Math.abs(sum)>Math.PI) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean contains(Point2D arg0) {
		return contains(arg0.getX(),arg0.getY());
	}
	
	public boolean contains(double x, double y) {
		return contains(new MyPoint(x,y));
	}

	/**
	 * Example: a=(0,0) and b=(4,2) test the point (2,1).
	 */
	public boolean containsMiddleOfSegment(MyPoint a, MyPoint b) {
		return contains(new MyPoint((a.x+b.x)/2,(a.y+b.y)/2));
	}

	public String toString() {
		return points.toString();
	}

	public String envelopeToString() {
		return super.toString();
	}

	/**
	 * Sample run: a 40 by 30 rectangle centred on the origin, tested against a default-constructed
	 * MyPoint.
	 */
	static public void main(String[] s) {
		System.out.println("hello");
		Polygon p=new Polygon(new double[]{-20,-15,-20,15,20,15,20,-15});
		MyPoint q=new MyPoint();
		System.out.println(p.contains(q));
	}

	/**
	 * Packs the shape kind and the relative point array into an InstructionParams. init reads the
	 * array back from index 0, so a polygon rebuilt from it has every point shifted by minus
	 * start.
	 */
	public InstructionParams getMovEdCode(MyPoint start) {
		InstructionParams instruction=new InstructionParams();
		instruction.instruction=getShapeKind();
		instruction.add(getMovEdCodePoints(start));
		return instruction;
	}
	
	/**
	 * Writes x then y for each point, relative to start. Example: points (5,7) and (6,3) with
	 * start (2,3) give {3,4,4,0}.
	 */
	private double[] getMovEdCodePoints(MyPoint start) {
		double[] coord=new double[nbPoints()*2];
		int i=0;
		Iterator pit=points.iterator();
		while (pit.hasNext()) {
			MyPoint p=(MyPoint) pit.next();
			coord[i]=p.x-start.x;
			i++;
			coord[i]=p.y-start.y;
			i++;
		}
		return coord;
	}

	public String getShapeKind() {
		return "Polygon";
	}

	public MyPoint removeLastPoint() {
		// Removing a point can shrink the envelope, which the growing-only update cannot undo, so
		// the envelope is rebuilt from the remaining points.
		MyPoint p=(MyPoint) points.remove(points.size()-1);
		updateRectangularEnvelope();
		return p;
	}

	public void clear() {
		points.clear();
		setEnveloppeEmpty();
	}
	
	/**
	 * A width and height of -1 are the marker this class writes for an envelope with no points,
	 * and x and y go back to 0.
	 */
	private void setEnveloppeEmpty() {
		x=0;
		y=0;
		width=-1;
		height=-1;
	}

	public PolyPolygon getPolygonalApproximation() {
		// A clone of this polygon, not the polygon itself, goes into the new PolyPolygon.
		return new PolyPolygon((Polygon) this.clone());
	}

	public void updateRectangularEnvelope() {
		setEnveloppeEmpty();
		Iterator it=points.iterator();
		while (it.hasNext()) {
			addingPointInfluenceOnWH((MyPoint) it.next());
		}
	}

	public void translate(double dx, double dy) {
		// The inherited translate runs first, then every stored point is moved by the same offset.
		super.translate(dx,dy);
		Iterator it=iteratorPts();
		MyPoint p;
		while (it.hasNext()) {
			p=(MyPoint) it.next();
			p.translate(dx,dy);
		}
	}

	public MyPoint getPointN(int i) {
		return (MyPoint) points.get(i);
	}
}
