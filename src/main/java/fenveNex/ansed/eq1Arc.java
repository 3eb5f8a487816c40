/*
 * Represents an arc node that draws an arc above its term. It writes LaTeX, HTML and tree strings,
 * and it becomes segment(...) in proof strings. Layout adds SIZEOP above the term for the arc, and
 * the tree view adds a band of 2*SIZEOP+20 above the term's subtree. Atom methods use code 2630
 * the same way the angle uses its own code.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

class eq1Arc extends eq1Fndraw {
	public eq1Arc(AnsEd applet) {super(applet);}
	public eq1Arc(AnsEd applet, eqBase Term) {super(applet, Term); needsBrackets = true;}
	/////////////////////////
	// Base class abstract methods
	public eqBase getClone() {return new eq1Arc(theApplet, Term.GetClone());}
	public String EqToTreeString() {return "arc(" + Term.EqToTreeString() + ")";}
	public String EqToTree2String(int level) {
		return Spaces(level) + "arc(\n" + Term.EqToTree2String(level+4) + "\n" + Spaces(level) + ")";
	}
	public String EqToLatex() {return "\\arc{" + Term.EqToLatex() + "}";}
	public String EqToHtml3() {
		// The symbol attribute is written only when Pack.removeFix("fix0528") returns false.
		return "<above" + (Pack.removeFix("fix0528")?"":" symbol=arc") + ">" + Term.EqToHtml3() + "</above>";
	}
	//////////
	// fndraw
	protected String FndrawName() {return "\\arc;";}
	protected void CalcDrawEq(AnsEd applet, Graphics g, int x, int y) {
		Term.CalcDrawEquation(applet, g, x, y);
		// H and BL both gain SIZEOP, so the term sits below the arc. The 3 extra pixels of width
		// match the W-3 span of the arc.
		W = Term.W + 3; H = Term.H + applet.SIZEOP; BL = Term.BL + applet.SIZEOP;
		if (FD == null) FD = CalcDrawText(applet, g, "a");
		Wop = W; Hop = H;
	}
	protected void DrawEq(AnsEd applet, Graphics g, int x, int y, int w, int h) {
		Xop=x;Yop=y;
		// Sweeps 180 degrees from angle 0 across the box, starting SIZEOP/4+2 below the top.
		g.drawArc(X, Y+applet.SIZEOP/4+2, W-3, applet.SIZEOP, 0, 180);
		Term.DrawEquation(applet, g, x, y + applet.SIZEOP, w, h);
	}
	protected void CalcDrawEqTree(AnsEd applet, Graphics g) {
		Term.CalcDrawEquationTree(applet, g);
		// XR is taken from the term, so the connector lines line up with the root of its subtree.
		WT = Term.WT; HT = 2*applet.SIZEOP+20+Term.HT; XR = Term.XR;
	}
	protected void DrawEqTree(AnsEd applet, Graphics g, int x, int y) {
		g.drawLine(x+XR, y, x+XR+applet.SIZEOP, y);
		// A vertical connector of length 20 ends exactly where the term's subtree starts, at
		// y+2*SIZEOP+20.
		g.drawLine(x+XR, y+2*applet.SIZEOP, x+XR, y+2*applet.SIZEOP+20);
		Term.DrawEquationTree(applet, g, x, y + 2*applet.SIZEOP + 20);
	}
	/////////////
	// Atoms
	public void CreateAtoms(Vector theVector) {theVector.addElement(new Integer(2630)); Term.CreateAtoms(theVector);}
	public int NbOccurencesAtom(int Atom) {
		int RetVal = 0;
		if (Atom == 2630) RetVal = 1;
		RetVal += Term.NbOccurencesAtom(Atom); return RetVal;
	}
	public eqBase RemoveAtom(int Atom, int N) {
		// N counts occurrences in preorder, with this node first. N==1 replaces the arc by its
		// term.
		if (Atom == 2630) {
			if (N == 1) return Term;
			Term = Term.RemoveAtom(Atom, N-1); return this;
		} else {
			Term = Term.RemoveAtom(Atom, N); return this;
		}
	}
	public boolean isSame(eqBase eq) {
		// Only another arc can be equal. The cast to eq1 depends on that check.
		if (!(eq instanceof eq1Arc)) return false; return Term.isSame(((eq1)eq).Term);
	}
	public String toProofString() {
		return "(segment(" + Term.toProofString() + "))";
	}
}
