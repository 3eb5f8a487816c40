package fenveNex.scicalculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import org.junit.jupiter.api.Test;

/** Scientific calculator page: keys sent by its menubar are typed, and enter evaluates them. */
class SciCalculatorTest {

	static SciCalculator sci;

	/** Sends one key as the menubar does and waits until the editor's text changes. */
	static boolean key(int id) throws Exception {
		final String before = sci.getAnsedAnswer();
		Pack.sendMessage("main", "msci", "scibar", "main", "msci", "sci", "sendEvent", Integer.valueOf(id));
		return Page.waitFor(() -> !before.equals(sci.getAnsedAnswer()), 5000);
	}

	@Test
	void expressionIsEvaluatedOnEnter() throws Exception {
		Page page = new Page("scicalculator.html");
		sci = (SciCalculator) page.applet("sci");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "msci", "sci") != null, 10000));
		String typed = "2+3*4";
		for (int i = 0; i < typed.length(); i++) assertTrue(key(typed.charAt(i)), sci.getAnsedAnswer());
		assertTrue(key(10));
		assertEquals("14", sci.getAnsedAnswer());
	}
}
