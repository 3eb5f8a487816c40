package fenveNex.ansed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import org.junit.jupiter.api.Test;

/** Identity proofs: each typed step is checked against its rule, and the finished proof is sent. */
public class IdentityTest {

	static void type(String keys) {
		for (int i = 0; i < keys.length(); i++) key(keys.charAt(i));
	}

	static void key(int code) {
		Pack.sendMessageNow("main", "mi", "test", "main", "mi", "proof", "sendEventNow", Integer.valueOf(code));
	}

	/** The answers sent so far, as printed by showDocument. */
	static java.util.List<String> packets() {
		java.util.List<String> l = new java.util.ArrayList<>();
		// Captures the query of each answer sent for application "mi", in the order printed.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("showDocument \\S*/EE/answer/mi/~\\d+\\?(\\S*) \\S+\\n").matcher(Page.printed());
		while (m.find()) l.add(m.group(1));
		return l;
	}

	static eq5Identity line(AnsEd proof, int i) {
		eq5Identity l = (eq5Identity) proof.theMakeEquation.GetEquation();
		for (; i > 1; i--) l = (eq5Identity) l.Next;
		return l;
	}

	static int lines(AnsEd proof) {
		int n = 1;
		while (line(proof, n).Next instanceof eq5Identity) n++;
		return n;
	}

	/** The text the cartoon shows. */
	static Object shown() throws Exception {
		// save_string is private, so it is read by reflection.
		java.lang.reflect.Field f = fenveNex.cartoon.Display.class.getDeclaredField("save_string");
		f.setAccessible(true);
		return f.get(Pack.getObject("main", "mi", "cartoon"));
	}

	/**
	 * Types a step, chooses the algebra rule (key 2411) and checks it with '=', which puts the page
	 * to sleep until the check ends. A right step opens a new line; a wrong one is marked on its
	 * own line, the cartoon says why, and the step is cleared (key 2402).
	 */
	static void step(AnsEd proof, String keys, boolean right) throws Exception {
		final int n = lines(proof);
		type(keys);
		key(2411);
		key('=');
		if (right)
			assertTrue(Page.waitFor(() -> lines(proof) > n && !proof.isSleeping, 5000), keys);
		else {
			// Boolean.FALSE.equals is used so that a null result does not count as wrong.
			assertTrue(Page.waitFor(() -> Boolean.FALSE.equals(line(proof, n).getGood()) && !proof.isSleeping, 5000), keys);
			assertEquals(n, lines(proof));
			assertEquals("This step is not equal to the line before.", shown());
			key(2402);
		}
	}

	/** Whether the proof has reached the CHECK expression, as the processor would send it. */
	static boolean finished() throws Exception {
		// proofFinished is private, so it is read by reflection.
		java.lang.reflect.Field f = IdentityProcessor.class.getDeclaredField("proofFinished");
		f.setAccessible(true);
		return f.getBoolean(Pack.getObject("main", "mi", "proof_idprocessor"));
	}

	static boolean check(String rule, String from, String to) {
		return Identity.CheckProofWithRule(rule, ksMakeEquation.stringToEq(from), ksMakeEquation.stringToEq(to));
	}

	@Test
	void stepsRefusedAndAcceptedThenSent() throws Exception {
		new Page("identity.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mi", "proof_idprocessor") instanceof IdentityProcessor, 10000));
		AnsEd proof = (AnsEd) Pack.getObject("main", "mi", "proof");
		// the page panel ends its init on its first paint
		final fenveNex.panel.PanelPage2 pp2 = (fenveNex.panel.PanelPage2) Pack.getObject("main", "mi", "pp2");
		assertTrue(Page.waitFor(() -> pp2.mediaHash.get(pp2.rootName) != null, 5000));

		// A first step with no rule is not checked: the student is asked for one, then chooses it.
		// The step is 2x+2 in another order, so the proof has not reached the CHECK expression.
		type("2+2x");
		key('=');
		assertTrue(Page.waitFor(() -> { try { return "Choose the rule of this step.".equals(shown()) && !proof.isSleeping; } catch (Exception e) { return false; } }, 5000));
		assertEquals(1, lines(proof));
		// No keys: only chooses the rule and checks the step already typed.
		step(proof, "", true);
		assertFalse(finished());
		// factored wrongly, then rightly: the proof is finished
		step(proof, "2(x+2)", false);
		step(proof, "2(x+1)", true);
		assertTrue(finished());

		// The processor sends the proof as correct, in one packet as the page's net object has a
		// url_max for it.
		Pack.sendMessage("main", "mi", "test", "main", "mi", "next", "evalAction", null);
		assertTrue(Page.waitFor(() -> packets().size() >= 1, 10000), Page.printed());
		assertTrue(packets().get(0).contains("&proof_value=Correct&"), packets().get(0));
	}

	@Test
	void rulesTheCheckRestsOn() {
		// Each test loads its rule tables itself, as JUnit does not guarantee the order of the
		// tests.
		AlgeIdentities.init();
		// factoring by the algebra rules; a rule that does not lead there, and an unknown rule
		assertTrue(check("alge", "2x+2", "2(1x+11)"));
		assertFalse(check("div9", "2x+2", "2(1x+11)"));
		assertFalse(check("nosuchrule", "2x+2", "2(1x+11)"));
		// by a factor that is not the constant, written with the times key
		assertTrue(check("alge", "3x+3\\times;2", "3(1x+21)"));
		// a step found only by the inverse table (inv_alge), from the right side to the left
		assertTrue(check("alge", "ac+ad+bc+bd", "(1a+b1)(1c+d1)"));
		// bracketed groups in the steps and in the rules' patterns keep their grouping
		assertTrue(check("div9", "[2x+4]/2", "[[2x]/2]+[4/2]"));
		assertTrue(check("div13", "[a+b+c]/[d]", "[a/d]+[b/d]+[c/d]"));
		assertFalse(check("div13", "[a+b+c]/[d]", "[a+b]+[c/d]"));
		// numbers folded to their written value: decimals, quotients (also of a coefficient, as in
		// div9's [2x]/2); a power of a power
		assertTrue(check("alge", "0.1x+0.2x", "0.3x"));
		assertTrue(check("alge", "6/3", "2"));
		assertTrue(check("div9", "[2x+4]/2", "x+2"));
		// (x^2)^3 = x^(2·3) = x^6.
		assertTrue(check("alge", "[(1x^21)]^3", "x^6"));
	}

	@Test
	void oddRulesBackwardKeepTheSign() {
		TrigoIdentities.init();
		// sin x = -sin(-x) by o_e6; without the minus the step is wrong
		assertTrue(check("o_e6", "\\sin;[x]", "-\\sin;[(1-x1)]"));
		assertFalse(check("o_e6", "\\sin;[x]", "\\sin;[(1-x1)]"));
	}

	@Test
	void matricesOfOtherSizesAreNotTheSame() {
		AlgeIdentities.init();
		assertFalse(check("alge", "\\matrix;[1;2]", "\\matrix;[1;2;3]"));
		assertFalse(check("alge", "\\matrix;[1;2;3]", "\\matrix;[1;2]"));
	}

	@Test
	void aSubscriptMeetsAPowerPattern() {
		AlgeIdentities.init();
		assertFalse(check("alge", "x-[x_[1]]", "x[(11-x1)]"));
	}

	@Test
	void aFourPartSumIsItself() {
		AlgeIdentities.init();
		assertTrue(check("alge", "\\sum4;[i;1;n;i]+1", "1+\\sum4;[i;1;n;i]"));
	}
}
