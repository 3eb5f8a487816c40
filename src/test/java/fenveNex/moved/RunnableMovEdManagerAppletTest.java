/*
 * Opens the applet page and waits until the scene's answer puts the box at x 249 or 250 with y 80,
 * since the slide stops near its target with a varying fraction.
 */
package fenveNex.moved;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.boot.Page;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

/** Scene applet: the box slides to its target on its own, then the user drags it. */
class RunnableMovEdManagerAppletTest {

	@Test
	void theBoxSlidesThenIsDragged() throws Exception {
		Page page = new Page("movedapplet.html");
		final RunnableMovEdManagerApplet a = (RunnableMovEdManagerApplet) page.applet("scene");
		assertTrue(Page.waitFor(() -> a.getScene() != null && a.getScene().getAnswer().matches(".*box, 2(49|50)\\.\\d+, 80\\.0.*"), 10000), "" + a.getScene());
		// This overload dispatches straight to the applet in its own coordinates, with no offset
		// added.
		MovEdManagerTest.mouse(a, MouseEvent.MOUSE_PRESSED, 250, 80);
		MovEdManagerTest.mouse(a, MouseEvent.MOUSE_DRAGGED, 150, 120);
		MovEdManagerTest.mouse(a, MouseEvent.MOUSE_RELEASED, 150, 120);
		assertTrue(Page.waitFor(() -> a.getScene().getAnswer().matches(".*box, 1(49|50)\\.\\d+, 120\\.0.*"), 5000), a.getScene().getAnswer());
	}
}
