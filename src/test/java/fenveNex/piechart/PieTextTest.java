package fenveNex.piechart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.boot.Page;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.time.Duration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The student's pie: the readiness and course pies merged into one, whose slices open the list of
 * what the student is ready to learn; a click on an item of the list goes to its lesson.
 */
class PieTextTest {
	static PieText pie;

	static void mouse(Component c, int id, int x, int y) throws Exception {
		// The button mask is held only on the press.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static void click(int x, int y) throws Exception {
		// A move comes first, as a real pointer's would.
		mouse(pie, MouseEvent.MOUSE_MOVED, x, y);
		mouse(pie, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(pie, MouseEvent.MOUSE_RELEASED, x, y);
	}

	static int slice(String label) {
		// -1 when no slice has the label.
		for (int t = 0; t < pie.nTopic[4]; t++) if (pie.label[4][t].getLabel().equals(label)) return t;
		return -1;
	}

	@BeforeAll
	static void open() throws Exception {
		Page page = new Page("pie.html");
		pie = (PieText) page.applet("pie");
		assertTrue(Page.waitFor(() -> pie.endInit, 10000));
	}

	@Test
	void anItemChosenInASliceOpensItsLesson() throws Exception {
		int t = slice("alg__whole");
		// The middle of the slice: its start minus half its angle, degrees to radians.
		double a = (pie.startAngle[4][t] - pie.angle[4][t] / 2.0) * Math.PI / 180;
		// A point at 0.7 of the radius; y is subtracted because screen y grows downward.
		click(pie.cx[4] + (int) (pie.r[4] * 0.7 * Math.cos(a)), pie.cy[4] - (int) (pie.r[4] * 0.7 * Math.sin(a)));
		final TextPanel p = pie.displayTopic;
		assertTrue(Page.waitFor(() -> p.isVisible, 5000));
		// Of the whole numbers, the student (add, sub) is ready for mul only.
		assertEquals("[alg_mul]", p.stringReturn[p.mousePie][p.mouseTopic].toString());
		assertTrue(p.stringReady[p.mousePie][p.mouseTopic].contains("Multiplication"), p.stringReady[p.mousePie][p.mouseTopic].toString());
		// The first list item: inside the borders, below the title and incSize, half an item
		// height down.
		click(p.xPos + TextPanel.BorderLeft + 2, p.yPos + TextPanel.BorderTop + p.titleHeight + 2 + p.incSize + p.ELEMENTH / 2);
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/learn/alg_mul_1/pi/\\S* main.*"), 5000), Page.printed());
	}

	@Test
	void theMergedPieSumsBothPiesPerTopicSmallestSliceFirst() {
		assertEquals(2, pie.nTopic[4]);
		assertEquals("alg__fractions", pie.label[4][0].getLabel());
		assertEquals(1, pie.max_val[4][0]);
		// Whole numbers: 2 of readiness (both known) and 2 of the course (none known).
		assertEquals("alg__whole", pie.label[4][1].getLabel());
		// 2 of readiness plus 2 of the course gives 4; only the 2 known count in cur_val.
		assertEquals(4, pie.max_val[4][1]);
		assertEquals(2, pie.cur_val[4][1]);
		// A slice's group number indexes the legend labels.
		assertEquals(pie.labelLegendAll[pie.group[0][0]].getLabel(), pie.label[0][0].getLabel(), "legend and slices share group numbers");
	}

	@Test
	void aKnownValueAboveTheSliceIsCappedAndAShortLineKeepsTheZoom() {
		pie.zoom_val[2][0] = 0;
		// The line's last value, 7, becomes the zoom.
		pie.getData("alg__fractions 3 5 4 7", 2, 0);
		assertEquals(3, pie.cur_val[2][0]);
		assertEquals(3, pie.pre_val[2][0]);
		assertEquals(7, pie.zoom_val[2][0]);
		// With a limit of 1, the known 3 is capped to 1; the short line leaves the zoom at 7.
		pie.getData("alg__fractions 3 1", 2, 0);
		assertEquals(1, pie.cur_val[2][0]);
		assertEquals(7, pie.zoom_val[2][0]);
	}

	@Test
	void aPieWithOnlyItsNameIsAbsent() {
		assertTrue(pie.pieIsHere(0) && pie.pieIsHere(1) && pie.pieIsHere(2));
		// Pie 3 carries only its name, so it counts as absent.
		assertTrue(!pie.pieIsHere(3), "the learning program adds nothing to the course");
	}

	@Test
	void aLegendTooWideForItsTwoColumnsShortensItsTitles() {
		pie.setParameter("nb_col", "2");
		LegendPanel2 legend = new LegendPanel2(pie);
		int h;
		try {
			// Not even "W..." fits in 20 pixels: the titles shrink as far as they go, in one row.
			h = assertTimeoutPreemptively(Duration.ofSeconds(5),
					() -> legend.computeHeight(pie.labelLegendLength, pie.fntHeight, 20, pie.ap_height));
		} finally {
			// Put back for the other tests sharing the pie.
			pie.setParameter("nb_col", "4");
		}
		assertEquals(2, pie.labelLegendLength);
		// One row, fntHeight * 1.3 truncated.
		assertEquals((int) (pie.fntHeight * 1.3), h);
	}
}
