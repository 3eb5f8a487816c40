package fenveNex.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.panel.PanelApplet;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

/** Image collection: the boot module's collector cuts the strip named by the page into the images its buttons are drawn with. */
class ImageCollectorTest {

	@Test
	void theButtonImagesAreCutFromTheStrip() throws Exception {
		final Page page = new Page("imagecollector.html");
		assertTrue(Page.waitFor(() -> Pack.getMemory("module", "mic", "image_collector") != null && page.applet("pp2").isShowing(), 10000));
		ImageCollector ic = (ImageCollector) Pack.getMemory("module", "mic", "image_collector");
		// The strip read from disk is the reference that the cut images are compared against.
		BufferedImage strip = ImageIO.read(new File("pages/images/default_image_collector.gif"));
		String[] names = {"ok-ENGLISH", "okDown-ENGLISH"};
		for (int i = 0; i < names.length; i++) {
			// Band i starts at y = 24 * i, so pixel (5,5) of okDown is pixel (5,29) of the strip.
			Image image = ic.getImage(names[i], (PanelApplet) page.applet("pp2"), "default");
			// Each image is drawn onto a 60 x 24 RGB buffer so that its pixels can be read.
			BufferedImage b = new BufferedImage(60, 24, BufferedImage.TYPE_INT_RGB);
			b.getGraphics().drawImage(image, 0, 0, null);
			// each image is its own band of the strip, from the top
			assertEquals(strip.getRGB(5, 24 * i + 5), b.getRGB(5, 5), names[i]);
		}
	}
}
