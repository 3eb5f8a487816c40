/*
 * Adds to Displayable a replaceable Drawing, a default drawing built for a Scene, a transform, and
 * length and height.
 */
package fenveNex.moved;

import fenveNex.moved.drawing.Drawing;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;

public interface Drawable extends Displayable {

    public void setDrawing(Drawing d);

    public void createDefaultDrawing(Scene s);

    public AffineTransform getTransformer();

    public double getLength();

    public double getHeight();
}
