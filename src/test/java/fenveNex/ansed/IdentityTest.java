package fenveNex.ansed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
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

	/** The packets of the answer sent so far, as printed by showDocument. */
	static java.util.List<String> packets() {
		java.util.List<String> l = new java.util.ArrayList<>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("showDocument \\S*/EE/answer/mi/~\\d+\\?(\\S*) \\S+\\n").matcher(Page.printed());
		while (m.find()) l.add(m.group(1));
		return l;
	}

	static boolean check(String rule, String from, String to) {
		return Identity.CheckProofWithRule(rule, ksMakeEquation.stringToEq(from), ksMakeEquation.stringToEq(to));
	}

	@Test
	void wrongStepRefusedRightStepAcceptedAndSent() throws Exception {
		new Page("identity.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mi", "proof_idprocessor") instanceof IdentityProcessor, 10000));
		AnsEd proof = (AnsEd) Pack.getObject("main", "mi", "proof");
		eq5Identity line = (eq5Identity) proof.theMakeEquation.GetEquation();
		assertNull(line.Next);
		// the page panel ends its init on its first paint
		final fenveNex.panel.PanelPage2 pp2 = (fenveNex.panel.PanelPage2) Pack.getObject("main", "mi", "pp2");
		assertTrue(Page.waitFor(() -> pp2.mediaHash.get(pp2.rootName) != null, 5000));

		// 2x+2 = 2(x+2) with the algebra rule (key 2411), checked by '=': refused, no new line.
		type("2(x+2)");
		key(2411);
		key('=');
		assertTrue(Page.waitFor(() -> ((eq5Identity) proof.theMakeEquation.GetEquation()).getGood() != null, 5000));
		line = (eq5Identity) proof.theMakeEquation.GetEquation();
		assertEquals(Boolean.FALSE, line.getGood());
		assertNull(line.Next);

		// The line cleared (key 2402) and 2(x+1) typed: accepted, and a new line opens.
		key(2402);
		type("2(x+1)");
		key(2411);
		key('=');
		assertTrue(Page.waitFor(() -> ((eq5Identity) proof.theMakeEquation.GetEquation()).Next instanceof eq5Identity, 5000));
		assertEquals(Boolean.TRUE, ((eq5Identity) proof.theMakeEquation.GetEquation()).getGood());

		// The proof reached the CHECK expression, so the processor sends it as correct. The long
		// answer goes in packets; the test acknowledges each one as the server does.
		Pack.sendMessage("main", "mi", "test", "main", "mi", "next", "evalAction", null);
		StringBuilder sent = new StringBuilder();
		for (int n = 1; ; n++) {
			final int k = n;
			assertTrue(Page.waitFor(() -> packets().size() >= k, 10000), Page.printed());
			String packet = packets().get(n - 1);
			sent.append(packet.replaceFirst("^(_b_|___|_e_)", ""));
			if (!packet.startsWith("_b_") && !packet.startsWith("___")) break;
			Pack.sendMessage("main", "mi", "test", "module", "mi", "net", "packetAck", null);
		}
		assertTrue(sent.toString().contains("&proof_value=Correct&"), sent.toString());
	}

	@Test
	void rulesTheCheckRestsOn() {
		AlgeIdentities.init();
		// factoring by the algebra rules; a rule that does not lead there, and an unknown rule
		assertTrue(check("alge", "2x+2", "2(1x+11)"));
		assertFalse(check("div9", "2x+2", "2(1x+11)"));
		assertFalse(check("nosuchrule", "2x+2", "2(1x+11)"));
		// a step found only by the inverse table (inv_alge), from the right side to the left
		assertTrue(check("alge", "ac+ad+bc+bd", "(1a+b1)(1c+d1)"));
		// bracketed groups in the steps and in the rules' patterns keep their grouping
		assertTrue(check("div9", "[2x+4]/2", "[[2x]/2]+[4/2]"));
		assertTrue(check("div13", "[a+b+c]/[d]", "[a/d]+[b/d]+[c/d]"));
		assertFalse(check("div13", "[a+b+c]/[d]", "[a+b]+[c/d]"));
	}
}
