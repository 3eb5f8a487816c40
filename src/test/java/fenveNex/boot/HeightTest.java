package fenveNex.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Messages;
import fenveNex.Pack;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Height page: the height applet answers askHeight with its height and the time zone; the start URL carries it. */
class HeightTest {

	@Test
	void answersItsHeightAndTimeZone() throws Exception {
		new Page("height.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("module", "mheight", "height") != null, 10000));
		// the boot module asks it first: the start URL carries the screen height
		assertTrue(Page.waitFor(() -> Page.printed().contains("/start/mheight/~") && Page.printed().contains("?screen_height=600 "), 10000), Page.printed());
		final Vector[] answer = new Vector[1];
		Pack.setObject("module", "mheight", "asker", "x", new Messages() {
			public void rcptMessage(String p, String m, String n, String msg, Object arg, Vector list) {
				if (msg.equals("answerHeight")) answer[0] = (Vector) arg;
			}
			public boolean isBusy() { return false; }
		});
		Pack.sendMessage("module", "mheight", "asker", "module", "mheight", "height", "askHeight", null);
		assertTrue(Page.waitFor(() -> answer[0] != null, 5000));
		assertEquals(Integer.valueOf(600), answer[0].elementAt(0));
		// The second item is a name, a colon and an offset that may be negative.
		assertTrue(((String) answer[0].elementAt(1)).matches(".+:-?[0-9]+"), (String) answer[0].elementAt(1));
		// a request is answered once
		answer[0] = null;
		// A second answer to the one request would arrive within this wait and fail the check
		// below.
		Thread.sleep(300);
		assertEquals(null, answer[0]);
	}
}
