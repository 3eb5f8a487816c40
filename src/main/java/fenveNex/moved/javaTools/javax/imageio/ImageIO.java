package fenveNex.moved.javaTools.javax.imageio;

import fenveNex.moved.javaTools.java.awt.image.BufferedImage;

import java.io.IOException;
import java.net.URL;

/**
 * Reads image files (GIF, PNG, JPEG ...) through the JDK's image readers.
 */
public class ImageIO {
	/**
	 * Returns null when no reader knows the format.
	 */
	public static BufferedImage read(URL input) throws IOException {
		// The JDK throws IllegalArgumentException for a null URL and IOException when reading
		// fails.
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(input);
		if (image == null)
			return null;
		// The image is wrapped without copying its pixels.
		return new BufferedImage(image);
	}
}
