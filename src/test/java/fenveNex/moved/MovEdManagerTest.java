package fenveNex.moved;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import java.applet.Applet;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

/** Scene in a page panel: the box dragged near the target point snaps onto it. */
class MovEdManagerTest {

	static void mouse(Applet a, int id, int x, int y) {
		a.dispatchEvent(new MouseEvent(a, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void theDraggedBoxSnapsOntoTheTarget() throws Exception {
		Page page = new Page("moved.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mmov", "mov") != null, 10000));
		final MovEdManager mov = (MovEdManager) Pack.getObject("main", "mmov", "mov");
		final Applet pp2 = page.applet("pp2");
		assertTrue(Page.waitFor(() -> mov.init, 10000));
		assertTrue(Page.waitFor(() -> mov.getAnswer().contains("box, 60.0, 80.0"), 10000), mov.getAnswer());
		mouse(pp2, MouseEvent.MOUSE_PRESSED, 60, 80);
		mouse(pp2, MouseEvent.MOUSE_DRAGGED, 150, 90);
		mouse(pp2, MouseEvent.MOUSE_DRAGGED, 225, 95);
		mouse(pp2, MouseEvent.MOUSE_RELEASED, 225, 95);
		assertTrue(Page.waitFor(() -> mov.getAnswer().contains("box, 240.0, 80.0"), 5000), mov.getAnswer());
	}
}
