/*
 * Abstract base that leaves size, hit tests, bounds and the flatness form of getPathIterator to
 * subclasses.
 */
package fenveNex.moved.javaTools.java.awt.geom;

import fenveNex.moved.javaTools.java.awt.Shape;

import java.awt.Rectangle;

/*** partially written ***/

public abstract class RectangularShape implements Shape {
	
	public abstract double getWidth();
	public abstract double getHeight();
	
	protected PathIterator theIterator;
	
	public RectangularShape() { }
	
	/**
	 * Ignores the transform and returns theIterator as is; this class never assigns it, so it
	 * stays null unless a subclass sets it.
	 */
	public PathIterator getPathIterator(AffineTransform transform) { return theIterator; }
	public abstract PathIterator getPathIterator(AffineTransform transform, double flatness);
	
	public abstract boolean contains(double x, double y);
	
	public abstract boolean contains(double x, double y, double w, double h);
	
	public abstract boolean intersects(Rectangle2D r);
	
	public abstract boolean intersects(double x, double y, double w, double h);
	
	public abstract Rectangle getBounds();
}
