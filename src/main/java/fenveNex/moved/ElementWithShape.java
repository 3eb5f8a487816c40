package fenveNex.moved;

import fenveNex.moved.javaTools.java.awt.Shape;

/** An element with Shape is simply a Drawable element providing its Shape.
 */
public interface ElementWithShape extends Drawable {
		
	/**
	 * The outline used to draw and locate the element.
	 */
	public Shape getShape();

}
