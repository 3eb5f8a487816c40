package fenveNex.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Messages;
import fenveNex.Pack;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Boot and navigation: the boot module opens the start URL, a script sends the page to the server. */
public class BootTest {

	@Test
	void bootOpensStartAndScriptNavigates() throws Exception {
		// The page object is not kept. The launched program keeps running and printing.
		new Page("boot.html");
		// Module, once the loader's module server is in, asks for the start page of the lesson.
		assertTrue(Page.waitFor(() -> Page.printed().contains("server/Isl.exe/home/lesson/start/mb/~"), 10000), Page.printed());
		// A script (as a button action would run it) asks the network for the next page.
		Pack.sendMessage("main", "mb", "test", "main", "mb", "parser", "eval", "module.net.submitURLnav('EE/next','_self');");
		// Network asks the page's doc for its arguments, then shows the server URL in the page's window.
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/next/mb/~\\d+\\?GET=true main.*"), 10000), Page.printed());
	}

	@Test
	void theModuleServerHoldsReportRequestsUntilTheLearningMaskArrives() throws Exception {
		new Page("boot.html");
		assertTrue(Page.waitFor(() -> Page.printed().contains("server/Isl.exe/home/lesson/start/mb/~"), 10000), Page.printed());
		final Vector got = new Vector();
		// This receiver takes what the module server passes on and records only the message names.
		Pack.setObject("module", "mb", "draftReport", "x", new Messages() {
			public void rcptMessage(String p, String m, String n, String msg, Object arg, Vector list) { got.addElement(msg); }
			public boolean isBusy() { return false; }
		});
		Vector mask = new Vector();
		mask.addElement("d1");
		mask.addElement("1");
		// askAll and initialize wait for the mask; initialize then lets a later askAll through
		String[] msgs = {"askAll", "initialize", "setLearnMask", "askAll"};
		for (int i = 0; i < msgs.length; i++)
			Pack.sendMessage("main", "mb", "pie", "module", "mb", "module_server", msgs[i], i == 2 ? mask : null);
		assertTrue(Page.waitFor(() -> got.size() >= 3, 5000), "" + got);
		// Held messages come out in the order sent. setLearnMask itself is not passed on.
		assertEquals("[askAll, initialize, askAll]", got.toString());
	}
}
