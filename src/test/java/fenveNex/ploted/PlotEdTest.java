/*
 * Drives the bar-chart page through tests that run in their declared order and share the panel,
 * chart and tutorial handles found once in open(). Chart bars are set with old-style Event calls
 * on pp2, at points measured from the chart's offset in the panel. Tutorial bars are set with AWT
 * MouseEvents sent on the event thread. The order matters: test 1 leaves the chart with four bars,
 * and test 3 then removes bars from those four.
 */
package fenveNex.ploted;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.panel.PanelPage2;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Bar-chart editors of pages/ploted.html: "chart" (MediaPloted) with its menubar in pp2, and the
 * tutorial applet "tut" (PlotTut, a PlotEd3) that checks its answer 3;2;1 before submitting.
 * Bars are 0..5 high: a bar is set by pressing in it and dragging to its new top.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class PlotEdTest {
	static PanelPage2 pp2;
	static PlotEd chart;
	static PlotTut tut;

	@BeforeAll
	static void open() throws Exception {
		Page page = new Page("ploted.html");
		// Both media must be registered in Pack before the casts below, so this waits up to 10 s
		// for them.
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mp", "chart") != null && Pack.getObject("main", "mp", "tut") != null, 10000));
		pp2 = (PanelPage2) Pack.getObject("main", "mp", "pp2");
		chart = (PlotEd) Pack.getObject("main", "mp", "chart");
		tut = (PlotTut) page.applet("tut");
		Thread.sleep(1000);
	}

	/**
	 * Elements 3 and 4 of the media's mediaHash entry are its x and y in pp2, so dx and dy are
	 * relative to the media; any id other than MOUSE_DOWN or MOUSE_UP is sent as a drag.
	 */
	static void pp2Mouse(int id, String name, int dx, int dy) {
		Vector v = (Vector) pp2.mediaHash.get(name);
		int x = ((Integer) v.elementAt(3)).intValue() + dx, y = ((Integer) v.elementAt(4)).intValue() + dy;
		Event e = new Event(pp2, 0, id, x, y, 0, 0);
		if (id == Event.MOUSE_DOWN) pp2.mouseDown(e, x, y);
		else if (id == Event.MOUSE_UP) pp2.mouseUp(e, x, y);
		else pp2.mouseDrag(e, x, y);
	}

	/** x and y of the top of bar i at the given value */
	static int[] top(PlotEd p, int i, double value) {
		// x is the middle of bar i; y maps value 0..5 linearly from plot_y_max (0) up to
		// plot_y_min (5), e.g. with plot_y_max 200 and plot_y_min 100, value 3 gives 200 - 3*100/5
		// = 140.
		return new int[] {p.plot_x_min + i * p.w_bar + p.w_bar / 2, (int) Math.round(p.plot_y_max - value * (p.plot_y_max - p.plot_y_min) / 5)};
	}

	static void setBarInChart(int i, double value) {
		int[] t = top(chart, i, value);
		pp2Mouse(Event.MOUSE_DOWN, "chart", t[0], chart.plot_y_max - 2);
		pp2Mouse(Event.MOUSE_DRAG, "chart", t[0], t[1]);
		pp2Mouse(Event.MOUSE_UP, "chart", t[0], t[1]);
		pp2Mouse(Event.MOUSE_DOWN, "chart", t[0], t[1]);
		pp2Mouse(Event.MOUSE_UP, "chart", t[0], t[1]);
	}

	static void awtMouse(Component c, int id, int x, int y) throws Exception {
		// invokeAndWait returns only once the event has been handled on the event thread; the
		// button mask is set for press and drag and cleared for release.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static void setBarInTut(int i, double value) throws Exception {
		int[] t = top(tut, i, value);
		awtMouse(tut, MouseEvent.MOUSE_PRESSED, t[0], tut.plot_y_max - 2);
		awtMouse(tut, MouseEvent.MOUSE_DRAGGED, t[0], t[1]);
		awtMouse(tut, MouseEvent.MOUSE_RELEASED, t[0], t[1]);
	}

	static void submit(String form) {
		Vector v = new Vector();
		v.addElement("EE/answer");
		v.addElement("_self");
		// The message name carries the form, so submit("chart") sends "submitURLchart" with
		// "EE/answer" and "_self" as arguments.
		Pack.sendMessage("main", "mp", "test", "module", "mp", "net", "submitURL" + form, v);
	}

	@Test
	@Order(1)
	void aBarAddedFromTheMenubarAndDrawnIsSubmitted() throws Exception {
		// the "one more" button, first of the menubar
		pp2Mouse(Event.MOUSE_DOWN, "bar", 30, 33);
		pp2Mouse(Event.MOUSE_UP, "bar", 30, 33);
		// The chart starts with three bars, 2;4;1, so one "one more" click brings the count to 4.
		assertTrue(Page.waitFor(() -> chart.nb_bars == 4, 5000));
		Thread.sleep(300);
		setBarInChart(3, 3);
		assertEquals("2.0;4.0;1.0;3.0", chart.getData());
		// \\text;[A];\\text;[B];\\text;[C];\\text;[]: the new bar has an empty label
		submit("chart");
		// In the URL, semicolons are %3B, the newline after nb_bars is %0A, and backslash and
		// brackets are %5C, %5B and %5D; timeOut may or may not appear.
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/answer/mp/~\\d+\\?chart=nb_bars%3D4%3B%0A"
				+ "&data=2.0%3B4.0%3B1.0%3B3.0&label=%5Ctext%3B%5BA%5D%3B%5Ctext%3B%5BB%5D%3B%5Ctext%3B%5BC%5D%3B%5Ctext%3B%5B%5D&line=&shortAnswer=true(&timeOut=\\d+)?&GET=true main.*"), 10000), Page.printed());
		// as the doc applet of the page loaded by the answer does
		Pack.sendMessage("main", "mp", "doc", "module", "mp", "net", "stopBusy", null);
	}

	@Test
	@Order(2)
	void theTutorialHoldsBackAWrongAnswerWithItsMessageAndSubmitsTheRightOne() throws Exception {
		int before = Page.printed().split("/EE/answer/mp/", -1).length;
		submit("tut");
		// A wrong answer is held back: needsClearMessage is set and nothing is submitted.
		assertTrue(Page.waitFor(() -> tut.needsClearMessage, 5000));
		assertEquals("wrong_value_1", tut.previousDynamicState);
		Object cartoon = Pack.getObject("main", "mp", "cartoon");
		// The cartoon's shown message is read through its private save_string field.
		java.lang.reflect.Field f = fenveNex.cartoon.Display.class.getDeclaredField("save_string");
		f.setAccessible(true);
		assertTrue(Page.waitFor(() -> { try { return "Look again at bar A.".equals(f.get(cartoon)); } catch (Exception e) { return false; } }, 5000));
		Pack.sendMessage("main", "mp", "doc", "module", "mp", "net", "stopBusy", null);
		// a bar edit clears the message; 3;2;1 is right
		setBarInTut(0, 3);
		assertTrue(Page.waitFor(() -> { try { return !"Look again at bar A.".equals(f.get(cartoon)); } catch (Exception e) { return false; } }, 5000));
		setBarInTut(2, 1);
		assertEquals("3.0;2.0;1.0", tut.getData());
		assertEquals("correct", tut.checkAnswer());
		// Neither the wrong submit nor checkAnswer added an answer URL.
		assertEquals(before, Page.printed().split("/EE/answer/mp/", -1).length);
		submit("tut");
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*/EE/answer/mp/~\\d+\\?tut=nb_bars%3D3%3B%0A&data=3.0%3B2.0%3B1.0&.*"), 10000), Page.printed());
	}

	static void clickOneLess() {
		// The "one less" button sits at offset (85, 33) of the "bar" menubar.
		pp2Mouse(Event.MOUSE_DOWN, "bar", 85, 33);
		pp2Mouse(Event.MOUSE_UP, "bar", 85, 33);
	}

	@Test
	@Order(3)
	void oneLessAtTheFewestBarsKeepsTheLastLabel() throws Exception {
		// the "one less" button, second of the menubar: 4 bars down to the fewest, 2, and once more
		clickOneLess();
		clickOneLess();
		assertTrue(Page.waitFor(() -> chart.nb_bars == 2, 5000));
		clickOneLess();
		Thread.sleep(500);
		assertEquals(2, chart.nb_bars);
		assertEquals("\\text;[A];\\text;[B]", chart.getLabel());
	}

	@Test
	@Order(4)
	void barsGivenByXValuesWithAStepOf2FillTheirSlots() {
		// Three values at x 0, 2 and 4 with step 2 up to 4 fill the three slots in order.
		chart.setValue("nb_bars=3;data=`1;2;3`;label_value=`0;2;4`;label_value_max=4;label_value_step=2;");
		assertEquals("1.0;2.0;3.0", chart.getData());
	}
}
