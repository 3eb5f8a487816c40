/*
 * Keeps two point lists in step: origPolygon holds the points as given, and the inherited list
 * holds separate MyPoint copies that get moved. update walks both lists in parallel, has the
 * mobile object map each original point onto its moved twin, and regrows the size from the moved
 * points only.
 */
package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.javaTools.java.awt.geom.Point2D;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.simpleObjects.SimpleMobileObject;

public class MobilePolygon extends Polygon implements MobileShape {
	private Polygon origPolygon = new Polygon();
	private SimpleMobileObject obj;

	public MobilePolygon() {
		super();
	}

	public MobilePolygon(double[] coords) {
		super();
		setPoints(coords);
	}

	public MobilePolygon(Polygon p) {
		super();
		Iterator it = p.iteratorPts();
		while (it.hasNext()) {
			// Copies go through the overridden addPoint, so both lists are filled with the same
			// number of points.
			MyPoint pt = (MyPoint) ((Point2D.Double) it.next());
			addPoint(new MyPoint(pt.x, pt.y));
		}
	}

	public void addPoint(MyPoint pt) {
		origPolygon.addPoint(pt);
		super.addPoint(new MyPoint(pt.x, pt.y));
	}

	public void setMobileObject(SimpleMobileObject obj) {
		this.obj = obj;
	}

	public void update() {
		Iterator movedPt = iteratorPts();
		Iterator origPt = origPolygon.iteratorPts();
		MyPoint movedPtpt;
		MyPoint origPtpt;
		// Size set to -1 before being rebuilt from the moved points.
		width = -1;
		height = -1;
		while (movedPt.hasNext()) {
			movedPtpt = (MyPoint) ((Point2D.Double) movedPt.next());
			origPtpt = (MyPoint) ((Point2D.Double) origPt.next());
			// obj is null until setMobileObject is called, so update must not run before it.
			obj.pointInAbsoluteCoordinates(origPtpt, movedPtpt);
			addingPointInfluenceOnWH(movedPtpt);
		}
	}

	public Shape getMovedShape() {
		return this;
	}

	public Shape getOriginalShape() {
		return origPolygon;
	}
}
