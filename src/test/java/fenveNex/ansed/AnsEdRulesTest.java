package fenveNex.ansed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.media.MediaAnsed;
import fenveNex.panel.PanelApplet;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The answer editor's rules: menu keys, caret and backspace, undo, feedback, evaluation, recall. */
class AnsEdRulesTest {

	/** What the editor sends to "rx" (its editor, undo manager, asker) and to the "cartoon". */
	static final Vector got = new Vector();

	/**
	 * Records each message as "msg=arg". A double[] is printed by Arrays.toString, so a point
	 * reads "[2.0, 3.0]".
	 */
	static class Rx implements Messages {
		public void rcptMessage(String p, String m, String n, String msg, Object arg, Vector v) {
			got.addElement(msg + "=" + (arg instanceof double[] ? Arrays.toString((double[]) arg) : arg));
		}

		public boolean isBusy() {
			return false;
		}
	}

	@BeforeAll
	static void receivers() {
		// Registered on page "main", application "mz", the same as the editors' "page", "magic"
		// and "cartoon_page" below.
		Pack.setObject("main", "mz", "rx", "x", new Rx());
		Pack.setObject("main", "mz", "cartoon", "x", new Rx());
	}

	/** A media answer editor of a lesson page with the given parameters, laid out. */
	static MediaAnsed ed(String... kv) {
		MediaAnsed m = new MediaAnsed();
		Hashtable p = new Hashtable();
		p.put("width", "300");
		p.put("height", "40");
		p.put("page", "main");
		p.put("magic", "mz");
		p.put("name", "ans");
		p.put("cache", "x");
		p.put("cartoon_page", "main");
		// The given pairs override the defaults above. An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
		m.setParameterTable(p);
		// An off-screen 300x40 graphics context lets the editor lay itself out without a window.
		m.forceGraphics = new BufferedImage(300, 40, BufferedImage.TYPE_INT_RGB).getGraphics();
		m.initData(p, new PanelApplet());
		m.validate(m.forceGraphics);
		return m;
	}

	static void keys(AnsEd a, int... k) {
		for (int c : k) a.OnEvent(c);
	}

	static void type(AnsEd a, String s) {
		for (char c : s.toCharArray()) a.OnEvent(c);
	}

	/** The content with the caret as '|', without the random "#n;" tags. */
	static String at(AnsEd a) {
		// The tags may be negative, as "#-3;".
		return a.getAnsedAnswerCaret().replaceAll("#-?[0-9]+;", "");
	}

	/** Sets the content (caret '|'), gives the keys and returns the content after them. */
	static String edit(AnsEd a, String s, int... k) {
		// The '|' in s sets where the caret starts.
		a.theMakeEquation.Reset(s);
		keys(a, k);
		return at(a);
	}

	static final int BACK = 10008, DEL = 10127, LEFT = 10037, RIGHT = 10039, UP = 10038, DOWN = 10040, HOME = 10036, END = 10035,
			TAB = 9, ENTER = 10, CLEAR = 3002, UNDO = 3003, EVAL = 3008;

	@Test
	void menuGroupsAllowAndRefuseKeys() {
		// Digits need "numbers", + and - "plusminus", ( ) "par1", letters "letters" or a
		// "letters_" list; * / ^ = and the letters outside the list are refused.
		MediaAnsed a = ed("MENU", "numbers,letters_xy,plusminus,par1");
		type(a, "2*(x+y)^Yz=/3");
		// Of "2*(x+y)^Yz=/3", only 2, the parentheses, x, +, y and 3 are kept. Parentheses are
		// written "(1" and "1)".
		assertEquals("2(1x+y1)3|", at(a));

		// Menu codes that no group names (the menubar's buttons) are always taken.
		MediaAnsed b = ed("MENU", "letters");
		type(b, "1x");
		// "letters" alone refuses the digit 1, so only x is kept before the menu code.
		keys(b, 2202);
		type(b, "y");
		assertEquals("x[\\sqrt;[y|]]", at(b));

		// # ? @ \ & ~ ` are refused whatever the menu; ':' needs "ratio".
		MediaAnsed c = ed("MENU", "numbers,letters,plusminus,times,div,par,pow,equals,sub,excl,percent,dollar,quote,ratio");
		type(c, "#?@\\&~`1:2");
		assertEquals("1:2|", at(c));

		// IGNORECASE tries the other case; keysForceNotAllowed wins over "numbers"; MENUADD adds
		// to MENU; a refused key is logged as an error with logKeyNotAllowed.
		MediaAnsed d = ed("MENU", "numbers", "MENUADD", "letters_x", "IGNORECASE", "true", "keysForceNotAllowed", "7",
				"logKeyNotAllowed", "true");
		type(d, "X7y1");
		assertEquals("x1|", at(d));
		// Each key is logged and a refused one is followed by ERRORk: X is taken as x, while 7 and
		// y are refused.
		assertTrue(d.LogKeys.toString().startsWith("X;7;ERRORk;y;ERRORk;1;"), d.LogKeys.toString());
	}

