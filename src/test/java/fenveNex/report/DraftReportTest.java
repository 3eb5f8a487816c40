package fenveNex.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.general.BitState;
import fenveNex.panel.PanelApplet;
import fenveNex.piechart.PieText;
import fenveNex.tools.Text;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/**
 * Draft report: the pie's data for each program (slices "name length known lecture zoomLength")
 * and the ready list, computed from the goals, states and domain of its observer's parameters.
 */
class DraftReportTest {

	/** The draft report page: the report its pie made answers the pie with the four programs. */
	@Test
	void thePieOfThePageGetsTheFourPrograms() throws Exception {
		Page page = new Page("report.html");
		final PieText pie = (PieText) page.applet("pie");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mr", "report") != null, 10000));
		final DraftReport r = (DraftReport) Pack.getObject("main", "mr", "report");
		// Wait until all parameters are in and the ready list is computed.
		assertTrue(Page.waitFor(() -> r.allParamReceived && r.computeReadyList, 10000));
		Vector all = r.all();
		assertEquals(4, all.size());
		// Readiness: add, sub, both known. Course minus readiness: mul, div (0 known) and frac.
		// Above: pow. Learning minus course: nothing, so only its name.
		assertEquals("[Readiness\n(Grade 4), geo__shapes 1 1 1 1, alg__whole 2 2 2 2]", all.elementAt(0).toString());
		Vector course = (Vector) all.elementAt(1);
		assertEquals(4, course.size());
		assertTrue(course.contains("alg__fractions 1 0 0 1") && course.contains("geo__shapes 1 0 0 1"), course.toString());
		assertEquals("alg__whole 2 0 0 2", course.lastElement());
		// The fourth program holds only its name.
		assertEquals(1, ((Vector) all.elementAt(3)).size());
		// The ready list: the topic, then its items per program range.
		Vector ready = r.readyList();
		assertEquals("alg__whole", ready.elementAt(0));
		assertEquals("[alg_mul]", ((Vector[][]) ready.elementAt(1))[1][0].toString());
		assertEquals("geo__shapes", ready.elementAt(2));
		assertEquals("[geo_area]", ((Vector[][]) ready.elementAt(3))[1][0].toString());
		// A full slice's box speaks to the teacher the page is written for.
		assertEquals("No more topics here.", Text.getText().readHashtable("noMoreTopic_" + pie.flagWatching));
	}

	// Domain "dN" of the rules below: items a..e in topics x = {a,b,c} and y = {d,e}; b needs a,
	// d needs c.
	static int domains = 0;
	String d;
	PanelApplet observer;

	DraftReport report(String order, String noZoom, double minPercent) {
		// A new domain name per report keeps the observer parameters of earlier reports apart.
		d = "d" + (++domains);
		observer = new PanelApplet();
		observer.setParameter("items_" + d, "a,b,c,d,e");
		// x covers a, b and c, and y covers d and e.
		observer.setParameter("slices_" + d, "x,11100,y,00011");
		// Row i lists what item i needs, itself included: b (11000) needs a, and d (00110) needs
		// c.
		observer.setParameter("closure_" + d, "10000,11000,00100,00110,00001");
		observer.setParameter("default_assess_mask_" + d, "00000");
		observer.setParameter("default_learn_mask_" + d, "00000");
		// "D" stands for this report's domain name.
		if (order != null) observer.setParameter("order_slices", order.replace("D", d));
		DraftReport r = new DraftReport();
		r.initFromPie("main", "t", "r" + domains, "x", noZoom, minPercent);
		r.myObserver = observer;
		return r;
	}

	/** The data a pie sends: programs UNDER..LEARN, removed items, state rows, no lecture. */
	Vector data(String under, String current, String removed, String... states) {
		Vector v = new Vector();
		v.addElement(Integer.valueOf(2));
		v.addElement(new String[] { d });
		v.addElement(new String[] { null });
		v.addElement(new String[] { "Under", under });
		v.addElement(new String[] { "Current", current });
		v.addElement(new String[] { "Above", "11111" });
		v.addElement(new String[] { "Learn", "11111" });
		v.addElement(new String[] { removed });
		Vector rows = new Vector();
		for (String st : states) rows.addElement(new String[] { st });
		v.addElement(rows);
		v.addElement(new String[] { "" });
		v.addElement(Integer.valueOf(1));
		return v;
	}

	@Test
	void knownItemsAreAveragedOverTheStateRowsAndSlicesSortByLength() {
		DraftReport r = report(null, "true", 3.0);
		r.initialize(data("11111", "00000", null, "11000", "11100", "10000"));
		// x: 2, 3 and 1 known, round(6/3) = 2; y: none. The smaller slice comes first.
		assertEquals("[Under, " + d + "__y 2 0 0 2, " + d + "__x 3 2 0 3]", r.under().toString());
	}

	@Test
	void anUnderProgramEqualToCurrentIsEmptied() {
		DraftReport r = report(null, "true", 3.0);
		// Empties the printed output, so the message checked below comes from this initialize.
		Page.printed();
		r.initialize(data("11000", "11000", null, "10000"));
		assertEquals("[Under]", r.under().toString());
		assertEquals("[Current, " + d + "__x 2 1 1 2]", r.current().toString());
		assertTrue(Page.printed().contains("DraftReport: under and current programs equals in domain " + d + ". Set under to 0."));
	}

