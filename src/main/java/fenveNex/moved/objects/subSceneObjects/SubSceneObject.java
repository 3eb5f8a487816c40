package fenveNex.moved.objects.subSceneObjects;

import fenveNex.moved.SceneContainer;

/**
* A SubSceneObject is an object inside a scene that itself has a subScene
*/
public interface SubSceneObject extends SceneContainer {
	
}
