package fenveNex.boot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import org.junit.jupiter.api.Test;

/** Boot and navigation: the boot module opens the start URL, a script sends the page to the server. */
public class BootTest {

	@Test
	void bootOpensStartAndScriptNavigates() throws Exception {
		new Page("boot.html");
		// Module, once the loader's module server is in, asks for the start page of the lesson.
		assertTrue(Page.waitFor(() -> Page.printed().contains("server/Isl.exe/home/lesson/start/mb/~"), 10000), Page.printed());
		// A script (as a button action would run it) asks the network for the next page.
		Pack.sendMessage("main", "mb", "test", "main", "mb", "parser", "eval", "module.net.submitURLnav('EE/next','_self');");
		// Network asks the page's doc for its arguments, then shows the server URL in the page's window.
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/next/mb/~\\d+\\?GET=true main.*"), 10000), Page.printed());
	}
}
