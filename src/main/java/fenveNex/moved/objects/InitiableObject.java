package fenveNex.moved.objects;

import fenveNex.moved.ElementWithID;
import fenveNex.moved.Scene;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

/**
 * A scene object built from its description in two steps: initStep1 when it is created, initStep2
 * once every object of the scene exists.
 */
public interface InitiableObject extends ElementWithID
{
  void initStep1(ElementParameters ep, SceneParameters sp, Scene s);
  /**
   * Unlike initStep1, this step may look up other objects of the scene, because by now they all
   * exist.
   */
  void initStep2(ElementParameters ep, SceneParameters sp, Scene s);
}
