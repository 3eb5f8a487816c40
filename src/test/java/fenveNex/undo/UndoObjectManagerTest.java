package fenveNex.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.boot.Page;
import org.junit.jupiter.api.Test;

/** Undo page: one undo manager takes back the editors' steps in the order they were made. */
class UndoObjectManagerTest {

	/** Sends a key as a menubar does; a key sent before the editor has set up its keys is lost, so it is sent again. */
	static boolean key(AnsEd a, int id) throws Exception {
		final String before = a.getAnsedAnswer();
		// Up to ten sends, each given a second; the loop ends at the first change of the answer,
		// so a key is not sent again once its step shows.
		for (int i = 0; i < 10; i++) {
			Pack.sendMessage("main", "mundo", "menubar", "main", "mundo", a.getName(), "sendEvent", Integer.valueOf(id));
			if (Page.waitFor(() -> !before.equals(a.getAnsedAnswer()), 1000)) return true;
		}
		return false;
	}

	/**
	 * Sent once with no wait; callers wait for the answer to change.
	 */
	static void undo(AnsEd a) {
		Pack.sendMessage("main", "mundo", "menubar", "main", "mundo", a.getName(), "sendEvent", Integer.valueOf(3003));
	}

	@Test
	void undoTakesBackStepsAcrossEditors() throws Exception {
		Page page = new Page("undo.html");
		final AnsEd a1 = (AnsEd) page.applet("a1"), a2 = (AnsEd) page.applet("a2");
		// Keys wait until a2 is known under mundo, so both editors exist before any step is made.
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mundo", "a2") != null, 10000));
		assertTrue(key(a1, '1'));
		assertTrue(key(a2, '2'));
		assertTrue(key(a1, '3'));
		assertEquals("13", a1.getAnsedAnswer());
		// the undo key of either editor goes to the manager, which undoes the last step made
		undo(a2);
		// a1's 3 was the last step, so it goes even though the undo came from a2.
		assertTrue(Page.waitFor(() -> "1".equals(a1.getAnsedAnswer()), 5000), a1.getAnsedAnswer());
		assertEquals("2", a2.getAnsedAnswer());
		undo(a1);
		assertTrue(Page.waitFor(() -> "".equals(a2.getAnsedAnswer()), 5000), a2.getAnsedAnswer());
		assertEquals("1", a1.getAnsedAnswer());
	}
}
