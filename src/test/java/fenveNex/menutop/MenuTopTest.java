/*
 * Tests the menu top bar of pages/menutop.html through one shared MenuTop m. open loads the page,
 * waits for the bar's endInit and registers a Probe that records every message it receives. Tests
 * set actions with set_action, build entries with addStart, add and addDone, and check which
 * entries are enabled and what messages their actions send. Order matters: the first test runs
 * first, and the two last ones rebuild and cut down the entry list that the other tests rely on.
 */
package fenveNex.menutop;

import static org.junit.jupiter.api.Assertions.*;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.jdk.ItemEvent;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MyChoice;
import fenveNex.toolkit.NewTextField;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Test;

/** Menu top bar: the lesson sets the actions of its entries, which run when used, and the bar sleeps while the network works. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTopTest {
	static MenuTop m;
	static Probe probe = new Probe();

	/**
	 * Receiver for action calls: each message is stored as its name, a space and its argument, the
	 * text that received matches exactly.
	 */
	static class Probe implements Messages {
		Vector got = new Vector();
		public synchronized void rcptMessage(String p, String mg, String n, String msg, Object arg, Vector list) {
			got.addElement(msg + " " + arg);
		}
		public boolean isBusy() { return false; }
	}

	@BeforeAll
	static void open() throws Exception {
		new Page("menutop.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mm", "menutop") != null, 10000));
		m = (MenuTop) Pack.getObject("main", "mm", "menutop");
		// the doc of the page stops the opening animation: that ends the bar's init
		assertTrue(Page.waitFor(() -> m.endInit, 10000));
		// Registered as main/mm/probe, so actions such as "main.probe.level" reach it.
		Pack.setObject("main", "mm", "probe", "x", probe);
	}

	static void send(String msg, Object... data) {
		// Calls the bar directly as if the probe had sent the message; extra data is wrapped in a
		// Vector, and none gives a null argument.
		m.rcptMessage("main", "mm", "probe", msg, data.length == 0 ? null : new Vector(Arrays.asList(data)), null);
	}

	static AComponent entry(String name) {
		// Entries are looked up by name in the bar's components table; a removed entry gives null.
		return (AComponent) m.components.get(name);
	}

	static void click(Component c) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// Enter, press with button 1 down, then release, all at (3, 3), in that order, on the
			// event thread.
			for (int id : new int[] { MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, 3, 3, 1, false, MouseEvent.BUTTON1));
		});
	}

	static void received(String s) throws Exception {
		// Waits up to 3 s for the exact "msg arg" text; on failure the message shows everything
		// received.
		assertTrue(Page.waitFor(() -> probe.got.contains(s), 3000), probe.got.toString());
	}

	@Test
	@Order(1)
	void aButtonGivenItsActionByTheLessonRunsIt() throws Exception {
		// The action is a script line that calls the net module's submitURLnext with a URL and a
		// target.
		Pack.sendMessage("main", "mm", "test", "main", "mm", "menutop", "set_action", new Vector(Arrays.asList("bnext", "module.net.submitURLnext('EE/next','_self');")));
		Pack.sendMessage("main", "mm", "test", "main", "mm", "menutop", "addDone", null);
		// The button is enabled once addDone ends the build and its action is set.
		assertTrue(Page.waitFor(() -> entry("bnext").getIsEnabled(), 5000));
		// Clears the net module's busy state so the bar is awake for the click.
		Pack.sendMessage("main", "mm", "test", "module", "mm", "net", "stopBusy", null);
		click(entry("bnext").getComponent());
		// The submit shows as a printed showDocument for EE/next, with a number after ~ and an
		// optional timeOut.
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/EE/next/mm/~\\d+\\?(timeOut=\\d+&)?GET=true main.*"), 10000), Page.printed());
	}

	@Test
	void theBarSleepsWhileTheNetworkWorksAndWakesAfter() throws Exception {
		send("addDone");
		// startAnim from the net module marks the network as working, and all three kinds of entry
		// are then disabled.
		send("startAnim", "module", "net", "main", "probe", "submitURLx");
		assertFalse(entry("bnext").getIsEnabled() || entry("_ch_level").getIsEnabled() || entry("_tf_word").getIsEnabled());
		// a press on the busy icon stops it all
		m.actionAnimIcon(m.animWait, "up");
		assertTrue(Page.waitFor(() -> entry("bnext").getIsEnabled() && entry("_ch_level").getIsEnabled() && entry("_tf_word").getIsEnabled(), 3000));
	}

	@Test
	void aChoiceAndATextFieldCallTheirActionWithTheirValue() throws Exception {
		send("set_action", "_ch_level", "main.probe.level");
		send("set_action", "_tf_word", "main.probe.word");
		MyChoice choice = (MyChoice) entry("_ch_level").getComponent();
		// Two items, with the first one selected.
		assertEquals(2, choice.getItemCount());
		assertEquals(0, choice.getSelectedIndex());
		// the default again does nothing; another item calls the action with it
		m.itemStateChanged(new ItemEvent(choice));
		choice.select(1);
		m.itemStateChanged(new ItemEvent(choice));
		// The argument holds the item, true, the last part of the action's name and the item
		// again.
		received("level [hard, true, level, hard]");
		NewTextField field = (NewTextField) entry("_tf_word").getComponent();
		field.setText("it's");
		// Key 65, a letter, runs nothing; Enter (10) runs the action with the field's text.
		m.keyPressed(new KeyEvent(field, 0, 65));
		m.keyPressed(new KeyEvent(field, 0, 10));
		// the page name "main" has no instance after '_': 0 is sent
		received("word [it's, 0]");
		// Confirms that the earlier itemStateChanged on the default item sent nothing.
		assertFalse(probe.got.toString().contains("level [easy"));
	}

	@Test
	@Order(Integer.MAX_VALUE - 1)
	void aChoiceAddedAgainUnderItsRebuildNameIsBuiltAnew() throws Exception {
		send("addStart");
		// Items s and m, followed by "s" as the default.
		send("add", "_x_ch_size", "main.probe.size", "s", "m", "s");
		send("addDone");
		Component old = entry("_x_ch_size").getComponent();
		send("addStart");
		send("add", "_x_ch_size", "main.probe.size", "a", "b", "c", "b");
		send("addDone");
		MyChoice choice = (MyChoice) entry("_x_ch_size").getComponent();
		// The first choice was taken off the panel, and a new one was built in its place.
		assertNull(old.getParent());
		assertSame(m.menutopTopPanel, choice.getParent());
		assertEquals(3, choice.getItemCount());
		// Three items, with "b", the last argument, selected.
		assertEquals(1, choice.getSelectedIndex());
		// the first item, away from the default "b", calls the action with it
		choice.select(0);
		m.itemStateChanged(new ItemEvent(choice));
		received("size [a, true, size, a]");
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void aNewListKeepsOnlyTheEntriesItNames() throws Exception {
		// Only bhelp and bnext stay; every other entry leaves the table and the panel.
		send("reInit", "bhelp;bnext");
		assertNull(entry("_ch_level"));
		assertEquals(2, m.menutopTopPanel.getComponentCount());
		// Entries stay disabled until addDone.
		assertFalse(entry("bhelp").getIsEnabled());
		send("addDone");
		assertTrue(entry("bhelp").getIsEnabled() && entry("bnext").getIsEnabled());
		send("remove", "bhelp");
		send("addDone");
		// After remove and addDone, bhelp is disabled but entry still finds it.
		assertFalse(entry("bhelp").getIsEnabled());
		assertTrue(entry("bnext").getIsEnabled());
	}
}
