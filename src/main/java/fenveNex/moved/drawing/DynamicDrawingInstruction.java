/*
 * Adds a dynamic-impact hook and a dynamic flag to drawing instructions.
 */
package fenveNex.moved.drawing;

public interface DynamicDrawingInstruction extends DrawingInstruction{

  
   public void applyDynamicImpact(RectImpact impact);
   
   public boolean isDynamic();

}
