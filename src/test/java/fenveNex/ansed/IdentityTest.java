package fenveNex.ansed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import org.junit.jupiter.api.Test;

/** Identity proofs: the editor starts on the identity of the page and its proof checker runs. */
public class IdentityTest {

	@Test
	void proofCheckerStartsOnTheIdentity() throws Exception {
		new Page("identity.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mi", "proof") instanceof AnsEd, 10000));
		AnsEd proof = (AnsEd) Pack.getObject("main", "mi", "proof");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mi", "proof_idprocessor") instanceof IdentityProcessor, 5000));
		assertTrue(proof.theMakeEquation.GetEquation().isIdentity());
		assertTrue(proof.getAnsedAnswer().startsWith("\\identity;[["), proof.getAnsedAnswer());
	}
}
