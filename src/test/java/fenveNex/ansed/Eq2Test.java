package fenveNex.ansed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The binary node: its value. */
class Eq2Test {

	static double eval(String s, double x) {
		return ksMakeEquation.stringToEq(s).Eval(x, 0, true);
	}

	@Test
	void arithmeticAndEquations() {
		assertEquals(14, eval("2+3\\times;4", 0));
		assertEquals(3, eval("10-4-3", 0));
		assertEquals(2, eval("12/3/2", 0));
		assertEquals(5.0 / 6, eval("1/2+1/3", 0), 1e-12);
		assertEquals(512, eval("2^3^2", 0));
		assertEquals(6, eval("2[3]", 0));
		assertEquals(20, eval("x\\dot;4", 5));
		assertEquals(2, eval("6:3", 0));
		// an equation is Left-Right, zero where it holds
		assertEquals(0, eval("x=2+3", 5));
		assertEquals(-5, eval("x=2+3", 0));
		assertTrue(ksMakeEquation.stringToEq("x=1").canEval());
		assertFalse(ksMakeEquation.stringToEq("x=1;y=2").canEval());
		assertFalse(ksMakeEquation.stringToEq("x<1").canEval());
	}

	@Test
	void expiKeepsItsCoefficient() {
		// 2e^(xi)+1 written out as AnsEd compares an answer (toString, LaTeX under a binary node)
		assertEquals("\\expi_{2} x+1", ksMakeEquation.stringToEq("\\expi;[[2];[x]]+1").toString());
		// and in the HTML sent with it, the coefficient before e and xi raised
		assertEquals("2e<sup>xi</sup>+1", ksMakeEquation.stringToEq("\\expi;[[2];[x]]+1").EqToHtml3());
	}
}
