/*
 * Outlines one shape chosen by a nested parameter block: the element's own shape for "envelope", a
 * circle around the origin for "translationZone", or whatever ShapeFactory builds for any other
 * instruction name. applyImpact reports the envelope of rectangular shapes only.
 */
package fenveNex.moved.drawing;

import fenveNex.moved.Drawable;
import fenveNex.moved.ElementWithShape;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.Ellipse;
import fenveNex.moved.geom.RectangularShape;
import fenveNex.moved.geom.ShapeFactory;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.objects.SnappableObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public class DrawShape implements DrawingInstruction {
	
	public Shape theShape;
	
	public DrawShape() {}
	public DrawShape(Shape shape) { 
		theShape = shape; 
	}
	public void execute(Graphics2D g) {
		g.draw(theShape);
	}
	public void init(
		InstructionParams params,
		Drawable elem,
		SceneParameters currentParams,
		Scene scene) {
		params.setAppliedElement(elem.getName());
		params.setParamsHistory(currentParams);
		InstructionParams i = (InstructionParams)params.get(0);
		if (i.instruction.equals("envelope")) {
			theShape = ((ElementWithShape)elem).getShape();
		} else if (i.instruction.equals("translationZone")) {
			if (!(snappableObjectClass != null ? snappableObjectClass : (snappableObjectClass = loadClass("fenveNex.moved.objects.SnappableObject"))).isInstance(elem))
				System.out.println("Error: "+elem.getName()+", translationZone can only refer to ManipulableObjects");
			// The translation zone value is treated as a squared radius: a zone of 25 gives radius
			// 5 and an ellipse starting at (-5,-5) with a width and height of 10.
			double rayon = Math.sqrt(((SnappableObject)elem).getTranslationZone());
			theShape = new Ellipse(-rayon, - rayon, 2*rayon, 2*rayon);
		} else {
			theShape = ShapeFactory.createShape (i);
		}
	}
	public void applyImpact(RectImpact rect) {
		// A shape that is not a RectangularShape leaves the rectangle untouched and only prints a
		// warning.
		if (theShape instanceof RectangularShape) {
			RectangularShape envelope = ((RectangularShape)theShape).getEnvelope();
			rect.applyDimensions(
				envelope.x,
				envelope.y,
				envelope.width,
				envelope.height);
		} else {
			System.out.println(
			"Warning, in DrawShape.applyImpact(), the shape is not a rectangular shape: "
					+ theShape);
		}
	}
	/**
	 * Resolved by name once and then kept, so later instance checks reuse the loaded class.
	 */
	static Class snappableObjectClass;
	static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }
}
