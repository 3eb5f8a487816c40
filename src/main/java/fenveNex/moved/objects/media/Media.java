package fenveNex.moved.objects.media;

import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.moved.Scene;
import fenveNex.moved.drawing.RectImpact;
import fenveNex.moved.geom.AbstractShape;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.objects.UserInteractionObject;
import fenveNex.moved.objects.simpleObjects.DrawableSimpleObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.image.ImageObserver;

/** must have parameters:
 * media: String
 * */

public class Media extends DrawableSimpleObject implements UserInteractionObject, MediaObject {
    
	
	/** To convert mouse coordinates into local coords (to avoid reacreating it
	 * as new for every mouse event
	 */
	private MyPoint mousePos = new MyPoint();
	
	/** To convert mouse coordinates into local coords (to avoid reacreating it
	 * as new for every mouse event
	 */
	private MyPoint mousePosRel = new MyPoint();
	
	/** Does the Media interacts with the user?
	 */
	private boolean doesInteract;	

	/** The media
	 */
	protected MediaObjectInterface theMedia;
	
	/** represents a rectangle in which media should be drawn (invisible, only used for transformations, etc
	 */
	protected Rectangle mediaEnvelope = new Rectangle();
	
	public Media() {}
	
	public void initStep1(ElementParameters parameters, SceneParameters sceneParameters, Scene theScene) {
		super.initStep1(parameters, sceneParameters, theScene);
		String mediaType = (String)parameters.get("media");
		if (mediaType == null) {
			System.out.println("Error: The attribute 'media' isn't specified in " + parameters.getDescribedElementName());
		}
		// Only the exact value "yes" enables interaction.
		doesInteract = parameters.get("interactWithUser").equals("yes");
		mediaType = getAlias(mediaType); // "subscene" est un alias du nom complet de la classe
		// These entries must be set before the factory call, which reads these parameters.
		// stringMode switches the parameters back to string values for it.
		parameters.put("nameinstance", parameters.get("name"));
		parameters.put("scene", theScene);
		parameters.stringMode = true;
		theMedia = MediaObjectFactory.getMediaObject(mediaType, parameters, theScene.getPanelApplet());
		try {
		// Failures are ignored, since validation is also done on every draw.
		theMedia.validate(theScene.getCurrentGraphics());
		}
		catch (Exception e) {}
		
		updateDimensions();
		
	}
	
	private String getAlias(String mediaType) {
		if (mediaType.equals("subscene"))
			return "moved.RunnableMovEdManager";
		
		else return mediaType;
	}
	
	
	
	protected void drawOnceTransformerDone(Graphics2D g, ImageObserver ImgObs) {
		theMedia.validate(g);
		// The media is drawn in local coordinates, offset so that it is centred on the origin.
		g.transform(getTransformer());
		theMedia.drawAt(g, (int)mediaEnvelope.x, (int)mediaEnvelope.y, false);
		theMedia.setModified(false);
		theDrawing.execute(g);
	}

	protected void updateDimensions() {

		mediaEnvelope.width = theMedia.getWidth();
		mediaEnvelope.height = theMedia.getHeight();
		
		mediaEnvelope.x = -mediaEnvelope.width / 2.0;
		mediaEnvelope.y = -mediaEnvelope.height / 2.0;
		
	}
	
	public void mouseDragged(MouseEvent e) {
		changeCoordsSysMouseEvent(e);

		theMedia.mouseDragged(e);
	}

	public boolean mousePressed(MouseEvent e) {
		// Press and move events are taken only inside the object. Drag and release are always
		// forwarded, so a drag that leaves the area still reaches the media.
		if (this.isInside(new MyPoint(e.getX(), e.getY()))) {
			changeCoordsSysMouseEvent(e);

			theMedia.mousePressed(e);
			return true;
		}
		else {
			return false;
		}
	}

	public boolean mouseMoved(MouseEvent e) {
		if (this.isInside(new MyPoint(e.getX(), e.getY()))) {
			changeCoordsSysMouseEvent(e);

			theMedia.mouseMoved(e);
			return true;
		}
		else {
			return false;
		}
	}

	public void mouseReleased(MouseEvent e) {
		changeCoordsSysMouseEvent(e);

		theMedia.mouseReleased(e);
	}
	
	
	private void changeCoordsSysMouseEvent(MouseEvent e) {
		mousePos.move(e.getX(), e.getY());
		pointInRelativeCoordinates(mousePos, mousePosRel);
		// ramene les coordonnees dans le repere du media,
		// dessine a partir du coin (mediaEnvelope.x, mediaEnvelope.y)
		e.translatePoint((int)(mousePosRel.x - mousePos.x - mediaEnvelope.x), (int)(mousePosRel.y - mousePos.y - mediaEnvelope.y));

	}
	

	public MediaObjectInterface getMedia() {
		return theMedia;
	}



	public boolean doesInteract() {
		return doesInteract;
	}
	
	protected void applyDynamicImpact(RectImpact impact) {
		super.applyDynamicImpact(impact);
		
		// The media size can change, so the envelope is recomputed before the impact uses it.
		updateDimensions();
		impact.applyDimensions(
				mediaEnvelope.x,
				mediaEnvelope.y,
				mediaEnvelope.width,
				mediaEnvelope.height);
	}
	public boolean isDynamic() {
		return true;
	}
	
	// différent de super.hasToBeDrawn() lorsque le media a ete modifie
	public boolean hasToBeDrawn() {
		if (super.hasToBeDrawn() || theMedia.isModified()) {
			return true;
		}
		else {
			return false;
		}
	}
	

	public void setInteract(boolean interact) {
		doesInteract = interact;
	}
	

}
