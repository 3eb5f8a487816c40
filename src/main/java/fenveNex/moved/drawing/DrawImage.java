/*
 * Draws a bitmap at a fixed position, loaded from a file or built from numeric pixel data in the
 * parameters. init picks the component that tracks loading, creates the image and records its
 * position and size, falling back to the declared width and height. execute draws the image and
 * applyImpact reports that box. File images go through loadImage, which checks a static cache,
 * then tries the toolkit, then a server object looked up in Pack memory.
 */
package fenveNex.moved.drawing;

import fenveNex.Pack;
import fenveNex.boot.BootServer;
import fenveNex.moved.Drawable;
import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.SubScenesManager;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

// params : 0:x, 1:y, 2:width, 3:height, 4:path ou colorModel pour type=data
// 5:fileName ou data
public class DrawImage implements DrawingInstruction {

	private int x;
	private int y;
	private Image image;
	/**
	 * One shared component serves as observer for every drawImage call and as factory for images
	 * built from pixel data.
	 */
	private static Component imageObserver = new Canvas();
	private int w;
	private int h;

	public void execute(Graphics2D g) {
		g.drawImage(image, x, y, imageObserver);
	}

	public void init(
		InstructionParams params,
		Drawable elem,
		SceneParameters currentParams,
		Scene scene) {
		x = ((MyDouble)params.get(0)).intValue();
		y = ((MyDouble)params.get(1)).intValue();
		// Inside a sub-scene manager, the main scene's parent container tracks the loading when it
		// is a Component; otherwise the scene itself does.
		Object imageLoader = (scene instanceof SubScenesManager ? ((SubScenesManager)scene).getMainScene().getParentContainer() : scene);
		Component loader = (imageLoader instanceof Component ? (Component)imageLoader :scene);
		image = createImage(params, loader);
		// A missing image only prints a message; the declared width and height in params 2 and 3
		// are used then.
		if (image == null) {
		    System.err.println("image not found");
		    w = ((MyDouble)params.get(2)).intValue();
		    h = ((MyDouble)params.get(3)).intValue();
		    return;
		}
		// getWidth and getHeight return -1 while the size is not yet known, so each negative value
		// is replaced by its declared parameter.
		w = image.getWidth(scene);
		if (w < 0)
			w = ((MyDouble)params.get(2)).intValue();
		h = image.getHeight(scene);
		if (h < 0)
			h = ((MyDouble)params.get(3)).intValue();
	}
	public static Image createImage(InstructionParams params) {
		return createImage(params, new Button());
	}
	/**
	 * Parameter 5 decides first: a double array means pixel data, so a String in parameter 4 is
	 * read as a path only when parameter 5 is not an array.
	 */
	public static Image createImage(InstructionParams params, Component imageLoader) {
		if (params.get(5) instanceof double[])
			return createImageFromData(params);
		if (params.get(4) instanceof String)
			return createImageFromPath(params, imageLoader);
		return null;
	}
	private static Image createImageFromPath(InstructionParams params, Component imageLoader) {
		String path = (String)params.get(4);
		String fileName = (String)params.get(5);
		Image image = loadImage(path, fileName, imageLoader);
		// A failed load with the given path is retried with an empty path, so the file name alone
		// is then used.
		if (image == null)
			image = loadImage("", fileName, imageLoader);
		return image;
	}
	private static Image createImageFromData(InstructionParams params) {
		int w = ((MyDouble)params.get(2)).intValue();
		int h = ((MyDouble)params.get(3)).intValue();
		ColorModel colorModel =
			createColorModel((InstructionParams)params.get(4));
		double[] data = (double[])params.get(5);
		// Each pixel value is truncated to int, and MemoryImageSource reads them row by row with a
		// scan width of w.
		int[] intData = new int[data.length];
		for (int k = 0; k < intData.length; k++)
			intData[k] = (int)data[k];
		ImageProducer imageProd =
			new MemoryImageSource(w, h, colorModel, intData, 0, w);
		return imageObserver.createImage(imageProd);
	}
	private static ColorModel createColorModel(InstructionParams params) {
		ColorModel colorModel = null;
		if (params.instruction.equals("IndexColorModel")) {
			int bits = ((MyDouble)params.get(0)).intValue();
			int size = ((MyDouble)params.get(1)).intValue();
			byte[] r = convertInByteArray((double[])params.get(2));
			byte[] g = convertInByteArray((double[])params.get(3));
			byte[] b = convertInByteArray((double[])params.get(4));
			byte[] a = convertInByteArray((double[])params.get(5));
			colorModel = new IndexColorModel(bits, size, r, g, b, a);
		} else
			System.out.println(
				"Error in DrawinImage.createColorModel, unknown ColorModel type: "
					+ params.instruction);
		return colorModel;
	}
	/**
	 * Casting a double to byte goes through int, so 200.0 becomes -56, which IndexColorModel reads
	 * back as the unsigned component 200.
	 */
	private static byte[] convertInByteArray(double[] d) {
		byte[] b = new byte[d.length];
		for (int k = 0; k < d.length; k++)
			b[k] = (byte)d[k];
		return b;
	}

	public void applyImpact(RectImpact rect) {
		rect.applyDimensions(x, y, w, h);
	}
	private static Hashtable myImages = new Hashtable();
	private static BootServer myLoader = null;
	public static Image loadImage(String path, String fileName) {
		return loadImage(path, fileName, new Button());
	}
	public static Image loadImage(String path, String fileName, Component imageLoader) {
		Image im = null;
		// The cache is keyed by file name alone, so a request with another path but the same name
		// gets the cached image.
		im = (Image)myImages.get(fileName);
		if (im != null)
			return im;
		// so, try to get direct access to the image
		if (path != null) {
			try {
				im = Toolkit.getDefaultToolkit().getImage(path + fileName);
				if (im != null) {
					// waitForID blocks until the toolkit has finished loading, and any loading
					// error discards the image so that the next source is tried.
					MediaTracker tracker = new MediaTracker(imageLoader);
					tracker.addImage(im, 0);
					tracker.waitForID(0);
					if (tracker.isErrorAny())
						im = null;
				}
			}
			catch (Exception e) {
			}
		}
		// if we found an image
		if (im != null) {
			// add it to the collection of images
			myImages.put(fileName, im);
			return im;
		}
		// The server is looked up only while none has been found, so if it is missing, later calls
		// look it up again.
		if (myLoader == null)
			myLoader =
				(BootServer)Pack.getMemory("module", "x", "module_server");
		if (myLoader != null)
			im = myLoader.getImage(fileName);
		// if we found what we needed
		if (im != null) {
			myImages.put(fileName, im);
			return im;
		}
		// if nothing worked
		return null;
	}

}
