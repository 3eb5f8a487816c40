/*
 * Checks that ksMakeEquation.stringToEq turns the editor's string form into an eqBase tree in
 * three ways: writing the tree back with EquationToString, printing it as nested operator calls
 * with EqToTreeString, and evaluating it with Eval. The caret tests bind a ksMakeEquation or
 * ksMakeEquationAnsEd to an AnsEd, load a form where "|" marks the caret, and read it back with
 * EquationToStringInsert. Each test builds its own AnsEd, so no editor state passes from one test
 * to another.
 */
package fenveNex.ansed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The equation parser: its string form read and written back, and the caret. */
class KsMakeEquationTest {

	/** The "#n;" tags are random on each write. */
	static String plain(String s) {
		// Strips each tag made of "#", an optional minus, digits and ";", so "#-17;x" becomes "x"
		// and two writes of one tree compare equal.
		return s.replaceAll("#-?[0-9]+;", "");
	}

	/**
	 * Each form is already in written form, so parsing it and writing it back must give the same
	 * string; the form is also the failure message.
	 */
	static void roundTrip(String... forms) {
		for (String s : forms)
			assertEquals(s, plain(ksMakeEquation.stringToEq(s).EquationToString()), s);
	}

	/**
	 * Each node prints as its operator name with its operands in order.
	 */
	static String tree(String s) {
		return ksMakeEquation.stringToEq(s).EqToTreeString();
	}

	@Test
	void operatorsAndPriorities() {
		roundTrip("a+b\\times;c", "a\\times;b+c-d", "x=1;y=2", "a\\li1;b;c", "a:b",
				"a\\lessequal;b\\and;c\\notequal;d", "a\\plusminus;b\\or;c", "a\\sp;b\\li3;c", "x\\in;%R;");
		// The "*" typed as input makes the same times node as "\times;", and it binds tighter than
		// "+".
		assertEquals("add(a,times(b,c))", tree("a+b*c"));
		assertEquals("sub(add(times(a,b),c),d)", tree("a\\times;b+c-d"));
		// Subtraction groups from the left: a-b-c is (a-b)-c, not a-(b-c).
		assertEquals("sub(sub(a,b),c)", tree("a-b-c"));
		assertEquals("and(lessequal(a,b),notequal(c,d))", tree("a\\lessequal;b\\and;c\\notequal;d"));
		// After an \li1 item, the ";" that follows builds an li2 node holding the rest of the
		// list.
		assertEquals("li1(a,li2(b,c))", tree("a\\li1;b;c"));
		// A bare ";" binds looser than "=", so each equation stays whole inside the list.
		assertEquals("li2(equals(x,1),equals(y,2))", tree("x=1;y=2"));
		// Square brackets group without leaving a node of their own, and a term right after them
		// multiplies.
		assertEquals("mul(add(a,b),c)", tree("[a+b]c"));
		assertEquals("mul(add(mul(2,x),2),c)", tree("[2x+2]c"));
		assertEquals("add(neg(a),b)", tree("-a+b"));
		assertEquals("add(div(1,2),div(1,3))", tree("1/2+1/3"));
		assertEquals("div(div(a,b),c)", tree("a/b/c"));
	}

	@Test
	void commandsWithOperands() {
		// Commands with several operands are written back as "[[a];[b]]", one bracket for each
		// operand.
		roundTrip("[\\sqrt;[x+1]]", "\\abs;[x-1]", "\\sin;[x]+1", "[\\nroot;[[3];[x]]]", "[\\sum;[[i=1];n;i]]",
				"[\\logn;[[2];[x]]]", "[\\classicn_sin;[[2];[x]]]", "\\forall;x[x>0]", "[x_[1]]", "[x^[2]]+1",
				"[\\int;[a;b;x;x]]");
		// Operands split by ";" inside a single bracket are read as the same two operands.
		assertEquals("nroot(3,x)", tree("\\nroot;[3;x]"));
		assertEquals("classicn_sin(2,x)", tree("\\sinn;[2;x]"));
		assertEquals("student(x,3)", tree("\\student;[x;3]"));
		assertEquals("forall(x,greaterthan(x,0))", tree("\\forall;[x][x>0]"));
		eqBase sum = ksMakeEquation.stringToEq("\\sum;[1;4;x]");
		assertTrue(sum instanceof eq3Sum);
		// The sum runs over 1 to 4, so 1+2+3+4 = 10; the x passed to Eval plays no part.
		assertEquals(10, sum.Eval(0, 0, true));
		// The boxed fraction adds to the 2 in front: 2 + 1/2 = 2.5, not 2 × 1/2 = 1.
		assertEquals(2.5, ksMakeEquation.stringToEq("2\\box;[1/2]").Eval(0, 0, true));
	}

