package fenveNex.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.boot.Page;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/**
 * Page layout of pages/layout.html: pp2 (PanelPage2) piles two texts under tabs One and Two;
 * panel (PanelPage) places an answer editor in the centre of a border layout.
 */
public class LayoutTest {

	/** The pages of pile p shown now (a pile's first entry lists its shown leaves). */
	static Vector shown(PanelPage2 pp2) {
		// Entry 0 of the pile's media vector lists the pages shown now.
		return (Vector) ((Vector) pp2.mediaHash.get("p")).elementAt(0);
	}

	static void click(PanelPage2 pp2, int x, int y) {
		// Old AWT Event calls, made directly and synchronously on pp2.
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
		// The card is at y 0, and page a starts no higher than where the card ends.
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
		// Alone in the centre of a border layout, the editor takes the panel's whole size.
		assertEquals(panel.getSize(), ans.getSize());
		assertEquals("ans", ans.getParameter("form"));
	}

	/**
	 * Each dialog gets a new name, q1, q2 and so on, so no two dialogs share one.
	 */
	static int dialogs = 0;

	/** Opens the page and builds a layout in a dialog over pp2, as a popup of the page does. */
	static PanelPage2 dialog(String layout) throws Exception {
		new Page("layout.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "ml", "pp2") != null, 10000));
		final PanelPage2 pp2 = (PanelPage2) Pack.getObject("main", "ml", "pp2");
		assertTrue(Page.waitFor(() -> pp2.mediaHash.get("medCard_p") != null, 10000));
		Component c = pp2;
		while (!(c instanceof Frame)) c = c.getParent();
		PanelPage2AsDialog d = new PanelPage2AsDialog((Frame) c, "q");
		d.init(layout, "q" + ++dialogs, 0, 0, pp2, "x", null);
		return d.myObserver;
	}

	static int width(PanelPage2 q, String name) {
		// Element 6 of a media entry is its width.
		return ((Integer) ((Vector) q.mediaHash.get(name)).elementAt(6)).intValue();
	}

	@Test
	void sizesWithABracketedGroupOrAnUnknownNameAreWorkedOut() throws Exception {
		PanelPage2 q = dialog("a=media.MediaHTMLText(recall='A',w=2*(90+10)+10,h=40);"
				+ "b=media.MediaHTMLText(recall='B',w=zz.w+100,h=40);root=stack(panels={a,b});");
		// 2*(90+10)+10 = 210.
		assertEquals(210, width(q, "a"));
		// the unknown name is reported and counts as 0
		assertEquals(100, width(q, "b"));
	}

	@Test
	void aPileFitsAGrowingPageAndATabbedPileTakesItsGroupWidth() throws Exception {
		PanelPage2 q = dialog("a=media.MediaHTMLText(recall='A',w=200,h=40,tabs=One);"
				+ "b=media.MediaHTMLText(recall='B',w=grow,h=grow,tabs=Two);"
				+ "p=pile(panels={a,b},w=300,h=100,resizeable=false);root=stack(panels={p});");
		// The growing page gets 298 of the pile's 300.
		assertEquals(298, width(q, "b"));
		q = dialog("a=media.MediaHTMLText(recall='A',w=200,h=40,tabs=One);"
				+ "b=media.MediaHTMLText(recall='B',w=200,h=40,tabs=Two);p=pile(panels={a,b},wgroup=g);"
				+ "c=media.MediaHTMLText(recall='C',w=300,h=40,wgroup=g);root=stack(panels={p,c});");
		// In a pile with wgroup g, page a takes 298 of c's 300.
		assertEquals(298, width(q, "a"));
	}

	@Test
	void aFlyerEntryOfAPanelPageFliesOverItInsteadOfJoiningItsLayout() throws Exception {
		Page page = new Page("layout.html");
		PanelPage fly = new PanelPage();
		fly.setPanel((PanelPage) page.applet("panel"));
		fly.setParameter("layout", "layout border;panel +10 +20 40 30 mouse none");
		Frame f = new Frame();
		f.add(fly);
		f.addNotify();
		fly.init();
		// The flyer entry adds no child component.
		assertEquals(0, fly.getComponentCount());
		f.dispose();
	}

	@Test
	void aPressAndReleaseWithoutDragIsAClick() throws Exception {
		new Page("layout.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "ml", "pp2") != null, 10000));
		PanelPage2 pp2 = (PanelPage2) Pack.getObject("main", "ml", "pp2");
		final int[] clicks = {0};
		pp2.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) { clicks[0]++; }
			public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
		});
		// Press and release at one point count as one click; the 20-pixel drag that follows adds
		// none.
		click(pp2, 400, 190);
		assertEquals(1, clicks[0]);
		pp2.mouseDown(new Event(pp2, 0, Event.MOUSE_DOWN, 400, 190, 0, 0), 400, 190);
		pp2.mouseDrag(new Event(pp2, 0, Event.MOUSE_DRAG, 380, 190, 0, 0), 380, 190);
		pp2.mouseUp(new Event(pp2, 0, Event.MOUSE_UP, 380, 190, 0, 0), 380, 190);
		assertEquals(1, clicks[0]);
	}
}
