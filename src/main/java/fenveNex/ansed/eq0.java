/*
 * Abstract base for a leaf equation node whose text is held in theAtom, where a single space marks
 * an empty slot. PosCaret is the insertion point, PosCaret1..PosCaret2 the selected characters and
 * wCaret1/wCaret2 their pixel bounds. FindCaretClick, FindCaretDrag and dragAll set these fields,
 * and DrawCaret, EqToString and EqToStringInsert read them together with the applet's Drag flag.
 * An empty leaf reports a missing term, draws a placeholder box and can become an edit or jump
 * box. Caret moves stay inside the text, and the string, matching and identity methods work on the
 * raw text.
 */
package fenveNex.ansed;

import fenveNex.Pack;
import fenveNex.media.MediaAnsed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

abstract class eq0 extends eqBase {
	/**
	 * Text of this leaf; a value equal to strATOM (one space) means the slot is empty, as isEmpty
	 * checks.
	 */
	protected StringBuffer theAtom;
	/**
	 * Placeholder space that EqToString and EqToStringInsert skip when emitting text.
	 */
	protected final static char charATOM = ' ';
	protected final static String strATOM = " ";
	/**
	 * PosCaret is a 0-based insertion point from 0 to theAtom.length(). PosCaret1 and PosCaret2
	 * are the 1-based first and last selected characters, so selecting all of "123" gives 1 and 3.
	 */
	protected int PosCaret, PosCaret1, PosCaret2;
	/**
	 * Pixel offset from X to the left edge of the selection.
	 */
	protected int wCaret1;
	/**
	 * Pixel offset from X to the right edge of the selection, also used as the caret x after a
	 * drag.
	 */
	protected int wCaret2;

	public eq0(AnsEd applet) {
		super(applet);
	}

	public boolean isEmpty() {
		return theAtom.toString().equals(strATOM);
	}

	protected boolean is0() {
		return true;
	}

	/**
	 * Leaves never need brackets, so the flag is cleared and the node itself is kept.
	 */
	public eqBase ChangeTree() {
		needsBrackets = false;
		return this;
	}

	protected boolean HasEditBox() {
		return false;
	}

	protected boolean isNotNumberEditBox() {
		return false;
	}

	protected boolean HasJumpBox() {
		return false;
	}

	protected boolean HasPeriodForDot() {
		return false;
	}

	protected boolean HasDotForPeriod() {
		return false;
	}

	public boolean HasInvalidComma() {
		return false;
	}

	public String HasWrongUnit() {
		return null;
	}
	public String HasWrongCaseUnit() {
		return null;
	}

	protected eqBase RemoveEditBoxes() {
		return this;
	}

	protected boolean CaretInEditBox(eqBase caret) {
		return false;
	}

	protected boolean CaretInEditBox(eqBase caret1, eqBase caret2) {
		return false;
	}

	public eqBase getCommonMatrix(eqBase caret1, eqBase caret2) {
		return null;
	}

	/**
	 * Only an empty leaf is replaced. An editBoxType containing "jump" picks the jump variant, and
	 * the new box wraps this node.
	 */
	protected eqBase BoxToEditBox() {
		if (isEmpty()) {
			if (theApplet.editBoxType.indexOf("jump") != -1)
				return new eq1JumpBox(theApplet, this);
			else
				return new eq1EditBox(theApplet, this);
		} else
			return this;
	}

	public void setPosCaret(int num) {
		PosCaret = num;
	}

	/**
	 * Marks the whole text as selected without a mouse drag; the pixel bounds wCaret1/wCaret2 are
	 * left as they were.
	 */
	public void setFakeDrag() {
		theApplet.Drag = true;
		PosCaret1 = 1;
		PosCaret2 = theAtom.length();
	}

	public boolean canEval() {
		if (isEmpty())
			return false;
		else
			return true;
	}