	@Test
	void orderSlicesIsUsedOnlyWhenItNamesEveryTopic() {
		DraftReport r = report("zz,D__x,D__y", "true", 3.0);
		r.initialize(data("11111", "00000", null, "00000"));
		// "zz" names no topic, yet x and y are both named, so the order holds.
		assertEquals("[Under, " + d + "__x 3 0 0 3, " + d + "__y 2 0 0 2]", r.under().toString());

		r = report("D__x,zz", "true", 3.0);
		r.initialize(data("11111", "00000", null, "00000"));
		// y is not named, so the slices sort by length.
		assertEquals("[Under, " + d + "__y 2 0 0 2, " + d + "__x 3 0 0 3]", r.under().toString());
	}

	@Test
	void slicesUnderTheMinimumShareAreWidenedAgainstTheGrowingTotal() {
		DraftReport r = report(null, null, 60.0);
		r.initialize(data("11111", "00000", null, "00000"));
		// y: 2/5 < 60%, widened to 3, total 6; x: 3/6 < 60%, widened to (int) 3.6 = 3.
		assertEquals("[Under, " + d + "__y 2 0 0 3, " + d + "__x 3 0 0 3]", r.under().toString());
		r = report(null, "true", 60.0);
		r.initialize(data("11111", "00000", null, "00000"));
		// With noZoom set, no slice is widened.
		assertEquals("[Under, " + d + "__y 2 0 0 2, " + d + "__x 3 0 0 3]", r.under().toString());
	}

	@Test
	void answersWaitForInitializeAndAreKeptUntilTheNext() {
		DraftReport r = report(null, "true", 3.0);
		// Before the first initialize there is no answer yet.
		assertNull(r.current());
		assertEquals(0, r.readyList().size());
		r.initialize(data("10000", "11111", null, "10000"));
		Vector first = r.current();
		// The same object is returned until the next initialize.
		assertSame(first, r.current());
		r.initialize(data("10000", "11111", null, "11000"));
		assertEquals("[Current, " + d + "__y 2 0 0 2, " + d + "__x 2 1 1 2]", r.current().toString());
		assertTrue(first != r.current());
	}

	@Test
	void theReadyListDropsRemovedItemsUnlessNoneWouldBeLeft() {
		DraftReport r = report(null, "true", 3.0);
		// The outer fringe of {a} is b, c and e; b and c are removed.
		r.initialize(data("10000", "11111", "01100", "10000"));
		Vector ready = r.readyList();
		assertEquals(2, ready.size());
		assertEquals(d + "__y", ready.elementAt(0));
		assertEquals("[" + d + "_e]", ((Vector[][]) ready.elementAt(1))[1][0].toString());

		r = report(null, "true", 3.0);
		// Removing b, c and e would leave no fringe, so the removal is ignored and b and c stay.
		r.initialize(data("10000", "11111", "01101", "10000"));
		ready = r.readyList();
		assertEquals(4, ready.size());
		assertEquals("[" + d + "_b, " + d + "_c]", ((Vector[][]) ready.elementAt(1))[1][0].toString());
		assertEquals("[]", ((Vector[][]) ready.elementAt(1))[0][0].toString(), "nothing of the fringe is in UNDER");
	}

	@Test
	void aSliceWithTooManyUnassessedItemsAsksForAnAssessment() {
		DraftReport r = report(null, "true", 3.0);
		Vector v = data("10000", "11111", null, "10000");
		// At most 1 unknown item (10%); a is known, d and e were assessed and failed.
		v.addElement(Integer.valueOf(1));
		v.addElement(Integer.valueOf(10));
		Vector known = new Vector();
		known.addElement(new String[] { "10000" });
		v.addElement(known);
		Vector assessed = new Vector();
		assessed.addElement(new String[] { "10011" });
		v.addElement(assessed);
		r.initialize(v);
		Vector ready = r.readyList();
		assertEquals(d + "__x", ready.elementAt(0));
		Vector[][] x = (Vector[][]) ready.elementAt(1);
		// All five program ranges of x ask for an assessment instead of items.
		for (int k = 0; k <= 4; k++) assertEquals("[_assess_slice_]", x[k][0].toString());
		assertEquals(d + "__y", ready.elementAt(2));
		assertEquals("[" + d + "_e]", ((Vector[][]) ready.elementAt(3))[1][0].toString());
		assertTrue(r.sliceNotOpen(r.domain[0], r.domain[0].getBitState("11100"), r.domain[0].getBitState("01100"), null));
		assertTrue(!r.sliceNotOpen(r.domain[0], r.domain[0].getBitState("11100"), r.domain[0].getBitState("00000"), null));
	}

	@Test
	void anOrderNamingATopicTwiceKeepsItsFirstPlace() {
		DraftReport r = report("D__x,D__x,D__y", "true", 3.0);
		r.initialize(data("11111", "00000", null, "00000"));
		assertEquals("[Under, " + d + "__x 3 0 0 3, " + d + "__y 2 0 0 2]", r.under().toString());

		// Naming x twice still leaves y unnamed, so the order is not used.
		r = report("D__x,D__x", "true", 3.0);
		r.initialize(data("11111", "00000", null, "00000"));
		assertEquals("[Under, " + d + "__y 2 0 0 2, " + d + "__x 3 0 0 3]", r.under().toString());
	}

	@Test
	void aDomainWithoutDefaultMasksStartsFromEmptyMasks() {
		DraftReport r = report(null, "true", 3.0);
		// The same items in a domain of its own, given no default_assess_mask_ or default_learn_mask_.
		d = "d" + (++domains);
		observer.setParameter("items_" + d, "a,b,c,d,e");
		observer.setParameter("slices_" + d, "x,11100,y,00011");
		observer.setParameter("closure_" + d, "10000,11000,00100,00110,00001");
		r.initialize(data("11111", "00000", null, "11000"));
		assertEquals("[Under, " + d + "__y 2 0 0 2, " + d + "__x 3 2 2 3]", r.under().toString());
	}
}
