/*
 * Wraps a SubScene as its real object so that an embedded scene can be moved as one drawable
 * object. Both init steps run the superclass step first and then the same step on the wrapped
 * SubScene. The remaining methods pass straight through to that SubScene, and their casts hold
 * because createRealObject stores one.
 */
package fenveNex.moved.objects.subSceneObjects;

import fenveNex.moved.Scene;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.objects.DrawableObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.Image;

/**
 * This SubScene is interactive: it can be manipulated as if it is an
 * isolated object, rather than as part of the decor of a scene.
 */

public class ManipulableSubScene extends DrawableObject implements SubSceneObject {
   	
   	public void initStep1(ElementParameters params, SceneParameters sceneParams, Scene scene)    {
   		super.initStep1(params, sceneParams, scene);
		
		realObject.initStep1(params, sceneParams, scene);
		
		Scene ssc = ((SubScene) realObject).getScene();
		double w = ssc.getWidth();
		double h = ssc.getHeight();
		
		// The zone is centred on the origin, matching the subscene's media envelope: a 200 by 100
		// subscene gives a rectangle starting at (-100, -50), 200 wide and 100 high.
		setTranslationZone(new Rectangle(-w/2.0, -h/2.0, w, h));
   	}
   	
   	public void initStep2(ElementParameters params, SceneParameters sceneParams, Scene scene)    {
   		super.initStep2(params, sceneParams, scene);
		realObject.initStep2(params, sceneParams, scene);
   	}
   	
   	protected void createRealObject()    {
		realObject = new SubScene();
   	}
    
    //perform a passthrough command
    
    public boolean isInside(int xb, int yb)    {
    	// The integer coordinates are wrapped in a MyPoint so the real object's point test can be
    	// used.
    	return realObject.isInside(new MyPoint(xb, yb));
    }
    public void repaint()    {
    	((SubScene) realObject).repaint();
    }
    public void setSize(int width, int height)    {
    	((SubScene) realObject).setSize(width, height);
    }
    public void setSizeCalledByScene(int width, int height)    {
    	((SubScene) realObject).setSizeCalledByScene(width, height);
    }
    public Image createImage(int width, int height)    {
    	return ((SubScene) realObject).createImage(width, height);
    }
    public Scene getScene()    {
    	return ((SubScene) realObject).getScene();
    }
}
