package fenveNex.anstut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.boot.Page;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Tutorial entry: each key is judged against the equation to enter and the verdict goes to the monitor. */
public class AnsTutTest {

	static final Vector said = new Vector();

	static AnsTut open() throws Exception {
		final Object before = Pack.getObject("main", "mt", "ans");
		new Page("anstut.html");
		// the coach's place on the page: it records what the tutorial tells it
		Pack.setObject("main", "mt", "monitor", "x", new Messages() {
			public void rcptMessage(String p, String m, String n, String msg, Object arg, Vector v) { if (msg.equals("tutorial")) said.addElement(arg); }
			public boolean isBusy() { return false; }
		});
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mt", "ans") instanceof AnsTut && Pack.getObject("main", "mt", "ans") != before, 10000));
		Thread.sleep(500);
		return (AnsTut) Pack.getObject("main", "mt", "ans");
	}

	/** The verdict on the next key, as the monitor receives it. */
	static String key(AnsTut tut, int c) throws Exception {
		int n = said.size();
		tut.OnEvent(c);
		assertTrue(Page.waitFor(() -> said.size() > n, 5000), said.toString());
		return (String) said.lastElement();
	}

	@Test
	void judgesEachKey() throws Exception {
		AnsTut tut = open();
		assertEquals("MsgWrong", key(tut, '7'));
		// backspace takes the wrong key away: the entry is good again
		assertEquals("MsgBackBadGood", key(tut, 8));

		// a correct entry: each part is good, the last key completes it
		assertEquals("MsgGood", key(tut, '2'));
		assertEquals("MsgGood", key(tut, 'x'));
		assertEquals("MsgGood", key(tut, '+'));
		assertEquals("MsgGoodDone", key(tut, '3'));
		assertEquals("2x+3", tut.getAnsedAnswer());
		assertTrue(tut.isApplyGood());
	}
}
