package fenveNex.moved.drawing;

import fenveNex.moved.Drawable;
import fenveNex.moved.Scene;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/**
 * May be called many times. but be user to call its method init() that may takes time
 *
 */
public interface DrawingInstruction {

   /**
    * Called on every repaint, so it should only use state prepared by init().
    */
   public void execute(Graphics2D g);
   
   /**
    * Does the potentially slow parsing once; execute() and applyImpact() rely on it having run.
    */
   public void init(InstructionParams codeLine,Drawable applyTo,SceneParameters params,Scene drawingScene); 
   

   /**
    * After init !!
    */
   public void applyImpact(RectImpact impact);
   
   
}
