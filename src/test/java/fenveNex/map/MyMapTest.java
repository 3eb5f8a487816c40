/*
 * Opens mymap.html once for all tests and keeps its MyMap in a static field. Fields of the map and
 * of its report panel are read by reflection. Clicks are sent on the AWT event thread, and results
 * are checked through the URLs that Page.printed records. A final test writes a copy of the page
 * that holds three student states, under its own magic name, and loads it next to the first.
 */
package fenveNex.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The student's knowledge map: a click on the student's state opens the report of what the
 * student is ready to learn, and a click on an item there goes to its lesson.
 */
class MyMapTest {
	static MyMap map;

	/**
	 * getDeclaredField finds only fields declared on o's own runtime class, not inherited ones.
	 * Any failure is wrapped in a RuntimeException, so the waitFor lambdas can call this without
	 * handling checked exceptions.
	 */
	static Object get(Object o, String f) {
		try {
			java.lang.reflect.Field fd = o.getClass().getDeclaredField(f);
			fd.setAccessible(true);
			return fd.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void click(int x, int y) throws Exception {
		// Each event gets its own invokeAndWait, so move, press and release reach the map in that
		// order; only the press carries the button-down mask.
		for (int id : new int[] { MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			EventQueue.invokeAndWait(() -> map.dispatchEvent(new MouseEvent(map, id, System.currentTimeMillis(),
					id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	@BeforeAll
	static void open() throws Exception {
		new Page("mymap.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mm", "map") != null, 10000));
		map = (MyMap) Pack.getObject("main", "mm", "map");
		// No test reads the state arrays until myInitDone is true.
		assertTrue(Page.waitFor(() -> (Boolean) get(map, "myInitDone"), 10000));
	}

	@Test
	void anItemOfTheStatesReportOpensItsLesson() throws Exception {
		int cur = (Integer) get(map, "CURRENT");
		click(((int[]) get(map, "X_states"))[cur], ((int[]) get(map, "Y_states"))[cur]);
		// The click fills report_states lazily, so its slot for the current state is polled until
		// it is set.
		assertTrue(Page.waitFor(() -> get(map, "report_states") != null && ((Object[]) get(map, "report_states"))[cur] != null, 5000));
		Object report = ((Object[]) get(map, "report_states"))[cur];
		Vector names = (Vector) get(report, "report_name");
		assertEquals("[alg_mul]", names.toString());
		int line = names.indexOf("alg_mul");
		assertTrue(Page.waitFor(() -> ((ReportPanel) report).isVisible(), 5000));
		// The click lands 4 pixels into the line and half a line height above its report_DY
		// offset, relative to the panel's X and Y.
		click((Integer) get(report, "X") + ((int[]) get(report, "report_DX"))[line] + 4,
				(Integer) get(report, "Y") + ((int[]) get(report, "report_DY"))[line] - ((int[]) get(report, "report_H"))[line] / 2);
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/learn/alg_mul_1/mm/\\S* main.*"), 5000), Page.printed());
	}

	@Test
	void theMapShowsTheStateAndOneStateAheadForEachItemOfItsFringe() {
		int cur = (Integer) get(map, "CURRENT");
		Object[] states = (Object[]) get(map, "array_states");
		assertEquals(2, (Integer) get(map, "nbOfStates"));
		// Each state is a string of item flags: 110000 has the first two items, and the state
		// ahead, 111000, adds the third.
		assertEquals("110000", states[cur].toString());
		// The student (add, sub) is ready for mul only: the state ahead adds it.
		assertEquals("111000", states[cur + 1].toString());
		assertEquals("[alg_mul]", ((Vector) get(map, "currentOuterFringe")).toString());
	}

	@Test
	void aClassReportOfThreeStudentsOpens() throws Exception {
		// the same map with three students' states is a class report, which has no current state
		java.io.File f = java.io.File.createTempFile("class", ".html");
		f.deleteOnExit();
		// Changing the magic value to mmc registers the copy's objects apart from the mm map, and
		// two more state parameters are inserted after state_alg_0; the page is read relative to
		// the working directory.
		java.nio.file.Files.write(f.toPath(), new String(java.nio.file.Files.readAllBytes(new java.io.File("pages/mymap.html").toPath()), "UTF-8")
				.replace("value=\"~mm\"", "value=\"~mmc\"").replace("value=\"mm\"", "value=\"mmc\"")
				.replace("<param name=\"state_alg_0\" value=\"~110000\">", "<param name=\"state_alg_0\" value=\"~110000\">"
						+ "<param name=\"state_alg_1\" value=\"~100000\"><param name=\"state_alg_2\" value=\"~111000\">").getBytes("UTF-8"));
		fenveNex.boot.Launcher.open(f.toURI().toURL(), "class");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mmc", "map") != null, 10000));
		final MyMap c = (MyMap) Pack.getObject("main", "mmc", "map");
		assertTrue(Page.waitFor(() -> (Boolean) get(c, "myInitDone"), 10000));
		assertEquals(3, (Integer) get(c, "nbOfStates"));
	}
}
