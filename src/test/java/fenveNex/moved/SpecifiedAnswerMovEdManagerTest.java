package fenveNex.moved;

import static fenveNex.moved.MovEdManagerTest.mouse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.boot.Page;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

/** Scene with questions: the answer tells whether the box is on the target and in the region. */
class SpecifiedAnswerMovEdManagerTest {

	static void drag(MovEdManager mov, int x, int y, int tx, int ty) throws Exception {
		mouse(mov, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(mov, MouseEvent.MOUSE_DRAGGED, tx, ty);
		mouse(mov, MouseEvent.MOUSE_RELEASED, tx, ty);
	}

	@Test
	void theAnswerFollowsTheQuestions() throws Exception {
		final MovEdManager mov = MovEdManagerTest.open("movedanswer.html", "mmovq");
		assertEquals("[false, false]", mov.getAnswer());
		drag(mov, 60, 80, 180, 140);
		assertTrue(Page.waitFor(() -> "[false, true]".equals(mov.getAnswer()), 5000), mov.getAnswer());
		drag(mov, 180, 140, 230, 90);
		assertTrue(Page.waitFor(() -> "[true, true]".equals(mov.getAnswer()), 5000), mov.getAnswer());
	}
}
