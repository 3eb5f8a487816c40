/*
 * A 3D coordinate frame whose own coordinates are its origin; it draws its axes, arrowheads and
 * three coordinate planes onto an AWT Graphics and maps attached points to screen positions. Setup
 * stores three axis end points (100 units by default) and two projection angles. Before drawPlane
 * is called, buildCartesian3D must turn those end points into plane polygons and setGraphics must
 * supply a Graphics. Points added through addPoint share one Vector that origin changes shift and
 * sortPoints reorders, and translateCoordinates either fills their plot positions or rewrites
 * their coordinates relative to this origin.
 */
package fenveNex.geometry.planes;

import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.geometry.drawingelements.Parallelogram;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class Cartesian3D extends GeoPoint {

	// cartesian origin
	private GeoPoint origin;

	// definitions
	public static final int	XY_PLANE_COLOR = 1;
	/**
	 * Keys accepted by setPlaneColor; any other value is ignored there.
	 */
	public static final int	XZ_PLANE_COLOR = 2;
	public static final int	ZY_PLANE_COLOR = 3;

	// scale factor
	private double scale = 1.0;

	// cartesian distances from origin
	private GeoPoint xLength;
	/**
	 * Axis end points, taken as offsets from this origin when mapped to the screen; they are also
	 * corners of the plane polygons.
	 */
	private GeoPoint yLength;
	private GeoPoint zLength;

	// helper points
	private GeoPoint xyPoint;
	private GeoPoint xzPoint;
	private GeoPoint yzPoint;

	// colors
	private Color xyPlaneColor;
	private Color xzPlaneColor;
	private Color zyPlaneColor;
	private Color xAxisColor;
	private Color yAxisColor;
	private Color zAxisColor;

	// graphical objects
	private Parallelogram xyPolygon;
	/**
	 * Built only by buildCartesian3D; until it returns true these stay null and drawPlane cannot
	 * fill planes.
	 */
	private Parallelogram xzPolygon;
	private Parallelogram zyPolygon;

	// overEstimates
	private double xOverhead;
	/**
	 * Offsets added after scaling in toScreen (truncated to int) and added to x and y in toLocal.
	 */
	private double yOverhead;

	protected Graphics graphics;

	// geoPoints
	protected Vector points = new Vector();

	// geometrical angles
	private double beta;
	private double gamma;
	private double alpha;

	/**
	 * No __setUp__ here, so axis lengths stay null and buildCartesian3D returns false until
	 * setters or setOrigin(GeoPoint) fill them.
	 */
	public Cartesian3D() {
		__colorConfig();
	}

	public Cartesian3D(GeoPoint origin) {
		super(origin.cartesian.getX(),origin.cartesian.getY(),origin.cartesian.getZ());
		__colorConfig();
		__setUp__();
	}

	public Cartesian3D(GeoPoint origin,double scale) {
		super(origin.cartesian.getX(),origin.cartesian.getY(),origin.cartesian.getZ());
		this.scale = scale;
		__colorConfig();
		__setUp__();
	}

	/**
	 * The lengths given here take the place of the 100-unit defaults that __setUp__ sets.
	 */
	public Cartesian3D(GeoPoint origin,double scale,GeoPoint xLength,GeoPoint yLength,GeoPoint zLength) {
		super(origin.cartesian.getX(),origin.cartesian.getY(),origin.cartesian.getZ());
		this.scale   = scale;
		__colorConfig();
		__setUp__();
		// Assigned after __setUp__ so the defaults it sets are replaced rather than the other way
		// round.
		this.xLength = xLength;
		this.yLength = yLength;
		this.zLength = zLength;
	}

	private void __setUp__() {
		// Default values
		setXLength(new GeoPoint(100.0,0.0,0.0)); 	// cartesian length on x axis from origin;
		setYLength(new GeoPoint(0.0,100.0,0.0));	    // cartesian length on y axis from origin;
		setZLength(new GeoPoint(0.0,0.0,100.0));    	// cartesian length on z axis from origin;

		// Beta 5π/4 plus gamma π/4 gives 1.5π, the sum that setBeta and setGamma keep.
		beta      = (5/4.0) * Math.PI;
		gamma     = (1/4.0) * Math.PI;
	}

	private void __colorConfig() {
		// All three axes start blue; the planes start red, green and blue in XY, XZ, ZY order.
		setAxisColor(Color.blue);
		setPlaneColor(XY_PLANE_COLOR,Color.red);
		setPlaneColor(XZ_PLANE_COLOR,Color.green);
		setPlaneColor(ZY_PLANE_COLOR,Color.blue);
	}

	public void setAxisColor(Color color) {
		xAxisColor = color;
		yAxisColor = color;
		zAxisColor = color;
	}

	public void setXAxisColor(Color color) {
		xAxisColor = color;
	}

	public void setYAxisColor(Color color) {
		yAxisColor = color;
	}

	public void setZAxisColor(Color color) {
		zAxisColor = color;
	}

	public void setPlaneColor(int planeType,Color color) {
		switch(planeType) {
			case XY_PLANE_COLOR:
				xyPlaneColor = color;
				break;
			case XZ_PLANE_COLOR:
				xzPlaneColor = color;
				break;
			case ZY_PLANE_COLOR:
				zyPlaneColor = color;
				break;
			default:
		}
	}

	public void setXYPlaneColor(Color color) {
		xyPlaneColor = color;
	}

	public void setXZPlaneColor(Color color) {
		xzPlaneColor = color;
	}

	public void setZYPlaneColor(Color color) {
		zyPlaneColor = color;
	}

	public void setXLength(GeoPoint xLength) {
		this.xLength = xLength;
	}

	public void setYLength(GeoPoint yLength) {
		this.yLength = yLength;
	}

	public void setZLength(GeoPoint zLength) {
		this.zLength = zLength;
	}

	public void setGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	public Graphics getGraphics() {
		return graphics;
	}

	public void setOrigin(GeoPoint origin,boolean isReferenceSet) {
		if (isReferenceSet) {
			// Each attached point is shifted by (current origin − given origin) before the origin
			// coordinates are overwritten, since afterwards that difference would be zero.
			// Example: current x 10, given x 4, so every point's x grows by 6.
			__switchOrigins__(this,origin);
		}
		cartesian.setX(origin.cartesian.getX());
		cartesian.setY(origin.cartesian.getY());
		cartesian.setZ(origin.cartesian.getZ());
	}

	public void setOrigin(GeoPoint origin) {
		cartesian.setX(origin.cartesian.getX());
		cartesian.setY(origin.cartesian.getY());
		cartesian.setZ(origin.cartesian.getZ());
		// Unlike the two-argument form, this resets axis lengths and both angles to the defaults
		// and moves no attached points.
		__setUp__();
	}

	public void setXOverhead(double xOverhead) {
		this.xOverhead = xOverhead;
	}

	public void setYOverhead(double yOverhead) {
		this.yOverhead = yOverhead;
	}

	public double getXOverhead() {
		return xOverhead;
	}

	public double getYOverhead() {
		return yOverhead;
	}

	private void __switchOrigins__(GeoPoint newOrigin,GeoPoint oldOrigin) {
		double xDelta = newOrigin.cartesian.getX() - oldOrigin.cartesian.getX();
		double yDelta = newOrigin.cartesian.getY() - oldOrigin.cartesian.getY();
		double zDelta = newOrigin.cartesian.getZ() - oldOrigin.cartesian.getZ();

		for (int a=0;a<points.size();a++) {
			GeoPoint swPoint = (GeoPoint)points.elementAt(a);
					 swPoint.cartesian.setX(swPoint.cartesian.getX() + xDelta);
					 swPoint.cartesian.setY(swPoint.cartesian.getY() + yDelta);
					 swPoint.cartesian.setZ(swPoint.cartesian.getZ() + zDelta);
		}
	}

	protected boolean buildCartesian3D() {
		// Any missing axis end point aborts without touching the existing polygons.
		if (xLength==null || yLength==null || zLength==null) {
			return false;
		} else {
			// Each plane is built from two axis end points with the origin as the shared corner
			// between them.
			xyPolygon = new Parallelogram();
			xyPolygon.addPoint(xLength);
			xyPolygon.addPoint(this);
			xyPolygon.addPoint(yLength);

			xzPolygon = new Parallelogram();
			xzPolygon.addPoint(xLength);
			xzPolygon.addPoint(this);
			xzPolygon.addPoint(zLength);

			zyPolygon = new Parallelogram();
			zyPolygon.addPoint(yLength);
			zyPolygon.addPoint(this);
			zyPolygon.addPoint(zLength);
			return true;
		}
	}

	public void drawPlane(boolean showAxis,boolean showExtra,boolean showXY,boolean showXZ,boolean showZY,boolean showArrows) {
		// End points get fresh plot positions first, because the axis lines and arrows below read
		// getPlotX/getPlotY.
		translateCoordinates(xLength);
		translateCoordinates(yLength);
		translateCoordinates(zLength);

		if (showAxis) {
			graphics.setColor(xAxisColor);
			// The line starts at the origin's own x and y, truncated to int, not at a scaled plot
			// position.
			graphics.drawLine((int)cartesian.getX(),(int)cartesian.getY(),xLength.cartesian.getPlotX(), xLength.cartesian.getPlotY());
			graphics.setColor(yAxisColor);
			graphics.drawLine((int)cartesian.getX(),(int)cartesian.getY(),yLength.cartesian.getPlotX(), yLength.cartesian.getPlotY());
			graphics.setColor(zAxisColor);
			graphics.drawLine((int)cartesian.getX(),(int)cartesian.getY(),zLength.cartesian.getPlotX(), zLength.cartesian.getPlotY());
		}
		// Planes are filled after the axes, so a visible plane paints over the axis lines beneath
		// it; fillPolygon takes Parallelogram as an AWT Polygon.
		if (showXY) {
			graphics.setColor(xyPlaneColor);
			graphics.fillPolygon(xyPolygon);
		}
		if (showXZ) {
			graphics.setColor(xzPlaneColor);
			graphics.fillPolygon(xzPolygon);
		}
		if (showZY) {
			graphics.setColor(zyPlaneColor);
			graphics.fillPolygon(zyPolygon);
		}

		if (showArrows){
			// i.e. draw axis arrows
			arrow((int)cartesian.getX(),(int)cartesian.getY(),xLength.cartesian.getPlotX(), xLength.cartesian.getPlotY());
			arrow((int)cartesian.getX(),(int)cartesian.getY(),yLength.cartesian.getPlotX(), yLength.cartesian.getPlotY());
			arrow((int)cartesian.getX(),(int)cartesian.getY(),zLength.cartesian.getPlotX(), zLength.cartesian.getPlotY());
		}
		// showExtra draws nothing
	}

	public void setScale(double scale) {
		// Zero or negative scale is ignored, which keeps toScreen from collapsing or mirroring the
		// drawing.
		if (scale > 0.0) {
			this.scale = scale;
		} else {
			// ignore
		}
	}

	public void setBeta(double beta) {
		this.beta  = beta;
		// Keeps beta + gamma = 1.5π; e.g. beta π gives gamma π/2.
		this.gamma = (1.5*Math.PI) - beta;
		// alpha remains same
	}

	public void setGamma(double gamma) {
		this.gamma = gamma;
		this.beta  = (1.5*Math.PI) - gamma;
		// alpha remains same
	}

	public double getBeta() {
		return beta;
	}

	public double getGamma() {
		return gamma;
	}

	public GeoPoint getOrigin() {
		return this;
	}

	public double getScale() {
		return scale;
	}

	public GeoPoint translateCoordinates(GeoPoint point) {
		// A point referencing no frame, or this frame, is projected to the screen; one referencing
		// another frame has its coordinates rewritten instead.
		if ((this.reference==null) || (this.reference==this)) {
			return toScreen(point);
		} else {
			return toLocal(point);
		}
	}

	protected GeoPoint toScreen(GeoPoint point) {
		// Adds the origin, scales, then adds the overhead; y is negated because screen y grows
		// downward. Example: scale 2, origin (100,200), point (10,30), overheads 0 gives plot
		// (220, 340).
		point.cartesian.setPlotX((int) (scale * (point.cartesian.getX() + cartesian.getX())) + (int) xOverhead);
		point.cartesian.setPlotY((int) (scale * (- point.cartesian.getY() + cartesian.getY())) + (int) yOverhead);
		return point;
	}

	protected GeoPoint toLocal(GeoPoint point) {
			// Overwrites the point's own coordinates, so a second call on the same point shifts it
			// again; z receives no overhead.
			point.cartesian.setX((int) (point.cartesian.getX() + cartesian.getX()) + xOverhead );
			point.cartesian.setY((int) (point.cartesian.getY() + cartesian.getY()) + yOverhead );
			point.cartesian.setZ((int) (point.cartesian.getZ() + cartesian.getZ()));

			return point;
	}

	public void addPoint(GeoPoint point) {
		// The point is registered and tagged with this frame before being translated, so
		// translateCoordinates sees its new reference.
		points.addElement(point);
		point.setReference(this);
		translateCoordinates(point);
	}

	public GeoPoint getPoint(int index) {
		// Returns null past the end; a negative index reaches Vector.elementAt, which throws
		// ArrayIndexOutOfBoundsException.
		if (index>=points.size()) {
			return null;
		} else {
			return (GeoPoint)points.elementAt(index);
		}
	}

	public void removePoint(GeoPoint point) {
		points.removeElement(point);
	}

	private void arrow(int xIni, int yIni, int xFin, int yFin) {
		// Each arrowhead branch is 10 pixels long and sits 0.2 radians either side of the shaft
		// direction.
		double angleDelta   = 0.2;
		double arrowLength  = 10;

		double diffX 		= xFin - xIni;
		double diffY 		= yIni - yFin; // screen y grows downwards
		// A zero-length line has no direction for atan2, so nothing, not even the shaft, is drawn.
		if ((diffX==0.0)&&(diffY==0.0)) {
			return; // no line exists
		}

		// draw line;
		graphics.drawLine(xIni,yIni,xFin,yFin);

		// draw arrow;
		double angle = Math.atan2(diffY,diffX);
		// the points:
		// 1. first branch
		int xa = (int)Math.round((xFin - arrowLength * Math.cos(angle + angleDelta)));
		int ya = (int)Math.round((yFin + arrowLength * Math.sin(angle + angleDelta)));
		graphics.drawLine(xa,ya,xFin,yFin);
		// 2. second branch
		int xb = (int)Math.round((xFin - arrowLength * Math.cos(angle - angleDelta)));
		int yb = (int)Math.round((yFin + arrowLength * Math.sin(angle - angleDelta)));
		graphics.drawLine(xb,yb,xFin,yFin);
	}

	public Vector getTranslatableGeoPoints() {
		// The live Vector is returned, so callers that add, remove or reorder change this frame's
		// points.
		return points;
	}

		/**
		 * Pairs are compared by getCoord(order1), then order2 on ties, then order3; any sortOrder
		 * other than 1 or 2 leaves the list unchanged.
		 */
		protected void sortPoints(int order1,int order2,int order3,int sortOrder) {
		// With zero or one point the inner loop never runs and the do-loop ends after one pass.
		int indexS = 0;
		int indexE = points.size() - 1;

		// bubble sort: sortOrder 1 sorts ascending, 2 sorts descending
		do {
			for (int a=indexS;a<indexE;a++) {
				GeoPoint	 pointA   = (GeoPoint)points.elementAt(a);
				GeoPoint	 pointB   = (GeoPoint)points.elementAt(a+1);
				if (sortOrder == 1) {
					if (pointA.cartesian.getCoord(order1) > pointB.cartesian.getCoord(order1)) {
						GeoPoint swPoint = pointA;
							     pointA   = pointB;
							     pointB   = swPoint;

						// The swapped pair is written back into the Vector, since swapping the
						// locals alone would not change the list.
						points.setElementAt(pointA,a);
						points.setElementAt(pointB,a+1);
					} else if (pointA.cartesian.getCoord(order1) == pointB.cartesian.getCoord(order1)) {
						if (pointA.cartesian.getCoord(order2) > pointB.cartesian.getCoord(order2)) {
							GeoPoint swPoint = pointA;
							     	 pointA   = pointB;
							     	 pointB   = swPoint;

							points.setElementAt(pointA,a);
							points.setElementAt(pointB,a+1);
						} else if (pointA.cartesian.getCoord(order2) == pointB.cartesian.getCoord(order2)) {
							if (pointA.cartesian.getCoord(order3) > pointB.cartesian.getCoord(order3)) {
								GeoPoint swPoint = pointA;
							     	 	 pointA   = pointB;
							     	 	 pointB   = swPoint;

								points.setElementAt(pointA,a);
								points.setElementAt(pointB,a+1);
							}
						}
					}
				} else if (sortOrder == 2) {
					if (pointA.cartesian.getCoord(order1) < pointB.cartesian.getCoord(order1)) {
						GeoPoint swPoint = pointA;
							     pointA   = pointB;
							     pointB   = swPoint;

						points.setElementAt(pointA,a);
						points.setElementAt(pointB,a+1);
					} else if (pointA.cartesian.getCoord(order1) == pointB.cartesian.getCoord(order1)) {
						if (pointA.cartesian.getCoord(order2) < pointB.cartesian.getCoord(order2)) {
							GeoPoint swPoint = pointA;
							     	 pointA   = pointB;
							     	 pointB   = swPoint;

							points.setElementAt(pointA,a);
							points.setElementAt(pointB,a+1);
						} else if (pointA.cartesian.getCoord(order2) == pointB.cartesian.getCoord(order2)) {
							if (pointA.cartesian.getCoord(order3) < pointB.cartesian.getCoord(order3)) {
								GeoPoint swPoint = pointA;
							     	 	 pointA   = pointB;
							     	 	 pointB   = swPoint;

								points.setElementAt(pointA,a);
								points.setElementAt(pointB,a+1);
							}
						}
					}
				}
			}
		} while (--indexE>indexS);
	}

}
