package fenveNex.ansed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The binary node: its value, its place by priority and its written form. */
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
	void rotationByPriority() {
		eqBase e = ksMakeEquation.stringToEq("a+b\\times;c=d\\and;e");
		assertEquals("and(equals(add(a,times(b,c)),d),e)", e.EqToTreeString());
		// a bracketed operand keeps its own operator
		assertEquals("times(a,add(b,c))", ksMakeEquation.stringToEq("a\\times;[b+c]").EqToTreeString());
		// equal priorities group to the left
		assertEquals("add(sub(a,b),c)", ksMakeEquation.stringToEq("a-b+c").EqToTreeString());
		assertEquals("li2(li2(a,b),c)", ksMakeEquation.stringToEq("a;b;c").EqToTreeString());
		assertEquals(3, ksMakeEquation.stringToEq("a;b;c").getAllInList().size());
	}

	@Test
	void fractionKeepsItsNumeratorAndDenominator() {
		AnsEd ed = new AnsEd();
		eqBase sum = ksMakeEquation.stringToEq("x+1");
		eqBase den = ksMakeEquation.stringToEq("x-1");
		eq2Div div = new eq2Div(ed, sum, den);
		eqBase back = ksMakeEquation.stringToEq(div.EquationToString());
		assertEquals("div(add(x,1),sub(x,1))", back.EqToTreeString());
		assertEquals(3, back.Eval(2, 0, true));
		eqBase e = ksMakeEquation.stringToEq("2+" + div.EquationToString());
		assertEquals("add(2,div(add(x,1),sub(x,1)))", e.EqToTreeString());
	}
}
