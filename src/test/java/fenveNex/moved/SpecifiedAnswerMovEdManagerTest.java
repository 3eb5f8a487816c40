package fenveNex.moved;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import java.applet.Applet;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

/** Scene with questions: the answer tells whether the box is on the target and in the region. */
class SpecifiedAnswerMovEdManagerTest {

	@Test
	void theAnswerFollowsTheQuestions() throws Exception {
		Page page = new Page("movedanswer.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("p1", "mmovq", "mov") != null, 10000));
		final MovEdManager mov = (MovEdManager) Pack.getObject("p1", "mmovq", "mov");
		final Applet pp2 = page.applet("pp2");
		assertTrue(Page.waitFor(() -> mov.init, 10000));
		assertTrue(Page.waitFor(() -> "[false, false]".equals(mov.getAnswer()), 10000), mov.getAnswer());
		MovEdManagerTest.mouse(pp2, MouseEvent.MOUSE_PRESSED, 60, 80);
		MovEdManagerTest.mouse(pp2, MouseEvent.MOUSE_DRAGGED, 180, 140);
		MovEdManagerTest.mouse(pp2, MouseEvent.MOUSE_RELEASED, 180, 140);
		assertTrue(Page.waitFor(() -> "[false, true]".equals(mov.getAnswer()), 5000), mov.getAnswer());
		MovEdManagerTest.mouse(pp2, MouseEvent.MOUSE_PRESSED, 180, 140);
		MovEdManagerTest.mouse(pp2, MouseEvent.MOUSE_DRAGGED, 230, 90);
		MovEdManagerTest.mouse(pp2, MouseEvent.MOUSE_RELEASED, 230, 90);
		assertTrue(Page.waitFor(() -> "[true, true]".equals(mov.getAnswer()), 5000), mov.getAnswer());
	}
}
