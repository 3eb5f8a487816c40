package fenveNex.scicalculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.toolkit.MyFrame;
import org.junit.jupiter.api.Test;

/** Calculator in a frame: "open" shows the frame, messages are forwarded, sleep hides it. */
class SciCalculatorParamTest {

	/**
	 * Every message reaches the calculator as if sent by the menutop of page mscip.
	 */
	static void send(String msg, Object arg) {
		Pack.sendMessage("main", "mscip", "menutop", "main", "mscip", "calculator", msg, arg);
	}

	@Test
	void opensForwardsAndSleeps() throws Exception {
		new Page("scicalculatorparam.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mscip", "calculator") != null, 10000));
		send("open", null);
		// The inner calculator registers as "sci" only after open has built the frame that holds
		// it.
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mscip", "sci") != null, 10000));
		final MyFrame frame = (MyFrame) Pack.getMemory("main", "mscip", "frame_calculator");
		assertTrue(frame.isShowing());
		final MediaSciCalculator sci = (MediaSciCalculator) Pack.getObject("main", "mscip", "sci");
		// a key sent before the calculator has set up its keys is lost, so it is sent again
		boolean typed = false;
		for (int i = 0; i < 10 && !typed; i++) {
			send("sendEvent", Integer.valueOf('7'));
			typed = Page.waitFor(() -> "7".equals(sci.getAnsedAnswer()), 1000);
		}
		assertTrue(typed, sci.getAnsedAnswer());
		send("sleep", null);
		assertTrue(Page.waitFor(() -> !frame.isShowing(), 5000));
		send("wakeUp", null);
		assertTrue(Page.waitFor(() -> frame.isShowing(), 5000));
		// A second open while the frame is showing hides it, and the same frame object stays in
		// memory under frame_calculator.
		send("open", null);
		assertTrue(Page.waitFor(() -> !frame.isShowing(), 5000));
		assertEquals(frame, Pack.getMemory("main", "mscip", "frame_calculator"));
	}
}
