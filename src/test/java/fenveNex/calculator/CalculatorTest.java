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
		assertTrue(Page.waitFor(() -> c.display.trim().startsWith("18") || c.display.trim().startsWith("30"), 5000), c.display);
		assertEquals("18.", c.display.trim());
	}
}
