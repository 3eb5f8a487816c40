package fenveNex.moved;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.panel.PanelPage2;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Scene in a page panel: the box dragged near the target point snaps onto it; a restart puts it back. */
class MovEdManagerTest {

	/** Opens the page and returns its scene "mov" once the page panel has painted it. */
	static MovEdManager open(String file, String magic) throws Exception {
		new Page(file);
		// The scene is registered under "mov" only once the page has built it, so it is polled for
		// up to 10 s instead of being read at once.
		assertTrue(Page.waitFor(() -> Pack.getObject("main", magic, "mov") != null, 10000));
		final MovEdManager mov = (MovEdManager) Pack.getObject("main", magic, "mov");
		// Being registered is not enough: input is sent only once the scene's init flag is set.
		assertTrue(Page.waitFor(() -> mov.init, 10000));
		return mov;
	}

	/** Given on the event thread, after what the page has queued there (its first paint). */
	static void mouse(Component c, int id, int x, int y) throws Exception {
		// invokeAndWait runs the event on the event thread after everything already queued there,
		// and returns only once it is handled, so the next assertion sees its effect.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** A mouse event at (x, y) of the scene, given to the page panel at the scene's place. */
	static void mouse(MovEdManager mov, int id, int x, int y) throws Exception {
		PanelPage2 pp2 = (PanelPage2) Pack.getObject("main", mov.myMagic, "pp2");
		Vector v = (Vector) pp2.mediaHash.get("mov");
		// Elements 3 and 4 of the media entry are the scene's x and y in the panel, added so that
		// scene coordinates hit the scene.
		mouse(pp2, id, x + ((Integer) v.elementAt(3)).intValue(), y + ((Integer) v.elementAt(4)).intValue());
	}

	@Test
	void theDraggedBoxSnapsAndARestartPutsItBack() throws Exception {
		final MovEdManager mov = open("moved.html", "mmov");
		assertTrue(mov.getAnswer().contains("box, 60.0, 80.0"), mov.getAnswer());
		mouse(mov, MouseEvent.MOUSE_PRESSED, 60, 80);
		mouse(mov, MouseEvent.MOUSE_DRAGGED, 150, 90);
		mouse(mov, MouseEvent.MOUSE_DRAGGED, 225, 95);
		mouse(mov, MouseEvent.MOUSE_RELEASED, 225, 95);
		// Released at (225, 95), near the target, the box ends on the target point itself, (240,
		// 80), not where the pointer left it.
		assertTrue(Page.waitFor(() -> mov.getAnswer().contains("box, 240.0, 80.0"), 5000), mov.getAnswer());
		// only a "restart" tag, in any letter case, rebuilds the scene
		Pack.sendMessage("main", "mmov", "test", "main", "mmov", "mov", "notRestart", null);
		// Waiting for the printed message proves the tag arrived before the box is checked for
		// staying put.
		assertTrue(Page.waitFor(() -> Page.printed().contains("message = notRestart"), 5000));
		assertTrue(mov.getAnswer().contains("box, 240.0, 80.0"), mov.getAnswer());
		Pack.sendMessage("main", "mmov", "test", "main", "mmov", "mov", "ReStart", null);
		assertTrue(Page.waitFor(() -> mov.getAnswer().contains("box, 60.0, 80.0"), 5000), mov.getAnswer());
	}
}
