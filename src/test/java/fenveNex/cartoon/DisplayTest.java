/*
 * Tests the cartoon Display on cartoon.html by sending it resetDisplay, display and switchDisplay
 * messages and polling its messageCode for the text shown. A link test waits for the link's
 * laid-out box, sends mouse move, press and release at its centre, and checks the printed
 * showDocument URL. The page is opened once; all cases share the display and reset it as they
 * need.
 */
package fenveNex.cartoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Cartoon helper: messages sent to it are shown in its bubble, and a clicked link opens its page. */
class DisplayTest {
	static Display d;

	@BeforeAll
	static void open() throws Exception {
		Page page = new Page("cartoon.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mcart", "cartoon") != null, 10000));
		d = (Display) page.applet("cartoon");
	}

	/**
	 * With no args the text alone is the message argument; otherwise it is a Vector holding the
	 * text and a Vector of the args.
	 */
	static void send(String msg, String text, Object... args) {
		Vector v = new Vector();
		v.addElement(text);
		v.addElement(new Vector(java.util.Arrays.asList(args)));
		Pack.sendMessage("main", "mcart", "test", "main", "mcart", "cartoon", msg, args.length == 0 ? (Object) text : v);
	}

	static void shows(String text) throws Exception {
		assertTrue(Page.waitFor(() -> text.equals(d.messageCode), 5000), d.messageCode);
	}

	static void mouse(int id, int x, int y) {
		// A move carries no button mask; press and release carry the first button down.
		d.dispatchEvent(new MouseEvent(d, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void aClickOnTheLinkOpensItsPage() throws Exception {
		Vector link = new Vector();
		link.addElement("lesson7");
		link.addElement("the lesson");
		send("resetDisplay", "Read {l1} first.", link);
		// The link's box is set only once the text is laid out, so its centre cannot be taken
		// before then.
		assertTrue(Page.waitFor(() -> d.messageLinks != null && d.messageLinks.size() > 0 && ((Link) d.messageLinks.elementAt(0)).box != null, 5000));
		Rectangle box = ((Link) d.messageLinks.elementAt(0)).box;
		int x = box.x + box.width / 2, y = box.y + box.height / 2;
		// The move comes first so the pointer is over the link when it is pressed.
		mouse(MouseEvent.MOUSE_MOVED, x, y);
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/l/lesson7/mcart/~\\d+\\S* main.*"), 5000), Page.printed());
	}

	@Test
	void placeholdersAndNewlinesAreExpanded() throws Exception {
		// Expected: {$1', '3' and '} lists the first to third args joined by ", " and " and ",
		// {$$$} gives the second, and \n breaks the line.
		send("resetDisplay", "Pick {$1', '3' and '}.\\nThen {$$$} again.", "a", "b", "c");
		shows("Pick a, b and c.\nThen b again.");
	}

	@Test
	void messagesPileUpAndAnEmptySwitchBringsBackTheSavedOne() throws Exception {
		send("resetDisplay", "first");
		send("display", "second");
		// display adds its text on a new line below the text that resetDisplay set.
		shows("first\nsecond");
		send("switchDisplay", "other");
		shows("other");
		// An empty switch shows "second", the last message given, not the whole "first\nsecond".
		send("switchDisplay", "");
		shows("second");
	}
	@Test
	void placeholdersSideBySideAndLastAreExpanded() throws Exception {
		send("resetDisplay", "Pick {$1}{$2}", "a", "b");
		shows("Pick ab");
	}
}
