/*
 * Drawing instruction that builds its font once in init and sets it on every execute; its impact
 * reports that font's size.
 */
package fenveNex.moved.drawing;

import fenveNex.moved.Drawable;
import fenveNex.moved.Scene;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.Font;

/**
 * Sets the font built from the instruction parameters in init().
 *
 */
public class SetFont implements DrawingInstruction {

   public Font theFont;
   
   public SetFont(){}

   /**
    * g.setFont(theFont)
    */
   public void execute(Graphics2D g){
      g.setFont(theFont);
   }
   
   public void init(InstructionParams codeLine,Drawable applyTo,SceneParameters params,Scene scene){
      // Ties the code line to the target element's name and to the scene parameters before
      // DrawText reads the font from it.
      codeLine.setAppliedElement(applyTo.getName());
      codeLine.setParamsHistory(params);
      
      theFont=DrawText.getFont(codeLine);
   }

   public void applyImpact(RectImpact impact){
     impact.applyFont(theFont.getSize());
   }
}
