package fenveNex.moved.geom;

import fenveNex.moved.parameters.InstructionParams;

/**
 * Utilitaire permettant de construire une Shape par son code et ses parametres.
 */
public class ShapeFactory{
	 /** creation
	  * @param params parametres et nom de classe de la Shape.
	  */
	 public static InitiableShape createShape(InstructionParams params){
		  Class c= null;
		  String className= params.instruction;
		  c= getClass(className);
		  // A name that is not found is only printed; c stays null and the newInstance call below
		  // then throws a NullPointerException.
		  if (c== null) {
			  System.out.println(className);
		  }
		  AbstractShape obj = null;
		  try {
		   obj = (AbstractShape)c.newInstance();
		  }
		  catch(Exception ex) { System.out.println("Big bug in ShapeFactory: "+ex); }
		  obj.init(params); 
		  // init only sets the raw fields; validate derives dependent state such as Segment's
		  // bounds and length.
		  obj.validate();
		  return obj;
	 	}

	 
	 /** recherche la classe Shape correspondant a la chaine de caractere.
	  * @param s la chaine de caractere correspond au nom de la classe.
	  */ 	
	 public static Class getClass(String s){
	  Class c= null;
		try{
		  // The packages are tried in a fixed order, and the first match wins if the same simple
		  // name exists in several of them.
		  c= Class.forName("fenveNex.moved.geom." + s);
		  return c;
		 }
		catch(Exception e){
		 try{
		  c= Class.forName("fenveNex.moved." + s);
		  return c;
		 }
		 catch(Exception e1){
		  try{
		   c= Class.forName("fenveNex.moved.objects." + s);
		   return c;
			 }
		  catch(Exception e2){
		   try{
			c= Class.forName(s);
			return c;
		   }
		   catch(Exception e3){
		   	 try{
	   			System.out.println("class Shape not found: "+s);
		   	 }
		   catch(Exception e4) {}
		   }
		  }
		 }
		}
		return null;
	 }   
}
