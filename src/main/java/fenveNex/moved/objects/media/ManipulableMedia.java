/*
 * Wraps a Media object as a draggable element. After initialization, its translation zone matches
 * the media's width and height, centered on the origin.
 */
package fenveNex.moved.objects.media;

import fenveNex.media.MediaObjectInterface;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.objects.DrawableObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

public class ManipulableMedia extends DrawableObject implements MediaObject {

	public void initStep1(ElementParameters parameters, SceneParameters sceneParameters, Scene scene) {
		super.initStep1(parameters, sceneParameters, scene);
		
		((Media)realObject).initStep1(parameters, sceneParameters, scene);
		MediaObjectInterface theMedia = ((Media)realObject).getMedia();
		double width = theMedia.getWidth();
		double height = theMedia.getHeight();

		
		// The rectangle is centered like Media's envelope; for example, a 200×100 media gives
		// (-100, -50, 200, 100).
		this.setTranslationZone(new Rectangle(-width/2, -height/2, width, height));
	}
	
	protected void createRealObject() {
		realObject = new Media();
	}
	
	public boolean isInside(int x, int y) {
		// Hit testing is passed to the Media object.
		return realObject.isInside(new MyPoint(x, y));
	}
	

	public MediaObjectInterface getMedia() {
		return ((MediaObject)realObject).getMedia();

	}

}
