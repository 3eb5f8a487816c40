/*
 * Opens print.html once and keeps its menu bar in m for all three tests. The first test binds a
 * print script to the bar's print button, clicks it on the AWT thread and waits for the
 * showDocument line the request prints. The second test draws pages through formatPage into
 * Recorder graphics and checks the texts and their positions. The third test gives
 * printToPostScript a panel that only logs initPrint and endPrint.
 */
package fenveNex.tools;

import static org.junit.jupiter.api.Assertions.*;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.menutop.MenuTop;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.SimpleButton;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.DebugGraphics;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Printing: the print button of the bar sends the page to the server's print window through the network. */
class PrinterTest {
	static MenuTop m;

	@BeforeAll
	static void open() throws Exception {
		// Applets start asynchronously, so the wait polls for up to 10 s until both the bar and
		// the print module are registered.
		new Page("print.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mp", "menutop") != null && Pack.getObject("module", "mp", "print") != null, 10000));
		m = (MenuTop) Pack.getObject("main", "mp", "menutop");
	}

	/** Graphics that keeps the texts drawn, as "text@x,y". */
	static class Recorder extends DebugGraphics {
		/**
		 * Every copy made by create() shares this vector, so text drawn through derived graphics
		 * lands in the same list.
		 */
		Vector drawn;
		Recorder(Graphics g, Vector drawn) { super(g); this.drawn = drawn; }
		public Graphics create() { return new Recorder(super.create(), drawn); }
		/**
		 * Empty strings are not recorded, so the size checks count only visible text.
		 */
		public void drawString(String s, int x, int y) { if (s.length() > 0) drawn.addElement(s + "@" + x + "," + y); super.drawString(s, x, y); }
	}

	static SimpleButton button(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (k instanceof SimpleButton && name.equals(((SimpleButton) k).name())) return (SimpleButton) k;
			// A depth-first search by name that returns null when nothing matches; a match inside
			// a nested container is searched for twice.
			if (k instanceof Container && button((Container) k, name) != null) return button((Container) k, name);
		}
		return null;
	}

	@Test
	void thePrintButtonSendsThePageToThePrintWindow() throws Exception {
		// set_action binds the script to bprint, and addDone then completes the bar, after which
		// the wait expects the button to be enabled.
		Pack.sendMessage("main", "mp", "test", "main", "mp", "menutop", "set_action", new Vector(Arrays.asList("bprint", "module.print.print('EE/print');")));
		Pack.sendMessage("main", "mp", "test", "main", "mp", "menutop", "addDone", null);
		SimpleButton b = button(m, "bprint");
		assertTrue(Page.waitFor(() -> b.isEnabled(), 5000));
		Pack.sendMessage("main", "mp", "test", "module", "mp", "net", "stopBusy", null);
		// invokeAndWait delivers the events on the AWT thread and blocks until all three are
		// handled; only the press carries the button-1 mask, at (3, 3) inside the button.
		EventQueue.invokeAndWait(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				b.dispatchEvent(new MouseEvent(b, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, 3, 3, 1, false, MouseEvent.BUTTON1));
		});
		// the printer answers its own request with its mode; the print page has no doc, so the server shows it
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/EE/showDocument/mp/~\\d+\\?print=applet&(timeOut=\\d+&)?GET=true&documentURL=EE%2Fprint&documentTarget=print _blank.*"), 10000), Page.printed());
	}

	@Test
	void aPageCarriesTheTitleOnlyFirstAndItsNumberOutOfAll() {
		Printer p = new Printer();
		p.initPrint(m);
		Graphics g = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).getGraphics();
		Vector first = new Vector(), second = new Vector(), alone = new Vector();
		// Page indexes are zero-based, so index 1 of 3 is labelled "2 / 3"; with -1 as the total,
		// index 4 shows only "5".
		p.formatPage(new Recorder(g, first), 612, 792, 72, 72, 122, 122, 102, 82, 82, 0, 3);
		p.formatPage(new Recorder(g, second), 612, 792, 72, 72, 122, 122, 102, 82, 82, 1, 3);
		p.formatPage(new Recorder(g, alone), 612, 792, 72, 72, 122, 122, 102, 82, 82, 4, -1);
		// The width is measured with the printer's own textFont, so the expected x is the
		// right-aligned position 612 - 72 - w at baseline 710.
		int w = g.getFontMetrics(p.textFont).stringWidth("2 / 3");
		assertTrue(second.contains("2 / 3@" + (612 - 72 - w) + ",710"), second.toString());
		assertTrue(alone.contains("5@" + (612 - 72 - g.getFontMetrics(p.textFont).stringWidth("5")) + ",710"), alone.toString());
		// the title line is drawn on the first page only; the date is in the bottom left
		assertEquals(3, first.size(), first.toString());
		assertEquals(2, second.size());
		assertTrue(((String) first.elementAt(0)).endsWith(",102"));
		// The date is two-digit month/day/year with a 12-hour clock, at x = 72 on the number's
		// baseline.
		assertTrue(((String) second.elementAt(0)).matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d [AP]M@72,710"), second.toString());
	}

	@Test
	void withoutAPostScriptJobThePrintEndsCleanly() throws Exception {
		Vector calls = new Vector();
		PanelApplet a = new PanelApplet() {
			public void initPrint() { calls.addElement("init"); }
			public void endPrint() { calls.addElement("end"); }
		};
		// Without a PostScript job the call still runs initPrint and then endPrint, in that order,
		// and prints an error message.
		Printer.printToPostScript(a, System.getProperty("java.io.tmpdir") + "/printer-test.ps");
		assertEquals(Arrays.asList("init", "end"), calls);
		assertTrue(Page.printed().contains("Error while printing"));
	}
}
