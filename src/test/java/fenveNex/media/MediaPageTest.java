/*
 * Drives the media page through its page panel the way a user would, one ordered test per media
 * object. Each test feeds raw mouse and key events to pp2, which passes them to the media under
 * the mouse or holding the key cursor. The earlier tests leave answers in the form: radio r2, the
 * struck note, choice g, edit text Ann, input choice melon, scrollbar 10 and two filled baskets.
 * The last test submits form mf and reads all of those answers back from the URL printed by
 * showDocument, so the tests depend on their order and on shared page state.
 */
package fenveNex.media;

import static org.junit.jupiter.api.Assertions.*;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.jdk.MouseEvent;
import fenveNex.panel.PanelPage2;
import java.awt.Event;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The media objects of pages/media.html, driven as a user does through the page panel: mouse
 * clicks and keys go to pp2, which hands them to the media under the mouse or holding the key
 * cursor; the Submit button sends form "mf" through the net module.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MediaPageTest {
	/**
	 * The page panel of the main page, set once in open and shared by every test.
	 */
	static PanelPage2 pp2;

	@BeforeAll
	static void open() throws Exception {
		new Page("media.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mm", "pp2") != null, 10000));
		pp2 = (PanelPage2) Pack.getObject("main", "mm", "pp2");
		// Waiting for the send media means the panel has registered its media, so the click
		// helpers can find their positions.
		assertTrue(Page.waitFor(() -> pp2.mediaHash.get("send") != null, 10000));
		// the panel takes mouse events only once its first paint is done
		Thread.sleep(1000);
	}

	static Object media(String name) {
		return pp2.getMedia(name);
	}

	/** A click in the middle of the media, or at dx from its left edge when dx >= 0. */
	static void click(String name, int dx) {
		// Each mediaHash entry holds the media at index 0 and its left and top in the panel at
		// indexes 3 and 4.
		Vector v = (Vector) pp2.mediaHash.get(name);
		MediaObjectInterface m = (MediaObjectInterface) v.elementAt(0);
		// For example, with left 50 and width 40, dx of -1 gives x 70 and dx of 3 gives x 53.
		int x = ((Integer) v.elementAt(3)).intValue() + (dx >= 0 ? dx : m.getWidth() / 2);
		int y = ((Integer) v.elementAt(4)).intValue() + m.getHeight() / 2;
		pp2.mouseDown(new Event(pp2, 0, Event.MOUSE_DOWN, x, y, 0, 0), x, y);
		pp2.mouseUp(new Event(pp2, 0, Event.MOUSE_UP, x, y, 0, 0), x, y);
		// the panel repaints and moves the key cursor on its own threads
		try { Thread.sleep(300); } catch (InterruptedException e) { }
	}

	static void click(String name) {
		click(name, -1);
	}

	static void key(int k) {
		// Codes from Event.HOME upward are sent as action keys, so arrows are action keys and
		// characters such as newline or backspace (8) are plain presses.
		boolean action = k >= Event.HOME;
		pp2.keyDown(new Event(pp2, 0, action ? Event.KEY_ACTION : Event.KEY_PRESS, 0, 0, k, 0), k);
		pp2.keyUp(new Event(pp2, 0, action ? Event.KEY_ACTION_RELEASE : Event.KEY_RELEASE, 0, 0, k, 0), k);
	}

	static void type(String s) {
		for (int i = 0; i < s.length(); i++) key(s.charAt(i));
	}

	static int showDocuments() {
		// The limit of -1 keeps a trailing empty piece, so the piece count minus one equals the
		// number of showDocument calls printed.
		return Page.printed().split("showDocument ", -1).length - 1;
	}

	@Test
	@Order(1)
	void anEmptyNameCancelsTheSubmitAndThePopupSaysWhy() throws Exception {
		// The list of hidden media is private, so reflection reads the one held by cpanel, where
		// the popup named cartoon lives.
		Field f = PanelPage2.class.getDeclaredField("noneVisibleVect");
		f.setAccessible(true);
		final Vector hidden = (Vector) f.get(Pack.getObject("main", "mm", "cpanel"));
		assertTrue(hidden.contains("cartoon"));
		int before = showDocuments();
		click("send");
		assertTrue(Page.waitFor(() -> !hidden.contains("cartoon"), 5000), "the popup is not shown");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mm", "msg") != null
				&& "Type a name first.".equals(((MediaHTMLText) Pack.getObject("main", "mm", "msg")).recall), 5000));
		// The pause gives a submit time to print a showDocument if it were going to, before the
		// count is checked.
		Thread.sleep(500);
		assertEquals(before, showDocuments());
		// closed with its X, the popup shows again at the next refusal
		PanelPage2 cpanel = (PanelPage2) Pack.getObject("main", "mm", "cpanel");
		Vector v = (Vector) cpanel.mediaHash.get("cartoon");
		// The X sits near the popup's top right corner, 9 pixels in from the right edge and down
		// from the top.
		int x = ((Integer) v.elementAt(3)).intValue() + ((MediaPopup) v.elementAt(0)).getWidth() - 9;
		int y = ((Integer) v.elementAt(4)).intValue() + 9;
		cpanel.mouseDown(new Event(cpanel, 0, Event.MOUSE_DOWN, x, y, 0, 0), x, y);
		cpanel.mouseUp(new Event(cpanel, 0, Event.MOUSE_UP, x, y, 0, 0), x, y);
		// The first element of the root entry lists the media that cpanel currently shows.
		final Vector shown = (Vector) ((Vector) cpanel.mediaHash.get(cpanel.rootName)).elementAt(0);
		assertTrue(Page.waitFor(() -> !shown.contains("cartoon"), 5000), "the X does not close the popup");
		click("send");
		assertTrue(Page.waitFor(() -> shown.contains("cartoon") && !hidden.contains("cartoon"), 5000), "the popup is not shown again");
		assertEquals(before, showDocuments());
	}

	@Test
	@Order(2)
	void radioButtonsOfAGroupExcludeEachOther() {
		MediaCheckbox r1 = (MediaCheckbox) media("r1"), r2 = (MediaCheckbox) media("r2");
		click("r1");
		assertEquals("true", r1.getAnswer());
		click("r2");
		assertEquals("false", r1.getAnswer());
		assertEquals("true", r2.getAnswer());
		click("r2");
		assertEquals("true", r2.getAnswer(), "a radio button is not cleared by its own click");
	}

	@Test
	@Order(3)
	void aNoteStrikesTheTextOfItsGroup() {
		MediaHTMLText lt = (MediaHTMLText) media("lt");
		click("nt");
		assertTrue(lt.isStriked);
		click("nt");
		assertFalse(lt.isStriked);
		click("nt");
		assertTrue(lt.isStriked);
	}

	@Test
	@Order(4)
	void tickingTheBoxShowsTheChoiceAndTheChoiceTakesTheChosenValue() {
		MediaChoice ch = (MediaChoice) media("ch");
		assertTrue(ch.blackout);
		click("more");
		assertFalse(ch.blackout);
		click("ch");
		key(Event.DOWN);
		key(Event.DOWN);
		// Two downs then newline pick the option two places below the first, which this page's
		// data makes g.
		key('\n');
		assertEquals("g", ch.getAnswer());
	}

	@Test
	@Order(5)
	void typedTextBecomesTheEditTextAnswer() {
		click("ed");
		type("Anm");
		// Code 8 is backspace, which removes the typed m before n is added.
		key(8);
		type("n");
		assertEquals("Ann", ((MediaEditText) media("ed")).getAnswer());
	}

	@Test
	@Order(6)
	void inputChoiceTakesTheOptionClosestToTheTypedText() {
		click("ic");
		type("mellon");
		// Clicking another media moves the focus away, and that is when the typed text is matched
		// to the closest option.
		click("q");
		assertEquals("melon", ((MediaInputChoice2) media("ic")).getAnswer());
	}

	@Test
	@Order(8)
	void scrollbarKeysMoveItsValueAndTheLinkedField() throws Exception {
		final MediaEditText sv = (MediaEditText) media("sv");
		// Clicking 3 pixels from the left edge gives the scrollbar the key cursor, away from its
		// middle.
		click("sb", 3);
		key(Event.RIGHT);
		key(Event.RIGHT);
		assertEquals("10", ((MediaScrollbar) media("sb")).getAnswer());
		// The linked field is only checked after this repaint, and the wait allows it time to pick
		// up the value.
		pp2.repaint();
		assertTrue(Page.waitFor(() -> "10".equals(sv.getAnswer()), 5000), sv.getAnswer());
	}

	@Test
	@Order(9)
	void imageTakesTheSizeOfItsFile() {
		MediaImage img = (MediaImage) media("img");
		assertEquals(30, img.getWidth());
		assertEquals(20, img.getHeight());
	}

	@Test
	@Order(10)
	void anImageDraggedFromOneBasketGoesIntoTheOther() {
		MediaBasket b1 = (MediaBasket) media("b1"), b2 = (MediaBasket) media("b2");
		// The same event at (10, 10) is used for every basket call below.
		MouseEvent in = new MouseEvent(new Event(b1, 0, Event.MOUSE_DRAG, 10, 10, 0, 0));
		// a drag source drops the image of "img" into b1
		Hashtable h = new Hashtable();
		h.put("image", pp2.createImage(30, 20));
		h.put("width", Integer.valueOf(30));
		h.put("height", Integer.valueOf(20));
		h.put("mediaLink", "img");
		h.put("text", "apple");
		// The image is delivered first, and the drop that follows it is what fills b1.
		Pack.sendMessageNow("main", "mm", "img", "main", "mm", "b1", "inputImage", h);
		b1.mouseDragDrop(in);
		assertFalse(b1.empty);
		assertEquals("img", b1.mediaLink);
		// then the user drags it from b1 onto b2 (b1's dragLink): the panel tells b1 only setDrop
		b1.mousePressed(in);
		b1.setDrop("", "", true);
		b2.mouseDragDrop(in);
		b1.mouseReleased(in);
		assertFalse(b2.empty);
		assertEquals("img", b2.mediaLink);
		assertTrue(b1.empty);
		assertNull(b1.mediaLink);
		// a figure fills b1 again, so both baskets go out with the form
		h.put("mediaLink", "fig");
		Pack.sendMessageNow("main", "mm", "fig", "main", "mm", "b1", "inputImage", h);
		b1.mouseDragDrop(in);
	}

	@Test
	@Order(11)
	void submitSendsTheAnswersOfTheFormInTheUrl() throws Exception {
		final int before = showDocuments();
		click("send");
		// The output must also end in a newline, so that the last showDocument line has been
		// printed in full.
		assertTrue(Page.waitFor(() -> showDocuments() > before && Page.printed().endsWith("\n"), 10000));
		String out = Page.printed();
		String url = out.substring(out.lastIndexOf("showDocument "));
		url = url.substring(0, url.indexOf('\n'));
		assertTrue(url.contains("/Isl.exe/home/lesson/EE/answer/mm/"), url);
		// Each answer must be a whole parameter, followed by an ampersand, so a value such as
		// ed=Ann cannot match a longer one. The baskets value names fig and img, both left by the
		// basket test.
		for (String a : new String[] {"fruit=r2", "done=nt", "show=more", "ch=g", "ed=Ann", "ic=melon", "sb=10", "baskets=%5Cset1%3B%5Bfig%3Bimg%5D"})
			assertTrue(url.contains("?" + a + "&") || url.contains("&" + a + "&"), a + " not in " + url);
	}
}
