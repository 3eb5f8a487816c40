/*
 * Embeds a child scene, created as a RunnableScene, inside a parent scene as one dynamic drawable.
 * initStep1 reads the size, the interaction flag and the layout, and must run before initStep2,
 * which finishes the child's setup. Drawing places the child centred on this object's origin.
 * Mouse events are shifted into the child's pixel coordinates, forwarded, then shifted back so the
 * parent still sees the original position. The object asks to be redrawn whenever it or the child
 * reports a change.
 */
package fenveNex.moved.objects.subSceneObjects;

import fenveNex.jdk.MouseEvent;
import fenveNex.moved.MyDouble;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.Scene;
import fenveNex.moved.SubScenesManager;
import fenveNex.moved.drawing.RectImpact;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.geom.Point2D;
import fenveNex.moved.objects.UserInteractionObject;
import fenveNex.moved.objects.simpleObjects.DrawableSimpleObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
* This class represents a subscene drawn inside a scene, which forwards mouse events to it
*/

public class SubScene extends DrawableSimpleObject implements UserInteractionObject, SubSceneObject {
	
	protected SubScenesManager subScene;
	protected Rectangle mediaEnvelope = new Rectangle();
	private boolean doesInteract;
	private MyPoint mousePos = new MyPoint(), mousePosRel = new MyPoint();
	private Scene scene;
	
	
	protected void createSubScene()    {
		subScene = new RunnableScene(this, false);
	}
	
	public void initStep1(ElementParameters params, SceneParameters sceneParams, Scene scene)    {
		super.initStep1(params, sceneParams, scene);
		
		this.scene = scene;
		// The default for this key is "yes", so interaction is off only when some other value is
		// given explicitly.
		doesInteract = params.get("interactWithUser").equals("yes");
		createSubScene();
		subScene.setName(params.getDescribedElementName());
		// A missing width or height falls back to 1 pixel; the size goes to the child first so
		// that updateDimensions can read it back from there.
		int width = 1, height = 1;
		if (params.containsKey("width"))    width = ((MyDouble) params.get("width")).intValue();
		if (params.containsKey("height"))    height = ((MyDouble) params.get("height")).intValue();
		setSize(width, height);
		updateDimensions();
		
		SceneParameters sp = (SceneParameters) params.get("layout");
		subScene.initSceneStep1(sp);
	}
	
	public void initStep2(ElementParameters params, SceneParameters sceneParams, Scene scene)    {
		super.initStep2(params, sceneParams, scene);
		subScene.initSceneStep2();
		
	}
	
	protected void drawOnceTransformerDone(Graphics2D g, ImageObserver o)    {
		g.transform(getTransformer());
		// mediaEnvelope.x and y are minus half the size, so the child's top-left corner lands at
		// (-100, -50) for a 200 by 100 child, centring it under the transform.
		subScene.drawAt(g, (int) mediaEnvelope.x, (int) mediaEnvelope.y);

	 	theDrawing.execute(g);

	}
	

	public void repaint()    {
		scene.repaint();
	}
	
	public void setSize(int width, int height)    {
		subScene.setSize(width, height);
	}
	public void setSizeCalledByScene(int width, int height)    {
		updateDimensions();
	}
	public Image createImage(int width, int height)    {
		// Returns null until initStep1 has stored the parent scene, and also while that scene has
		// no container.
		if (scene == null)    return null;
		if (scene.getParentContainer() == null)    return null;
		return scene.getParentContainer().createImage(width, height);
	}
	
	public Scene getScene()    {
		return subScene;
	}
	
	protected void updateDimensions()    {
		mediaEnvelope.width = subScene.getWidth();
		mediaEnvelope.height = subScene.getHeight();
		mediaEnvelope.x = -mediaEnvelope.width/2.0;
		mediaEnvelope.y = -mediaEnvelope.height/2.0;
	}
	
	public void mouseDragged(MouseEvent e)    {
		Point2D original = new MyPoint(e.getX(), e.getY());
		changeCoordsSysMouseEvent(e);
		subScene.mouseDragged(e);
		setHasToBeDrawn();
		// Drags and releases are forwarded without the isInside test used for presses and moves;
		// this last translatePoint undoes the shift so the caller gets the event back at its
		// original position.
		e.translatePoint((int) (original.x - e.getX()), (int) (original.y - e.getY()));
	}
	
	public boolean mousePressed(MouseEvent e)    {
		MyPoint original = new MyPoint(e.getX(), e.getY());
		if (isInside(original))    {
			changeCoordsSysMouseEvent(e);
			subScene.mousePressed(e);
			setHasToBeDrawn();
			e.translatePoint((int) (original.x - e.getX()), (int) (original.y - e.getY()));
			return true;
		}
		return false;
	}
	
	public boolean mouseMoved(MouseEvent e)    {
		MyPoint original = new MyPoint(e.getX(), e.getY());
		if (isInside(original))    {
			changeCoordsSysMouseEvent(e);
			subScene.mouseMoved(e);
			setHasToBeDrawn();
			e.translatePoint((int) (original.x - e.getX()), (int) (original.y - e.getY()));
			return true;
		}
		return false;
	}
	
	public void mouseReleased(MouseEvent e)    {
		Point2D original = new MyPoint(e.getX(), e.getY());
		changeCoordsSysMouseEvent(e);
		subScene.mouseReleased(e);
		setHasToBeDrawn();
		e.translatePoint((int) (original.x - e.getX()), (int) (original.y - e.getY()));
	}
	
	private void changeCoordsSysMouseEvent(MouseEvent e)    {
		mousePos.move(e.getX(), e.getY());
		pointInRelativeCoordinates(mousePos, mousePosRel);
		// The event ends at the relative point minus the envelope corner, which measures it from
		// the child's top-left. For example, a 200 by 100 child (corner at -100, -50) with a
		// relative point of (10, -20) moves the event to (110, 30); any fractions are cut off by
		// the int casts.
		e.translatePoint((int) (mousePosRel.x - mousePos.x - mediaEnvelope.x), (int) (mousePosRel.y - mousePos.y - mediaEnvelope.y));
	
	}
	
	public boolean doesInteract()    {
		return doesInteract;
	}
	
	public void setInteract(boolean b)    {
		doesInteract = b;
	}
	
	public boolean isDynamic()    {
		return true;
	}
	
	protected void applyDynamicImpact(RectImpact impact)    {
		super.applyDynamicImpact(impact);
		// The dimensions are refreshed before they are reported, so the impact uses the child's
		// current size.
		updateDimensions();
		impact.applyDimensions(mediaEnvelope.x, mediaEnvelope.y, mediaEnvelope.width, mediaEnvelope.height);
	}
	
	public boolean hasToBeDrawn()    {
		// A redraw is needed when either this object's own flag or the child's modified state
		// calls for one.
		if (!super.hasToBeDrawn() && !subScene.isModified())    return false;
		return true;
	}
	
	public void setName(String name)    {
		super.setName(name);
		// subScene is null until initStep1 creates it, and initStep1 then sets the name on the
		// child itself.
		if (subScene != null)    subScene.setName(name);
	}
}
