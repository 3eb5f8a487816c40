/*
 * Opens the running scene and, after a pause, checks that the box still sits at (60, 50). A click
 * at scene point (40, 130) then sets it moving until x reaches 249 or 250 with y unchanged.
 */
package fenveNex.moved;

import static fenveNex.moved.MovEdManagerTest.mouse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.boot.Page;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

/** Running scene: the box waits for the button, then goes to its target. */
class RunnableMovEdManagerTest {

	@Test
	void theButtonStartsTheMovement() throws Exception {
		final MovEdManager mov = MovEdManagerTest.open("movedrun.html", "mmovr");
		// Gives a box that was not waiting time to leave its start.
		Thread.sleep(300);
		assertTrue(mov.getAnswer().contains("box, 60.0, 50.0"), mov.getAnswer());
		mouse(mov, MouseEvent.MOUSE_PRESSED, 40, 130);
		mouse(mov, MouseEvent.MOUSE_RELEASED, 40, 130);
		assertTrue(Page.waitFor(() -> mov.getAnswer().matches(".*box, 2(49|50)\\.\\d+, 50\\.0.*"), 5000), mov.getAnswer());
	}
}
