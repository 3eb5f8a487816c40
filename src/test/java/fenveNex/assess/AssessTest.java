package fenveNex.assess;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.form.InputSubmit;
import java.util.Vector;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Assessment page: the module's assessment object picks the next item to ask from a knowledge
 * domain of four items a, b, c, d, where a comes before b and c, and all three before d. States
 * are sent as hex bit fields over a b c d: x04 is nothing known, xa4 is {a, c}, xf4 is all.
 */
class AssessTest {

	/**
	 * One page serves every case. Each case restarts the assessment in start().
	 */
	static Page page;

	@BeforeAll
	static void open() throws Exception {
		page = new Page("assess.html");
		// The acknowledgement shows the closure_alg parameters have arrived. Only then is the
		// first idle wait meaningful.
		assertTrue(Page.waitFor(() -> Page.printed().contains("acknowledgeZipParams=closure_alg"), 10000), Page.printed());
		idle();
	}

	/** What a lesson page's script tells the assessment: the form of this page and the answers so far. */
	static void prepare(String initForm, String... answers) {
		Vector v = new Vector();
		// Eight fixed fields come first, then the answers in pairs of item and value. In these
		// cases -2 marks an item answered right and 0 the one being answered.
		String[] fixed = {initForm, "nextItem", "dontknow", "alg", "", "", "", ""};
		for (int i = 0; i < fixed.length; i++) v.addElement(fixed[i]);
		for (int i = 0; i < answers.length; i++) v.addElement(answers[i]);
		Pack.sendMessage("main", "massess", "doc", "module", "massess", "assess", "prepareSelect", v);
		idle();
	}

	/** Waits until the assessment has computed its answers for the page (the student reads meanwhile). */
	static void idle() {
		final Assess a = (Assess) Pack.getObject("module", "massess", "assess");
		try {
			// The pause lets the message reach the assessment before its flags are polled.
			Thread.sleep(100);
			assertTrue(Page.waitFor(() -> a.assessSync != null && !a.assessSync.needsComputing && a.assessSync.isWaiting, 15000));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Presses a button of the page once the network is free, and waits for a sent URL matching re. */
	static void press(String button, String re) throws Exception {
		// stopBusy stands in for the server answering the last page. Without it, a press after the
		// first may not be sent.
		Pack.sendMessage("main", "massess", "doc", "module", "massess", "net", "stopBusy", null);
		// Only output printed after this point is searched, so URLs from earlier cases never
		// match.
		final int from = Page.printed().length();
		((InputSubmit) page.applet(button)).actionButton(null);
		final Pattern p = Pattern.compile(re);
		assertTrue(Page.waitFor(() -> p.matcher(Page.printed().substring(from)).find(), 15000), Page.printed().substring(from));
	}

	/** Each case starts a new assessment, as the first lesson page does. */
	@BeforeEach
	void start() throws Exception {
		prepare("initItem");
		// a middle item tells most: b or c first, with nothing known yet
		press("start", "/EE/showDocument/massess/.*\\?assess_init=alg0_[bc]&state_init=x04&new_state_init=&avg_left_init=");
	}

	@Test
	void aRightAnswerAlsoGivesItsPrerequisites() throws Exception {
		// c is being answered: right means a and c are known, wrong that c and d are not
		prepare("", "alg0_c", "0");
		// Bits over a b c d read 8 4 2 1 in the first hex digit: a and c give 8+2 = a.
		press("next", "\\?assess_correct=alg0_[bd]&state_correct=xa4&state_init_correct=&assess_incorrect=alg0_[ab]&state_incorrect=x04&");
	}

	@Test
	void theAssessmentStopsWhenEveryItemIsDecided() throws Exception {
		// c was right, b is being answered: if wrong, d cannot be known either
		prepare("", "alg0_c", "-2", "alg0_b", "0");
		// a, b and c give 8+4+2 = e. Once b is wrong nothing is undecided, hence stop.
		press("next", "\\?assess_correct=alg0_d&state_correct=xe4&state_init_correct=&assess_incorrect=stop&state_incorrect=xa4&");
		prepare("", "alg0_c", "-2", "alg0_b", "-2", "alg0_d", "0");
		press("next", "\\?assess_correct=stop&state_correct=xf4&state_init_correct=&assess_incorrect=stop&state_incorrect=xe4&");
	}

	@Test
	void dontKnowCountsAsNotKnown() throws Exception {
		prepare("", "alg0_c", "-2", "alg0_b", "0");
		// Don't know leaves the state at xa4, as a wrong answer would, and d is then decided too.
		press("dontknow", "\\?assess_dontknow=stop&state_dontknow=xa4&");
	}
}