	@Test
	void caretMovesThroughAFraction() {
		MediaAnsed a = ed("MENU", "numbers,letters,frac");
		// Right, Enter, Tab and space leave the numerator for the denominator; left comes back.
		assertEquals("[[[x]/[|2]]]", edit(a, "[[x|]/[2]]", RIGHT));
		assertEquals("[[[x]/[|2]]]", edit(a, "[[x|]/[2]]", ENTER));
		assertEquals("[[[x]/[|2]]]", edit(a, "[[x|]/[2]]", TAB));
		assertEquals("[[[x]/[|2]]]", edit(a, "[[x|]/[2]]", ' '));
		assertEquals("[[[x|]/[2]]]", edit(a, "[[x]/[|2]]", LEFT));
		// Up and down go between numerator and denominator; right at the end leaves the fraction.
		assertEquals("[[[x|]/[2]]]", edit(a, "[[x]/[2|]]", UP));
		assertEquals("[[[x]/[2|]]]", edit(a, "[[x|]/[2]]", DOWN));
		assertEquals("[[[x]/[2]]]|", edit(a, "[[x]/[2|]]", RIGHT));
		assertEquals("[[[|x]/[2]]]", edit(a, "|[[x]/[2]]", RIGHT));
		assertEquals("|1+2", edit(a, "1+2|", HOME));
		assertEquals("1+2|", edit(a, "|1+2", END));
		// Left over a read-only part goes in front of it.
		assertEquals("|[\\readonly;[[y=]]]2", edit(a, "[\\readonly;[y=]]|2", LEFT));
	}

	@Test
	void backspaceOverNodes() {
		MediaAnsed a = ed("MENU", "numbers,letters,frac,sqrt,pow,par,plusminus");
		// Behind a node it goes whole; at the start of a square root it unwraps it; an emptied
		// denominator takes its fraction along.
		assertEquals("|", edit(a, "[\\sqrt;[x]]|", BACK));
		assertEquals("|", edit(a, "[[x]/[2]]|", BACK));
		assertEquals("|", edit(a, "[x^[2]]|", BACK));
		assertEquals("|x", edit(a, "[\\sqrt;[|x]]", BACK));
		assertEquals("x|", edit(a, "[[x]/[|]]", BACK));
		// At the start of a numerator, a denominator or an exponent it does nothing.
		assertEquals("[[[|x]/[2]]]", edit(a, "[[|x]/[2]]", BACK));
		assertEquals("[[[x]/[|2]]]", edit(a, "[[x]/[|2]]", BACK));
		assertEquals("[x^[|2]]", edit(a, "[x^[|2]]", BACK));
		// A closing parenthesis becomes a placeholder; a symbol goes in one step.
		assertEquals("(1x+1|1}", edit(a, "(1x+11)|", BACK));
		assertEquals("2|", edit(a, "2%pi;|", BACK));
		assertEquals("1|2", edit(a, "1+|2", BACK));
		assertEquals("|1+2", edit(a, "|1+2", BACK));
		// A read-only part is kept.
		assertEquals("[\\readonly;[[y=]]]|", edit(a, "[\\readonly;[y=]]2|", BACK, BACK));
		// Delete takes what follows the caret, nothing at the end.
		assertEquals("1+|", edit(a, "1+|2", DEL));
		assertEquals("1+2|", edit(a, "1+2|", DEL));
	}