	/**
	 * Selects the full text. With a new-style selection it also computes car1 and car2: the whole
	 * equation is rendered with the selection replaced by itself wrapped in '|' markers, then each
	 * copy drops one marker. For example, rendering "a+|12|" gives car1 "a+|12" and car2 "a+12|".
	 * Drag is set true during rendering so this leaf substitutes its selected range.
	 */
	public void dragAll() {
		PosCaret1 = 1;
		PosCaret2 = theAtom.length();
		if (theApplet.isNewSelection) {
			theApplet.newCarDrag = true;
			theApplet.newCaretSelection = EquationToString();
			setXYCaret = true;
			theApplet.isNewSelection = false;
			theApplet.Drag = true;
			String newAns = theApplet.theMakeEquation.GetEquation()
					.EquationToStringInsert(
							"|" + theApplet.newCaretSelection + "|");
			theApplet.Drag = false;
			int index1 = newAns.indexOf('|');
			int index2 = newAns.lastIndexOf('|');
			if (index1 != -1 && index2 != -1) {
				theApplet.car1 = newAns.substring(0, index2)
						+ newAns.substring(index2 + 1);
				theApplet.car2 = newAns.substring(0, index1)
						+ newAns.substring(index1 + 1);
			} else {
				theApplet.car1 = newAns;
				theApplet.car2 = newAns;
			}
			// isNewSelection was cleared before rendering and is restored here.
			theApplet.isNewSelection = true;
		} else
			theApplet.Drag = true;
		FontMetrics fm;
		if (currentFont != null)
			fm = theApplet.getGraphics().getFontMetrics(currentFont);
		else
			fm = theApplet.getGraphics().getFontMetrics(CurrentFont());
		// The selection spans from the left edge to the full text width in the current font.
		wCaret1 = 0;
		wCaret2 = fm.stringWidth(theAtom.toString());
		theApplet.theCaret = this;
		// Immediate drawing is skipped for MediaAnsed applets.
		if (!(theApplet instanceof MediaAnsed))
			DrawCaret(theApplet, theApplet.getGraphics());
	}

	/**
	 * Builds a fraction around the caret. At the end of the text, on an empty leaf or during any
	 * drag, this leaf becomes the numerator (or the denominator when empty) and a fresh variable
	 * the other part. At position 0 the result is an empty fraction multiplied by this leaf.
	 * Otherwise the text is split: "123" with PosCaret 1 gives (1 / new) × 23, both pieces as
	 * eq0Number. In each branch the new variable becomes the caret and drag state is cleared.
	 */
	public eqBase MkEqDiv() {
		if (theApplet.theCaret != this)
			return this;
		if ((theApplet.isNewSelection && theApplet.newCarDrag)
				|| theApplet.Drag || PosCaret == theAtom.length() || isEmpty()) {
			theApplet.theCaret = new eq0Variable(theApplet);
			theApplet.Drag = false;
			theApplet.newCarDrag = false;
			if (isEmpty())
				return new eq2Div(theApplet, theApplet.theCaret, this);
			else
				return new eq2Div(theApplet, this, theApplet.theCaret);
		} else if (PosCaret == 0) {
			theApplet.theCaret = new eq0Variable(theApplet);
			theApplet.Drag = false;
			theApplet.newCarDrag = false;
			return new eq2(theApplet, EQ2MUL, new eq2Div(theApplet,
					theApplet.theCaret, new eq0Variable(theApplet)), this);
		} else {
			theApplet.theCaret = new eq0Variable(theApplet);
			theApplet.Drag = false;
			theApplet.newCarDrag = false;
			return new eq2(theApplet, EQ2MUL,
					new eq2Div(theApplet, new eq0Number(theApplet, theAtom
							.toString().substring(0, PosCaret)),
							theApplet.theCaret), new eq0Number(theApplet,
							theAtom.toString().substring(PosCaret)));
		}
	}

	/**
	 * Picks the character boundary nearest the click. Boundary i is taken once the click's offset
	 * from X passes the midpoint between the widths of the first i-1 and first i characters. With
	 * widths 7 and 14 for "12", a click 12 pixels right of X passes both midpoints, 3 and 10, so
	 * PosCaret becomes 2.
	 */
	public eqBase FindCaretClick(int xs, int ys) {
		FontMetrics fm;
		if (!isEmpty()) {
			int oldmin;
			int min;
			if (currentFont != null)
				fm = theApplet.getGraphics().getFontMetrics(currentFont);
			else
				fm = theApplet.getGraphics().getFontMetrics(CurrentFont());
			oldmin = 0;
			PosCaret = 0;
			for (int i = 1; i <= theAtom.length(); i++) {
				min = fm.stringWidth(theAtom.toString().substring(0, i));
				if ((xs - X) > (oldmin + (min - oldmin) / 2))
					PosCaret = i;
				oldmin = min;
			}
		} else
			PosCaret = 0;
		if (PosCaret > theAtom.length())
			PosCaret = theAtom.length();
		// A click leaves both selection ends at the caret value.
		PosCaret1 = PosCaret2 = PosCaret;
		return this;
	}