	@Test
	void parenthesesAndHiddenSides() {
		// A parenthesis is written with a digit beside it, "(1" and "1)", and either side may be a
		// brace.
		roundTrip("(1a+b1)", "{1a+b1)", "(1a+b1}", "(2a;b2)", "(1a(1b+c1)1)");
		assertEquals("par((1add(a,b)1))", tree("(a+b)"));
		assertEquals("par({1add(a,b)1))", tree("{1a+b1)"));
		assertEquals("mul(2,par((1add(a,b)1)))", tree("2(1a+b1)"));
		// The 1s belong to the parentheses, so this is (3+4)×3 = 21, not (13+41)×3.
		assertEquals(21, ksMakeEquation.stringToEq("(13+41)\\times;3").Eval(0, 0, true));
	}

	@Test
	void symbols() {
		roundTrip("%pi;r", "%alpha;+%infinity;", "%theta;\\times;%degree;");
		assertTrue(ksMakeEquation.stringToEq("%pi;") instanceof eq0SbPi);
		assertTrue(ksMakeEquation.stringToEq("%R;") instanceof eq0SbR);
		assertEquals(Math.PI * 2, ksMakeEquation.stringToEq("2%pi;").Eval(0, 0, true), 1e-12);
		// each Greek letter keeps its own code, the editor's key where it has one
		java.util.Vector atoms = new java.util.Vector();
		// CreateAtoms adds one code for each symbol, in the order the symbols are written.
		ksMakeEquation.stringToEq("%alpha;%gamma;%delta;%lambda;%phi;%tau;%epsilon;").CreateAtoms(atoms);
		assertEquals("[2982, 2591, 948, 2589, 966, 964, 949]", atoms.toString());
		// an undefined result stays one when its equation is cloned
		eqBase u = ksMakeEquation.stringToEq("%undefined;").GetClone(), u2 = ksMakeEquation.stringToEq("%undefined2;").GetClone();
		assertTrue(u.isUndefined() && u2.isUndefined2());
		// Neither undefined result shows anything in HTML.
		assertEquals("", u.EqToHtml3() + u2.EqToHtml3());
	}

	@Test
	void eachKindOfNodeHasItsOwnAtom() {
		// a bar and a p-hat, a chi-square tail and density, an inverse F and an F density, a bar and
		// a hat, a normal and a Student tail beside their densities
		String[] pairs = {"\\fbar;[x]+\\fhat;[p]", "\\chisq;[3;x]+\\chisq_dist;[3;x]", "\\fischer_inv;[2;3;x]+\\fischer_dist;[2;3;x]",
			"\\bar;[x]+\\hat;[p]", "\\normal;[x]+\\normal_dist;[x]", "\\student;[3;x]+\\student_dist;[3;x]"};
		// Rows 0 and 3 hold the same codes, so \fbar; and \bar; share a code, and so do \fhat; and
		// \hat;.
		int[][] atoms = {{2209, 2454}, {2446, 2596}, {2452, 2598}, {2209, 2454}, {2445, 2595}, {2449, 2597}};
		for (int i = 0; i < pairs.length; i++)
			for (int a : atoms[i]) assertEquals(1, ksMakeEquation.stringToEq(pairs[i]).NbOccurencesAtom(a), pairs[i] + " " + a);
		// Taking out the hat node leaves its operand p in its place.
		assertEquals("add(fbar(x),p)", ksMakeEquation.stringToEq(pairs[0]).RemoveAtom(2454, 1).EqToTreeString());
		eqBase hat = ksMakeEquation.stringToEq("\\fhat;[p]");
		assertTrue(hat.isSame(hat.GetClone()));
	}

