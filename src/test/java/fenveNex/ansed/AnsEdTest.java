package fenveNex.ansed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import org.junit.jupiter.api.Test;

/** Equation answer editor: typing, feedback on an incomplete answer, and the submitted answer. */
public class AnsEdTest {

	static void type(String magic, String name, String keys) {
		// sendMessageNow delivers each key before the next one, so the content can be checked
		// right after the loop.
		for (int i = 0; i < keys.length(); i++) Pack.sendMessageNow("main", magic, "test", "main", magic, name, "sendEventNow", Integer.valueOf(keys.charAt(i)));
	}

	@Test
	void feedbackThenSubmit() throws Exception {
		new Page("ansed.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "ma", "next") != null && Pack.getObject("main", "ma", "ans") != null, 10000));
		AnsEd ans = (AnsEd) Pack.getObject("main", "ma", "ans");
		Thread.sleep(500);

		// An empty answer is held back with the incomplete feedback.
		Pack.sendMessage("main", "ma", "test", "main", "ma", "next", "evalAction", null);
		assertTrue(Page.waitFor(() -> ans.needsClearMessage, 5000));
		// An incomplete answer is never sent, so no answer URL is printed.
		assertFalse(Page.printed().contains("EE/answer"));

		// A key the menu does not allow is refused; digits and letters are typed.
		type("ma", "ans", "5=x");
		// '=' is refused by the page's menu, so "5=x" leaves "5x".
		assertEquals("5x", ans.getAnsedAnswer());
		assertFalse(ans.needsClearMessage, "typing clears the feedback");

		Pack.sendMessage("main", "ma", "test", "main", "ma", "next", "evalAction", null);
		// The ~ number and timeOut vary from run to run and are matched by \d+; answer=5x must
		// match exactly.
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/answer/ma/~\\d+\\?answer=5x&timeOut=\\d+&GET=true main.*"), 10000), Page.printed());
	}
}
