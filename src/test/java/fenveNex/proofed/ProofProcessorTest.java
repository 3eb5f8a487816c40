/*
 * Tests ProofProcessor, the proof checker, against a stub sheet that serves parameters from a
 * table, holds the figure and records the last syntax error. processor() refills the shared sheet
 * with two given statements and a four-line figure, then builds a checker whose end goal is AB=EF.
 * check() resets the checker, sets the statement to prove, the reason and the proof lines, and
 * returns the result code. Because the sheet is static and shared, each test calls processor()
 * first; later tests then swap in their own figure.
 */
package fenveNex.proofed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.ansed.ksMakeEquation;
import java.util.Hashtable;
import org.junit.jupiter.api.Test;

/** The proof checker's rules: a right step is accepted, a wrong one refused. */
class ProofProcessorTest {

	/** The sheet as the checker sees it: its parameters and its figure. */
	static class Sheet implements MediaProofedInterface {
		/**
		 * Raw table keyed by parameter name; absent keys make getParameter return null.
		 */
		Hashtable params = new Hashtable();
		Figure figure;
		/**
		 * Set by setSyntaxError and read after a failing checkSyntax.
		 */
		String syntaxError;
		public void log(String s) {}
		public void debug(String s) {}
		public void debug(Throwable t) {}
		public void setSyntaxError(String s) { syntaxError = s; }
		public String getMagic() { return "m"; }
		public String getPageNameCache() { return "main"; }
		public String getParameter(String s) { return (String) params.get(s); }
		public String translateText(String s) { return s; }
		public Figure getFigure() { return figure; }
		/**
		 * Advanced substitution is on only for the exact string "true".
		 */
		public boolean isAdvSubstit() { return "true".equals(params.get("advSubstit")); }
		public boolean isDegreeFree() { return true; }
		/**
		 * Only these three words count as English; the bisector test writes its statement with
		 * them.
		 */
		public boolean isEnglish(String s) { return s.equals("isthe") || s.equals("bisector") || s.equals("midpoint"); }
		public boolean checkROWNum(int i) { return true; }
		public String getReason() { return null; }
	}

	/**
	 * Shared by every test, so its parameters and figure are whatever the last processor() call or
	 * test left.
	 */
	static Sheet sheet = new Sheet();

	static St st(String s) {
		// The text is converted to proof form, parsed against the sheet, then normalised.
		return St.parseStatement(sheet, ksMakeEquation.stringToProofSt(s)).norme();
	}

	/**
	 * Extra params come as name/value pairs, so ("advSubstit", "true") adds one entry with i = 0;
	 * an odd count would index past the end.
	 */
	static ProofProcessor processor(String... params) {
		sheet.params.clear();
		// The list names each given by id, and each id has its own "given:givenStatement_<id>"
		// parameter.
		sheet.params.put("given:listGivenStatements", "g1;g2");
		sheet.params.put("given:givenStatement_g1", "AB=CD");
		sheet.params.put("given:givenStatement_g2", "2x+3=7");
		for (int i = 0; i < params.length; i += 2)
			sheet.params.put(params[i], params[i + 1]);
		// Only lines AB, CD, EF and GH exist, so a statement naming XY fails the syntax check.
		sheet.figure = new Figure(sheet, "AB=line(A,B);CD=line(C,D);EF=line(E,F);GH=line(G,H)");
		// AB=EF is the goal the whole proof must end on, as checkEnd tests.
		return new ProofProcessor(sheet, sheet.figure, st("AB=EF").norme_eq());
	}

	static int check(ProofProcessor p, String toProve, String reason, String... lines) {
		// Resetting first keeps lines from an earlier call out of this check.
		p.reset();
		p.setToProve(st(toProve));
		p.setReason(reason);
		for (int i = 0; i < lines.length; i++)
			p.addStatement(st(lines[i]));
		return p.check();
	}

	@Test
	void algebraStepsKeepTheValue() {
		ProofProcessor p = processor();
		assertEquals(ProofProcessor.SUCCESS, check(p, "2x=4", "add_sub", "2x+3=7"));
		assertEquals(ProofProcessor.MISTAKE, check(p, "2x=5", "add_sub", "2x+3=7"));
		assertEquals(ProofProcessor.SUCCESS, check(p, "4x=8", "mul_div", "2x=4"));
		assertEquals(ProofProcessor.MISTAKE, check(p, "4x=9", "mul_div", "2x=4"));
		assertEquals(ProofProcessor.SUCCESS, check(p, "AB=AB", "reflex"));
		assertEquals(ProofProcessor.MISTAKE, check(p, "AB=CD", "reflex"));
	}

