/*
 * Contract for snap targets: isInActionRange decides whether a manipulable object is close enough,
 * snap moves it into place, and init configures the area from scene parameters.
 */
package fenveNex.moved.snapArea;

import fenveNex.moved.CompatibilityCheck;
import fenveNex.moved.Drawable;
import fenveNex.moved.ElementWithID;
import fenveNex.moved.Scene;
import fenveNex.moved.objects.ManipulableObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;


public interface SnapArea extends ElementWithID,Drawable,CompatibilityCheck {
  public boolean isInActionRange(ManipulableObject iobj);
  public void snap(ManipulableObject iobj);
  
  public boolean isCompatible(Object obj);
  
  public void init(ElementParameters param,SceneParameters sceneParam,Scene scene);
}
