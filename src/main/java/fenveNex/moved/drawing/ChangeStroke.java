/*
 * Sets the stroke width used by later drawing calls. init builds a BasicStroke whose width is the
 * first parameter as a float, execute installs it on the graphics context, and applyImpact passes
 * the same width to the bounding rectangle.
 */
package fenveNex.moved.drawing;

import fenveNex.moved.Drawable;
import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.javaTools.java.awt.BasicStroke;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public class ChangeStroke implements DrawingInstruction {

	private BasicStroke stroke;

	public void execute(Graphics2D g) {
		g.setStroke(stroke);
	}

	public void init(
		InstructionParams params,
		Drawable elem,
		SceneParameters currentParams,
		Scene scene) {
		stroke = new BasicStroke(getStrokeSize(params));
	}

	public static float getStrokeSize(InstructionParams params) {
		return ((MyDouble)params.get(0)).floatValue();
	}
	public void applyImpact(RectImpact rect) {
		rect.applyStrokeSize(stroke.getLineWidth());
	}
}
