/*
 * Drawing instruction that sets a linear gradient paint. init reads, in order, the start point,
 * the end point, the start colour and the end colour from the instruction parameters. execute
 * builds a new GradientPaint from them on each call, and the impact rectangle is left unchanged.
 */
package fenveNex.moved.drawing;

import fenveNex.moved.Drawable;
import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.javaTools.java.awt.GradientPaint;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.Color;

/**
 * Valide for color coding if context with java.awt
 *
 */
public class SetGradientColor implements DrawingInstruction {

   private Color startColor; 
   private Color endColor;
   private MyPoint startPoint=new MyPoint();
   private MyPoint endPoint=new MyPoint() ;

   public SetGradientColor(){}

   public void execute(Graphics2D g){
      g.setPaint(new GradientPaint((float)startPoint.x,(float)startPoint.y,startColor,(float)endPoint.x,(float)endPoint.y,endColor));
   }
   
   public void init(InstructionParams codeLine,Drawable applyTo,SceneParameters params,Scene scene){
      codeLine.setAppliedElement(applyTo.getName());
      codeLine.setParamsHistory(params);
      // Values are consumed strictly by position, so the line must hold four numbers for the two
      // points before the colours.
      Iterator iter=codeLine.iterator();
      
      double x=((MyDouble)iter.next()).doubleValue();
      double y=((MyDouble)iter.next()).doubleValue();
      startPoint.move(x,y);
      x=((MyDouble)iter.next()).doubleValue();
      y=((MyDouble)iter.next()).doubleValue();
      endPoint.move(x,y);

      Object o=iter.next();
      // A string is a colour name resolved by ChangeColor; otherwise this value and the next two
      // are red, green and blue, read as integers.
      if(String.class.isInstance(o)){
         startColor=ChangeColor.getColor((String)o);
      }else{
         int r=((MyDouble)o).intValue();
         int g=((MyDouble)iter.next()).intValue();
         int b=((MyDouble)iter.next()).intValue();
         startColor=new Color(r,g,b);
      }
      
      
      // The end colour follows the same string-or-three-numbers rule, starting after however many
      // values the start colour used.
      o=iter.next();
      if(String.class.isInstance(o)){
         endColor=ChangeColor.getColor((String)o);
      }else{
         int r=((MyDouble)o).intValue();
         int g=((MyDouble)iter.next()).intValue();
         int b=((MyDouble)iter.next()).intValue();
         endColor=new Color(r,g,b);
      }
  }
  
  public void applyImpact(RectImpact impact){
  
  }
}
