/*
 * Holds a list of polygons and keeps the inherited x, y, width and height as their combined
 * bounding box, grown by each addPolygon. contains and intersects test the box first, then each
 * member. getMovEdCode nests each member's code, and init rebuilds members from nested params
 * through ShapeFactory. The path iterator chains the members' paths, and translate moves the box
 * and every member together.
 */
package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.InstructionParams;

public class PolyPolygon extends RectangularShape {
	private ArrayList polygons = new ArrayList();
	
	public PolyPolygon() {
		super();
	}

	public PolyPolygon(Polygon g) {
		this();
		addPolygon(g);
	}

	public void addPolygon(Polygon g) {
		// The bounds grow before the polygon is stored.
		addingPolygonInfluenceOnWH(g);
		polygons.add(g);
	}

	/**
	 * Adds p's own Polygon objects, not copies, so later changes to them show in both groups.
	 */
	public void union(PolyPolygon p) {
		Iterator it = p.getPolygons();
		while (it.hasNext()) {
			addPolygon((Polygon) it.next());
		}
	}

	public InstructionParams getMovEdCode(MyPoint center) {
		InstructionParams l = new InstructionParams();
	
		l.instruction = getShapeKind();
		// An empty group yields params holding only the instruction.
		if (!polygons.isEmpty()) {
			Iterator itr = polygons.iterator();
			while (itr.hasNext()) {
				l.add(((Polygon) itr.next()).getMovEdCode(center));
			}
		}
		return l;
	}

	public Iterator getPolygons() {
		return polygons.iterator();
	}

	public boolean contains(double x, double y) {
		// If is even outside the rectangle then it will be even more outside the PolyPolygon
		if (!super.contains(x, y))
			return false;

		Iterator it = polygons.iterator();
		while (it.hasNext()) {
			if (((Polygon) it.next()).contains(x, y))
				return true;
		}
		return false;
	}

	/**
	  * Returns true if the shapes intersect.
	  * It is possible to be more precise on this later on if necessary, shared bits between polyPolygons
	  */
	public boolean intersects(PolyPolygon p) {
		// If is even outside the rectangle then it will be even more outside the PolyPolygon
		if (!super.intersects(p))
			return false;

		// pit is recreated for each g, because an iterator is spent after one pass.
		Iterator it = polygons.iterator(), pit;
		Polygon g;
		while (it.hasNext()) {	
			pit = p.getPolygons();
			g = (Polygon) it.next();
			while (pit.hasNext()) {
				if (g.intersects(((Polygon)pit.next())))
					return true;
			}
		}
		return false;
	}

	public boolean intersects(Polygon g) {
		if (!super.intersects(g))
			return false;
		Iterator it = polygons.iterator();
		while (it.hasNext()) {
			if (((Polygon) it.next()).intersects(g))
				return true;
		}
		return false;
	}

	public boolean intersects(RectangularShape s) {
		if (s instanceof PolyPolygon)
			return intersects((PolyPolygon) s);
		else if (s instanceof Polygon)
			return intersects((Polygon) s);
		return super.intersects(s);
	}

	protected void addingPolygonInfluenceOnWH(Polygon g) {
		if (isEmpty()) {
			x = g.x;
			y = g.y;
			width = g.width;
			height = g.height;
		} else {
			// Both mins are taken before x and y are overwritten. For example, a box at (0,0) of
			// size 10×10 plus g at (5,-2) of size 20×4 gives a box at (0,-2) of size 25×12.
			double minX = Math.min(x, g.x);
			double minY = Math.min(y, g.y);
			width = Math.max(x + width, g.x + g.width) - minX;
			height = Math.max(y + height, g.y + g.height) - minY;
			x = minX;
			y = minY;
		}
	}

	public String getShapeKind() {
		return "PolyPolygon";
	}

	/**
	 * Each entry must build a Polygon. Members are appended to the existing list, which is not
	 * cleared first.
	 */
	public void init(InstructionParams params) {
		Iterator itr = params.iterator();
		while (itr.hasNext()) {
			addPolygon((Polygon) ShapeFactory.createShape((InstructionParams) itr.next()));
		}
	}
	
	public PathIterator getPathIterator(AffineTransform at) {
 		return new PolyPolygonPathIterator(at);
	}

	/**
	  * !!! look for a way to improve this?
	  */
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		// flatness is ignored; the exact paths are returned.
		return getPathIterator(at);
	}

	public class PolyPolygonPathIterator implements PathIterator {
		private Iterator it;
		private PathIterator curPathIt;
		private AffineTransform at;

		/**
		 * An empty group leaves curPathIt null, so isDone is true at once.
		 */
		public PolyPolygonPathIterator(AffineTransform at) {
			it = polygons.iterator();
			this.at = at;
			if (it.hasNext())
				curPathIt = ((Polygon) it.next()).getPathIterator(at);
		}

		public int getWindingRule() {
			if (curPathIt != null)
				return curPathIt.getWindingRule();
			else
				return 0;
		}	

		public void next() {
			if (curPathIt == null)
				return;
			if (curPathIt.isDone()) {
				curPathIt = ((Polygon) it.next()).getPathIterator(at);
			}
			curPathIt.next();
		}

		public boolean isDone() {
			if (curPathIt == null)
				return true;
			// The iterator is done only when no polygon remains and the current path is finished.
			if (!it.hasNext() && curPathIt.isDone()) {
				return true;
			}
			return false;
		}

		public int currentSegment(double[] coords) {
			return curPathIt.currentSegment(coords);	
		}

		public int currentSegment(float[] coords) {
			return curPathIt.currentSegment(coords);	
		}
	}
	
	/**
	 * Members are moved with the box so that contains and intersects stay consistent with it.
	 */
	public void translate(double x, double y) {
		super.translate(x, y);
		Iterator it = polygons.iterator();
		while (it.hasNext()) {
			((Polygon)it.next()).translate(x, y);
		}
	}
}
