package fenveNex.tabed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.panel.PanelPage2;
import java.awt.Event;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Table editors of pages/tabed.html: "tab" (TabEd, Cell) and "mac" (TabEdMac, CellMac), each a
 * 2x2 table whose one answer cell holds an edit text. Clicks and keys go through pp2.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class TabEdTest {
	static PanelPage2 pp2;
	static TabEdMac tab, mac;

	@BeforeAll
	static void open() throws Exception {
		new Page("tabed.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mtb", "tab") != null && Pack.getObject("main", "mtb", "mac") != null, 10000));
		pp2 = (PanelPage2) Pack.getObject("main", "mtb", "pp2");
		tab = (TabEdMac) Pack.getObject("main", "mtb", "tab");
		mac = (TabEdMac) Pack.getObject("main", "mtb", "mac");
		assertTrue(Page.waitFor(() -> tab.fullInitDone && mac.fullInitDone, 10000));
	}

	/** A click at (dx, dy) inside the named table. */
	static void click(String name, int dx, int dy) {
		Vector v = (Vector) pp2.mediaHash.get(name);
		int x = ((Integer) v.elementAt(3)).intValue() + dx, y = ((Integer) v.elementAt(4)).intValue() + dy;
		pp2.mouseDown(new Event(pp2, 0, Event.MOUSE_DOWN, x, y, 0, 0), x, y);
		pp2.mouseUp(new Event(pp2, 0, Event.MOUSE_UP, x, y, 0, 0), x, y);
	}

	static void type(String s) {
		for (int i = 0; i < s.length(); i++) {
			pp2.keyDown(new Event(pp2, 0, Event.KEY_PRESS, 0, 0, s.charAt(i), 0), s.charAt(i));
			pp2.keyUp(new Event(pp2, 0, Event.KEY_RELEASE, 0, 0, s.charAt(i), 0), s.charAt(i));
		}
	}

	@Test
	@Order(1)
	void typedCellsAreSubmittedAsTheTablesAnswers() throws Exception {
		assertEquals(TabEd.class, tab.getClass().getSuperclass());
		assertTrue(tab.cells[1][1] instanceof Cell && !(tab.cells[1][1] instanceof CellMac));
		assertTrue(mac.cells[0][1] instanceof CellMac);
		// cells are 60 x 30: the answer cell of tab is (col 2, row 2), that of mac (col 1, row 2)
		click("tab", 90, 45);
		type("27");
		click("mac", 30, 45);
		type("c");
		Vector v = new Vector();
		v.addElement("EE/answer");
		v.addElement("_self");
		Pack.sendMessage("main", "mtb", "test", "module", "mtb", "net", "submitURLtab", v);
		// read-only cells give no answer; \set1;[[27]] URL-encoded
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/server/Isl.exe/home/lesson/EE/answer/mtb/~\\d+\\?"
				+ "table=%5Cset1%3B%5B%5B27%5D%5D&table_mac=%5Cset1%3B%5B%5Bc%5D%5D(&timeOut=\\d+)?&GET=true main.*"), 10000), Page.printed());
	}

	@Test
	@Order(2)
	void aColspanCellCoversTheNextColumnAndReturnValuesGoIntoTheAnswer() throws Exception {
		mac.setParameter("recall", "<table rows=2 cols=3><tr><td colspan=2 ro>h</td><td ro returnvalue=k>z</td></tr>"
				+ "<tr><td ro>a</td><td><object name=ed></object></td><td ro>b</td></tr></table>");
		mac.myInit();
		// the spanned column 2 of row 1 becomes a hidden hole, and "z" moves to column 3
		assertEquals("z", mac.cells[2][0].getRecall());
		assertTrue(!mac.cellVisible[1][0] && mac.cellVisible[0][0]);
		assertTrue(mac.getValue().contains("<td width=60 colspan=2 readonly=true>h</td>"), mac.getValue());
		// row by row: the fixed return value of a read-only cell, then the (empty) edit text
		assertEquals("\\set1;[[k];[]]", mac.getData());
	}

	@Test
	@Order(3)
	void aFirstResetClearsTheActiveCellAndTheNextOneTheWholeTable() throws Exception {
		mac.setParameter("recall", "<table rows=2 cols=2><tr><td><object name=ed></object></td><td><object name=ed></object></td></tr>"
				+ "<tr><td ro>a</td><td ro>b</td></tr></table>");
		mac.myInit();
		click("mac", 30, 15);
		type("p");
		click("mac", 90, 15);
		type("q");
		assertEquals("\\set1;[[p];[q]]", mac.getData());
		Pack.sendMessage("main", "mtb", "test", "main", "mtb", "mac", "sendEvent", Integer.valueOf(3002));
		assertTrue(Page.waitFor(() -> mac.getData().equals("\\set1;[[p];[]]"), 5000), mac.getData());
		Pack.sendMessage("main", "mtb", "test", "main", "mtb", "mac", "sendEvent", Integer.valueOf(3002));
		assertTrue(Page.waitFor(() -> mac.getData().equals("\\set1;[[];[]]"), 5000), mac.getData());
	}

	@Test
	@Order(4)
	void aClickedTextCellTakesTheKeysTyped() throws Exception {
		for (String name : new String[] {"tab", "mac"}) {
			TabEdMac t = name.equals("tab") ? tab : mac;
			click(name, 30, 15); // the recall is read from the selected cell on
			t.setParameter("recall", "<table rows=2 cols=2><tr><td>x</td><td ro>b</td></tr><tr><td ro>a</td><td ro>c</td></tr></table>");
			t.myInit();
			click(name, 30, 15);
			type("5");
			assertEquals("x5", t.cells[0][0].getContentText(), name);
		}
	}

	@Test
	@Order(5)
	void aCellKeepsTheAttributesAndFontItIsGiven() throws Exception {
		Hashtable attributes = new Hashtable();
		attributes.put("elem", "true");
		attributes.put("bold", "true");
		// element 8 is written as its symbol, in bold
		Cell c = new Cell(60, 30, tab, "text", "8", "", attributes);
		assertEquals("O", c.getRecall());
		assertTrue(c.boldText && c.ft.isBold());
		c = new Cell(60, 30, tab, "text", "x", null, null, "", "", "20", "Serif", null);
		assertEquals(20, c.ft.getSize());
		assertEquals("Serif", c.ft.getName());
	}
}
