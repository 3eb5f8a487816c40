/*
 * Tests the slider page through handles found once in open(): the panel pp2 and the slider media
 * "shape". Clicks on the scrollbar "sb" change the picture index that shape reports, and a click
 * on "send" submits it. Messages sent as "test" put an answer into the slider or reset it, and the
 * scrollbar follows both.
 */
package fenveNex.slider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelPage2;
import java.awt.Event;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Slider: the scrollbar turns the pictures, and Submit sends the picture shown. */
class MediaSliderTest {
	static PanelPage2 pp2;

	/** A click on the media, dx from its left edge, or in its middle when dx < 0. */
	static void click(String name, int dx) {
		Vector v = (Vector) pp2.mediaHash.get(name);
		MediaObjectInterface m = (MediaObjectInterface) v.elementAt(0);
		// dx < 0 means the horizontal middle; y is always the vertical middle, e.g. a media at x
		// 40 and 200 wide gives x 140.
		int x = ((Integer) v.elementAt(3)).intValue() + (dx >= 0 ? dx : m.getWidth() / 2);
		int y = ((Integer) v.elementAt(4)).intValue() + m.getHeight() / 2;
		// A press and release at the same point, with no drag in between.
		pp2.mouseDown(new Event(pp2, 0, Event.MOUSE_DOWN, x, y, 0, 0), x, y);
		pp2.mouseUp(new Event(pp2, 0, Event.MOUSE_UP, x, y, 0, 0), x, y);
	}

	static MediaSlider shape;

	@BeforeAll
	static void open() throws Exception {
		new Page("slider.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "msl", "pp2") != null, 10000));
		pp2 = (PanelPage2) Pack.getObject("main", "msl", "pp2");
		// "send" must also be in mediaHash, because click("send", -1) reads its entry.
		assertTrue(Page.waitFor(() -> pp2.mediaHash.get("send") != null && Pack.getObject("main", "msl", "shape") != null, 10000));
		shape = (MediaSlider) Pack.getObject("main", "msl", "shape");
	}

	static void send(String to, String msg, Object data) {
		Pack.sendMessage("main", "msl", "test", "main", "msl", to, msg, data);
	}

	@Test
	void theScrollbarTurnsThePictureThatIsSubmitted() throws Exception {
		// 5 px from the left end of the scrollbar selects picture 0, and 195 px selects picture 2.
		click("sb", 5);
		assertTrue(Page.waitFor(() -> "0".equals(shape.getAnswer()), 5000), shape.getAnswer());
		click("sb", 195);
		assertTrue(Page.waitFor(() -> "2".equals(shape.getAnswer()), 5000), shape.getAnswer());
		click("send", -1);
		// The printed showDocument URL must carry shape=2 among its parameters, with target main.
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/answer/msl/~\\d+\\?\\S*shape=2\\S* main.*"), 5000), Page.printed());
	}

	@Test
	void anAnswerPutInTurnsTheScrollbarAndAResetGoesBackToTheFirstPicture() throws Exception {
		final MediaObjectInterface sb = (MediaObjectInterface) Pack.getObject("main", "msl", "sb");
		Vector v = new Vector();
		v.addElement("1");
		send("shape", "insertAnswer", v);
		assertTrue(Page.waitFor(() -> "1".equals(sb.getAnswer()), 5000), sb.getAnswer());
		assertEquals("1", shape.getAnswer());
		assertTrue(shape.hasContentChanged());
		// The submit fragment for the slider is just its name and value followed by "&".
		assertEquals("shape=1&", shape.getStudentAnswer("submitURLms"));
		// After a reset both media are back at picture 0, and shape no longer reports changed
		// content.
		send("shape", "resetZms_rqst", null);
		assertTrue(Page.waitFor(() -> "0".equals(sb.getAnswer()), 5000), sb.getAnswer());
		assertEquals("0", shape.getAnswer());
		assertFalse(shape.hasContentChanged());
	}
}
