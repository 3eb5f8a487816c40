/*
 * Displays a bitmap centered on the element's position. Step 1 loads it only when the scene is in
 * an applet or panel, then computes an offset of minus half its width and height so the image's
 * middle sits at the element's center. applyImpact adds the image bounds at that offset to the
 * envelope. Drawing combines the graphics transform, element transform and offset into one
 * transform and passes it to drawImage under an identity graphics transform, retrying until it
 * reports completion.
 */
package fenveNex.moved.objects.simpleObjects;

import fenveNex.moved.Scene;
import fenveNex.moved.drawing.RectImpact;
import fenveNex.moved.geom.Vector;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.image.BufferedImage;
import fenveNex.moved.objects.image.ImageLoader;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

import java.applet.Applet;
import java.awt.image.ImageObserver;

public class ImageObject extends DrawableSimpleObject {
	public BufferedImage image;

	private Vector imagePos = new Vector();
	private AffineTransform transImagePos = new AffineTransform();
	private AffineTransform transImage;

	public void initStep1(ElementParameters ep, SceneParameters sp, Scene scene) {
		super.initStep1(ep, sp, scene);
		ep.stringMode = false;

		// "points" must be present; any entries only print a warning and are ignored.
		double[] pts = (double[]) ep.get("points");
		if (pts.length != 0)
			System.out.println("Warning: points must not be specify for an image");
		String localPath = (String) ep.get("localPath");
		String imageFileName = (String) ep.get("imageFileName");

		// Outside an applet or panel, image stays null and no offset is computed.
		if (scene.isInApplet() || scene.isInPanel())
			image = ImageLoader.loadImage(localPath, imageFileName, (Applet) scene.getParentContainer());
		else {
			System.out.println("Error: can't download images when the scene isn't in an Applet");
			System.out.println("it will come later");
		}
		if (image != null) {
			// A 40 x 30 image gives an offset of (-20, -15); integer division rounds odd sizes
			// toward zero.
			imagePos.x = -image.getWidth() / 2;
			imagePos.y = -image.getHeight() / 2;
			transImagePos.setToTranslation(imagePos.x, imagePos.y);
		}
	}

	protected void applyImpact(RectImpact impact) {
		super.applyImpact(impact);
		// Adds the image rectangle in element coordinates, (-20, -15, 40, 30) in the example
		// above; image must be loaded here.
		impact.applyDimensions(imagePos.x, imagePos.y, image.getWidth(), image.getHeight());
	}

	protected synchronized void drawOnceTransformerDone(Graphics2D g, ImageObserver io) {
		transImage = g.getTransform();
		transImage.concatenate(getTransformer());
		transImage.concatenate(transImagePos);

		// The full placement is already in transImage, so an identity graphics transform prevents
		// applying it twice; draw and drawAt restore the saved transform afterwards.
		g.setTransform(new AffineTransform());

		// retry a bounded number of times while the image is not fully drawn
		int i = 0;
		// drawImage returns false while the image is incomplete; i runs from 0 to 30, so there are
		// 31 attempts before the failure message.
		do {
			if (g.drawImage(image, transImage, io))
				return;
			i++;
		} while (i <= 30);

		System.out.println("impossible to draw the image in object " + getName());
	}
}
