package fenveNex.moved.drawing;

import fenveNex.moved.Drawable;
import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.Color;

/**
 * Drawing instruction that sets the colour used by the instructions executed after it, given as
 * a name, ChangeColor(red), or as red, green and blue values, ChangeColor(255,128,0).
 */
public class ChangeColor implements DrawingInstruction {

	/**
	 * Stays null until init or the Color constructor sets it.
	 */
	private Color color;

	public ChangeColor() {
	}

	public ChangeColor(Color color) {
		this.color = color;
	}

	public void execute(Graphics2D g) {
		// Holds for every later instruction drawn with g, until another colour is set.
		g.setColor(color);
	}

	public void init(InstructionParams codeLine, Drawable applyTo, SceneParameters params, Scene scene) {
		codeLine.setAppliedElement(applyTo.getName());
		// Both records are made before getColor, so they remain even if reading the colour throws.
		codeLine.setParamsHistory(params);
		color = getColor(codeLine);
	}

	/**
	 * A colour does not change drawn bounds, so nothing is recorded.
	 */
	public void applyImpact(RectImpact impact) {
	}

	/**
	 * The colours of java.awt.Color by name, case ignored; an unknown
	 * name gives black, with a warning.
	 */
	public static Color getColor(String name) {
		// A null name throws NullPointerException here. "RED" and "Red" both match "red".
		String n = name.toLowerCase();
		if (n.equals("black")) return Color.black;
		if (n.equals("blue")) return Color.blue;
		if (n.equals("cyan")) return Color.cyan;
		// Names are single words, so "darkgray" and "darkGray" match, but "dark gray" does not.
		if (n.equals("darkgray")) return Color.darkGray;
		if (n.equals("gray")) return Color.gray;
		if (n.equals("green")) return Color.green;
		if (n.equals("lightgray")) return Color.lightGray;
		if (n.equals("magenta")) return Color.magenta;
		if (n.equals("orange")) return Color.orange;
		if (n.equals("pink")) return Color.pink;
		if (n.equals("red")) return Color.red;
		if (n.equals("white")) return Color.white;
		if (n.equals("yellow")) return Color.yellow;
		// The name is printed rather than thrown, so the scene still runs, drawing in black.
		System.out.println("Warning, color " + name + " is not valid, replaced by black.");
		return Color.black;
	}

	/**
	 * A name as first parameter, or three numbers 0 to 255 for red, green and blue.
	 */
	public static Color getColor(InstructionParams params) {
		Object o = params.get(0);
		// A String first parameter is read as a name, and the other parameters are ignored.
		if (o instanceof String)
			return getColor((String) o);
		// Any other first parameter must be a MyDouble or a ClassCastException is thrown. intValue
		// truncates, so 127.9 gives 127.
		int r = ((MyDouble) o).intValue();
		int g = ((MyDouble) params.get(1)).intValue();
		int b = ((MyDouble) params.get(2)).intValue();
		// java.awt.Color throws IllegalArgumentException for a component outside 0 to 255, such as
		// 256 or -1.
		return new Color(r, g, b);
	}
}