	@Test
	void missingPartsAreErrorsAndUnknownReasonsMistakes() {
		ProofProcessor p = processor();
		p.reset();
		// With nothing set, the missing goal is reported before the missing reason.
		assertEquals(ProofProcessor.ERROR_TOPROOVE, p.check());
		p.setToProve(st("AB=CD"));
		assertEquals(ProofProcessor.ERROR_NOREASON, p.check());
		// a reason given with the wrong number of lines, or unknown, justifies nothing
		assertEquals(ProofProcessor.MISTAKE, check(p, "AB=CD", "given", "AB=CD"));
		assertEquals(ProofProcessor.MISTAKE, check(p, "AB=CD", "nosuchrule"));
	}

	@Test
	void syntaxNeedsTheFigureNames() {
		ProofProcessor p = processor();
		p.reset();
		p.setToProve(st("AB=EF"));
		assertTrue(p.checkSyntax());
		p.setToProve(st("AB=XY"));
		assertFalse(p.checkSyntax());
		assertEquals("bad_object", sheet.syntaxError);
	}

	@Test
	void theProofEndsOnTheGoalInAnyOrder() {
		ProofProcessor p = processor();
		p.setToProve(st("EF=AB"));
		// EF=AB matches the goal AB=EF, so the sides may come in either order.
		assertTrue(p.checkEnd());
		p.setToProve(st("AB=CD"));
		assertFalse(p.checkEnd());
	}

	@Test
	void aTrialCheckKeepsTheProofLines() {
		ProofProcessor p = processor();
		p.reset();
		p.setToProve(st("AB=EF"));
		p.setReason("trans");
		p.addStatement(st("AB=CD"));
		StVector trial = new StVector();
		trial.addElement(st("AB=CD"));
		trial.addElement(st("CD=EF"));
		assertEquals(ProofProcessor.SUCCESS, p.check(trial));
		// The trial lines were checked without being stored: the processor still holds its one
		// added line.
		assertEquals(1, p.statements.size());
		// With that single stored line, trans cannot reach AB=EF.
		assertEquals(ProofProcessor.MISTAKE, p.check());
	}

	@Test
	void aNameIsNotTheNumberZero() {
		assertEquals(ProofProcessor.MISTAKE, check(processor(), "AB=0", "reflex"));
	}

	@Test
	void aSubstitutionUndoesAProductByDividing() {
		// x is y/2 by the first line, so the second gives z=3y/2
		ProofProcessor p = processor("advSubstit", "true");
		assertEquals(ProofProcessor.SUCCESS, check(p, "z=[3y]/2", "substit", "y=2x", "3x=z"));
	}

	@Test
	void aPowerOfAPowerMultipliesTheExponents() {
		// Parsed without norme, so normeAlge alone must turn the exponents 2 and 3 into 2 × 3 = 6.
		assertTrue(St.parseStatement(sheet, "(((x)^(2))^(3))").normeAlge(true).equals(St.parseStatement(sheet, "((x)^(6))")));
	}

	@Test
	void thePerpendicularBisectorGivesTheMidpoint() {
		processor();
		// M lies on both lines, which lets the bisector rule name it as the midpoint of AB.
		sheet.figure = new Figure(sheet, "AB=line(A,M,B);CD=line(C,M,D)");
		ProofProcessor p = new ProofProcessor(sheet, sheet.figure, st("AB=CD"));
		p.reset();
		p.setToProve(St.parseStatement(sheet, "(((M)*('midpoint'))*(segment(('AB'))))"));
		p.setReason("perp_bi");
		p.addStatement(St.parseStatement(sheet, "(((segment(('CD')))*(('isthe')perpendicular('bisector')))*(segment(('AB'))))"));
		assertEquals(ProofProcessor.SUCCESS, p.check());
	}

	@Test
	void aPointDeclaredAfterItsLineKeepsItsAngles() {
		processor();
		// Point A is declared after line AB, yet angle ABC must still parse.
		sheet.figure = new Figure(sheet, "AB=line(A,B);BC=line(B,C);A=point;ABC=angle(A,B,C)");
		ProofProcessor p = new ProofProcessor(sheet, sheet.figure, st("AB=BC"));
		p.reset();
		p.setToProve(St.parseStatement(sheet, "((measure(angle('ABC')))=(90))"));
		assertTrue(p.checkSyntax());
	}

	@Test
	void aQuadrilateralNumbersItsAnglesAsItsCorners() {
		processor();
		sheet.figure = new Figure(sheet, "AB=line(A,B);BC=line(B,C);CD=line(C,D);DA=line(D,A);DAB=angle(D,A,B);ABCD=quadrilateral(A,B,C,D)");
		ObjQuadrilateral q = sheet.figure.getQuadrilateral("ABCD");
		for (int i = 1; i <= 4; i++)
			assertEquals(q.getPoint(i), q.getAngle(i).ptc);
		// DAB has its vertex at A, corner 1, so its number is 1.
		assertEquals(1, q.getAngleNbr(sheet.figure.getAngle("DAB")));
	}
}
