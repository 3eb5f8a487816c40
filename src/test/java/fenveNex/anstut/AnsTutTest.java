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

	@Test
	void judgesEachKey() throws Exception {
		final Vector said = new Vector();
		new Page("anstut.html");
		// the coach's place on the page: it records what the tutorial tells it
		Pack.setObject("main", "mt", "monitor", "x", new Messages() {
			public void rcptMessage(String p, String m, String n, String msg, Object arg, Vector v) { if (msg.equals("tutorial")) said.addElement(arg); }
			public boolean isBusy() { return false; }
		});
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mt", "ans") instanceof AnsTut, 10000));
		AnsTut tut = (AnsTut) Pack.getObject("main", "mt", "ans");
		Thread.sleep(500);

		tut.OnEvent('7');
		assertTrue(Page.waitFor(() -> said.contains("MsgWrong"), 5000), said.toString());
		tut.OnEvent(8); // backspace
		assertTrue(Page.waitFor(() -> said.contains("MsgBackBadBad"), 5000), said.toString());
		for (char c : "2x+3".toCharArray()) tut.OnEvent(c);
		assertEquals("2x+3", tut.getAnsedAnswer());
	}
}
