/*
 * Tests the calculator applet of calculator.html by sending key codes as sendEvent messages from
 * the page's menubar name "mb" to "calc", then polling the calculator's display field until it
 * shows the expected text. Processing is asynchronous, so every check waits rather than reading at
 * once. The cleared helper reuses one open page across cases and brings it back to "0." before
 * each case.
 */
package fenveNex.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import org.junit.jupiter.api.Test;

/** Calculator page: keys sent by its menubar are computed by the calculator. */
class CalculatorTest {

	static void keys(String s) {
		for (int i = 0; i < s.length(); i++)
			Pack.sendMessage("main", "mcalc", "mb", "main", "mcalc", "calc", "sendEvent", Integer.valueOf(s.charAt(i)));
	}

	@Test
	void keysFromTheMenubarAreComputed() throws Exception {
		new Page("calculator.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mcalc", "calc") != null, 10000));
		final Calculator c = (Calculator) Pack.getObject("main", "mcalc", "calc");
		assertTrue(Page.waitFor(() -> !c.firstPaint, 5000));
		keys("12+3*2=");
		// 12+3*2 gives 18 if multiplication binds first and 30 if evaluated left to right; the
		// wait ends on either, so a wrong order fails on the exact check below with its value
		// shown, not on a timeout.
		assertTrue(Page.waitFor(() -> c.display.trim().startsWith("18") || c.display.trim().startsWith("30"), 5000), c.display);
		assertEquals("18.", c.display.trim());
	}

	/** The page's calculator, cleared (the page is opened once per run). */
	static Calculator cleared() throws Exception {
		// The page is opened only when no calculator is registered yet under the magic "mcalc".
		if (Pack.getObject("main", "mcalc", "calc") == null) new Page("calculator.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mcalc", "calc") != null, 10000));
		final Calculator c = (Calculator) Pack.getObject("main", "mcalc", "calc");
		assertTrue(Page.waitFor(() -> !c.firstPaint, 5000));
		// a clear drops the keys queued behind it, so the next keys wait for it to be done
		keys("1");
		assertTrue(Page.waitFor(() -> c.display.trim().equals("1."), 5000), c.display);
		keys("\u001b");
		assertTrue(Page.waitFor(() -> c.display.trim().equals("0."), 5000), c.display);
		return c;
	}

	@Test
	void memoryAddTakesAValueWithThousandsSeparators() throws Exception {
		final Calculator c = cleared();
		keys("1234");
		assertTrue(Page.waitFor(() -> c.display.trim().equals("1,234."), 5000), c.display);
		Pack.sendMessage("main", "mcalc", "mb", "main", "mcalc", "calc", "sendEvent", Integer.valueOf(3010));
		Pack.sendMessage("main", "mcalc", "mb", "main", "mcalc", "calc", "sendEvent", Integer.valueOf(3011));
		// One memory entry of 2468.0, twice 1234, shows the value taken from the display "1,234."
		// was read despite its comma.
		assertTrue(Page.waitFor(() -> c.getMem().size() == 1 && "2468.0".equals(c.getMem().lastElement()), 5000), "" + c.getMem());
	}

	@Test
	void backspaceAtTheDigitCapAndAfterATrailingZeroRemovesTheDigit() throws Exception {
		final Calculator c = cleared();
		keys("1234567890\b+1=");
		// 123,456,790 is 123456789 + 1, so after the backspace the entry held 123456789.
		assertTrue(Page.waitFor(() -> c.display.trim().equals("123,456,790."), 5000), c.display);
		cleared();
		keys(".123456789\b+1=");
		// 1.12345678 is 0.12345678 + 1: the backspace removed only the last 9.
		assertTrue(Page.waitFor(() -> c.display.trim().equals("1.12345678"), 5000), c.display);
		cleared();
		keys("1.50\b\b+1=");
		// Two backspaces take off the 0 and then the 5, leaving 1, so 1 + 1 shows "2.".
		assertTrue(Page.waitFor(() -> c.display.trim().equals("2."), 5000), c.display);
	}
}
