/*
 * Opens plot.html once for every test. The three ordered tests share state: the tabs moved and
 * submitted in the first are what reset returns to in the second and what the resized chart must
 * keep in the third. Tests without an Order run after the ordered ones in JUnit and build fresh
 * MediaPlot objects through the factory on pp2. The applet gets AWT mouse events on the event
 * thread, while the chart is driven through pp2's mouseDown, mouseDrag and mouseUp, offset by the
 * chart's place.
 */
package fenveNex.plot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.media.MediaObjectFactory;
import fenveNex.panel.PanelPage2;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Bar plots with tabs of pages/plot.html: the applet "plot" (tabs low&lt;2&lt;high over 0..6) and the
 * media "chart" in pp2 (left&lt;2&lt;right over 0..5). A tab is dragged to a new column.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class PlotTest {
	static PanelPage2 pp2;
	static Plot plot;
	static MediaPlot chart;
	/**
	 * A single probe is created for the class and set on the page only by the test that submits
	 * through it.
	 */
	static Page.Probe probe = new Page.Probe();

	@BeforeAll
	static void open() throws Exception {
		Page page = new Page("plot.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mpl", "chart") != null, 10000));
		pp2 = (PanelPage2) Pack.getObject("main", "mpl", "pp2");
		chart = (MediaPlot) Pack.getObject("main", "mpl", "chart");
		plot = (Plot) page.applet("plot");
		// Column positions are computed from plot_width and data_width, so both plots must be laid
		// out first.
		assertTrue(Page.waitFor(() -> plot.plot_width > 0 && chart.plot_width > 0, 10000));
		Thread.sleep(500);
	}

	static void awtMouse(Component c, int id, int x, int y) throws Exception {
		// Press and drag carry button 1 down, and the release carries no button mask.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** Drags the tab of the applet at column from to column to. */
	static void dragTab(int from, int to) throws Exception {
		int y = plot.plot_y + plot.plot_height / 2;
		// A column maps to pixels as plot_x + plot_width * column / data_width, truncated; for
		// example, a width of 300 over 6 columns puts column 2 at plot_x + 100.
		awtMouse(plot, MouseEvent.MOUSE_PRESSED, plot.plot_x + plot.plot_width * from / plot.data_width, y);
		awtMouse(plot, MouseEvent.MOUSE_DRAGGED, plot.plot_x + plot.plot_width * to / plot.data_width, y);
		awtMouse(plot, MouseEvent.MOUSE_RELEASED, plot.plot_x + plot.plot_width * to / plot.data_width, y);
	}

	/** A MediaPlot made by the page's factory on pp2, with these link values, and laid out. */
	static MediaPlot make(String... kv) throws Exception {
		Hashtable h = new Hashtable();
		// The arguments come as key, value pairs, so an odd count throws on kv[i + 1].
		for (int i = 0; i < kv.length; i += 2) h.put(kv[i], kv[i + 1]);
		MediaPlot p = (MediaPlot) MediaObjectFactory.getMediaObject("plot.MediaPlot", h, pp2);
		layOut(p);
		return p;
	}

	static void layOut(MediaPlot p) throws Exception {
		// Layout runs on the event thread with the Graphics of a 1×1 image, so it needs no shown
		// window.
		EventQueue.invokeAndWait(() -> p.validate(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()));
	}

	static void pp2Mouse(int id, int dx, int dy) {
		Vector v = (Vector) pp2.mediaHash.get("chart");
		// Entries 3 and 4 of the chart's vector give its place in pp2, which makes dx and dy
		// relative to the chart.
		int x = ((Integer) v.elementAt(3)).intValue() + dx, y = ((Integer) v.elementAt(4)).intValue() + dy;
		Event e = new Event(pp2, 0, id, x, y, 0, 0);
		// Any id other than down or up is handled as a drag.
		if (id == Event.MOUSE_DOWN) pp2.mouseDown(e, x, y);
		else if (id == Event.MOUSE_UP) pp2.mouseUp(e, x, y);
		else pp2.mouseDrag(e, x, y);
	}

	@Test
	@Order(1)
	void movedAndAddedTabsAreSubmitted() throws Exception {
		dragTab(2, 4);
		assertEquals("low<4.0<high", plot.getValue());
		// the right end tab of the chart dragged in to column 4 opens a new range
		int y = chart.plot_y + chart.plot_height / 2;
		// The right end tab sits at plot_x + plot_width; 4/5 of the width is column 4 of the
		// chart's 0..5.
		pp2Mouse(Event.MOUSE_DOWN, chart.plot_x + chart.plot_width, y);
		pp2Mouse(Event.MOUSE_DRAG, chart.plot_x + chart.plot_width * 4 / 5, y);
		pp2Mouse(Event.MOUSE_UP, chart.plot_x + chart.plot_width * 4 / 5, y);
		assertEquals("left<2.0<right<4.0<new", chart.getValue());
		Vector v = new Vector();
		v.addElement("EE/answer");
		v.addElement("_self");
		// Both values are submitted together, plot before chart, with "<" encoded as %3C; the
		// timeOut parameter may be present or absent.
		Pack.sendMessage("main", "mpl", "test", "module", "mpl", "net", "submitURLplot", v);
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/answer/mpl/~\\d+\\?"
				+ "plot=low%3C4.0%3Chigh&chart=left%3C2.0%3Cright%3C4.0%3Cnew(&timeOut=\\d+)?&GET=true main.*"), 10000), Page.printed());
	}

	@Test
	@Order(2)
	void aTabDraggedOntoTheEdgeRemovesItsRangeAndResetGoesBackToTheSubmittedTabs() throws Exception {
		// Dropping the tab on column 0 leaves only "high".
		dragTab(4, 0);
		assertEquals("high", plot.getValue());
		// Reset goes back to the value submitted in the first test, not to the page's starting
		// tabs.
		Pack.sendMessage("main", "mpl", "test", "main", "mpl", "plot", "resetZplot_rqst", null);
		assertTrue(Page.waitFor(() -> plot.getValue().equals("low<4.0<high"), 5000), plot.getValue());
	}

	@Test
	@Order(3)
	void aResizedChartKeepsTheTabsTheUserMoved() throws Exception {
		assertEquals("left<2.0<right<4.0<new", chart.getValue());
		// The resize keeps the same size, and the layout that follows must not replace the moved
		// tabs.
		chart.resize(chart.getWidth(), chart.getHeight());
		layOut(chart);
		assertEquals("left<2.0<right<4.0<new", chart.getValue());
	}

	@Test
	void aChartWithNoTabsAnswersASubmit() throws Exception {
		Pack.setObject("main", "mpl", "probe", "x", probe);
		make("nameinstance", "bare", "form", "bare", "data", "1,2");
		// A plot with no tabs still answers, with an empty value.
		assertEquals("bare=;", probe.submit("mpl", "bare"));
	}

	@Test
	void aLongerSecondColumnIsAddedOverTheWidthOfTheFirst() throws Exception {
		// Each column is summed pairwise over the first column's width: 1+3=4 and 2+4=6, and the 5
		// is left out.
		assertArrayEquals(new int[] {4, 6}, make("nameinstance", "cols", "data", "1,2", "data2", "3,4,5").data);
	}

	@Test
	void anAscentGivenByThePageIsRead() throws Exception {
		// The page parameter named with the instance name as prefix is read by the new plot named
		// tall.
		pp2.setParameter("tall:ascent", "100");
		assertEquals(100, make("nameinstance", "tall", "height", "200").getAscent());
	}
}
