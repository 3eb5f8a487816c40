package fenveNex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.boot.Page;
import org.junit.jupiter.api.Test;

/** Plug-in check page: with the plug-in's classes present it opens the start page, with the version. */
class NewCheckPluginTest {

	@Test
	void foundPluginOpensTheStartPage() throws Exception {
		new Page("checkplugin.html");
		// Waits until the " _self" target is printed, so the whole showDocument line is there
		// before it is matched.
		assertTrue(Page.waitFor(() -> Page.printed().contains(" _self"), 5000));
		// The URL ends in a number that changes from run to run, so it is matched with ~[0-9]+;
		// only the version has to match exactly.
		assertTrue(Page.printed().matches("(?s).*showDocument \\S+/server/Isl\\.exe/home/lesson/start/mplug/~[0-9]+\\?screen_width=300&version="
				+ java.util.regex.Pattern.quote(Pack.version()) + " _self.*"), Page.printed());
	}
}
