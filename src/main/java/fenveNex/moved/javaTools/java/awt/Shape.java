package fenveNex.moved.javaTools.java.awt;

import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;

/**
 * A geometric outline of the engine: Graphics2D draws and fills it through its path iterator.
 */
public interface Shape {
	/**
	 * Graphics2D passes a null at for untransformed points, and it draws nothing when the result
	 * is null.
	 */
	public PathIterator getPathIterator(AffineTransform at);
	public boolean contains(double x, double y);
}
