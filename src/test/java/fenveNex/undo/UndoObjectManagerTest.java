package fenveNex.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.boot.Page;
import org.junit.jupiter.api.Test;

/** Undo page: one undo manager takes back the editors' steps in the order they were made. */
class UndoObjectManagerTest {

	static boolean key(AnsEd a, int id) throws Exception {
		final String before = a.getAnsedAnswer();
		Pack.sendMessage("main", "mundo", "menubar", "main", "mundo", a.getName(), "sendEvent", Integer.valueOf(id));
		return Page.waitFor(() -> !before.equals(a.getAnsedAnswer()), 5000);
	}

	@Test
	void undoTakesBackStepsAcrossEditors() throws Exception {
		Page page = new Page("undo.html");
		final AnsEd a1 = (AnsEd) page.applet("a1"), a2 = (AnsEd) page.applet("a2");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mundo", "a2") != null, 10000));
		assertTrue(key(a1, '1'));
		assertTrue(key(a2, '2'));
		assertTrue(key(a1, '3'));
		assertEquals("13", a1.getAnsedAnswer());
		assertTrue(key(a2, 3003));
		assertEquals("1", a1.getAnsedAnswer());
		assertEquals("2", a2.getAnsedAnswer());
		assertTrue(key(a1, 3003));
		assertEquals("", a2.getAnsedAnswer());
		assertEquals("1", a1.getAnsedAnswer());
	}
}