	public eqBase FindCaretDoubleClick(int xs, int ys) {
		if (isPointInRect(xs, ys)) {
			dragAll();
			return this;
		} else
			return null;
	}

	/**
	 * Maps each drag x to a 1-based character index: index i+1 is kept while the point lies past
	 * the width of the first i characters, so a point inside character k selects k. Ends are
	 * swapped for a right-to-left drag. The pixel bounds are then recomputed so the box covers
	 * characters PosCaret1 through PosCaret2 inclusive.
	 */
	public eqBase FindCaretDrag(int xs1, int ys1, int xs2, int ys2) {
		FontMetrics fm;
		if (!isEmpty()) {
			int len;
			if (currentFont != null)
				fm = theApplet.getGraphics().getFontMetrics(currentFont);
			else
				fm = theApplet.getGraphics().getFontMetrics(CurrentFont());
			PosCaret1 = 1;
			PosCaret2 = 1;
			for (int i = 0; i < theAtom.length(); i++) {
				len = fm.stringWidth(theAtom.toString().substring(0, i));
				if (xs1 - X > len) {
					PosCaret1 = i + 1;
					wCaret1 = len;
				}
				if (xs2 - X > len) {
					PosCaret2 = i + 1;
					wCaret2 = len;
				}
			}
			if (PosCaret2 < PosCaret1) {
				int tempPos = PosCaret2;
				PosCaret2 = PosCaret1;
				PosCaret1 = tempPos;
				int tempWidth = wCaret2;
				wCaret2 = wCaret1;
				wCaret1 = tempWidth;
			}
			wCaret1 = fm.stringWidth(theAtom.toString().substring(0,
					PosCaret1 - 1));
			wCaret2 = fm.stringWidth(theAtom.toString().substring(0, PosCaret2));
			return this;
		} else {
			// An empty leaf gets a zero-width selection on its placeholder position.
			PosCaret1 = 1;
			PosCaret2 = 1;
			wCaret1 = 0;
			wCaret2 = 0;
			return this;
		}
	}

	/**
	 * With a new-style selection the base class draws. During a drag the selection is painted
	 * without toggling dragState; otherwise the normal caret is drawn.
	 */
	public void DrawCaretNoBlink(Graphics g) {
		if (theApplet.isNewSelection) {
			super.DrawCaretNoBlink(g);
			return;
		}
		if (theApplet.Drag) {
			if (theApplet.useBlueSelection) {
				// XOR painting means drawing the same blue rectangle twice restores the
				// background.
				g.setXORMode(bg);
				g.setColor(bgblue);
				g.fillRect(X + wCaret1, Y, wCaret2 - wCaret1 + 1, H + 1);
				g.setPaintMode();
			} else {
				g.setColor(penSelection);
				g.drawRect(X + wCaret1, Y, wCaret2 - wCaret1, H);
			}
			g.setColor(blackPen);
			// XC/YC record the bottom-right corner of the selection as the caret point.
			XC = X + wCaret2;
			YC = Y + H;
		} else
			DrawCaret(g);
	}

	public void DrawCaret(AnsEd applet, Graphics g) {
		if (applet.Drag) {
			if (applet.useBlueSelection) {
				g.setXORMode(bg);
				g.setColor(bgblue);
				g.fillRect(X + wCaret1, Y, wCaret2 - wCaret1 + 1, H + 1);
				g.setPaintMode();
			} else {
				// The outline alternates between the selection pen and the background colour on
				// each call, which gives a blinking box.
				if (dragState)
					g.setColor(penSelection);
				else
					g.setColor(bg);
				dragState = !dragState;
				g.drawRect(X + wCaret1, Y, wCaret2 - wCaret1, H);
			}
			g.setColor(blackPen);
			XC = X + wCaret2;
			YC = Y + H;
		} else {
			// Without a drag, the caret sits at the pixel width of the text before PosCaret; an
			// empty leaf gets it in the middle of its box. Nothing is drawn for a non-empty leaf
			// when the applet returns no Graphics.
			int caretW = W;
			FontMetrics fm;
			if (!isEmpty()) {
				if (applet.getGraphics() != null) {
					if (currentFont != null)
						fm = applet.getGraphics().getFontMetrics(currentFont);
					else
						fm = applet.getGraphics().getFontMetrics(
								CurrentFont());
					int Pos = fm.stringWidth(theAtom.toString().substring(0,
							PosCaret));
					if (Pos == 0)
						DrawCaretAt(applet, g, X, Y);
					else
						DrawCaretAt(applet, g, X + Pos, Y);
				}
			} else
				DrawCaretAt(applet, g, X + 1 + caretW / 2, Y);
		}
	}

