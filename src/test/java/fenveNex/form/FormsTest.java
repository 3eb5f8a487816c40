package fenveNex.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.cartoon.Link;
import java.awt.Event;
import java.awt.Rectangle;
import org.junit.jupiter.api.Test;

/**
 * Forms page: the submit button sends every field of its form, once a radio box is ticked; a text
 * link opens its page.
 */
class FormsTest {

	static void click(java.applet.Applet a, int x, int y) {
		a.mouseMove(new Event(a, 0, Event.MOUSE_MOVE, x, y, 0, 0), x, y);
		a.mouseDown(new Event(a, 0, Event.MOUSE_DOWN, x, y, 1, 0), x, y);
		a.mouseUp(new Event(a, 0, Event.MOUSE_UP, x, y, 1, 0), x, y);
	}

	@Test
	void submitSendsTheFieldsOnceARadioBoxIsTickedAndLinksOpenTheirPage() throws Exception {
		Page page = new Page("forms.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mform", "submit") != null, 10000));
		final InputScrollbar scroll = (InputScrollbar) page.applet("scroll");
		assertTrue(Page.waitFor(() -> scroll.scrollbar != null, 5000));
		// no radio box ticked: the radio's msg_empty refuses the submit until one is
		final InputRadio radio = (InputRadio) page.applet("radio");
		((InputSubmit) page.applet("submit")).actionButton(null);
		assertTrue(Page.waitFor(() -> radio.needsClearMessage, 5000));
		assertFalse(Page.printed().contains("/EE/answer/mform/"), Page.printed());
		click(radio.chkbox[0], 6, 6);
		assertFalse(radio.needsClearMessage);
		((InputSubmit) page.applet("submit")).actionButton(null);
		assertTrue(Page.waitFor(() -> Page.printed().contains("/EE/answer/mform/"), 5000));
		assertTrue(Page.waitFor(() -> Page.printed().contains("?boxes=0%2C1%2C0&choice=yes&level=medium&amount=4&GET=true main"), 2000), Page.printed());

		// the next page's document applet frees the net object, as after a page load
		Pack.sendMessage("main", "mform", "doc", "module", "mform", "net", "stopBusy", null);
		final DisplayText text = (DisplayText) page.applet("text");
		assertTrue(Page.waitFor(() -> text.messageLinks != null && ((Link) text.messageLinks.elementAt(0)).box != null, 5000));
		Rectangle box = ((Link) text.messageLinks.elementAt(0)).box;
		click(text, box.x + 2, box.y + 2);
		assertTrue(Page.waitFor(() -> Page.printed().contains("/home/lesson/lesson/1/help.html/mform/"), 5000), Page.printed());
	}

	/** Opens one form applet on a page of its own, in its own window. */
	static java.applet.Applet alone(String code, String name, String magic, int w, int h, String params) throws Exception {
		java.io.File f = java.io.File.createTempFile(code, ".html");
		f.deleteOnExit();
		java.nio.file.Files.write(f.toPath(), ("<applet code=\"fenveNex.form." + code + "\" name=\"" + name + "\" width=\"" + w + "\" height=\"" + h + "\">"
				+ "<param name=\"page\" value=\"~main\"><param name=\"magic\" value=\"~" + magic + "\"><param name=\"name\" value=\"~" + name + "\">"
				+ "<param name=\"cache\" value=\"~x\">" + params + "</applet>").getBytes());
		return fenveNex.boot.Launcher.open(f.toURI().toURL(), name).getApplet(name);
	}

	@Test
	void aTextStartedEmptyShowsADisplayedMessageEndingWithALink() throws Exception {
		// a page of its own: the forms page is opened once per run
		final DisplayText text = (DisplayText) alone("DisplayText", "text", "mtext", 400, 40, "");
		assertTrue(Page.waitFor(() -> !text.initStage, 5000));
		java.util.Vector arg = new java.util.Vector();
		arg.addElement("Now see the {1/hints.html,hints}");
		Pack.sendMessage("main", "mtext", "test", "main", "mtext", "text", "display", arg);
		assertTrue(Page.waitFor(() -> String.valueOf(text.messageLines).contains("~hints~"), 5000), String.valueOf(text.messageLines));
	}

	@Test
	void aValueInsertedIntoAnEmptyListIsShownAndSelected() throws Exception {
		final InputSelect select = (InputSelect) alone("InputSelect", "to", "msel", 240, 24, "<param name=\"form\" value=\"~mail\">");
		assertTrue(Page.waitFor(() -> select.choice != null, 5000));
		// sent on the event thread, as an applet's own handler sends it, so not in the middle of the first paint
		java.awt.EventQueue.invokeAndWait(() -> Pack.sendMessage("main", "msel", "test", "main", "msel", "to", "insertNewValue", new String[] {"u12", "Ann Lee"}));
		assertTrue(Page.waitFor(() -> "u12".equals(select.getValue()), 5000), select.getValue());
		assertEquals("Ann Lee", select.choice.getSelectedItem());
	}
}
