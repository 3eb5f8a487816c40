package fenveNex.moved.javaTools.java.awt.image;

/**
 * An image with accessible pixels; it shares the pixel data of the JDK image it is made from.
 */
public class BufferedImage extends java.awt.image.BufferedImage {
	public BufferedImage(java.awt.image.BufferedImage image) {
		// No properties are carried over, since the last argument is null.
		super(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), null);
	}
}
