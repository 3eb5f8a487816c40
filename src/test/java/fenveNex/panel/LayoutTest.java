package fenveNex.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.boot.Page;
import java.awt.Event;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/**
 * Page layout of pages/layout.html: pp2 (PanelPage2) piles two texts under tabs One and Two;
 * panel (PanelPage) places an answer editor in the centre of a border layout.
 */
public class LayoutTest {

	/** The pages of pile p shown now (a pile's first entry lists its shown leaves). */
	static Vector shown(PanelPage2 pp2) {
		return (Vector) ((Vector) pp2.mediaHash.get("p")).elementAt(0);
	}

	static void click(PanelPage2 pp2, int x, int y) {
		pp2.mouseDown(new Event(pp2, 0, Event.MOUSE_DOWN, x, y, 0, 0), x, y);
		pp2.mouseUp(new Event(pp2, 0, Event.MOUSE_UP, x, y, 0, 0), x, y);
	}

	@Test
	void theLayoutsPlaceTheirMediaAndATabShowsItsPage() throws Exception {
		Page page = new Page("layout.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "ml", "pp2") != null, 10000));
		final PanelPage2 pp2 = (PanelPage2) Pack.getObject("main", "ml", "pp2");
		assertTrue(Page.waitFor(() -> pp2.mediaHash.get("medCard_p") != null, 10000));

		// the tab card sits on top of the pile, its pages below it; the first page is shown
		Vector a = (Vector) pp2.mediaHash.get("a"), card = (Vector) pp2.mediaHash.get("medCard_p");
		assertEquals(Integer.valueOf(0), card.elementAt(4));
		assertTrue(((Integer) a.elementAt(4)).intValue() >= ((Integer) card.elementAt(5)).intValue());
		assertTrue(shown(pp2).contains("a") && !shown(pp2).contains("b"), "" + shown(pp2));
		// tabs are 100 wide: "Two" is the second
		click(pp2, 150, 12);
		assertTrue(Page.waitFor(() -> shown(pp2).contains("b") && !shown(pp2).contains("a"), 5000), "" + shown(pp2));
		click(pp2, 50, 12);
		assertTrue(Page.waitFor(() -> shown(pp2).contains("a") && !shown(pp2).contains("b"), 5000), "" + shown(pp2));

		// PanelPage: the editor fills the centre and reads its parameters as "ans:..." of the panel
		PanelPage panel = (PanelPage) page.applet("panel");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "ml", "ans") != null, 10000));
		AnsEd ans = (AnsEd) Pack.getObject("main", "ml", "ans");
		assertSame(panel, ans.getParent());
		assertEquals(panel.getSize(), ans.getSize());
		assertEquals("ans", ans.getParameter("form"));
	}
}
