/*
 * Draws a straight segment whose end coordinates come, in the order x1, y1, x2, y2, from the
 * parameters or the constructor; applyImpact reports the segment's axis-aligned bounding box.
 */
package fenveNex.moved.drawing;

import fenveNex.moved.Drawable;
import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.Segment;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public class DrawLine implements DrawingInstruction {

	protected Segment segm;

	public DrawLine() {
	}
	public DrawLine(double x1, double y1, double x2, double y2) {
		segm = new Segment(x1, y1, x2, y2);
		segm.validate();
	}
	public void execute(Graphics2D g) {
		// Coordinates are cast to int, which truncates toward zero, so 2.7 draws at 2 and -2.7 at
		// -2.
		g.drawLine(
			(int)segm.pt1.x,
			(int)segm.pt1.y,
			(int)segm.pt2.x,
			(int)segm.pt2.y);
	}
	public void init(
		InstructionParams params,
		Drawable elem,
		SceneParameters currentParams,
		Scene scene) {
		params.setAppliedElement(elem.getName());
		params.setParamsHistory(currentParams);
		Iterator i = params.iterator();
		double x1 = ((MyDouble)i.next()).doubleValue();
		double y1 = ((MyDouble)i.next()).doubleValue();
		double x2 = ((MyDouble)i.next()).doubleValue();
		double y2 = ((MyDouble)i.next()).doubleValue();
		segm = new Segment(x1, y1, x2, y2);
		segm.validate();
	}
	public void applyImpact(RectImpact rect) {
		// Example: from (5,-5) to (-5,5), the box starts at (-5,-5) with a width and height of 10.
		rect.applyDimensions(
			Math.min(segm.pt1.x, segm.pt2.x),
			Math.min(segm.pt1.y, segm.pt2.y),
			Math.abs(segm.pt1.x - segm.pt2.x),
			Math.abs(segm.pt1.y - segm.pt2.y));
	}
}
