package fenveNex.anstut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.cartoon.Display;
import fenveNex.tools.Text;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

/** Tutorial entry: each key is judged against the equation to enter; the boot page's coach shows the verdict in the cartoon. */
public class AnsTutTest {

	static String shown(Display d) {
		try {
			// The shown text is read by reflection. Any failure gives null, which fails the
			// comparison and is printed as the message.
			Field f = Display.class.getDeclaredField("save_string");
			f.setAccessible(true);
			return (String) f.get(d);
		} catch (Exception e) { return null; }
	}

	/** Types the key and waits for the cartoon to show the verdict's text. */
	static void key(AnsTut tut, final Display cartoon, int c, String verdict) throws Exception {
		tut.OnEvent(c);
		// Compare the texts rather than the keys: the verdict name is the suffix of a tAnstut text
		// key.
		final String text = Text.getText().select("tAnstut" + verdict);
		assertTrue(Page.waitFor(() -> text.equals(shown(cartoon)), 5000), shown(cartoon));
	}

	@Test
	void judgesEachKey() throws Exception {
		Page page = new Page("anstut.html");
		Display cartoon = (Display) page.applet("cartoon");
		// Keys are sent only once both the tutor and the monitor exist.
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mt", "ans") instanceof AnsTut && Pack.getObject("module", "mt", "monitor") != null, 10000));
		Thread.sleep(500);
		AnsTut tut = (AnsTut) Pack.getObject("main", "mt", "ans");
		// 7 cannot start the target 2x+3, as entered below.
		key(tut, cartoon, '7', "MsgWrong");
		// backspace takes the wrong key away: the entry is good again
		key(tut, cartoon, 8, "MsgBackBadGood");

		// a correct entry: each part is good, the last key completes it
		key(tut, cartoon, '2', "MsgGood");
		key(tut, cartoon, 'x', "MsgGood");
		key(tut, cartoon, '+', "MsgGood");
		key(tut, cartoon, '3', "MsgGoodDone");
		assertEquals("2x+3", tut.getAnsedAnswer());
		assertTrue(tut.isApplyGood());
	}

	@Test
	void aRootIsJudgedAgainstAWholeTarget() throws Exception {
		Page page = new Page("anstut.html");
		Display cartoon = (Display) page.applet("cartoon");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mt", "ans") instanceof AnsTut && Pack.getObject("module", "mt", "monitor") != null, 10000));
		Thread.sleep(500);
		AnsTut tut = (AnsTut) Pack.getObject("main", "mt", "ans");
		// the tutor takes atoms out of clones of the target, never out of the target
		tut.NewEquationToEnter(new ksMakeEquationAnsTut(tut, "\\nroot;[3;x+1]"));
		// Only the last key's verdict is waited for. The earlier keys are sent without a check.
		for (int c : new int[] {2348, '3', 10039, 'x', '+'}) tut.OnEvent(c);
		key(tut, cartoon, '1', "MsgGoodDone");
	}
}