	public int getXPosCaret() {
		// Estimates the caret x by treating all characters as equal width: PosCaret 1 in a
		// 4-character leaf 20 pixels wide gives X + 5.
		return X + (theAtom != null ? (PosCaret * W / theAtom.length()) : 0);
	}

	/**
	 * Draws the placeholder rectangle of an empty leaf, sized from W and H unless the applet
	 * overrides the width or height; an overriding height is centred on the default one. A W of 6
	 * widens the box by 2 and shifts it left by 1. The bottom-right corner is stored on the applet
	 * only while both stored coordinates are 0, and it uses the default size even when overrides
	 * apply.
	 */
	protected void DrawMissingTerms(Graphics g) {
		if (isEmpty()) {
			int w = W - 3 + (W == 6 ? 2 : 0);
			int h = H - 3;
			int y = Y + 1;
			g.setColor(theApplet.penEmpty);
			if (theApplet.emptyBoxWidth >= 0)
				w = theApplet.emptyBoxWidth;
			if (theApplet.emptyBoxHeight >= 0) {
				h = theApplet.emptyBoxHeight;
				y = Y + 1 - (h - (H - 3)) / 2;
			}
			g.drawRect(X + 1 - (W == 6 ? 1 : 0), y, w, h);
			if (theApplet.firstEditBoxBRX == 0
					&& theApplet.firstEditBoxBRY == 0) {
				theApplet.firstEditBoxBRX = X + 1 - (W == 6 ? 1 : 0) + W - 3
						+ (W == 6 ? 2 : 0);
				theApplet.firstEditBoxBRY = Y + 1 + H - 3;
			}
			g.setColor(blackPen);
		}
	}

	public boolean HasMissingTerms() {
		return isEmpty();
	}

	public boolean HasMixedNbAmbiguous() {
		return false;
	}

	public String HasMissingPar() {
		return null;
	}

	public boolean HasPairNoComma() {
		return false;
	}

	/**
	 * Counts trailing periods, so "3.." gives 2 and "..." gives 3; the loop stops at the start of
	 * the text.
	 */
	public int endsWithPeriod() {
		int nb = 0;
		while (theAtom.length() - nb - 1 >= 0
				&& theAtom.charAt(theAtom.length() - nb - 1) == '.')
			nb++;
		return nb;
	}

	public String EqToTreeString() {
		return theAtom.toString();
	}

	/**
	 * Debug form: the text in angle brackets, with '|' added when this leaf holds the caret,
	 * followed by the caret index.
	 */
	public String EqToTree2String(int tab) {
		if (theApplet.theCaret == this)
			return Spaces(tab) + "<" + theAtom.toString() + "|>" + PosCaret;
		else
			return Spaces(tab) + "<" + theAtom.toString() + ">" + PosCaret;
	}

	public String EqToLatex() {
		return EqToString(true);
	}

	public String EqToHtml3() {
		if (!isEmpty())
			return EqToString(true);
		else
			return "";
	}

	public String EquationToStringSimple() {
		return EqToString(true);
	}

	public String EqToHtml3Simple() {
		return EqToHtml3();
	}