	@Test
	void undoSwapsAndASecondUndoRedoes() throws Exception {
		MediaAnsed a = ed("MENU", "numbers,letters,plusminus,times,frac");
		a.theMakeEquation.Reset("[[x]/[3|]]");
		keys(a, BACK);
		assertEquals("[[[x]/[|]]]", at(a));
		// The first undo goes back to before the backspace, and the second goes forward again.
		keys(a, UNDO);
		assertEquals("[[[x]/[3|]]]", at(a));
		keys(a, UNDO);
		assertEquals("[[[x]/[|]]]", at(a));

		// Clear and evaluation can be undone.
		a.theMakeEquation.Reset("|");
		type(a, "12");
		keys(a, CLEAR, UNDO);
		assertEquals("12|", at(a));
		keys(a, CLEAR);
		type(a, "2*3");
		keys(a, EVAL);
		// After evaluation the content shows no caret.
		assertEquals("6", at(a));
		keys(a, UNDO);
		assertEquals("2\\times;3|", at(a));

		// With multiUndo the undo key goes to the page's undo manager and leaves the content.
		MediaAnsed b = ed("MENU", "numbers", "multiUndo", "true", "multiUndoPage", "main", "multiUndoName", "rx");
		type(b, "12");
		got.clear();
		b.rcptMessage("main", "mz", "test", "sendEvent", Integer.valueOf(UNDO), null);
		// The undo key is passed on asynchronously, hence the wait.
		assertTrue(Page.waitFor(() -> got.contains("sendEvent=" + UNDO), 5000), got.toString());
		assertEquals("12|", at(b));
	}

	@Test
	void incompleteAndInvalidAnswersGetTheirFeedback() throws Exception {
		MediaAnsed a = ed("MENU", "numbers,letters,plusminus,par", "msg_incomplete", "Incomplete!", "FEEDBACKNOTNUMBER", "yes");
		// An empty answer and a missing term are incomplete.
		assertEquals("Incomplete!", a.getAnswerFeedback());
		a.theMakeEquation.Reset("1+|");
		assertEquals("Incomplete!", a.getAnswerFeedback());
		// A missing parenthesis, then a letter answer where a number is asked for.
		type(a, "(x");
		assertEquals("1+(1x|1}", at(a));
		assertTrue(a.getAnswerFeedback().contains("parenthesis"), a.getAnswerFeedback());
		a.theMakeEquation.Reset("x+1|");
		assertTrue(a.getAnswerFeedback().contains("computations"), a.getAnswerFeedback());
		a.theMakeEquation.Reset("12|");
		assertNull(a.getAnswerFeedback());

		// A blank message lets the incomplete answer through; "iftext_" names the parameter that
		// holds the text.
		assertNull(ed("MENU", "numbers", "msg_incomplete", "  ").getAnswerFeedback());
		MediaAnsed b = ed("MENU", "numbers", "msg_incomplete", "iftext_inc", "iftext_inc", "Finish it", "noIFAfterFirstTime", "true");
		assertEquals("Finish it", b.getAnswerFeedback());
		// noIFAfterFirstTime: once shown, no more feedback.
		b.hasIFShown = true;
		assertNull(b.getAnswerFeedback());

		// Asked for an axis value while incomplete, the editor shows msg_incompleteXY until the
		// next key.
		MediaAnsed c = ed("MENU", "numbers,plusminus", "msg_incompleteXY", "Complete it");
		c.theMakeEquation.Reset("2+|");
		got.clear();
		c.rcptMessage("main", "mz", "rx", "askXAxis", null, null);
		assertTrue(got.contains("resetDisplay=Complete it"), got.toString());
		assertTrue(c.needsClearMessage);
		// The next key clears the message: an empty resetDisplay is sent and needsClearMessage
		// goes back to false.
		type(c, "1");
		assertFalse(c.needsClearMessage);
		assertTrue(got.contains("resetDisplay="), got.toString());
		assertEquals("2+1|", at(c));
	}

