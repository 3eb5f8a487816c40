/*
 * Element drawn as a single geometric shape, built by ShapeFactory from the "shape" parameter or
 * passed to the constructor. The shape's bounds become the original envelope with a one-unit
 * margin. The default drawing sets black and then draws the shape.
 */
package fenveNex.moved.objects.simpleObjects;

import fenveNex.moved.ElementWithShape;
import fenveNex.moved.Scene;
import fenveNex.moved.drawing.ChangeColor;
import fenveNex.moved.drawing.DrawShape;
import fenveNex.moved.drawing.Drawing;
import fenveNex.moved.geom.RectangularShape;
import fenveNex.moved.geom.ShapeFactory;
import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.objects.InitiableObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.Color;

public class SimpleShapeObject extends DrawableSimpleObject implements
    InitiableObject,ElementWithShape {

  public RectangularShape theShape;

  public SimpleShapeObject() {
  }

  public void initStep1(ElementParameters ep, SceneParameters sp, Scene scene) {
    ep.stringMode = false;
    super.initStep1(ep, sp, scene);
    theShape = (RectangularShape) ShapeFactory
        .createShape((InstructionParams) ep.get("shape"));
    // Must follow shape creation, since the original envelope is taken from the shape's x, y,
    // width and height.
    initDimensions(theShape);
  }

  public SimpleShapeObject(RectangularShape shp) {
    theShape = shp;
    initDimensions(theShape);
  }

  public void createDefaultDrawing(Scene s) {
    final Drawing drawing = new Drawing();
    // Commands run in the order added, so the color is set before the shape is drawn; setDrawing
    // comes last so the impact sees both.
    drawing.add(new ChangeColor(Color.black));
    drawing.add(new DrawShape(theShape));
    setDrawing(drawing);
  }

  public Shape getShape(){
    return theShape;
  }
  
}
