package fenveNex.proofed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.form.InputSubmit;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaChoice;
import fenveNex.panel.PanelPage2;
import java.awt.EventQueue;
import org.junit.jupiter.api.Test;

/** French proof page: each proof line is a pair of rows, reason above and statement below. */
class MediaProofedFRTest {

	static MediaProofedFR p;

	static boolean line(String statement, String reason, String... refs) throws Exception {
		final int rows = p.ROW;
		final int errors = p.nb_check_error;
		// Each line is a pair of rows. The open line's reason is on row ROW-3 and its statement on
		// the row below.
		final int r = rows - 3;
		if (refs.length > 0) {
			// picking the reason runs the choice's action, which inserts the line references
			EventQueue.invokeLater(() -> { p.cells[1][r].setAnswer(reason); ((MediaChoice) p.cells[1][r].getMedia()).itemStateChanged(); });
			// The references go in only once cell 3 of the reason row has turned into a
			// "choice_st".
			assertTrue(Page.waitFor(() -> p.cells[3][r].getFamily().equals("choice_st"), 5000));
			// Gives the choice time to finish building the reference cells before they are set.
			Thread.sleep(300);
			for (int i = 0; i < refs.length; i++)
				p.cells[3 + i][r].setAnswer(refs[i]);
		}
		// a cell's first paint sets it to its recall: set again until the values hold
		assertTrue(Page.waitFor(() -> {
			if (statement.equals(p.cells[2][r + 1].getAnswer()) && reason.equals(p.cells[1][r].getAnswer())) return true;
			EventQueue.invokeLater(() -> { p.cells[2][r + 1].setAnswer(statement); p.cells[1][r].setAnswer(reason); });
			return false;
		}, 5000));
		// The same event the menu sends to have the proof check its open line.
		Pack.sendMessage("main", "mprooffr", "menu", "main", "mprooffr", "proof", "sendEvent", Integer.valueOf(2400));
		// a right line adds its pair of rows
		assertTrue(Page.waitFor(() -> p.ROW >= rows + 2 || p.nb_check_error > errors, 5000));
		synchronized (p) {} // the rows go in under the proof's lock: wait for it, else a submit (which locks Pack first) deadlocks with them
		return p.ROW > rows;
	}

	@Test
	void eachLineAddsTwoRowsUntilTheGoal() throws Exception {
		Page page = new Page("proofedfr.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mprooffr", "pp2") != null, 10000));
		final PanelPage2 pp2 = (PanelPage2) Pack.getObject("main", "mprooffr", "pp2");
		assertTrue(Page.waitFor(() -> pp2.getMedia("proof") != null, 10000));
		p = (MediaProofedFR) pp2.getMedia("proof");
		// A fresh page has 4 rows; cell [2][2] is the first statement cell.
		assertTrue(Page.waitFor(() -> p.ROW == 4 && p.cells[2][2].getMedia() != null, 5000));
		Thread.sleep(1000); // the table ends its first paint

		assertTrue(line("AB=CD", "given"));
		// 4 + 2: one pair of rows for the first line.
		assertEquals(6, p.ROW);
		assertTrue(line("CD=EF", "given"));
		assertFalse(line("AB=GH", "trans", "1", "2"));
		// The refused line cost one point.
		assertEquals(4.0, p.score, 1e-9);
		// line numbers point at the statement rows of lines 1 and 2
		assertTrue(line("AB=EF", "trans", "1", "2"));
		assertTrue(p.proofProved);

		((InputSubmit) page.applet("submit")).actionButton(null);
		assertTrue(Page.waitFor(() -> Page.printed().contains("/EE/answer/mprooffr/"), 5000), Page.printed());
		// reason then statement, line by line
		assertTrue(Page.waitFor(() -> Page.printed().contains("proof=%5Cset1%3B%5B%5Bgiven%5D%3B%5BAB%3DCD%5D%3B%5Bgiven%5D%3B%5BCD%3DEF%5D%3B%5Btrans%5D%3B%5BAB%3DEF%5D"), 2000), Page.printed());
		// A score of 4.0 and one error, from the refused line.
		assertTrue(Page.waitFor(() -> Page.printed().contains("&errors=4.0%3B1&"), 2000), Page.printed());
	}

	@Test
	void aGivenDroppedOnTheStatementIsItsReason() throws Exception {
		Page page = new Page("proofedfr.html");
		final PanelPage2 pp2 = (PanelPage2) page.applet("pp2");
		assertTrue(Page.waitFor(() -> pp2.getMedia("proof") != null, 10000));
		final MediaProofedFR q = (MediaProofedFR) pp2.getMedia("proof");
		assertTrue(Page.waitFor(() -> q.ROW == 4 && q.cells[2][2].getMedia() != null, 5000));
		Thread.sleep(1000); // the table ends its first paint
		// as a drag from the givens ends over the statement cell of the open line
		EventQueue.invokeAndWait(() -> {
			Pack.setDnDClipboard("given", 0, "AB=CD", null);
			q.colCurrent = 3;
			q.rowCurrent = q.ROW - 1;
			q.cells[2][q.ROW - 2].setActive(true);
			q.mouseDragDrop(MouseEvent.MouseMove(q, 10, 10));
		});
		// The dropped given becomes the reason in the row above the statement, ROW-3.
		assertEquals("given", q.cells[1][q.ROW - 3].getAnswer());
	}
}
