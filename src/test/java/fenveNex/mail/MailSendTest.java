package fenveNex.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.form.InputSubmit;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Mail send page: Send relays the recipients picked in the tree into the "to" list. */
class MailSendTest {

	static Page page;

	@BeforeAll
	static void open() throws Exception {
		page = new Page("mailsend.html");
		// Also waits for the page's start request in the log, so the tests begin after it.
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "msend", "send") != null
				&& Pack.getObject("module", "msend", "net") != null && Page.printed().contains("/start/msend/"), 10000));
	}

	@Test
	void recipientsPickedInTheTreeAreSent() throws Exception {
		// the tree answers Send's question with its selected nodes, their text and the tag
		Pack.sendMessage("main", "msend", "tree", "main", "msend", "send", "answerSelected",
				new String[] {"u12,u15", "Ann Lee, Bob Ray", "to"});
		Thread.sleep(1000); // the list takes the new entry at its next paint
		((InputSubmit) page.applet("submit")).actionButton(null);
		assertTrue(Page.waitFor(() -> Page.printed().contains("/EE/send/msend/"), 5000), Page.printed());
		// the tree on the page reports the user's pauses, so a timeOut may go with the answer
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*\\?to=u12%2Cu15&(timeOut=\\d+&)?GET=true.*"), 2000), Page.printed());
	}

	@Test
	void aDestinationIsAskedOfTheTreeNamedForItsTag() throws Exception {
		final Vector got = new Vector();
		// Puts a recorder in place of the tree, so the question Send asks it can be read back.
		Pack.setObject("main", "msend", "tree", "x", new Messages() {
			public void rcptMessage(String p, String m, String n, String msg, Object arg, Vector v) {
				got.addElement(n + ":" + msg + ":" + ((Vector) arg).elementAt(0));
			}
			public boolean isBusy() { return false; }
		});
		Vector arg = new Vector();
		arg.addElement("to");
		Pack.sendMessage("main", "msend", "editor", "main", "msend", "send", "destSelected", arg);
		assertTrue(Page.waitFor(() -> got.size() > 0, 5000));
		// Recorded as sender:message:first argument.
		assertEquals("send:askSelected:to", got.elementAt(0));
	}
}
