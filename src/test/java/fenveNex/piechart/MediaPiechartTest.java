package fenveNex.piechart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.panel.PanelPage2;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The pie as a media object of a lesson page: its slices in the page's order, drawn in its place. */
class MediaPiechartTest {
	/**
	 * Shared by all tests and opened once, so a test that changes a parameter puts it back.
	 */
	static MediaPiechart pie;

	@BeforeAll
	static void open() throws Exception {
		new Page("piechart.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mp", "pp2") != null, 10000));
		final PanelPage2 pp2 = (PanelPage2) Pack.getObject("main", "mp", "pp2");
		assertTrue(Page.waitFor(() -> pp2.mediaHash.get("pie") != null, 10000));
		// Element 0 of a media entry is the media object itself.
		pie = (MediaPiechart) ((Vector) pp2.mediaHash.get("pie")).elementAt(0);
		assertTrue(Page.waitFor(() -> pie.endInit, 10000));
	}

	@Test
	void thePieOfALessonPageKeepsThePagesSliceOrderAndItsPlace() throws Exception {
		// order_slices names every slice: whole numbers first, though it is the larger.
		assertEquals("alg__whole", pie.label[4][0].getLabel());
		assertEquals("alg__fractions", pie.label[4][1].getLabel());

		// Drawn at (10,40): nothing above or left of it, the pie's white up to its far corner.
		BufferedImage img = new BufferedImage(520, 420, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		pie.drawAt(g, 10, 40, true);
		// (5, 20) is above and left of the pie drawn at (10, 40), so it keeps the image's starting
		// black.
		assertEquals(0, img.getRGB(5, 20) & 0xffffff);
		assertEquals(0xffffff, img.getRGB(505, 395) & 0xffffff);
	}

	@Test
	void anOrderThatMissesASliceKeepsTheSizeOrder() throws Exception {
		String order = pie.getParameter("order_slices");
		// The order omits alg__fractions, so size order applies and the smaller slice comes first.
		pie.setParameter("order_slices", "alg__whole,alg__geometry");
		pie.myInit();
		assertEquals("alg__fractions", pie.label[4][0].getLabel());
		assertEquals("alg__whole", pie.label[4][1].getLabel());
		// Restored for the other tests, which share the pie and run in no set order.
		pie.setParameter("order_slices", order);
		pie.myInit();
		assertEquals("alg__whole", pie.label[4][0].getLabel());
	}

	@Test
	void anOrderNamingASliceTwiceKeepsItsFirstPlace() throws Exception {
		String order = pie.getParameter("order_slices");
		pie.setParameter("order_slices", "alg__whole,alg__whole,alg__fractions");
		try {
			pie.myInit();
			assertEquals("alg__whole", pie.label[4][0].getLabel());
			assertEquals("alg__fractions", pie.label[4][1].getLabel());
		} finally {
			pie.setParameter("order_slices", order);
			pie.myInit();
		}
	}
}
