/*
 * Builds snap areas from scene parameters and attaches them to objects. getClass resolves the
 * "type" parameter to a class, which is instantiated through its no-argument constructor,
 * initialised with init and then named. insertSnapArea registers the area with each object named
 * in "applyTo" and adds it to the scene. It also sets the area's display level when the area is
 * Displayable.
 */
package fenveNex.moved.snapArea;

import fenveNex.moved.Displayable;
import fenveNex.moved.MyDouble;
import fenveNex.moved.ObjectsGroup;
import fenveNex.moved.Scene;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.SnappableObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;


public class SnapAreaFactory
{
  
  public SnapArea createAndInsertSnapArea(ElementParameters param, SceneParameters sceneParam, Scene scene) {
    SnapArea ansClipArea = createSnapArea(param,sceneParam,scene);
    insertSnapArea(ansClipArea,param,scene);
    return ansClipArea;
  }
  
  public SnapArea createSnapArea(ElementParameters param, SceneParameters sceneParam, Scene scene) {
    param.stringMode = false;
    SnapArea ansClipArea = null;
    
    Class clipAreaClass = getClass( (String) param.get("type"));
    
    try {
      // newInstance needs a public no-argument constructor; SnapPoint, OrientedSnapPoint and
      // SnapLine each have one.
      ansClipArea= (SnapArea) clipAreaClass.newInstance();
    }catch (Exception e) {
      System.out.println("Big Bug in ClipAreaFactory: "+e);
    }
    ansClipArea.init(param,sceneParam,scene);
    
    ansClipArea.setName((String) param.get("name"));
    
    return ansClipArea;
  }
  
  private void insertSnapArea(SnapArea ansClipArea, ElementParameters param, Scene scene) {
    ObjectsGroup applyToGroup = scene.getObjects((String[]) param.get("applyTo"));
    
    // The check only prints a message; the loop below still casts every member to SnappableObject.
    if (!applyToGroup.areOfTheClass(SnappableObject.class))
      System.out.println("Error: object of the interaction are not instances of InteractionObject");
    
    for (Iterator iter = applyToGroup.iterator(); iter.hasNext(); )
      ((SnappableObject)iter.next()).addSnapArea(ansClipArea);
      
    
    // The area is shown only when "display" is exactly "yes", compared case-sensitively.
    scene.addClipArea(ansClipArea,((String) param.get("display")).compareTo("yes") == 0);
    
    int niveauDisplay = ((MyDouble) param.get("level")).intValue();
    if (Displayable.class.isInstance(ansClipArea))
      ansClipArea.setLevel(niveauDisplay);
  }
  
  
  public static Class getClass(String className) {

    // Lower-case aliases are mapped to class names and resolved again, e.g. "snapLine" becomes
    // "SnapLine" and is found as fenveNex.moved.snapArea.SnapLine.
    if (className.compareTo("snapPoint") == 0)
      return getClass("SnapPoint");
    else if (className.compareTo("orientedSnapPoint") == 0)
      return getClass("OrientedSnapPoint");
    else if (className.compareTo("snapLine") == 0)
      return getClass("SnapLine");
    
    // Lookups run in order: this package, then the name as given, then fenveNex.moved. The first
    // hit wins, and null is returned if all three fail.
    try {
      return Class.forName("fenveNex.moved.snapArea."+className);
    }catch (Exception e) {}
    
    try {
      return Class.forName(className);
    }catch (Exception e) {}

    try {
      return Class.forName("fenveNex.moved."+className);
    }catch (Exception e) {}
    
    try {
      System.out.println("class snapArea not found: "+className);
    }catch (Exception e) {}
    
    return null;
  }
}
