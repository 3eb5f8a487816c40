package fenveNex.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.parser.Parser;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Help messages: a page script asks the help object of the module page for a message, which goes to the cartoon of the asking page after the delay given, until it is reset. */
class HelpTest {

	@Test
	void aButtonScriptGetsItsHelpMessageToTheCartoon() throws Exception {
		new Page("help.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("module", "mhelp", "help") instanceof Help && Pack.getObject("main", "mhelp", "cartoon") != null, 10000));
		// the cartoon's place on the page: it records what it is asked to show
		final Vector shown = new Vector();
		// The cartoon is replaced by a recorder that keeps only resetDisplay messages, with null
		// stored as "".
		Pack.setObject("main", "mhelp", "cartoon", "x", new Messages() {
			public void rcptMessage(String p, String m, String n, String msg, Object arg, Vector v) { if (msg.equals("resetDisplay")) shown.addElement(arg == null ? "" : arg); }
			public boolean isBusy() { return false; }
		});
		// the "Help in 2 s" button's script, with a shorter delay
		Parser.eval("main", "mhelp", "later", "module.help.display(view,200);");
		assertTrue(Page.waitFor(() -> shown.size() == 1, 5000));
		// The message arrives as a Vector whose first element is the text.
		assertEquals("View this standard.\nYou can not modify it.", ((Vector) shown.elementAt(0)).elementAt(0));
		Parser.eval("main", "mhelp", "reset", "module.help.reset();");
		assertTrue(Page.waitFor(() -> shown.size() == 2, 5000));
		// The reset sends an empty display, recorded here as "".
		assertEquals("", shown.elementAt(1));
	}
}
