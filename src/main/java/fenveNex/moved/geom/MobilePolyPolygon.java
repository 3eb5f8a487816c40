/*
 * Gives a group of polygons a moved copy that follows a mobile object. The constructor wraps each
 * source polygon in a MobilePolygon and keeps the source as the original shape. setMobileObject
 * must come before update, which moves every member and rebuilds the combined bounds.
 */
package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.simpleObjects.SimpleMobileObject;

public class MobilePolyPolygon extends PolyPolygon implements MobileShape {
	private PolyPolygon origPolyPolygon;

	public MobilePolyPolygon(PolyPolygon polyPolygon) {
		super();
		origPolyPolygon = polyPolygon;
		Iterator it = origPolyPolygon.getPolygons();
		while (it.hasNext()) {
			Polygon p = (Polygon) it.next();
			addPolygon(new MobilePolygon(p));
		}
	}

	public void setMobileObject(SimpleMobileObject obj) {
		Iterator it = getPolygons();
		while (it.hasNext()) {
			((MobilePolygon) it.next()).setMobileObject(obj);
		}
	}

	public Shape getMovedShape() {
		return this;
	}

	public Shape getOriginalShape() {
		return origPolyPolygon;
	}

	public void update() {
		MobilePolygon p;
		Iterator it = getPolygons();
		width = -1;
		height = -1;
		while (it.hasNext()) {
			// Every member must be a MobilePolygon; a plain Polygon added later through the
			// inherited addPolygon fails this cast.
			p = (MobilePolygon) it.next();
			p.update();
			addingPolygonInfluenceOnWH(p);
		}
	}
}
