/*
 * Holds rectangles as a list through its ArrayList parent while giving fixed answers to the Shape
 * queries. Every containment or intersection test returns false, and every bounds or path query
 * returns null, most of them after printing a warning.
 */
package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.javaTools.java.awt.geom.Point2D;
import fenveNex.moved.javaTools.java.awt.geom.Rectangle2D;
import fenveNex.moved.javaTools.java.util.ArrayList;

public class RectangleSet extends ArrayList implements Shape{
	
	public PathIterator getPathIterator(AffineTransform at) {
		System.out.println("Warning: RectangleSet.getPathIterator() not implemented");
		return null;
	}

	public boolean contains(double x, double y) {
		System.out.println("Warning: RectangleSet.contains() not implemented");
		return false;
	}
	
	public boolean intersects(Rectangle2D rect) {
		System.out.println("Warning: RectangleSet.intersects() not implemented");
		return false;
	}

    /**
     * Returns false without printing anything, unlike the other containment queries.
     */
    public boolean contains(double x, double y, double w, double h) {
		return false;
	}
	
    public boolean intersects(double x, double y, double w, double h) {
		return false;
	}
	
    public java.awt.Rectangle getBounds() {
		return null;
	}

	public boolean contains(Point2D p) {        
		System.out.println("Warning: RectangleSet.contains() not implemented");
		return false;
	}

	public Rectangle2D getBounds2D() {
		System.out.println("Warning: RectangleSet.getBounds2D() not implemented");
		return null;
	}

	public boolean contains(Rectangle2D r) {
		System.out.println("Warning: RectangleSet.contains() not implemented");
		return false;
	}
	
	/**
	 * Delegates to the one-argument version, so flatness has no effect and the same warning and
	 * null result follow.
	 */
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return getPathIterator(at);
	}
}