	@Test
	void evaluation() throws Exception {
		MediaAnsed a = ed("MENU", "numbers,plusminus,times,par,list", "editor_page", "main", "editor_name", "rx");
		// An interval keeps its brackets around its evaluated ends; a plus-or-minus gives its two
		// values in ascending order; what has no value is undefined.
		assertEquals("(10.5;0.751)", edit(a, "(11/2;3/41)|", EVAL));
		// 1 ± 3 gives -2 and 4.
		assertEquals("\\neg;[2];4", edit(a, "\\plusminus1;[3]+1|", EVAL));
		assertEquals("[\\readonly;[[[\\text;[Undefined]]]]]", edit(a, "[\\sqrt;[-1]]|", EVAL));

		// The calculator's send key evaluates and sends the result to its editor.
		got.clear();
		a.theMakeEquation.Reset("|");
		type(a, "2*3+1");
		keys(a, 3020);
		assertEquals("7", at(a));
		assertTrue(Page.waitFor(() -> got.contains("insertExpressionNoResetString=7"), 5000), got.toString());

		// A graph asks for a point or an axis value: the editor answers and clears itself.
		got.clear();
		a.theMakeEquation.Reset("(12;31)|");
		a.rcptMessage("main", "mz", "rx", "askPoint", null, null);
		a.theMakeEquation.Reset("2\\times;3|");
		a.rcptMessage("main", "mz", "rx", "askYAxis", null, null);
		assertTrue(Page.waitFor(() -> got.size() == 2, 5000), got.toString());
		// The answers come in the order asked for: (2;3) as a point, then 2×3 = 6 as the y-axis
		// value.
		assertEquals("[setPoint=[2.0, 3.0], setYAxis=6.0]", got.toString());
		assertEquals("|", at(a));

		// With "eval" a complete answer is replaced by its value when the editor loses the
		// cursor; parentheses stay, an incomplete answer stays as typed.
		MediaAnsed b = ed("MENU", "numbers,plusminus", "eval", "true");
		b.theMakeEquation.Reset("1+2|");
		b.lostCursor();
		assertEquals("3", at(b));
		b.theMakeEquation.Reset("(12+31)|");
		b.lostCursor();
		// Inside the parenthesis marks 2+3 = 5, so "(12+31)" becomes "(151)".
		assertEquals("(151)", at(b));
		b.theMakeEquation.Reset("1+|");
		b.lostCursor();
		assertEquals("1+|", at(b));
	}

	@Test
	void recallAndReset() {
		// RECALL is the first content, without blanks, and what clear goes back to.
		MediaAnsed a = ed("MENU", "numbers,plusminus", "RECALL", "1 + 2 |");
		assertEquals("1+2|", at(a));
		assertFalse(a.hasContentChangedReset());
		type(a, "3");
		assertEquals("1+23|", at(a));
		assertTrue(a.hasContentChangedReset());
		assertTrue(a.hasContentChangedRecall());
		keys(a, CLEAR);
		assertEquals("1+2|", at(a));
		assertFalse(a.hasContentChangedReset());

		// A recalled value replaces the one recalled before it, until another key is given.
		a.rcptMessage("main", "mz", "rx", "insertExpressionRecall", "5", null);
		a.rcptMessage("main", "mz", "rx", "insertExpressionRecall", "7", null);
		// The 7 replaces the 5, as no key came between the two.
		assertEquals("1+27|", at(a));
		keys(a, LEFT);
		a.rcptMessage("main", "mz", "rx", "insertExpressionRecall", "9", null);
		// LEFT counts as a key, so the 9 is inserted at the caret and the 7 is kept.
		assertEquals("1+29|7", at(a));

		// escIsClear makes Escape clear.
		MediaAnsed b = ed("MENU", "numbers", "escIsClear", "true", "RECALL", "5|");
		type(b, "1");
		// 10027 is the Escape key here.
		keys(b, 10027);
		assertEquals("5|", at(b));

		// A RESET with a text box types letters into that text.
		MediaAnsed c = ed("MENU", "letters", "RESET", "\\textedit;[|]");
		type(c, "ab");
		assertEquals("[\\textedit;[ab|]]", at(c));
	}

	@Test
	void caretInTheLeadingDigitsOfATextGoesToTheirNumber() {
		// The digits become a number in front of the text; the caret stays between 1 and 2.
		assertEquals("15|2[[\\text;[ab]]]", edit(ed("MENU", "numbers,letters"), "\\text;[1|2ab]", '5'));
	}

	@Test
	void evaluatedRootOfANegativeNumberIsComplex() {
		MediaAnsed a = ed("MENU", "numbers,plusminus,par,pow", "USEEVALEXPR", "true");
		// "(1-41)" is (-4), and (-4)^0.5 = 2i.
		assertEquals("2%i;", edit(a, "[(1-41)^[0.5]]|", EVAL));
	}
}
