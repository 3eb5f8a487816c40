/*
 * Drawing instruction that fills its inherited shape with whatever paint the graphics context
 * currently holds, so an earlier colour or gradient instruction decides its look.
 */
package fenveNex.moved.drawing;

import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;

/**
 * Fills the shape with the current color.
 * <br>
 */
public class FillShape extends DrawShape implements DrawingInstruction{

   public FillShape(){
   }

   public FillShape(Shape s,AffineTransform at){
      super(s);
   }

   public void execute(Graphics2D g){
      g.fill(theShape);
   }

}
