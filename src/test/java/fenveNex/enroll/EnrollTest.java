package fenveNex.enroll;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.form.InputSubmit;
import fenveNex.jdk.MouseEvent;
import java.awt.Event;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Enrollment page: clicked names change state; Save sends who joins and who leaves the class. */
class EnrollTest {

	static Page page;
	static Enroll e;
	/**
	 * Collects updateTree messages across the cases.
	 */
	static final Vector got = new Vector();

	@BeforeAll
	static void open() throws Exception {
		page = new Page("enroll.html");
		e = (Enroll) page.applet("enroll");
		// Clicks are sent only after init, the net object and the start URL.
		assertTrue(Page.waitFor(() -> e.endInit && Pack.getObject("module", "menroll", "net") != null
				&& Page.printed().contains("/start/menroll/"), 10000));
		// the class tree of the page, told to update after a save
		Pack.setObject("main", "menroll", "classes", "x", new Messages() {
			public void rcptMessage(String p, String m, String n, String msg, Object arg, Vector v) {
				// arg is an array of at least two strings: the tree kind and the class.
				if (msg.equals("updateTree")) got.addElement(msg + ":" + ((String[]) arg)[0] + ":" + ((String[]) arg)[1]);
			}
			public boolean isBusy() { return false; }
		});
	}

	/** The lesson server answers each save with a new page, which frees the network. */
	@BeforeEach
	void pageAnswered() {
		// Each case starts with a free network, as if the server had answered the last save.
		Pack.sendMessage("main", "menroll", "doc", "module", "menroll", "net", "stopBusy", null);
	}

	/** Clicks the name of student i (0-based) on the first tab. */
	static void click(int i) {
		// Names fill nbCol columns of rows names each. With 6 names in 2 columns, rows is 3 and
		// student 5 sits in column 1, row 2.
		int rows = e.nbNames / e.nbCol;
		// The +3 puts the click just inside the left edge of the name.
		int x = e.spaceH + (i / rows) * (e.width + e.spaceH) + 3;
		// The click lands in the vertical middle of the line.
		int y = e.firstNameY + (i % rows) * (e.fntHeight + e.spaceV) + e.fntHeight / 2;
		e.mouseReleased(new MouseEvent(new Event(e, 0, Event.MOUSE_UP, x, y, 0, 0)));
	}

	static void save() {
		((InputSubmit) page.applet("submit")).actionButton(null);
	}

	static boolean sent(String s) throws InterruptedException {
		return Page.waitFor(() -> Page.printed().contains(s), 5000);
	}

	@Test
	void savedClicksSendWhoJoinsAndWhoLeaves() throws Exception {
		click(2); // Cy Moss, not in the class: joins
		click(5); // Fay Ortiz, in the class: leaves
		save();
		assertTrue(sent("/EE/enroll/menroll/"), Page.printed());
		// These are the ids of the two clicked students, each followed by a comma (%2C).
		assertTrue(sent("?enroll=13%2C&unenroll=16%2C&"), Page.printed());
		// saved states are the new start: the next save sends no change
		pageAnswered();
		save();
		assertTrue(sent("?enroll=&unenroll=&"), Page.printed());
		// the class tree is updated once the page wakes up again
		Pack.sendMessage("main", "menroll", "doc", "main", "menroll", "enroll", "wakeUp", null);
		assertTrue(Page.waitFor(() -> got.contains("updateTree:students:class_7"), 5000), got.toString());
	}

	@Test
	void clicksToggleBetweenInClassAndTheLoadedState() throws Exception {
		// Copied, since clicks change the array in place.
		int[] start = (int[]) e.enrolled.clone();
		click(1); // Bob Ray, in another class (1): joins this one
		// State 0 is in this class and -1 is out of it. Clicks leave state 2 alone.
		assertEquals(0, e.enrolled[1]);
		click(1); // and back to his other class
		assertEquals(1, e.enrolled[1]);
		click(3); // Dee Park (2) cannot be changed
		assertEquals(2, e.enrolled[3]);
		click(0); // Ann Lee, in class: out
		assertEquals(-1, e.enrolled[0]);
		// reset brings back the saved states and answers the form
		Pack.sendMessage("main", "menroll", "reset", "main", "menroll", "enroll", "resetZenroll_rqst", null);
		// Reset is handled by message, so wait for the first value to come back.
		assertTrue(Page.waitFor(() -> e.enrolled[0] == start[0], 5000));
		assertArrayEquals(start, e.enrolled);
	}

	@Test
	void loadedDataFillsNamesFromTheIndexAndSkipsABadId() throws Exception {
		Vector v = new Vector();
		v.addElement("4");
		// Fields are split at '[': name, id and state. x is not a number.
		v.addElement("Gil Ross[x[-1");
		Pack.sendMessage("module", "menroll", "net", "main", "menroll", "enroll", "loadData", v);
		assertTrue(Page.waitFor(() -> "Gil Ross".equals(e.name[4]), 5000));
		assertEquals(15, e.id[4]); // the bad id keeps the old one
		assertEquals(-1, e.enrolled_init[4]);
		// Only the entry at the given index changes.
		assertEquals("Fay Ortiz", e.name[5]);
	}
}
