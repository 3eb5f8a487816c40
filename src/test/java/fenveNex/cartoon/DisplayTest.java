package fenveNex.cartoon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Cartoon helper: a displayed message's link, once clicked, opens its lesson page. */
class DisplayTest {

	static void mouse(Display d, int id, int x, int y) {
		d.dispatchEvent(new MouseEvent(d, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void aClickOnTheLinkOpensItsPage() throws Exception {
		Page page = new Page("cartoon.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("p1", "mcart", "cartoon") != null, 10000));
		final Display d = (Display) page.applet("cartoon");
		Vector link = new Vector();
		link.addElement("lesson7");
		link.addElement("the lesson");
		Vector args = new Vector();
		args.addElement(link);
		Vector msg = new Vector();
		msg.addElement("Read {l1} first.");
		msg.addElement(args);
		Pack.sendMessage("p1", "mcart", "test", "p1", "mcart", "cartoon", "resetDisplay", msg);
		assertTrue(Page.waitFor(() -> d.messageLinks != null && d.messageLinks.size() > 0 && ((Link) d.messageLinks.elementAt(0)).box != null, 5000));
		Rectangle box = ((Link) d.messageLinks.elementAt(0)).box;
		int x = box.x + box.width / 2, y = box.y + box.height / 2;
		mouse(d, MouseEvent.MOUSE_MOVED, x, y);
		mouse(d, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(d, MouseEvent.MOUSE_RELEASED, x, y);
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/l/lesson7/mcart/~\\d+\\S* main.*"), 5000), Page.printed());
	}
}
