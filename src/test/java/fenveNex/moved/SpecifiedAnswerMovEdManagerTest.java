/*
 * Drags the box in two steps and checks the two-entry answer after each, then clicks the send
 * media in pp2 and looks for the answer in the printed URL.
 */
package fenveNex.moved;

import static fenveNex.moved.MovEdManagerTest.mouse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.panel.PanelPage2;
import java.awt.event.MouseEvent;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Scene with questions: the answer tells whether the box is on the target and in the region; Submit sends it. */
class SpecifiedAnswerMovEdManagerTest {

	/**
	 * Press, a single drag and a release, all in scene coordinates; the shared mouse helper adds
	 * the scene's place in pp2.
	 */
	static void drag(MovEdManager mov, int x, int y, int tx, int ty) throws Exception {
		mouse(mov, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(mov, MouseEvent.MOUSE_DRAGGED, tx, ty);
		mouse(mov, MouseEvent.MOUSE_RELEASED, tx, ty);
	}

	@Test
	void theAnswerFollowsTheQuestionsAndIsSubmitted() throws Exception {
		final MovEdManager mov = MovEdManagerTest.open("movedanswer.html", "mmovq");
		assertEquals("[false, false]", mov.getAnswer());
		drag(mov, 60, 80, 180, 140);
		// After the first drag, only the second entry has become true.
		assertTrue(Page.waitFor(() -> "[false, true]".equals(mov.getAnswer()), 5000), mov.getAnswer());
		drag(mov, 180, 140, 230, 90);
		assertTrue(Page.waitFor(() -> "[true, true]".equals(mov.getAnswer()), 5000), mov.getAnswer());
		PanelPage2 pp2 = (PanelPage2) Pack.getObject("main", "mmovq", "pp2");
		Vector v = (Vector) pp2.mediaHash.get("send");
		// Entries 3 and 4 of the send media's vector are its place in pp2, and the offsets of 40
		// and 12 put the click inside it.
		int x = ((Integer) v.elementAt(3)).intValue() + 40, y = ((Integer) v.elementAt(4)).intValue() + 12;
		mouse(pp2, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(pp2, MouseEvent.MOUSE_RELEASED, x, y);
		// The answer appears URL-encoded, so mov=%5Btrue%2C+true%5D reads "[true, true]".
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/EE/answer/mmovq/\\S*[?&]mov=%5Btrue%2C\\+true%5D&.*"), 5000), Page.printed());
	}
}