	@Test
	void textLikeOperands() {
		roundTrip("[[\\text;[hello]]]", "[[\\unit;[km]]]", "[[\\chem;[NaCl]]]", "[\\rnd;[3.14159;3.14]]",
				"[[\\fnname;[f]]]");
		// The text is kept as written, so "+" and ";" inside it are not parsed.
		assertEquals("text(a+b;c)", tree("\\text;[a+b;c]"));
		// A lowercase formula in \chem; is written back as \chemwrong;.
		assertEquals("[[\\chemwrong;[nacl]]]", plain(ksMakeEquation.stringToEq("\\chem;[nacl]").EquationToString()));
		// typed in a chemistry box, H _ 2 O is a formula with its index
		AnsEd ed = new AnsEd();
		// Only with isChemistry set do typed letters become \chem; atoms, and the sub key gives H
		// its index.
		ed.isChemistry = true;
		ksMakeEquationAnsEd km = new ksMakeEquationAnsEd(ed, "", "|");
		km.Term('H');
		km.MkEqOperatorSub();
		km.Term('2');
		km.Term('O');
		assertEquals("[[[[\\chem;[H]]]_[2]][[\\chem;[O]]]]", plain(km.theEquation.EquationToString()));
		assertEquals("(3.14159~3.14)", tree("\\rnd;[3.14159;3.14]"));
	}

	@Test
	void caretIsReadAndWrittenBack() {
		AnsEd ed = new AnsEd();
		// One ksMakeEquation is reused, and each MkEqAlleq call replaces theEquation.
		ksMakeEquation km = new ksMakeEquation(ed);
		String[] forms = {"a+b|", "|a+b", "a|+b", "12|3", "a;|", "a\\li1;|b", "[\\text;[ab|c]]", "|\\neg;[a]",
				"\\neg;[|a]", "(1a+b|1)", "(1a+b1)|", "[\\sqrt;[x]]|", "[\\sum;[|;;]]", "[x^[2]]|+1", "[x^[2|]]+1",
				"[[[[a+|b]]/[c]]]", "[\\chem;[Na|]]", "[\\chemwrong;[H|x]]"};
		for (String s : forms) {
			km.MkEqAlleq(s);
			assertEquals(s, plain(km.theEquation.EquationToStringInsert("|")), s);
		}
		// a power of a sine keeps the caret that stood before it
		km.MkEqAlleq("|\\sinn;[2;x]");
		// A \sinn; typed with the caret before it is rebuilt as \classicn_sin;, and the caret
		// stays in front.
		assertEquals("|[\\classicn_sin;[[2];[x]]]", plain(km.theEquation.EquationToStringInsert("|")));
		km.MkEqAlleq("\\chem;[Hx|]");
		// A caret inside a formula that is read as wrong sits on the eq1ChemWrong node itself.
		assertTrue(ed.theCaret instanceof eq1ChemWrong);
		km.MkEqAlleq("a+b");
		// With no "|" in the form, the caret goes to the right operand of the top node.
		assertSame(((eq2) km.theEquation).Right, ed.theCaret);
	}

	@Test
	void typedInlineListUsesTheSemicolon() {
		AnsEd ed = new AnsEd();
		ksMakeEquationAnsEd km = new ksMakeEquationAnsEd(ed, "", "1|");
		km.MkEqOperator(";");
		km.Term('2');
		// The ";" key builds an inline list, and the caret follows the 2 that was just typed.
		assertEquals("1;2|", plain(km.theEquation.EquationToStringInsert("|")));
		assertEquals(2, km.theEquation.getAllInList().size());
	}

	@Test
	void aLoneArgumentBecomesTheFirst() {
		// A single argument fills the first slot, and the empty slots print as blanks.
		assertEquals("nroot(x, )", tree("\\nroot;[x]"));
		assertEquals("binomial(x, , )", tree("\\binomial;[x]"));
	}

	@Test
	void aLeftIndexKeyPutsTheSelectionUnderTheIndex() {
		// b dragged over as the canvas selects it: the left superscript (2206) and the left
		// subscript (2207) keys put their box before b alone
		AnsEd ed = new AnsEd();
		for (String op : new String[] {"leftsup", "leftsub"}) {
			ksMakeEquationAnsEd km = new ksMakeEquationAnsEd(ed, "", "bc|");
			// b is the left operand of the top node, and setFakeDrag marks it as selected.
			ed.theCaret = ((eq2) km.theEquation).Left;
			((eq0) ed.theCaret).setFakeDrag();
			if (op.equals("leftsup")) km.MkEqOperatorLeftSup(); else km.MkEqOperatorLeftSub();
			// The index box wraps b alone, leaves c after it, and takes the caret into its empty
			// slot.
			assertEquals("[b\\" + op + ";[|]]c", plain(km.theEquation.EquationToStringInsert("|")));
		}
	}
}
