/*
 * Drives the coach page's monitor with messages and watches the cartoon by reading the text it
 * holds, polling until that text matches or the wait runs out. The first test checks that
 * firstTimer shows a text from the text table and that feedback is dropped until askItem has asked
 * a question. It then checks that an empty entry submitted through a probe shows the editor's
 * refusal. The second test reuses the page when it is already open, so it finds the cartoon
 * through Pack rather than through a Page.
 */
package fenveNex.monitor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.cartoon.Display;
import fenveNex.tools.Text;
import java.lang.reflect.Field;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Coach page: the monitor object of the boot page speaks through the cartoon of the lesson page. */
class MonitorTest {

	/**
	 * Reads the private save_string of Display by reflection, which the tests take as the text the
	 * cartoon shows now.
	 */
	static String shown(Display d) throws Exception {
		Field f = Display.class.getDeclaredField("save_string");
		f.setAccessible(true);
		return (String) f.get(d);
	}

	/**
	 * The strings go, in order, into the Vector that is the message's argument; with no strings,
	 * the Vector is empty.
	 */
	static void send(String msg, String... args) {
		Vector v = new Vector();
		for (String a : args) v.addElement(a);
		Pack.sendMessage("main", "mcoach", "anstut", "module", "mcoach", "monitor", msg, v);
	}

	@Test
	void coachSpeaksThroughTheCartoon() throws Exception {
		Page page = new Page("coach.html");
		final Display cartoon = (Display) page.applet("cartoon");
		assertTrue(Page.waitFor(() -> Pack.getObject("module", "mcoach", "monitor") != null, 10000));
		send("firstTimer", "question");
		final String expected = Text.getText().select("tFirstTimer100");
		// The wait's condition cannot throw a checked exception, so a reflection failure counts as
		// not matched yet; the last argument puts the current text in the failure message.
		assertTrue(Page.waitFor(() -> { try { return expected.equals(shown(cartoon)); } catch (Exception e) { return false; } }, 5000), shown(cartoon));
		send("feedback", "Check your sign.");
		// A dropped message leaves nothing to wait for, so a fixed pause comes before checking
		// that the text is unchanged.
		Thread.sleep(300);
		// feedback with no question asked is dropped
		assertTrue(expected.equals(shown(cartoon)), shown(cartoon));
		send("askItem", "item1(a)", "1");
		send("feedback", "Check your sign.");
		assertTrue(Page.waitFor(() -> { try { return "Check your sign.".equals(shown(cartoon)); } catch (Exception e) { return false; } }, 5000), shown(cartoon));
		// Next on an empty entry is refused with the editor's message in the cartoon
		Page.Probe probe = new Page.Probe();
		// The probe is stored as object "probe" of main/mcoach before its submit names the page
		// magic and the editor ans.
		Pack.setObject("main", "mcoach", "probe", "x", probe);
		probe.submit("mcoach", "ans");
		assertTrue(Page.waitFor(() -> { try { return "Your answer is incomplete.".equals(shown(cartoon)); } catch (Exception e) { return false; } }, 5000), shown(cartoon));
	}

	@Test
	void tutorialTextIsSaidInTheCartoon() throws Exception {
		// the coach page of the test above when it is open
		if (Pack.getObject("module", "mcoach", "monitor") == null) new Page("coach.html");
		// Both objects are awaited because, on a reused page, the cartoon can only come from Pack.
		assertTrue(Page.waitFor(() -> Pack.getObject("module", "mcoach", "monitor") != null && Pack.getObject("main", "mcoach", "cartoon") != null, 10000));
		final Display cartoon = (Display) Pack.getObject("main", "mcoach", "cartoon");
		send("tutorial", "Collect the x terms first.");
		assertTrue(Page.waitFor(() -> { try { return "Collect the x terms first.".equals(shown(cartoon)); } catch (Exception e) { return false; } }, 5000), shown(cartoon));
	}
}
