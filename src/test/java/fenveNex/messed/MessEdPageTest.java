/*
 * Drives the rich-text editor of pages/messed.html through its panel pp2 and reads what the net
 * module prints. Submits are counted by the "/EE/answer/me/" URLs in Page.printed(). The tests run
 * in order, since they share the editor's text, its msg_empty setting and the printed log.
 */
package fenveNex.messed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.panel.PanelPage2;
import java.awt.Event;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Rich-text editor of pages/messed.html: a MediaMessed with its own toolbar (bold at x 311 of
 * the media), driven by clicks and keys through pp2 and submitted through the net module.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class MessEdPageTest {
	static PanelPage2 pp2;
	static MessEdPage text;

	@BeforeAll
	static void open() throws Exception {
		new Page("messed.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "me", "text") != null, 10000));
		pp2 = (PanelPage2) Pack.getObject("main", "me", "pp2");
		text = (MessEdPage) Pack.getObject("main", "me", "text");
		Thread.sleep(1000);
	}

	static void click(int dx, int dy) {
		Vector v = (Vector) pp2.mediaHash.get("text");
		// Elements 3 and 4 of the media's entry are its x and y on the panel; dx and dy are
		// offsets from there.
		int x = ((Integer) v.elementAt(3)).intValue() + dx, y = ((Integer) v.elementAt(4)).intValue() + dy;
		pp2.mouseDown(new Event(pp2, 0, Event.MOUSE_DOWN, x, y, 0, 0), x, y);
		pp2.mouseUp(new Event(pp2, 0, Event.MOUSE_UP, x, y, 0, 0), x, y);
	}

	static void type(String s) {
		for (int i = 0; i < s.length(); i++) {
			// Each character is sent to pp2 as a key press, then a key release.
			pp2.keyDown(new Event(pp2, 0, Event.KEY_PRESS, 0, 0, s.charAt(i), 0), s.charAt(i));
			pp2.keyUp(new Event(pp2, 0, Event.KEY_RELEASE, 0, 0, s.charAt(i), 0), s.charAt(i));
		}
	}

	static int submits() {
		// With limit -1, split keeps trailing empty pieces, so the piece count less one is the
		// number of URL occurrences even when one ends the log.
		return Page.printed().split("/EE/answer/me/", -1).length - 1;
	}

	static boolean needsClearMessage() {
		try {
			// The flag is private, so it is read by reflection; any reflection error fails the
			// test.
			java.lang.reflect.Field f = MessEdPage.class.getDeclaredField("needsClearMessage");
			f.setAccessible(true);
			return f.getBoolean(text);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void submit() {
		Vector v = new Vector();
		v.addElement("EE/answer");
		v.addElement("_self");
		// submitURLtext goes to the net module with the URL EE/answer and the target _self.
		Pack.sendMessage("main", "me", "test", "module", "me", "net", "submitURLtext", v);
	}

	@Test
	@Order(1)
	void anEmptyTextIsHeldBackOnceWithItsMessage() throws Exception {
		text.setParameter("msg_empty", "Write something first.");
		submit();
		// The held-back submit sets the flag once its message has been shown.
		assertTrue(Page.waitFor(() -> needsClearMessage(), 5000));
		Thread.sleep(500);
		// Half a second later, still nothing has been sent.
		assertEquals(0, submits());
		// the message was shown: the next submit goes through, even empty
		submit();
		// This second submit is sent even though the text is still empty.
		assertTrue(Page.waitFor(() -> submits() == 1, 10000), Page.printed());
		text.setParameter("msg_empty", "");
		// as the doc applet of the page loaded by the answer does
		Pack.sendMessage("main", "me", "doc", "module", "me", "net", "stopBusy", null);
	}

	@Test
	@Order(2)
	void typedTextWithABoldWordIsSubmitted() throws Exception {
		click(100, 60);
		type("Hi ");
		// x 311 of the media is the bold button.
		click(311, 12);
		// the toolbar's event comes through the message queue
		assertTrue(Page.waitFor(() -> (text.currentfontstyle & 1) == 1, 5000));
		type("yo");
		// the bold button again turns bold off
		click(311, 12);
		assertTrue(Page.waitFor(() -> (text.currentfontstyle & 1) == 0, 5000));
		type("!");
		assertEquals("Hi yo!", text.getText(true));
		submit();
		// Expected URL: the encoded body "Hi <font  style=bold>yo</font>!" with a cursor tag, mime
		// type text/messed and an optional timeOut.
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*/EE/answer/me/~\\d+\\?message=%3Cbody\\+[^&]*%3EHi\\+%3Cfont\\+\\+style%3Dbold%3Eyo%3C%2Ffont%3E%21%3Ccursor\\+pos%3D\\d+%3E%3C%2Fbody%3E"
				+ "&mime_type=text%2Fmessed(&timeOut=\\d+)?&GET=true main.*"), 10000), Page.printed());
	}

	@Test
	@Order(3)
	void anAmpersandThatStartsNoKnownEntityStaysInTheText() {
		text.setTextAndValidate("Tom & Jerry &amp; co &nbsp;x; AT&T");
		// Only &amp; is turned into "&"; the lone &, the "&nbsp;x;" run and AT&T keep their text
		// as written.
		assertEquals("Tom & Jerry & co &nbsp;x; AT&T", text.getText(true));
	}
}
