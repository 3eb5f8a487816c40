/*
 * Shows an image as a draggable object whose hit test uses the image's pixels. The image is held
 * by an ImageObject created in initStep1, and isInside checks the pixel under the point.
 */
package fenveNex.moved.objects.image;

import fenveNex.moved.Scene;
import fenveNex.moved.drawing.Drawing;
import fenveNex.moved.objects.DrawableObject;
import fenveNex.moved.objects.simpleObjects.ImageObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

/** Permet d'afficher une image
 */

public class ManipulableImage extends DrawableObject {
	
    public ManipulableImage() {
		super();
	}

	/*********************************** constructor functions ***********************************/
	public void initStep1(ElementParameters parameters, SceneParameters sceneParameters, Scene theScene) {
        
        // The ImageObject is created and initialized before super.initStep1 runs; createRealObject
        // is empty, so realObject is set only here.
        realObject = new ImageObject();
        ((ImageObject)realObject).initStep1(parameters, sceneParameters, theScene);
        super.initStep1(parameters, sceneParameters, theScene);
	}
    
    protected void createRealObject() {

    }

    
    ////////////////////////// other functions ////////////////////////////////
    
    
    public void setDrawing(Drawing theDrawing) {
    }
    
    public void createDefaultDrawing(Scene theScene) {
    }
    
    public boolean isInside(int x, int y) {
    	// Fills inverseTrans with the point in the image's own coordinates; the checks below read
    	// it.
    	pointInRelativeCoordinates(x, y);
    	if (((ImageObject) realObject).image == null)
    		return false;
    	if ((inverseTrans.x >= ((ImageObject) realObject).image.getWidth()) || (inverseTrans.y >= ((ImageObject) realObject).image.getHeight())
    		|| (inverseTrans.x < 0) || (inverseTrans.y < 0)) {
    		return false;
    	}
    	// Only the RGB bits are compared, so opaque white 0xFFFFFFFF and transparent white
    	// 0x00FFFFFF both miss, while transparent black 0x00000000 counts as a hit.
    	if ((((ImageObject) realObject).image.getRGB((int) inverseTrans.x, (int) inverseTrans.y) & 0xffffff) == Pxl.NON_COLORED) {
    		return false;
    	}
    	return true;
    }
    
}
