/*
 * A MobilePolygon with four corners, built from a corner and a size; later attempts to add points
 * are refused with a console warning.
 */
package fenveNex.moved.geom;

public class MobileRectangle extends MobilePolygon implements MobileShape {
	public MobileRectangle(double x, double y, double width, double height) {
		super();
		// super.addPoint is needed here because this class's own addPoint rejects every point.
		super.addPoint(new MyPoint(x, y));
		super.addPoint(new MyPoint(x + width, y));
		super.addPoint(new MyPoint(x + width, y + height));
		super.addPoint(new MyPoint(x, y + height));
	}

	public void addPoint(MyPoint point) {
		System.out.println("Warning: trying to add a point to a rectangle");
	}
}
