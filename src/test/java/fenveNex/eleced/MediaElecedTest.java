package fenveNex.eleced;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.form.InputSubmit;
import org.junit.jupiter.api.Test;

/** Orbitals page: the recalled diagram is submitted and graded against the expected electrons. */
class MediaElecedTest {
	static Page page;

	/** The page is opened once: a second copy on the same magic would take the first one's names. */
	static Page page() throws Exception {
		// Opened once and shared by the cases.
		if (page == null) page = new Page("eleced.html");
		return page;
	}

	@Test
	void missingElectronIsGradedWrong() throws Exception {
		Page page = page();
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "melec", "orb") != null, 10000));
		final MediaEleced orb = (MediaEleced) Pack.getObject("main", "melec", "orb");
		// getAnswer may throw before the diagram is ready. That counts as not ready yet.
		assertTrue(Page.waitFor(() -> { try { return orb.getAnswer().contains("|-1-,|"); } catch (Exception e) { return false; } }, 5000));
		((InputSubmit) page.applet("submit")).actionButton(null);
		assertTrue(Page.waitFor(() -> Page.printed().contains("&GET=true main"), 5000));
		// one electron drawn in 1s where two are expected; the label is the expected one
		assertTrue(Page.printed().contains("%7C-1-%2C%7C"), Page.printed());
		assertTrue(Page.printed().contains("&student_type=wrongElectronNum&student_value=Wrong&student_value_arg=wrongElectronNum+&"), Page.printed());
	}

	@Test
	void escapeWithAnOrbitalSnappedLeavesTheAnswerAsItWas() throws Exception {
		page();
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "melec", "orb") != null, 10000));
		final MediaEleced orb = (MediaEleced) Pack.getObject("main", "melec", "orb");
		assertTrue(Page.waitFor(() -> { try { return orb.getAnswer().contains("|-1-,|"); } catch (Exception e) { return false; } }, 5000));
		String before = orb.getAnswer();
		// Holding orb's monitor keeps these steps from interleaving with other code that locks
		// orb.
		synchronized (orb) {
			orb.onEvent(6316);
			orb.mouseMoved(orb.closeSnapLeft(1, false) + 5, orb.getOrbitalYPos(1) + orb.defaultOrbitalHeight / 2);
			org.junit.jupiter.api.Assertions.assertEquals(1, orb.orbitalV[1].size());
			// Key code 27 is Escape. After a snap it must leave the answer as it was.
			orb.keyPressed(new fenveNex.jdk.KeyEvent(orb, 27));
			org.junit.jupiter.api.Assertions.assertEquals(before, orb.getAnswer());
		}
	}
}
