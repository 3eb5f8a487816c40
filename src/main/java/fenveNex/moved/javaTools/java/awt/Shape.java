package fenveNex.moved.javaTools.java.awt;

import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.javaTools.java.awt.geom.Rectangle2D;

/**
 * A geometric outline of the engine: Graphics2D draws and fills it through its path iterator.
 */
public interface Shape {
	public PathIterator getPathIterator(AffineTransform at);
	public PathIterator getPathIterator(AffineTransform at, double flatness);
	public boolean contains(double x, double y);
	public boolean contains(double x, double y, double w, double h);
	public boolean intersects(Rectangle2D r);
	public boolean intersects(double x, double y, double w, double h);
	public java.awt.Rectangle getBounds();
}
