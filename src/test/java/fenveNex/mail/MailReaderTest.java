package fenveNex.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.form.InputSubmit;
import fenveNex.jdk.MouseEvent;
import java.awt.Event;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Mail reader page: each click is sent up to the lesson server as a request on the mail page. */
class MailReaderTest {

	static Page page;
	static Reader reader;

	@BeforeAll
	static void open() throws Exception {
		page = new Page("mail.html");
		reader = (Reader) page.applet("reader");
		// offG is set at the first paint, which lays out the columns. row() and the col* fields
		// used by the tests are read only after that.
		assertTrue(Page.waitFor(() -> reader.offG != null && Pack.getObject("module", "mmail", "net") != null, 10000));
	}

	/** The lesson server answers each request with a new page, which frees the network. */
	@BeforeEach
	void pageAnswered() {
		// Each test starts with the net freed, as if the server had answered the last request.
		Pack.sendMessage("main", "mmail", "doc", "module", "mmail", "net", "stopBusy", null);
	}

	static void press(int x, int y) {
		reader.mousePressed(new MouseEvent(new Event(reader, 0, Event.MOUSE_DOWN, x, y, 0, 0)));
	}

	static void release(int x, int y, boolean shift) {
		reader.mouseReleased(new MouseEvent(new Event(reader, 0, Event.MOUSE_UP, x, y, 0, shift ? Event.SHIFT_MASK : 0)));
	}

	/** y in the middle of message row i */
	static int row(int i) {
		// For example, heightHeader 20 and heightLine 16 put row 1 at 46.
		return reader.heightHeader + i * reader.heightLine + 10;
	}

	static boolean sent(String s) throws InterruptedException {
		return Page.waitFor(() -> Page.printed().contains(s), 5000);
	}

	@Test
	void clickingASubjectAsksForThatMessage() throws Exception {
		release(reader.colSubject + 30, row(1), false);
		assertTrue(sent("/EE/mail/mmail/"), Page.printed());
		assertTrue(sent("?id_message=102&filePosition_file=true&GET=true#file main"), Page.printed());
		assertEquals(1, reader.selected);
	}

	@Test
	void messageFieldsAreReadFromTheParameter() {
		// id[flags[date[sender]subject: the subject is all after the first ']', brackets kept
		assertEquals("102", reader.id[1]);
		assertEquals("Bob Ray", reader.sender[1]);
		assertEquals("2026-11-30 09:12", reader.date[1]);
		assertEquals("Re: the quiz [draft]", reader.subjectNormal[1]);
		assertTrue(reader.read[1] && reader.replied[1]);
		assertTrue(!reader.read[0] && !reader.replied[0]);
	}

	@Test
	void theStarTogglesReadAndSaysSo() throws Exception {
		// Offset that centres the bold star inside the star column.
		int x = (reader.lengthStar - reader.lengthStarBold) / 2;
		release(x, row(0), false);
		assertTrue(sent("?msgunmark=101&GET=true main"), Page.printed());
		assertTrue(reader.read[0]);
		// Frees the net between the two clicks so the second request goes out too.
		pageAnswered();
		release(x, row(0), false);
		assertTrue(sent("?msgmark=101&GET=true main"), Page.printed());
		assertTrue(!reader.read[0]);
	}

	@Test
	void headerClicksChangeOrReverseTheSort() throws Exception {
		// y = 10 lies in the header, above the first message row.
		release(reader.colSubject + 10, 10, false);
		assertTrue(sent("?orderby=1&GET=true main"), Page.printed());
		pageAnswered();
		// the list is sorted by date, downwards (-4): its header reverses it
		release(reader.colDate + 10, 10, false);
		assertTrue(sent("?orderby=4&GET=true main"), Page.printed());
	}

	@Test
	void shiftClickChecksARangeThatDeleteSends() throws Exception {
		int x = reader.colBox + 3;
		press(x, row(0));
		release(x, row(0), false);
		press(x, row(2));
		// The shift on the second release checks rows 0 to 2, including row 1, which was never
		// clicked.
		release(x, row(2), true);
		assertEquals("101,102,103", reader.getIds());
		((InputSubmit) page.applet("delete")).actionButton(null);
		assertTrue(sent("?deleteIds=101%2C102%2C103&GET=true"), Page.printed());
	}

	@Test
	void aNarrowReaderShortensItsSenders() throws Exception {
		// the columns are laid out at the first paint, from the size the applet has then
		java.awt.EventQueue.invokeAndWait(() -> { reader.setSize(150, 120); reader.myInit(reader.offG); });
		try {
			// At most 5 characters, counting the "...".
			assertTrue(reader.sender[1].endsWith("...") && reader.sender[1].length() <= 5, reader.sender[1]);
		} finally {
			java.awt.EventQueue.invokeAndWait(() -> { reader.setSize(520, 120); reader.myInit(reader.offG); });
		}
	}
}
