package fenveNex.scicalculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import org.junit.jupiter.api.Test;

/** Scientific calculator page: keys sent by its menubar are typed, and enter evaluates them. */
class SciCalculatorTest {

	/**
	 * Static so that key() can read it; the test sets it before any key is sent.
	 */
	static SciCalculator sci;

	/**
	 * Sends one key as the menubar does and waits until the editor's text changes; a key sent
	 * before the editor has set up its keys is lost, so it is sent again.
	 */
	static boolean key(int id) throws Exception {
		// Success is judged by any change of the text, so a key that leaves the text unchanged is
		// sent ten times and then gives false.
		final String before = sci.getAnsedAnswer();
		for (int i = 0; i < 10; i++) {
			Pack.sendMessage("main", "msci", "scibar", "main", "msci", "sci", "sendEvent", Integer.valueOf(id));
			if (Page.waitFor(() -> !before.equals(sci.getAnsedAnswer()), 1000)) return true;
		}
		return false;
	}

	@Test
	void expressionIsEvaluatedOnEnter() throws Exception {
		Page page = new Page("scicalculator.html");
		sci = (SciCalculator) page.applet("sci");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "msci", "sci") != null, 10000));
		String typed = "2+3*4";
		for (int i = 0; i < typed.length(); i++) assertTrue(key(typed.charAt(i)), sci.getAnsedAnswer());
		// Key 10, a line feed, is enter: the text is replaced by its value, and 2+3*4 gives 14
		// because the product is taken first.
		assertTrue(key(10));
		assertEquals("14", sci.getAnsedAnswer());
	}

	@Test
	void tutorialMediaStartsInDegreesAndTakesAProduct() throws Exception {
		new Page("scicalculatortutmedia.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mscm", "tut") != null, 10000));
		final MediaSciCalculatorTut tut = (MediaSciCalculatorTut) Pack.getObject("main", "mscm", "tut");
		// sin( from the menubar, then 30 and enter; a key sent before the keys are set up is lost
		for (int i = 0; i < 10 && !tut.getAnsedAnswer().contains("sin"); i++) {
			Pack.sendMessage("main", "mscm", "bar", "main", "mscm", "tut", "sendEvent", Integer.valueOf(2430));
			Page.waitFor(() -> tut.getAnsedAnswer().contains("sin"), 1000);
		}
		// Once sin( has shown up, the keys are set up, so these are sent once each without
		// retrying.
		for (int id : new int[] { '3', '0', 10 }) Pack.sendMessage("main", "mscm", "bar", "main", "mscm", "tut", "sendEvent", Integer.valueOf(id));
		// sin 30 is 0.5 only in degrees, which is how this shows that the tutorial starts in
		// degrees.
		assertTrue(Page.waitFor(() -> "0.5".equals(tut.getAnsedAnswer()), 5000), tut.getAnsedAnswer());

		// an exercise with a product: clear starts it, and the times key of the menubar is part of it
		tut.attrEqToEnter = "5+3*2";
		for (int id : new int[] { 3002, '5', '+', '3', 2210, '2' }) Pack.sendMessage("main", "mscm", "bar", "main", "mscm", "tut", "sendEvent", Integer.valueOf(id));
		// Both must hold: the times key appears as \times; in the text, and isGood is set for the
		// text typed against attrEqToEnter.
		assertTrue(Page.waitFor(() -> "5+3\\times;2".equals(tut.getAnsedAnswer()) && tut.isGood, 5000), tut.getAnsedAnswer());
	}
}
