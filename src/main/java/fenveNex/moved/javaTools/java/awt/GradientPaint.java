package fenveNex.moved.javaTools.java.awt;

import java.awt.Color;

/**
 * Linear colour gradient from (x1, y1) to (x2, y2), as the JDK's paint fills it.
 */
public class GradientPaint extends java.awt.GradientPaint {
	public GradientPaint(float x1, float y1, Color color1, float x2, float y2, Color color2) {
		// The gradient is acyclic: points beyond either end take that end's colour.
		super(x1, y1, color1, x2, y2, color2);
	}
}