	/**
	 * During a drag on the caret leaf, only characters PosCaret1..PosCaret2 are returned, without
	 * placeholder spaces: "12345" with 2..4 gives "234". An empty leaf yields an empty string.
	 */
	public String EqToString(boolean isFirst) {
		if (!isEmpty()) {
			if (theApplet != null && theApplet.Drag
					&& theApplet.theCaret == this) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < theAtom.length(); i++) {
					if (!(i >= (PosCaret1 - 1) && i <= (PosCaret2 - 1))
							|| theAtom.charAt(i) == charATOM)
						continue;
					buffer.append(theAtom.charAt(i));
				}
				return buffer.toString();
			} else
				return theAtom.toString();
		} else
			return "";
	}

	/**
	 * Renders the text with s inserted at the caret. During a drag, s replaces the selected range,
	 * so "12345" with 2..4 and s "x" gives "1x5", and beg is not used. Otherwise beg comes first
	 * and s goes before character PosCaret. A leaf that does not hold the caret returns its text
	 * unchanged, or nothing when empty.
	 */
	public String EqToStringInsert(String beg, String s, boolean isProof) {
		StringBuffer buffer = new StringBuffer();
		if (theApplet != null && theApplet.theCaret == this) {
			if (theApplet.Drag) {
				for (int i = 0; i < theAtom.length(); i++) {
					if (i == PosCaret1 - 1) {
						buffer.append(s);
						continue;
					}
					if (i >= PosCaret1 - 1 && i <= PosCaret2 - 1)
						continue;
					if (theAtom.charAt(i) == charATOM)
						continue;
					buffer.append(theAtom.charAt(i));
				}
			} else {
				if (beg != null)
					buffer.append(beg);
				// Depending on a Pack switch, an eq0RoundedNumber with the caret at the end takes
				// its text from EqToString, and s is appended below.
				if (!Pack.removeFix("fix0203") && PosCaret == theAtom.length() && this instanceof eq0RoundedNumber) {
					buffer.append(EqToString(true));
				} else {
					for (int i = 0; i < theAtom.length(); i++) {
						if (PosCaret == i)
							buffer.append(s);
						if (theAtom.charAt(i) == charATOM)
							continue;
						buffer.append(theAtom.charAt(i));
					}
				}
				// Covers a caret at the end, which the loop never reaches.
				if (PosCaret == theAtom.length())
					buffer.append(s);
			}
		} else if (!isEmpty())
			buffer.append(theAtom);
		return buffer.toString();
	}

	protected boolean HasSubEquation(eqBase arg) {
		if (arg != this)
			return false;
		return true;
	}

	protected eqBase getCommonEq(eqBase caret1, eqBase caret2) {
		if (caret1 == this && caret2 == this)
			return this;
		return null;
	}

	/**
	 * Entering from the left puts the caret before the first character.
	 */
	protected eqBase GetLeftEnd() {
		PosCaret = 0;
		return this;
	}

	/**
	 * An empty leaf keeps the caret at 0 so it never moves past the placeholder space.
	 */
	protected eqBase GetRightEnd() {
		if (isEmpty())
			PosCaret = 0;
		else
			PosCaret = theAtom.length();
		return this;
	}

	/**
	 * Left and right moves stay inside this text; at either end the Can methods return false.
	 * GoLeft and GoRight do no range checks and depend on these checks running first.
	 */
	protected boolean CanGoLeft(eqBase equation) {
		if (PosCaret < 1)
			return false;
		return true;
	}

	protected eqBase GoLeft(eqBase equation) {
		PosCaret--;
		return this;
	}

	protected boolean CanGoRight(eqBase equation) {
		if (isEmpty())
			return false;
		if (PosCaret >= theAtom.length())
			return false;
		return true;
	}

	protected eqBase GoRight(eqBase equation) {
		PosCaret++;
		return this;
	}

	/**
	 * Leaves have no vertical structure, so up and down moves never apply here.
	 */
	protected boolean CanGoUp(eqBase equation) {
		return false;
	}

	protected boolean CanGoDown(eqBase equation) {
		return false;
	}

	protected eqBase GoUp(eqBase equation) {
		return this;
	}

	protected eqBase GoDown(eqBase equation) {
		return this;
	}

	/**
	 * Each character code of the text is appended as an Integer; an empty leaf adds nothing.
	 */
	public void CreateAtoms(Vector atoms) {
		if (!isEmpty()) {
			for (int i = 0; i < theAtom.length(); i++)
				atoms.addElement(new Integer(theAtom.charAt(i)));
		}
	}

	public int NbOccurencesAtom(int c) {
		int nb = 0;
		if (!isEmpty()) {
			for (int i = 0; i < theAtom.length(); i++)
				if (theAtom.charAt(i) == c)
					nb++;
		}
		return nb;
	}

	/**
	 * Deletes only the index-th (1-based) occurrence of character c: removing occurrence 2 of '1'
	 * from "1211" gives "121". If nothing remains, a new empty variable is returned in place of
	 * this leaf; otherwise the text is replaced in place.
	 */
	public eqBase RemoveAtom(int c, int index) {
		int nb = 0;
		StringBuffer theNew = new StringBuffer();
		for (int i = 0; i < theAtom.length(); i++) {
			if (theAtom.charAt(i) != c)
				theNew.append(theAtom.charAt(i));
			else if (++nb != index)
				theNew.append(theAtom.charAt(i));
		}
		if (theNew.length() == 0)
			return new eq0Variable(theApplet);
		theAtom = theNew;
		return this;
	}

	public boolean isMalformedAnstut() {
		return false;
	}

	/**
	 * Equal when arg is a leaf with identical text; the classes themselves are not compared.
	 */
	public boolean isSame(eqBase arg) {
		if (!arg.is0())
			return false;
		return theAtom.toString().equals(
				((eq0) arg).theAtom.toString());
	}

	public String toString() {
		return theAtom.toString();
	}

	public String getStringChemistry() {
		return theAtom.toString();
	}

	/**
	 * A leaf matches a pattern only by equality, and a match is recorded as a rule holding a clone
	 * of this leaf.
	 */
	public eqPaterns SearchForSamePatern(eqBase arg) {
		eqPaterns patern = new eqPaterns();
		if (arg.isSame(this))
			patern.addRule(GetClone());
		return patern;
	}

	/**
	 * Each matched rule holds (from, to) pairs, and each one yields a clone of the right side with
	 * the pairs substituted in order. One-element rules count as plain matches; however many there
	 * are, they add only one unsubstituted clone of the right side, at the end.
	 */
	public Vector ApplyIdentity(Identity equations) {
		eqBase expLeft = equations.expLeft;
		eqBase expRight = equations.expRight;
		Vector derivedEXP = new Vector();
		int nbNonMatching = 0;
		eqPaterns thePaterns = SearchForPatern(expLeft);
		for (int i = 0; i < thePaterns.size(); i++) {
			Vector rule = thePaterns.getRule(i);
			if (rule.size() != 1) {
				eqBase expResult = expRight.GetClone();
				for (int j = 0; j < rule.size(); j += 2)
					expResult = expResult.Substitute(
							(eqBase) rule.elementAt(j),
							(eqBase) rule.elementAt(j + 1));
				derivedEXP.addElement(expResult);
			} else
				nbNonMatching = 1;
		}
		if (nbNonMatching != 0)
			derivedEXP.addElement(expRight.GetClone());
		return derivedEXP;
	}

	public String toProofString() {
		return "(" + theAtom.toString() + ")";
	}

	public eqBase replaceI() {
		return this;
	}

	/**
	 * Lays out the dragged copy at the given origin; with a new-style selection the whole text is
	 * taken. The width is only the selected span, so it depends on wCaret1/wCaret2 set earlier by
	 * dragging.
	 */
	public void CalcDrawDragEquation(AnsEd applet, Graphics g, int left,
			int top, int right, int bottom) {
		X = left;
		Y = top;
		SetMode(g, 0);
		ksFontDimension result = CalcDrawText(applet, g, theAtom.toString());
		if (applet.isNewSelection) {
			PosCaret1 = 1;
			PosCaret2 = theAtom.length();
			wCaret1 = 0;
			wCaret2 = result.width;
		}
		W = wCaret2 - wCaret1;
		H = result.height;
		BL = result.ascent;
	}

	public int getDragX() {
		return X + wCaret1;
	}

	/**
	 * Draws only characters PosCaret1..PosCaret2 at the baseline BL, which CalcDrawDragEquation
	 * must set first.
	 */
	public void DrawDragEquation(AnsEd applet, Graphics g, int left, int top,
			int right, int bottom) {
		X = left;
		Y = top;
		SetMode(g, 0);
		String s = theAtom.toString().substring(PosCaret1 - 1, PosCaret2);
		DrawText(g, s, left, top + BL);
	}

	/**
	 * The selection state is copied onto the clone alongside what the base class copies.
	 */
	public eqBase GetClone() {
		eq0 newEq = (eq0) super.GetClone();
		newEq.wCaret1 = wCaret1;
		newEq.wCaret2 = wCaret2;
		newEq.PosCaret1 = PosCaret1;
		newEq.PosCaret2 = PosCaret2;
		return newEq;
	}

	/**
	 * Returns -999 or 0, depending on Pack switches and the applet's newFeedbackRoundingRule
	 * setting.
	 */
	public int getNbDecPlaces() {
		if (!Pack.removeFix("fix0498")
				&& ((theApplet != null && theApplet.newFeedbackRoundingRule) || !Pack.removeFix("fix0517")))
			return -999;
		return 0;
	}

	/**
	 * Rounded base-10 logarithm of the numeric text: "1000" gives 3 and "5" gives round(0.7) = 1,
	 * while zero gives 0. Depending on a Pack switch, a result of 0 becomes 1, and unparsable text
	 * gives 1 instead of 0.
	 */
	public int getIgnoreFurtherDecimal() {
		try {
			if ((new Double(theAtom.toString())).doubleValue() == 0)
				return 0;
			int lgAtom = (int) Math.round(Math.log((new Double(theAtom
					.toString())).doubleValue())
					/ Math.log(10));
			if (!Pack.removeFix("fix0510") && lgAtom == 0)
				return 1;
			return lgAtom;
		} catch (Exception e) {
			if (Pack.removeFix("fix0510"))
				return 0;
			return 1;
		}
	}

	public int getIgnoreFurtherDecimalMax() {
		return getIgnoreFurtherDecimal();
	}

	public int getIgnoreFurtherDecimalMin() {
		return getIgnoreFurtherDecimal();
	}

	/**
	 * True when the number multiplied by dim is not whole: "1.25" with dim 10 gives 12.5, so true.
	 * Unparsable text gives false.
	 */
	public boolean roundedHasDecimal(double dim) {
		try {
			double din = (new Double(theAtom.toString())).doubleValue();
			if ((int) (dim * din) == (dim * din))
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * When isRO, hasRO or isSbVoid holds, any list matches. Otherwise an entry matches by isSame
	 * or, for leaves, by equal text once commas are removed, so "1,000" matches "1000".
	 */
	public boolean matchList(Vector list) {
		if (isRO() || hasRO() || isSbVoid())
			return true;
		for (int i = 0; i < list.size(); i++) {
			eqBase arg = (eqBase) list.elementAt(i);
			if (arg.isSame(this)
					|| (arg.is0()
							&& removeSt(
									((eq0) arg).toString(), ",").equals(
									removeSt(this.toString(), ","))))
				return true;
		}
		return false;
	}

	/**
	 * Drops every character found in stSep by joining the tokens between them.
	 */
	protected String removeSt(String st, String stSep) {
		StringTokenizer stok = new StringTokenizer(st, stSep, false);
		String result = "";
		while (stok.hasMoreTokens()) {
			String elt = stok.nextToken();
			result += elt;
		}
		return result;
	}

	/**
	 * True only for non-empty text made entirely of '0' after trimming; blank text gives false.
	 */
	protected boolean isAllZero(String st) {
		st = st.trim();
		if (st.length() == 0)
			return false;
		char[] tab = st.toCharArray();
		for (int i = 0; i < st.length(); i++)
			if (tab[i] != '0')
				return false;
		return true;
	}

	public boolean hasOZero() {
		if (theAtom != null && isAllZero(theAtom.toString()))
			return true;
		return false;
	}

	/**
	 * The "%emptyset;" text is reported as a one-element list holding "empty_set"; other text
	 * gives null.
	 */
	public Vector getUnionInterval() {
		if (theAtom != null
				&& theAtom.toString().equals("%emptyset;")) {
			Vector v = new Vector();
			v.addElement("empty_set");
			return v;
		}
		return null;
	}

	public boolean hasExpression(String proof) {
		if (theAtom != null && theAtom.toString().equals(proof))
			return true;
		return false;
	}

	public boolean hasDecimal() {
		if (theAtom != null && theAtom.toString().indexOf('.') != -1)
			return true;
		return false;
	}
}
