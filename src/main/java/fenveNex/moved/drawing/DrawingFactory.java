package fenveNex.moved.drawing;

import fenveNex.moved.Drawable;
import fenveNex.moved.Scene;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/**
 *
 * @see DrawingInstruction
 */
public class DrawingFactory {

   public Drawing createDrawing(InstructionParams codeLine,Drawable d,SceneParameters params,Scene scene){
      Drawing i = new Drawing();
      i.init(codeLine,d,params,scene);
      return i;
   }

   
   /**
    *@param drawingInstructionName - looked up here and in ancestors
    */
   public Drawing createDrawing(
      String drawingInstructionName,
      Drawable d,
      SceneParameters params,
      Scene theScene
   ){
      // The cast assumes whatever is stored under this name is an InstructionParams; any other
      // type throws ClassCastException here.
      InstructionParams codeLine=(InstructionParams)(params.getHereAndInAncestors(drawingInstructionName));
      if(codeLine == null){
         // An unknown name yields an uninitialized Drawing instead of null, so callers never need
         // a null check.
         return new Drawing();
      }else{
         return createDrawing(codeLine,d,params,theScene);
      }  
   }

   /**
    * Fix problems of classes not in default package. So, you can write code like
    * <li> DrawText,... or fenveNex.moved.drawing.DrawText
    * <li> <B>NO NEED</B> to write full package name when class is in package fenveNex.moved.drawing,
    * fenveNex.moved.objects or fenveNex.moved !!
    * @return null if Class not found
    */
   static public Class getClass(String className){
      Class aClass = null;
      
      try{
         // Lookup order: this package, then the name as given, then objects, then the base
         // package; the first class found wins, so a same-named class here shadows the others.
         aClass=Class.forName("fenveNex.moved.drawing."+className);
      }catch(Exception e){
         try{
            aClass=Class.forName(className);
         }catch(Exception e1){
            try{
               aClass=Class.forName("fenveNex.moved.objects."+className);
            }catch(Exception e2){  
               try{
                  aClass=Class.forName("fenveNex.moved."+className);
               }catch(Exception e3){
                  try{
                     // Every lookup failed; the caller receives null and must handle it.
                     System.out.println("drawing instruction not found: "+className);
                     return null;
                  }
                  catch(Exception ee){
                     return null;
                  }
               }
            }
         }
      }
      return aClass;
   }



}
