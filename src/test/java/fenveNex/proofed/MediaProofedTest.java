package fenveNex.proofed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.form.InputSubmit;
import fenveNex.media.MediaChoice;
import fenveNex.panel.PanelPage2;
import java.awt.EventQueue;
import org.junit.jupiter.api.Test;

/** Geometry proof page: each line is checked by its reason; the proof ends on the goal. */
class MediaProofedTest {

	static MediaProofed p;

	/** Writes a statement and a reason (with referenced lines) on the open line and checks it. */
	static boolean line(String statement, String reason, String... refs) throws Exception {
		final int rows = p.ROW;
		final int errors = p.nb_check_error;
		// Unlike the French sheet, one line is one row: statement in column 1 and reason in column
		// 2 of row ROW-2.
		int r = rows - 2;
		if (refs.length > 0) {
			// picking the reason runs the choice's action, which inserts the line references
			EventQueue.invokeLater(() -> { p.cells[2][r].setAnswer(reason); ((MediaChoice) p.cells[2][r].getMedia()).itemStateChanged(); });
			assertTrue(Page.waitFor(() -> p.cells[3][r].getFamily().equals("choice_st"), 5000));
			Thread.sleep(300);
			for (int i = 0; i < refs.length; i++)
				p.cells[3 + i][r].setAnswer(refs[i]);
		}
		// a cell's first paint sets it to its recall: set again until the values hold
		assertTrue(Page.waitFor(() -> {
			if (statement.equals(p.cells[1][r].getAnswer()) && reason.equals(p.cells[2][r].getAnswer())) return true;
			EventQueue.invokeLater(() -> { p.cells[1][r].setAnswer(statement); p.cells[2][r].setAnswer(reason); });
			return false;
		}, 5000));
		Pack.sendMessage("main", "mproof", "menu", "main", "mproof", "proof", "sendEvent", Integer.valueOf(2400));
		// A right line adds one row; a refused one raises nb_check_error instead.
		assertTrue(Page.waitFor(() -> p.ROW > rows || p.nb_check_error > errors, 5000));
		synchronized (p) {} // the rows go in under the proof's lock: wait for it, else a submit (which locks Pack first) deadlocks with them
		return p.ROW > rows;
	}

	@Test
	void aProofOfGivensAndTransitivityIsFinished() throws Exception {
		Page page = new Page("proofed.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mproof", "pp2") != null, 10000));
		final PanelPage2 pp2 = (PanelPage2) Pack.getObject("main", "mproof", "pp2");
		assertTrue(Page.waitFor(() -> pp2.getMedia("proof") != null, 10000));
		p = (MediaProofed) pp2.getMedia("proof");
		// A fresh page has 3 rows.
		assertTrue(Page.waitFor(() -> p.ROW == 3 && p.cells[1][1].getMedia() != null, 5000));
		Thread.sleep(1000); // the table ends its first paint

		assertTrue(line("AB=CD", "given"));
		assertTrue(line("CD=EF", "given"));
		assertFalse(p.proofProved);
		// a segment not in the figure is refused as bad syntax and costs a point
		assertFalse(line("AB=GH", "trans"));
		assertEquals("bad_object", p.syntaxError);
		assertEquals(4.0, p.score, 1e-9);
		// transitivity without its two lines does not follow
		assertFalse(line("AB=EF", "given"));
		assertTrue(line("AB=EF", "trans", "1", "2"));
		assertTrue(p.proofProved);

		((InputSubmit) page.applet("submit")).actionButton(null);
		// the proof lines, the score with the error count, and the grade go up to the server
		assertTrue(Page.waitFor(() -> Page.printed().contains("/EE/answer/mproof/"), 5000), Page.printed());
		assertTrue(Page.waitFor(() -> Page.printed().contains("proof=%5Cset1%3B%5B%5BAB%3DCD%5D%3B%5Bgiven%5D%3B%5BCD%3DEF%5D%3B%5Bgiven%5D%3B%5BAB%3DEF%5D%3B%5Btrans%5D"), 2000), Page.printed());
		// Two refused lines: a score of 3.0 with 2 errors.
		assertTrue(Page.waitFor(() -> Page.printed().contains("&errors=3.0%3B2&"), 2000), Page.printed());
		assertTrue(Page.waitFor(() -> Page.printed().contains("&proof_value=Correct&"), 2000), Page.printed());
	}
}
