package fenveNex.lewised;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.form.InputSubmit;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.menubar.MediaMenubar;
import java.awt.Event;
import java.awt.EventQueue;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Lewis page: submitting sends the drawn structure and its grading to the lesson server. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MediaLewisedTest {

	static Page page;
	static MediaLewised lewis;
	static MediaMenubar bar;

	@BeforeAll
	static void open() throws Exception {
		page = new Page("lewised.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mlewis", "lewis") != null && Pack.getObject("main", "mlewis", "bar") != null, 10000));
		lewis = (MediaLewised) Pack.getObject("main", "mlewis", "lewis");
		bar = (MediaMenubar) Pack.getObject("main", "mlewis", "bar");
		assertTrue(Page.waitFor(() -> lewis.init, 10000));
	}

	/** The packets of the answers sent so far, in order. */
	static java.util.List<String> packets() {
		java.util.List<String> l = new java.util.ArrayList<>();
		Matcher m = Pattern.compile("showDocument \\S*/EE/answer/mlewis/~\\d+\\?(\\S*) \\S+\\n").matcher(Page.printed());
		while (m.find()) l.add(m.group(1));
		return l;
	}

	/**
	 * Submits with Next; a long answer goes in packets, acknowledged as the server does, and the
	 * server's answer page frees the net at the end.
	 */
	static String submit() throws Exception {
		int first = packets().size();
		((InputSubmit) page.applet("submit")).actionButton(null);
		StringBuilder sent = new StringBuilder();
		for (int n = first + 1; ; n++) {
			final int k = n;
			assertTrue(Page.waitFor(() -> packets().size() >= k, 5000), Page.printed());
			String packet = packets().get(n - 1);
			sent.append(packet.replaceFirst("^(_b_|___|_e_)", ""));
			if (!packet.startsWith("_b_") && !packet.startsWith("___")) break;
			Pack.sendMessage("main", "mlewis", "test", "module", "mlewis", "net", "packetAck", null);
		}
		Pack.sendMessage("main", "mlewis", "test", "module", "mlewis", "net", "stopBusy", null);
		return URLDecoder.decode(sent.toString(), StandardCharsets.UTF_8);
	}

	/** A tool from the bar: the mouse leaves the drawing, the bar sends the button's event. */
	static void tool(int id) throws Exception {
		EventQueue.invokeAndWait(() -> {
			lewis.mouseExited(new MouseEvent(new Event(lewis, 0, Event.MOUSE_EXIT, -5, -5, 0, 0)));
			bar.MouseUp(id);
		});
	}

	/** The tool in hand brought to (x, y) and clicked there; an atom is held left of its centre. */
	static void click(int x, int y) throws Exception {
		EventQueue.invokeAndWait(() -> {
			int mx = x, my = y;
			if (lewis.leMoving.getType() == 3) { mx = x - 4 - lewis.leMoving.getWidth() / 2; my = y + 12; }
			for (int i = 0; i < 2; i++) lewis.mouseMoved(new MouseEvent(new Event(lewis, 0, Event.MOUSE_MOVE, mx, my, 0, 0)));
			lewis.mousePressed(new MouseEvent(new Event(lewis, 0, Event.MOUSE_DOWN, mx, my, 0, 0)));
			lewis.mouseReleased(new MouseEvent(new Event(lewis, 0, Event.MOUSE_UP, mx, my, 0, 0)));
		});
	}

	static le atom(int x, int y, char symbol) throws Exception {
		tool(6303);
		click(x, y);
		le a = lewis.leWithCursor;
		EventQueue.invokeAndWait(() -> {
			lewis.keyPressed(new KeyEvent(lewis, symbol));
			lewis.keyPressed(new KeyEvent(lewis, 10, '\n'));
		});
		return a;
	}

	@Test
	@Order(2)
	void waterDrawnWithTheBarIsCorrect() throws Exception {
		// H-O-H: the O, a bond on each side with an H at its end, a lone pair above and below.
		le o = atom(100, 100, 'O');
		int cy = o.getY() + o.getHeight() / 2;
		tool(6302);
		click(o.getX() + o.getWidth() + 10, cy);
		atom(o.getX() + o.getWidth() + 26, cy, 'H');
		tool(6302);
		click(o.getX() - 10, cy);
		atom(o.getX() - 26, cy, 'H');
		tool(6301);
		click(o.getX() + o.getWidth() / 2, o.getY() - 8);
		click(o.getX() + o.getWidth() / 2, o.getY() + o.getHeight() + 8);
		assertTrue(lewis.getAnswer().contains("<atom name='a0'>[[\\chem;[O]]]</atom>"), lewis.getAnswer());

		String sent = submit();
		assertTrue(sent.startsWith("answer=" + lewis.getAnswer() + "&") && sent.contains("&student_type=&student_value=Correct&"), sent);
	}

	/** An empty drawing is graded before the expected molecule is read. */
	@Test
	@Order(1)
	void emptyDrawingIsSubmittedAsWrong() throws Exception {
		String sent = submit();
		assertTrue(sent.startsWith("answer=&student_width_lewis=-400&student_height_lewis=-260&student_type=notEnoughAtoms&student_value=Wrong&"), sent);
	}

	/** Special feedback grades a recalled drawing with no atom, a lone pair alone, as wrong. */
	@Test
	@Order(3)
	void specialFeedbackGradesALonePairAlone() throws Exception {
		EventQueue.invokeAndWait(() -> lewis.onEvent(3002));
		lewis.isSpecialFeedback = true;
		try {
			java.util.Vector v = new java.util.Vector();
			v.addElement("<lewis><structure><lone name='lp0' /></structure></lewis>");
			Pack.sendMessage("main", "mlewis", "test", "main", "mlewis", "lewis", "insertAnswer", v);
			assertTrue(Page.waitFor(() -> lewis.objectVector.size() == 1, 5000));
			String sent = submit();
			assertTrue(sent.contains("&student_value=Wrong&"), sent);
		} finally {
			lewis.isSpecialFeedback = false;
		}
	}

	/** In the extended layout the lower corners of an atom with four bonds are its extra zones 7 and 8. */
	@Test
	@Order(4)
	void aFullAtomOffersItsLowerCornersInTheExtendedLayout() throws Exception {
		boolean more = lewis.moreBondingAngle;
		int orientations = lewis.orientationNb;
		lewis.moreBondingAngle = true;
		lewis.orientationNb = 9;
		try {
			leAtomSymbol a = new leAtomSymbol(lewis, 100, 100, true);
			a.isMoreBondingAtom = true;
			for (int i = 0; i < 4; i++) a.myNeighbor[i] = new leAtomSymbol(lewis, 0, 0, true);
			int cx = a.xPos + a.myWidth / 2, cy = a.yPos + a.myHeight / 2, h = a.myHeight;
			assertEquals(3, a.zoneUnder(cx, cy + h));
			assertEquals(7, a.zoneUnder(cx + h, cy + 2 * h));
			assertEquals(8, a.zoneUnder(cx - h, cy + 2 * h));
		} finally {
			lewis.moreBondingAngle = more;
			lewis.orientationNb = orientations;
		}
	}
}
