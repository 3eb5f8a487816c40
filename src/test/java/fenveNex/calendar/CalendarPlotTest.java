/*
 * Tests the calendar question on calendar.html: clicks are sent as mouse events to the PanelPage2
 * that hosts the CalendarPlot, or select_day and select_month messages are sent to it, and the
 * selected date and its answer text are then checked. The page is opened once for all cases, so
 * the panel and calendar fields are shared, and selections made by one case carry into the next.
 * The click test also presses "next" and checks the date in the submitted URL.
 */
package fenveNex.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelPage2;
import java.awt.Event;
import java.util.Calendar;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Calendar question: the day the student clicks is the one submitted. */
class CalendarPlotTest {
	static PanelPage2 pp2;
	static CalendarPlot cal;

	/** A click at (dx,dy) inside the media, or in its middle when dx < 0. */
	static void click(String name, int dx, int dy) {
		// A media entry is a Vector whose element 0 is the media object and whose elements 3 and 4
		// are its x and y position in the panel.
		Vector v = (Vector) pp2.mediaHash.get(name);
		MediaObjectInterface m = (MediaObjectInterface) v.elementAt(0);
		int x = ((Integer) v.elementAt(3)).intValue() + (dx >= 0 ? dx : m.getWidth() / 2);
		int y = ((Integer) v.elementAt(4)).intValue() + (dx >= 0 ? dy : m.getHeight() / 2);
		// Both events go to the panel, which routes them to the media under the point.
		pp2.mouseDown(new Event(pp2, 0, Event.MOUSE_DOWN, x, y, 0, 0), x, y);
		pp2.mouseUp(new Event(pp2, 0, Event.MOUSE_UP, x, y, 0, 0), x, y);
	}

	@BeforeAll
	static void open() throws Exception {
		new Page("calendar.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mc", "pp2") != null, 10000));
		pp2 = (PanelPage2) Pack.getObject("main", "mc", "pp2");
		assertTrue(Page.waitFor(() -> pp2.mediaHash.get("next") != null && pp2.mediaHash.get("cal") != null, 10000));
		cal = (CalendarPlot) ((Vector) pp2.mediaHash.get("cal")).elementAt(0);
		// Click positions are computed from heightLine and widthColumn, so the layout must be done
		// before any case runs.
		assertTrue(Page.waitFor(() -> cal.init && cal.heightLine > 0, 10000));
	}

	@Test
	void theDayClickedIsSubmitted() throws Exception {
		// Wednesday of the third week of the month shown: rows 0 and 1 are the month and the week
		// days.
		Calendar c = Calendar.getInstance();
		// monthDiv is added to today's month to get the month the calendar shows.
		c.add(Calendar.MONTH, cal.monthDiv);
		click("cal", 3 * cal.widthColumn + cal.widthColumn / 2, 4 * cal.heightLine + cal.heightLine / 2);
		c.set(Calendar.DATE, 1);
		// Example: if the 1st is a Friday, DAY_OF_WEEK minus SUNDAY is 5 and day is 14 + 3 - 5 + 1
		// = 13, the Wednesday in the third week row.
		int day = 2 * 7 + 3 - (c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + 1;
		assertTrue(Page.waitFor(() -> cal.select_event.get(Calendar.DATE) == day, 5000), "" + cal.select_event.getTime());
		// Waiting past the double-click time keeps the click on "next" from joining the calendar
		// click.
		Thread.sleep(Pack.TimeDoubleClick + 100);
		click("next", -1, -1);
		// Calendar months are 0-based, while the URL carries them from 1.
		String date = "day=" + day + "&month=" + (c.get(Calendar.MONTH) + 1) + "&year=" + c.get(Calendar.YEAR);
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/answer/mc/~\\d+\\?\\S*" + date + "\\S* main.*"), 5000), Page.printed());
	}

	@Test
	void aDayAndAMonthSentMoveTheSelectionAndTheAnswerGivesTheMonthOneBased() throws Exception {
		Vector day = new Vector();
		day.addElement("10");
		Pack.sendMessage("main", "mc", "test", "main", "mc", "cal", "select_day", day);
		Vector month = new Vector();
		month.addElement("2");
		Pack.sendMessage("main", "mc", "test", "main", "mc", "cal", "select_month", month);
		// Only the month, the last message sent, is waited on.
		assertTrue(Page.waitFor(() -> cal.select_event.get(Calendar.MONTH) == Calendar.FEBRUARY, 5000), "" + cal.select_event.getTime());
		// The answer reads (day,month,year) with a 1-based month: February appears as 2.
		assertEquals("(10,2," + cal.select_event.get(Calendar.YEAR) + ")", cal.getAnswer());
	}
	@Test
	void todaySentAsTheDayStaysToday() throws Exception {
		Calendar today = Calendar.getInstance();
		cal.select_event.setTime(today.getTime());
		// The selection is first moved to another day of this month (2 on the 1st, else 1) so that
		// sending today's date changes the answer.
		cal.select_event.set(Calendar.DATE, today.get(Calendar.DATE) == 1 ? 2 : 1);
		final String other = cal.getAnswer();
		Vector day = new Vector();
		day.addElement("" + today.get(Calendar.DATE));
		Pack.sendMessage("main", "mc", "test", "main", "mc", "cal", "select_day", day);
		// The wait is for any change, then the exact value is checked.
		assertTrue(Page.waitFor(() -> !other.equals(cal.getAnswer()), 5000));
		assertEquals("(" + today.get(Calendar.DATE) + "," + (today.get(Calendar.MONTH) + 1) + "," + today.get(Calendar.YEAR) + ")", cal.getAnswer());
	}

	@Test
	void aSaturdayGetsItsShortDayName() {
		Calendar sat = Calendar.getInstance();
		sat.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		// "%a" must give the first three characters of the text entry "sat".
		assertEquals(fenveNex.tools.Text.getText().readHashtable("sat").substring(0, 3), CalendarPlot.addDate(sat, "%a"));
	}
}
