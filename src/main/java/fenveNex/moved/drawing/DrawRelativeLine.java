/*
 * Draws a segment in which each coordinate is either a fixed number or the word "length" or
 * "height", bound to that dimension of the element it is applied to. init records a type code for
 * each coordinate, and updateShape copies the element's current length or height into the bound
 * coordinates. applyDynamicImpact reruns updateShape before reporting the bounding box, so the
 * line follows the element's size when it changes.
 */
package fenveNex.moved.drawing;

import fenveNex.moved.Drawable;
import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.Segment;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public class DrawRelativeLine extends DrawLine implements DynamicDrawingInstruction {

	/**
	 * Type codes for one coordinate: a constant, the element's length, or the element's height.
	 */
	public static final int FIXED = 0;
	public static final int LENGTH = 1;
	public static final int HEIGHT = 2;
	
	private int tx1 = FIXED;
	private int ty1 = FIXED;
	private int tx2 = FIXED;
	private int ty2 = FIXED;
	
	protected Drawable elem;
	
	public DrawRelativeLine() {}
	
	public DrawRelativeLine(double x1, double y1, double x2, double y2, AffineTransform at, int tx1, int ty1, int tx2, int ty2, Drawable elem) {
		super(x1, y1, x2, y2);
		this.tx1 = tx1;
		this.ty1 = ty1;
		this.tx2 = tx2;
		this.ty2 = ty2;
		this.elem = elem;
		updateShape();
	}
	public void execute(Graphics2D g) {
		super.execute(g);
	}	
	public void init(
		InstructionParams params,
		Drawable elem,
		SceneParameters currentParams,
		Scene scene) {
		this.elem = elem;
		Iterator i = params.iterator();
		Object x1 = i.next();
		tx1 = getType(x1);
		// A bound coordinate starts at 0 here and gets its real value from updateShape.
		double dx1 = (tx1 == FIXED ? ((MyDouble)x1).doubleValue() : 0.);
		Object y1 = i.next();
		ty1 = getType(y1);
		double dy1 = (ty1 == FIXED ? ((MyDouble)y1).doubleValue() : 0.);
		Object x2 = i.next();
		tx2 = getType(x2);
		double dx2 = (tx2 == FIXED ? ((MyDouble)x2).doubleValue() : 0.);
		Object y2 = i.next();
		ty2 = getType(y2);
		double dy2 = (ty2 == FIXED ? ((MyDouble)y2).doubleValue() : 0.);
		segm = new Segment(dx1, dy1, dx2, dy2);
		updateShape();
	}	
	static Class stringClass;
	/**
	 * Only the exact strings "length" and "height" bind a coordinate; numbers give FIXED, and any
	 * other string also gives FIXED after an error message.
	 */
	private int getType(Object x) {
		if ((stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))).isInstance(x)) {
			if (((String)x).compareTo("length") == 0)
				return LENGTH;
			else if (((String)x).compareTo("height") == 0)
				return HEIGHT;
			else {
				System.out.println("Error: invalid element attribute: "+x);
				return FIXED;
			}
		} else
			return FIXED;
	}
	/**
	 * Example: with parameters 0, "height", "length", "height" and an element of length 40 and
	 * height 10, the segment runs from (0,10) to (40,10).
	 */
	protected void updateShape() {
		if (tx1 == LENGTH)
			segm.pt1.x = elem.getLength();
		else if (tx1 == HEIGHT)
			segm.pt1.x = elem.getHeight();
		if (ty1 == LENGTH)
			segm.pt1.y = elem.getLength();
		else if (ty1 == HEIGHT)
			segm.pt1.y = elem.getHeight();
		if (tx2 == LENGTH)
			segm.pt2.x = elem.getLength();
		else if (tx2 == HEIGHT)
			segm.pt2.x = elem.getHeight();
		if (ty2 == LENGTH)
			segm.pt2.y = elem.getLength();
		else if (ty2 == HEIGHT)
			segm.pt2.y = elem.getHeight();
		segm.validate();
	}
	public void applyDynamicImpact(RectImpact rect) {
		updateShape();
		applyImpact(rect);
	}
	public boolean isDynamic() {
		return true;
	}
	static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }
}
