package fenveNex.graphcalculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.media.MediaAnsed;
import org.junit.jupiter.api.Test;

/** Graphing calculator: the equation table is built from its recall, with its style, check box and equation cells. */
public class GraphCalcTest {

	@Test
	void equationTableIsBuilt() throws Exception {
		new Page("graphcalc.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mg", "equation") instanceof EquationTabed, 10000));
		EquationTabed eq = (EquationTabed) Pack.getObject("main", "mg", "equation");
		// The conditions run left to right, so the wait never indexes cells before it exists or
		// reads a cell that is still null.
		assertTrue(Page.waitFor(() -> eq.cells != null && eq.cells[2][0] != null && eq.cells[2][0].getMedia() instanceof MediaAnsed, 10000));
		assertTrue(eq.cells[0][0].getMedia() instanceof MediaStyleButton);
		// an unchecked equation is not drawn
		assertEquals(0, eq.getCheckEquation().size());
	}
}
