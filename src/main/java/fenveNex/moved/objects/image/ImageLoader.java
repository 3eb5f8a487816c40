/*
 * Loads an image resource found relative to the applet's class; if reading fails for any reason,
 * it prints the path, code base and exception and returns null.
 */
package fenveNex.moved.objects.image;

import fenveNex.moved.javaTools.java.awt.image.BufferedImage;
import fenveNex.moved.javaTools.javax.imageio.ImageIO;

import java.applet.Applet;
import java.net.URL;

/** Class static kind
 */
public class ImageLoader {
	public static BufferedImage loadImage(String folder, String nomImage, Applet applet) {
		URL imageURL; 
		BufferedImage img = null;		
		// The two strings are joined as they are, so folder must end with its own separator.
		imageURL = applet.getClass().getResource(folder+nomImage);
		
		try {
			img = ImageIO.read(imageURL);
		}
		catch (Exception e) {
			System.out.println("Error: image file not found: "+folder+nomImage);
			System.out.println(applet.getCodeBase());
			System.out.println(e);
		}

		return img;
	}

}
