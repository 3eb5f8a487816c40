/*
 * Represents a bar node that draws a line above its term. It has its own layout, tree drawing and
 * atom code 2209. In geometry mode, ChangeTree uses eq1ChangeTree and the priority becomes 11;
 * otherwise both come from the parent class. The proof string is segment(...), the same as for the
 * arc.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1Bar extends eq1Fndraw {
	public eq1Bar(AnsEd applet) {super(applet);}
	public eq1Bar(AnsEd applet, eqBase Term) {super(applet, Term); needsBrackets = true;}
	/////////////////////////
	// Base class abstract methods
	public eqBase getClone() {return new eq1Bar(theApplet, Term.GetClone());}
	public String EqToTreeString() {return "bar(" + Term.EqToTreeString() + ")";}
	public String EqToTree2String(int level) {
		return Spaces(level) + "bar(\n" + Term.EqToTree2String(level+4) + "\n" + Spaces(level) + ")";
	}
	public String EqToLatex() {return "\\bar{" + Term.EqToLatex() + "}";}
	public String EqToHtml3() {return "<above>" + Term.EqToHtml3() + "</above>";}
	//////////
	// fndraw
	protected boolean isBar() {return true;}
	protected String FndrawName() {return "\\bar;";}
	///////////
	// changetree
	public eqBase ChangeTree() {if (theApplet.geometryMode) return eq1ChangeTree(); return super.ChangeTree();}
	protected int PriorityNb() {if (theApplet.geometryMode) return 11; return super.PriorityNb();}
	////////////
	// drawing
	protected void CalcDrawEq(AnsEd applet, Graphics g, int x, int y) {
		Term.CalcDrawEquation(applet, g, x, y);
		// The term is pushed down by SIZEOP to leave space for the bar. The 3 extra pixels of
		// width match the W-3 length of the line.
		W = Term.W + 3; H = Term.H + applet.SIZEOP; BL = Term.BL + applet.SIZEOP;
		if (FD == null) FD = CalcDrawText(applet, g, "a");
		Wop = W; Hop = H;
	}
	protected void DrawEq(AnsEd applet, Graphics g, int x, int y, int w, int h) {
		Xop=x;Yop=y;
		// The bar lies SIZEOP/2+1 below the top of the box, inside the SIZEOP band that layout
		// added.
		g.drawLine(X, Y + applet.SIZEOP/2 + 1, X + W-3, Y + applet.SIZEOP/2 + 1);
		Term.DrawEquation(applet, g, x, y + applet.SIZEOP, w, h);
	}
	protected void CalcDrawEqTree(AnsEd applet, Graphics g) {
		Term.CalcDrawEquationTree(applet, g);
		// The tree height adds 2*SIZEOP+20 above the term's subtree, and DrawEqTree starts the
		// term exactly that far down.
		WT = Term.WT; HT = 2*applet.SIZEOP+20+Term.HT; XR = Term.XR;
	}
	protected void DrawEqTree(AnsEd applet, Graphics g, int x, int y) {
		g.drawLine(x+XR, y, x+XR+applet.SIZEOP, y);
		g.drawLine(x+XR, y+2*applet.SIZEOP, x+XR, y+2*applet.SIZEOP+20);
		Term.DrawEquationTree(applet, g, x, y + 2*applet.SIZEOP + 20);
	}	
	/////////////
	// Atoms
	public void CreateAtoms(Vector theVector) {theVector.addElement(new Integer(2209)); Term.CreateAtoms(theVector);}
	public int NbOccurencesAtom(int Atom) {
		int RetVal = 0;
		if (Atom == 2209) RetVal = 1;
		RetVal += Term.NbOccurencesAtom(Atom); return RetVal;
	}
	public eqBase RemoveAtom(int Atom, int N) {
		// Same occurrence rule as the other wrappers: N==1 removes this bar and keeps its term,
		// and a larger N is reduced by one and passed to the term.
		if (Atom == 2209) {
			if (N == 1) return Term;
			Term = Term.RemoveAtom(Atom, N-1); return this;
		} else {
			Term = Term.RemoveAtom(Atom, N); return this;
		}
	}
	/**
	 * Accepts any node whose isBar is true, and that includes eq1Bold. The cast to eq1 depends on
	 * isBar being true only for eq1 nodes.
	 */
	public boolean isSame(eqBase eq) { if (!eq.isBar()) return false; return Term.isSame(((eq1)eq).Term);}
	public String toProofString() {
		return "(segment(" + Term.toProofString() + "))";
	}
}
