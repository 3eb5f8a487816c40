/*
 * Represents a three-operand expression node that shows and computes the upper-tail probability of
 * an F distribution, drawn as "P(F > a with dfn=b, dfd=c)". Left holds the F value, Right holds
 * the numerator degrees of freedom and Term holds the denominator degrees of freedom, and Eval
 * reads all three and calls Probability.fCDF. CalcDrawEq must run before DrawEq, since it measures
 * the label widths and the sizes W, H and BL that DrawEq uses to place the children. Caret
 * movement uses PosCaret 0 for before the node, 1 for after it and -1 while the caret sits in a
 * child, and it walks Left, Right and Term in that order.
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;
import fenveNex.tools.Text;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

class eq3Fischer extends eq3 {

	/**
	 * Width up to the closing part, set by CalcDrawEqOld and read by DrawEqOld to place the arrow
	 * and Term.
	 */
	protected int W1;
	
	/**
	 * Label drawn between the F value and dfn; its word is looked up in the Text table, so its
	 * width is measured rather than fixed.
	 */
	String withdfn;

	/**
	 * Pixel widths, plus the ascent and height of "P(F", measured once by CalcDrawEq; -1 means not
	 * yet measured, and after that the cached value is reused on every layout.
	 */
	int w_P = -1, a_P = -1, h_P = -1, w_withdfn = -1, w_dfd=-1, w_=-1;
	
	public eq3Fischer(AnsEd ap) {
		super(ap);
		withdfn = " " + Text.getText().readHashtable("with") + " dfn=";
	}

	public eq3Fischer(AnsEd ap, eqBase left, eqBase right, eqBase term) {
		super(ap, left, right, term);
		// Built by both constructors, since CalcDrawEq measures and draws it.
		withdfn = " " + Text.getText().readHashtable("with") + " dfn=";
	}

	/**
	 * Builds a new node of the same type from the GetClone of each child; eq3FischerDist overrides
	 * this so that a clone keeps its subclass.
	 */
	public eqBase getClone() {
		return new eq3Fischer(theApplet, Left.GetClone(), Right.GetClone(),
				Term.GetClone());
	}

	/**
	 * Returns zero size because the whole label, arrow included, is measured in CalcDrawEq
	 * instead.
	 */
	protected Dimension SizeOp(AnsEd ed) {
		return new Dimension(0, 0);
	}

	protected String EqToLatexOperator() {
		return "\\fischer";
	}

	protected String EqToHtml3Operator() {
		return "";
	}

	/**
	 * PosCaret 0 means the caret sits just before this node.
	 */
	protected boolean IsCarFirst() {
		if (PosCaret != 0) {
			return false;
		}
		return true;
	}

	/**
	 * PosCaret 1 means the caret sits just after this node, while -1 means it is inside a child.
	 */
	protected boolean IsCarLast() {
		if (PosCaret != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Replaces each child with the result of its own ChangeTree and keeps this node as the root of
	 * the result.
	 */
	public eqBase ChangeTree() {
		Term = Term.ChangeTree();
		Left = Left.ChangeTree();
		Right = Right.ChangeTree();
		return this;
	}

	public String EqToTreeString() {
		return "fischer(" + Left.EqToTreeString() + "," + Right.EqToTreeString() + "," + Term.EqToTreeString() + ")";
	}

	public String EqToTree2String(int sp) {
		return Spaces(sp) + "fischer(\n" + Left.EqToTree2String(sp+4) + "\n" + Right.EqToTree2String(sp+4) + "\n" + Term.EqToTree2String(sp+4) + "\n" + Spaces(sp) + ")";
	}

	// upper-tail probability P(F > value); degrees of freedom must be positive integers
	public double Eval(double x, double y, boolean use) {
		double F=Left.Eval(x, y, use);
		double dfn=Right.Eval(x, y, use);
		double dfd=Term.Eval(x, y, use);
		// A cast to int equals the value only for whole numbers, so dfn=2.5 gives NaN, and so does
		// dfn=0.
		if (((int) dfn != dfn || (int) dfd != dfd || dfn<1 || dfd<1)) {
			return Double.NaN;
		} else {
			// The F distribution has no mass at or below zero, so F=0 with dfn=3 and dfd=10 yields
			// 1.
			if (F<=0) return 1D;
			else return 1-Probability.fCDF(F, dfn, dfd);
		}
	}

	/**
	 * Tries the children in Left, Right, Term order; a click inside this node but outside every
	 * child puts the caret after the node.
	 */
	public eqBase FindCaretClick(int x, int y) {
		if (Left.isPointInRect(x, y)) {
			return Left.FindCaretClick(x, y);
		} else if (Right.isPointInRect(x, y)) {
			return Right.FindCaretClick(x, y);
		} else if (Term.isPointInRect(x, y)) {
			return Term.FindCaretClick(x, y);
		}
		PosCaret = 1;
		return this;
	}

	/**
	 * While dragging, the base class draws the caret; otherwise the caret is drawn at the left or
	 * right edge for PosCaret 0 or 1, or the drawing is passed to whichever child holds
	 * ed.theCaret.
	 */
	public void DrawCaret(AnsEd ed, Graphics g) {
		if (ed.Drag) {
			super.DrawCaret(ed, g);
		} else if (PosCaret == 0) {
			DrawCaretAt(ed, g, X, Y);
		} else if (PosCaret == 1) {
			DrawCaretAt(ed, g, X + W, Y);
		} else if (ed.isNewSelection) {
			if (Left.HasSubEquation(ed.theCaret)) {
				Left.DrawCaret(ed, g);
			} else if (Right.HasSubEquation(ed.theCaret)) {
				Right.DrawCaret(ed, g);
			} else if (Term.HasSubEquation(ed.theCaret)) {
				Term.DrawCaret(ed, g);
			}
		}
	}

	
	protected void CalcDrawEqOld(AnsEd ed, Graphics g, int x, int y) {
		Term.CalcDrawEquation(ed, g, x, y);
		SubScript(g);
		Left.CalcDrawEquation(ed, g, x, y);
		Right.CalcDrawEquation(ed, g, x, y);
		SupScript(g);
		SetMode(g, 1);
		ksFontDimension stringwidth1 = CalcDrawText(ed, g, "P(F");
		ksFontDimension stringwidth2 = CalcDrawText(ed, g, ")");
		W1 = stringwidth1.width + 2 + ed.SIZEOP + Left.W + ed.SIZEOP + Right.W;
		W = W1 + stringwidth2.width + 4 + ed.SIZEOP + Term.W;
		BL = Term.BL;
		H = eqBase.MAX(Left.H, Right.H) + BL;
		if (FD == null) {
			FD = CalcDrawText(ed, g, "a");
		}
		Wop = W;
		Hop = H;
	}

	int max4(int a, int b, int c, int d) {
		return Math.max(Math.max(a,b),Math.max(c,d));
	}
	
	/**
	 * Measures the fixed labels once, lays out every child, then sums the widths and aligns the
	 * baselines.
	 */
	protected void CalcDrawEq(AnsEd ed, Graphics g, int x, int y) {
		SetMode(g, 0);
		if (w_P==-1) {
			ksFontDimension stringwidth1 = CalcDrawText(ed, g, "P(F");
			w_P=stringwidth1.width+4;
			a_P=stringwidth1.ascent;
			h_P=stringwidth1.height;
		}
		if (w_withdfn==-1) {
			w_withdfn = CalcDrawText(ed, g, withdfn).width+2;
		}
		if (w_dfd==-1)
			w_dfd = CalcDrawText(ed, g, ", dfd=").width+2;
		if (w_==-1) {
			w_ = CalcDrawText(ed, g, ")").width+2;
		}
		Left.CalcDrawEquation(ed, g, x, y);
		Right.CalcDrawEquation(ed, g, x, y);
		Term.CalcDrawEquation(ed, g, x, y);
		// Width adds the labels, the arrow gap ed.SIZEOP and the three children, plus a 4-pixel
		// margin.
		W = w_P+ed.SIZEOP+Left.W+w_withdfn+Right.W+w_dfd+Term.W+w_+4;
		// Baseline is the tallest ascent, and height adds the deepest descent below it; for
		// example, a_P=10 and h_P=13 with children whose BL/H are 8/12, 10/14 and 12/16 give BL=12
		// and H=12+max(3,4,4,4)=16.
		BL = max4(a_P, Left.BL, Right.BL, Term.BL);
		H = BL+max4(h_P-a_P, Left.H-Left.BL, Right.H-Right.BL, Term.H-Term.BL);
		if (FD == null) {
			FD = CalcDrawText(ed, g, "a"); 
		}
		Wop = W;
		Hop = H;
	}

	protected void DrawEqOld(AnsEd ed, Graphics g, int x, final int y, int theAtom, int theCaretPos) {
		Xop = x;
		Yop = y;
		int e = ed.SIZEOP;
		int h = ed.SIZEOP;
		SetMode(g, 0);
		int timesWidth = CalcDrawText(ed, g, "P(F").width + 2 ;
		SetMode(g, 1);
		g.drawString("P(F", x, y + this.BL);
		timesWidth = timesWidth + 2;
		SubScript(g);
		Left.DrawEquation(ed, g, x + timesWidth, y + this.BL, theAtom, theCaretPos);
		g.drawString(",", x + timesWidth + Left.W + 2, y + this.BL + Left.H);
		Right.DrawEquation(ed, g, x + timesWidth + Left.W + ed.SIZEOP, y + BL, theAtom, theCaretPos);
		SupScript(g);
		g.drawLine(x + W1 + e, y + BL - h - 2 + h / 3, x + W1, y + BL - h - 2);
		g.drawLine(x + W1 + e, y + BL - h - 2 + h / 3, x + W1, y + BL - h - 2 + 2 * h / 3);
		Term.DrawEquation(ed, g, x + W1 + e + 2, y, theAtom, theCaretPos);
		SetMode(g, 1);
		g.drawString(")", x + W1 + e + Term.W + 4, y + BL);
	}

	/**
	 * Draws the labels and the three children on one shared baseline y+BL using the widths
	 * CalcDrawEq cached, so CalcDrawEq must have run first.
	 */
	protected void DrawEq(AnsEd ed, Graphics g, int x, final int y, int theAtom, int theCaretPos) {
		Xop = x;
		Yop = y;
		// e leaves room for the '>' sign between "P(F" and the F value, and the whole content is
		// shifted right by 2 pixels.
		int e = ed.SIZEOP+3;
		int h = ed.SIZEOP;
		x=x+2;
		SetMode(g, 0);
		g.drawString("P(F", x, y+BL);
		g.drawString(withdfn, x+w_P+e+Left.W, y+BL);
		g.drawString(", dfd=", x+w_P+e+Left.W+w_withdfn+Right.W, y+BL);
		g.drawString(")", x+w_P+e+Left.W+w_withdfn+Right.W+w_dfd+Term.W, y+BL);
		// The two lines meet on the right at mid height and open to the left, forming the '>' of
		// "P(F > ...".
		g.drawLine(x + w_P+e -2, y+BL- h + h / 3, x+w_P + 1, y+BL- h );
		g.drawLine(x + w_P+e -2, y+BL - h + h / 3, x+w_P + 1, y+BL -h + 2 * h / 3);
		// Each child is lifted by its own BL so that its baseline lands on y+BL.
		Left.DrawEquation(ed, g, x+w_P+e, y+BL-Left.BL, theAtom, theCaretPos);
		Right.DrawEquation(ed, g, x+w_P+e+Left.W+w_withdfn, y+BL-Right.BL, theAtom, theCaretPos);
		Term.DrawEquation(ed, g, x+w_P+e+Left.W+w_withdfn+Right.W+w_dfd, y+BL-Term.BL, theAtom, theCaretPos);
	}

	/**
	 * The same random number follows # at the start and at the end of the block, pairing the
	 * opening and closing of this node's three bracketed children.
	 */
	public String EqToString(boolean useHtml3) {
		int nb = AnsEd.rnd.nextInt();
		return "\\fischer;[#" + nb + ";[" + Left.EquationToString(useHtml3) + "];[" + Right.EquationToString(useHtml3) + "];[" + Term.EquationToString(useHtml3) + "]#" + nb + ";]";
	}

	public String EqToStringInsert(String context, String toInsert, boolean useHtml3) {
		int nb = AnsEd.rnd.nextInt();
		return "\\fischer;[#" + nb + ";[" + Left.EquationToStringInsert(context, toInsert, useHtml3) + "];[" + Right.EquationToStringInsert(context, toInsert, useHtml3) + "];[" + Term.EquationToStringInsert(context, toInsert, useHtml3) + "]#" + nb + ";]";
	}

	protected boolean CanGoLeft(eqBase theCaret) {
		if (PosCaret == 0)
			return false;
		return true;
	}

	/**
	 * From after the node, the caret enters Term at its right end; leaving a child at its left end
	 * moves the caret to the previous child's right end, and leaving Left puts it before the node.
	 */
	protected eqBase GoLeft(eqBase theCaret) {
		if (PosCaret == 1) {
			PosCaret = -1;
			return Term.GetRightEndPar();
		} else {
			if (Left.HasSubEquation(theCaret)) {
				if (Left.CanGoLeftPar(theCaret)) {
					return Left.GoLeftPar(theCaret);
				} else {
					PosCaret = 0;
					return this;
				}
			} else if (Right.HasSubEquation(theCaret)) {
				if (Right.CanGoLeftPar(theCaret)) {
					return Right.GoLeftPar(theCaret);
				} else {
					return Left.GetRightEndPar();
				}
			} else {
				if (Term.CanGoLeftPar(theCaret)) {
					return Term.GoLeftPar(theCaret);
				} else {
					return Right.GetRightEndPar();
				}
			}
		}
	}

	protected eqBase GetLeftEnd() {
		PosCaret = 0;
		return this;
	}

	protected boolean CanGoRight(eqBase theCaret) {
		if (PosCaret == 1)
			return false;
		return true;
	}

	/**
	 * Mirror of GoLeft: from before the node the caret enters Left, then moves through Right and
	 * Term, and leaving Term puts the caret after the node.
	 */
	protected eqBase GoRight(eqBase theCaret) {
		if (PosCaret == 0) {
			PosCaret = -1;
			return Left.GetLeftEndPar();
		} else {
			if (Left.HasSubEquation(theCaret)) {
				if (Left.CanGoRightPar(theCaret)) {
					return Left.GoRightPar(theCaret);
				} else {
					return Right.GetLeftEndPar();
				}
			} else if (Right.HasSubEquation(theCaret)) {
				if (Right.CanGoRightPar(theCaret)) {
					return Right.GoRightPar(theCaret);
				} else {
					return Term.GetLeftEndPar();
				}
			} else if (Term.CanGoRightPar(theCaret)) {
				return Term.GoRightPar(theCaret);
			} else {
				PosCaret = 1;
				return this;
			}
		}
	}

	protected eqBase GetRightEnd() {
		PosCaret = 1;
		return this;
	}

	/**
	 * Lists atom code 2451 for this node first, then the atoms of Left, Right and Term in that
	 * order.
	 */
	public void CreateAtoms(Vector res) {
		res.addElement(new Integer(2451));
		Left.CreateAtoms(res);
		Right.CreateAtoms(res);
		Term.CreateAtoms(res);
	}

	public int NbOccurencesAtom(int theAtom) {
		int nb = 0;
		if (theAtom == 2451)
			nb = 1;
		nb += (Left.NbOccurencesAtom(theAtom) + Right.NbOccurencesAtom(theAtom) + Term.NbOccurencesAtom(theAtom));
		return nb;
	}

	/**
	 * When the code matches and pos is 1, this node is removed and replaced by Term alone; for a
	 * larger pos, the count drops by one and is passed to each child.
	 */
	public eqBase RemoveAtom(int theAtom, int pos) {
		if (theAtom == 2451) {
			if (pos == 1) {
				return Term;
			} else {
				Left = Left.RemoveAtom(theAtom, pos - 1);
				Right = Right.RemoveAtom(theAtom, pos - 1);
				Term = Term.RemoveAtom(theAtom, pos - 1);
				return this;
			}
		} else {
			Left = Left.RemoveAtom(theAtom, pos);
			Right = Right.RemoveAtom(theAtom, pos);
			Term = Term.RemoveAtom(theAtom, pos);
			return this;
		}
	}

	/**
	 * An eq3FischerDist argument also passes the instanceof test, and then only the three children
	 * decide the result.
	 */
	public boolean isSame(eqBase with) {
		if (with instanceof eq3Fischer) {
			if (Left.isSame(((eq3) with).Left) && Right.isSame(((eq3) with).Right)
				&& Term.isSame(((eq3) with).Term)) {
				return true;
			}
			return false;
		}
		return false;
	}

}
