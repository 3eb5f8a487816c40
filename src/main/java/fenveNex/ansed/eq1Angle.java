/*
 * Represents an angle node that wraps one term. It draws an angle sign before the term, writes
 * LaTeX, HTML and tree strings, and evaluates to the term's value. ChangeTree rebinds the angle to
 * the left operand of a binary node, except multiplication and division, and returns that binary
 * node as the new root. Atom methods count and remove the angle under code 2610, together with the
 * term's own atoms. DrawEq reads BL, which CalcDrawEq copies from the term, so layout must come
 * first.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1Angle extends eq1Fndraw {
	public eq1Angle(AnsEd applet) {super(applet);}
	public eq1Angle(AnsEd applet, eqBase Term) {super(applet, Term); needsBrackets = true;}
	protected boolean isAngle() {return true;}
	/////////////////////////
	// Base class abstract methods
	public eqBase getClone() {return new eq1Angle(theApplet, Term.GetClone());}
	public String EqToLatex() {return "\\angle{" + Term.EqToLatex() + "}";}
	public String EqToHtml3() {return "&angle;" + Term.EqToHtml3();}
	public String EqToTreeString() {return "angle(" + Term.EqToTreeString() + ")";}
	public String EqToTree2String(int level) {
		return Spaces(level) + "angle(\n" + Term.EqToTree2String(level+4) + "\n" + Spaces(level) + ")";
	}
	/////////////////
	// Fndraw
	protected String FndrawName() {return "\\angle;";}
	/**
	 * Evaluates as the value of the term.
	 */
	public double Eval(double X, double Y, boolean Degrees) {return Term.Eval(X, Y, Degrees);}
	public String EqToString(boolean withNew){return "[" + super.EqToString(withNew) + "]";}
	public String EqToStringInsert(String InPart, String OutPart, boolean withNew) {
		return "[" + super.EqToStringInsert(InPart, OutPart, withNew) + "]";
	}
	public int endsWithPeriod() {return Term.endsWithPeriod();}
	////////////////
	// Changetree
	public eqBase ChangeTree() {
		// The term is rebuilt first. A non-binary term, a division or a multiplication stays whole
		// under the angle.
		Term = Term.ChangeTree();
		if (!Term.is2() || Term.isDiv() || Term.isMul()) return this;
		eq2 RetVal = (eq2)Term;
		// The bracket flag is saved before Term is reassigned. It moves to the old left operand,
		// and the new root gets none. For example, angle(A + B) becomes (angle A) + B.
		boolean Sv = RetVal.needsBrackets; Term = RetVal.Left; 
		Term.needsBrackets = Sv; RetVal.Left = this; RetVal.needsBrackets = false;
		return RetVal;
	}
	////////////////
	// drawing
	protected void CalcDrawEq(AnsEd applet, Graphics g, int x, int y) {
		Term.CalcDrawEquation(applet, g, x, y);
		// Two operator sizes are added to the term width to make room for the sign, which DrawEq
		// places to the left of the term.
		W = Term.W + 2*applet.SIZEOP;
		H = Term.H; BL = Term.BL;
		// The text metrics in FD are computed once and then reused.
		if (FD == null) FD = CalcDrawText(applet, g, "a");
		Wop = W; Hop = H;		
	}
	
	protected void DrawEq(AnsEd applet, Graphics g, int x, int y, int w, int h) {
		Xop = x - 2; Yop = y;
		// Both strokes start at the same left point, SIZEOP/3 above baseline+1. One runs flat to
		// 2*SIZEOP, and the other rises by 3*SIZEOP/2. The term is then drawn shifted right by
		// 2*SIZEOP, which matches the width from layout.
		g.drawLine(X + 2, Y + BL + 1 - applet.SIZEOP / 3, X + 2*applet.SIZEOP - 2, Y + BL + 1 - applet.SIZEOP / 3);
		g.drawLine(X + 2, Y + BL + 1 - applet.SIZEOP / 3, X + applet.SIZEOP, Y + BL + 1 - 3*applet.SIZEOP / 2);
		Term.DrawEquation(applet, g, x + 2*applet.SIZEOP, y, w, h);
	}	
	/////////////
	// Atoms
	public void CreateAtoms(Vector theVector) {theVector.addElement(new Integer(2610)); Term.CreateAtoms(theVector);}
	public int NbOccurencesAtom(int Atom) {
		int RetVal = 0;
		// This node counts once when the code is 2610, and the term's count is added to it.
		if (Atom == 2610) RetVal = 1;
		RetVal += Term.NbOccurencesAtom(Atom); return RetVal;
	}
	public eqBase RemoveAtom(int Atom, int N) {
		// N picks the occurrence in preorder, and this node is the first one. N==1 removes this
		// node by returning its term in its place. For example, N=2 passes 1 to the term, which
		// removes the first angle inside it.
		if (Atom == 2610) {
			if (N == 1) return Term;
			Term = Term.RemoveAtom(Atom, N-1); return this;
		} else {
			Term = Term.RemoveAtom(Atom, N); return this;
		}
	}
	/**
	 * Equality is accepted only against other angle nodes, and the cast to eq1 relies on
	 * that.
	 */
	public boolean isSame(eqBase eq) { if (!(eq instanceof eq1Angle)) return false; return Term.isSame(((eq1)eq).Term);}
	/////////////
	// Priorities
	public int PriorityNumber() {return 10;}
	public boolean hasPriorityOn(eqBase eq) {
		if (eq.PriorityNumber() < PriorityNumber()) return false;
		if (eq.PriorityNumber() > PriorityNumber()) return true;
		// A tie in priority number is treated as meaning eq is another angle, and the cast depends
		// on that. This node then wins unless the other angle's term has priority over this term.
		if (((eq1Angle)eq).Term.hasPriorityOn(Term)) return false;
		return true;
	}
	public eqBase NormeEq(boolean NoOptimizing) {
		// Returns a new angle around the normalized term instead of reassigning Term.
		eqBase Newterm = Term.NormeEq(NoOptimizing);
		return new eq1Angle(theApplet, Newterm);
	}
}
