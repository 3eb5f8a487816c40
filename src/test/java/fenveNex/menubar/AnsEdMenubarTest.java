package fenveNex.menubar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.boot.Page;
import fenveNex.jdk.MouseEvent;
import fenveNex.menubar.ansed.BtPopupText;
import java.awt.Event;
import java.awt.EventQueue;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** Equation answer editor with its menubar: a fraction and a square root built by clicks, then typed into and submitted. */
public class AnsEdMenubarTest {

	/** A click in the middle of a button of the bar, through the bar's own mouse handling. */
	static void click(final MediaMenubar bar, BtBase b) throws Exception {
		final int x = b.X + b.Wt / 2, y = b.Y + b.H / 2;
		EventQueue.invokeAndWait(() -> {
			bar.mousePressed(new MouseEvent(new Event(bar, 0, Event.MOUSE_DOWN, x, y, 0, 0)));
			bar.mouseReleased(new MouseEvent(new Event(bar, 0, Event.MOUSE_UP, x, y, 0, 0)));
		});
	}

	static void type(String keys) {
		for (int i = 0; i < keys.length(); i++) key(keys.charAt(i));
	}

	static void key(int k) {
		Pack.sendMessageNow("main", "ma", "test", "main", "ma", "ans", "sendEventNow", Integer.valueOf(k));
	}

	/** The answers submitted so far, decoded and without the random "#n;" tags. */
	static String submitted() {
		Matcher m = Pattern.compile("showDocument \\S*/EE/answer/ma/~\\d+\\?answer=([^&]*)&").matcher(Page.printed());
		StringBuffer s = new StringBuffer();
		while (m.find()) s.append(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8).replaceAll("#-?[0-9]+;", "")).append('\n');
		return s.toString();
	}

	@Test
	void fractionAndRootFromTheMenubar() throws Exception {
		new Page("ansed.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "ma", "bar") != null && Pack.getObject("main", "ma", "ans") != null
				&& Pack.getObject("main", "ma", "next") != null, 10000));
		final MediaMenubar bar = (MediaMenubar) Pack.getObject("main", "ma", "bar");
		AnsEd ans = (AnsEd) Pack.getObject("main", "ma", "ans");
		// bar:MENU frac,sqrt,pow: the popup with the fraction, the square root and the exponent,
		// laid out when the bar is first drawn.
		assertTrue(Page.waitFor(() -> bar.MenuBar != null && bar.MenuBar.NbButtons == 3 && ((BtBase) bar.MenuBar.ButtonVector.elementAt(1)).X > 0, 10000));
		BtPopup frac = (BtPopup) bar.MenuBar.ButtonVector.elementAt(0);
		BtBase sqrt = (BtBase) bar.MenuBar.ButtonVector.elementAt(1);

		// The editor's menu has no "/" key: the fraction comes from the popup, opened and drawn
		// pressed first.
		click(bar, frac);
		assertTrue(!frac.isUp && !frac.isUpLeft);
		click(bar, (BtBase) frac.ButtonVector.elementAt(0));
		type("x");
		assertEquals("[[[x|]/[]]]", ans.getAnsedAnswerCaret().replaceAll("#-?[0-9]+;", ""));

		// Submitted with an empty denominator it is held back.
		Pack.sendMessage("main", "ma", "test", "main", "ma", "next", "evalAction", null);
		Thread.sleep(1000);
		assertEquals("", submitted());

		// Into the denominator, a square root from its button, a 2 in it.
		key(10039);
		click(bar, sqrt);
		type("2");
		Pack.sendMessage("main", "ma", "test", "main", "ma", "next", "evalAction", null);
		assertTrue(Page.waitFor(() -> submitted().equals("[[[x]/[[\\sqrt;[2]]]]]\n"), 10000), Page.printed());
	}

	@Test
	void aMenuEndingInACommaIsBuilt() throws Exception {
		// the page of the test above when it is open
		if (Pack.getObject("main", "ma", "bar") == null) new Page("ansed.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "ma", "bar") != null, 10000));
		final MediaMenubar bar = (MediaMenubar) Pack.getObject("main", "ma", "bar");
		assertTrue(Page.waitFor(() -> bar.MenuBar != null && bar.MenuBar.NbButtons == 3, 10000));
		// a MENU value with a comma at its end, parsed as the bar's first paint does
		bar.ParseAttrMenu("frac,sqrt,", 300, 220);
		assertEquals(2, bar.MenuBar.NbButtons);
	}

	@Test
	void aTextButtonShowsItsPopupWhenTheTimerFires() throws Exception {
		if (Pack.getObject("main", "ma", "bar") == null) new Page("ansed.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "ma", "bar") != null, 10000));
		final MediaMenubar bar = (MediaMenubar) Pack.getObject("main", "ma", "bar");
		final AnsEd[] shown = new AnsEd[1];
		BtPopupText b = new BtPopupText(bar, "hint", "[x+1]", 0, null) {
			public void DisplayPopup() {
				super.DisplayPopup();
				shown[0] = PanelPopup;
			}
		};
		b.X = 10; b.Y = 10; b.W = b.Wt = 40; b.H = 20;
		// the pointer rests on the button: the timer fires and the popup is laid on the page
		b.mouseMove(bar.getGraphics(), 20, 20);
		assertTrue(Page.waitFor(() -> shown[0] != null, 5000));
		assertSame(Pack.getObject("main", "ma", "pp2"), shown[0].myParent);
	}
}
