package fenveNex.moved;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import java.applet.Applet;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

/** Running scene: the box waits for the button, then goes to its target. */
class RunnableMovEdManagerTest {

	@Test
	void theButtonStartsTheMovement() throws Exception {
		Page page = new Page("movedrun.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mmovr", "mov") != null, 10000));
		final MovEdManager mov = (MovEdManager) Pack.getObject("main", "mmovr", "mov");
		final Applet pp2 = page.applet("pp2");
		assertTrue(Page.waitFor(() -> mov.init, 10000));
		assertTrue(Page.waitFor(() -> mov.getAnswer().contains("box, 60.0, 50.0"), 10000), mov.getAnswer());
		Thread.sleep(300);
		assertTrue(mov.getAnswer().contains("box, 60.0, 50.0"), mov.getAnswer());
		MovEdManagerTest.mouse(pp2, MouseEvent.MOUSE_PRESSED, 40, 130);
		MovEdManagerTest.mouse(pp2, MouseEvent.MOUSE_RELEASED, 40, 130);
		assertTrue(Page.waitFor(() -> mov.getAnswer().matches(".*box, 2(49|50)\\.\\d+, 50\\.0.*"), 5000), mov.getAnswer());
	}
}
