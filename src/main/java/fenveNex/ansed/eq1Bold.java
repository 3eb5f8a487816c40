/*
 * Represents a bold wrapper that adds no marks of its own. Layout turns bold on with setIsBold,
 * lays out the term and takes its size. Drawing, tree drawing, LaTeX, HTML, proof strings and
 * atoms all pass straight to the term. isBar returns true, so eq1Bar.isSame can match a bold node.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1Bold extends eq1Fndraw {
	public eq1Bold(AnsEd applet) {super(applet);}
	public eq1Bold(AnsEd applet, eqBase Term) {super(applet, Term); needsBrackets = true;}
	/////////////////////////
	// Base class abstract methods
	public eqBase getClone() {return new eq1Bold(theApplet, Term.GetClone());}
	public String EqToTreeString() {return "bold(" + Term.EqToTreeString() + ")";}
	public String EqToTree2String(int level) {
		return Spaces(level) + "bold(\n" + Term.EqToTree2String(level+4) + "\n" + Spaces(level) + ")";
	}
	public String EqToLatex() {return Term.EqToLatex();}
	public String EqToHtml3() {return Term.EqToHtml3();}
	//////////
	// fndraw
	protected boolean isBar() {return true;}
	protected String FndrawName() {return "\\bold;";}
	public eqBase ChangeTree() {
		// Only the child is rebuilt. The wrapper itself is never restructured.
		Term = Term.ChangeTree(); return this;
	}
	protected void CalcDrawEq(AnsEd applet, Graphics g, int x, int y) {
		// Bold is set before the term is laid out.
		setIsBold();
		Term.CalcDrawEquation(applet, g, x, y);
		W = Term.W; H = Term.H; BL = Term.BL;
	}
	protected void DrawEq(AnsEd applet, Graphics g, int x, int y, int w, int h) {
		Xop=x;Yop=y;
		Term.DrawEquation(applet, g, x, y, w, h);
	}
	protected void CalcDrawEqTree(AnsEd applet, Graphics g) {
		Term.CalcDrawEquationTree(applet, g);
		WT = Term.WT; HT = Term.HT; XR = Term.XR;
	}
	protected void DrawEqTree(AnsEd applet, Graphics g, int x, int y) {
		Term.DrawEquationTree(applet, g, x, y);
	}
	// Atoms: delegated to the term
	public void CreateAtoms(Vector theVector) {Term.CreateAtoms(theVector);}
	public int NbOccurencesAtom(int Atom) {return Term.NbOccurencesAtom(Atom);}
	/**
	 * Bold has no atom code of its own, so N is passed to the term unchanged.
	 */
	public eqBase RemoveAtom(int Atom, int N) {Term = Term.RemoveAtom(Atom, N); return this;}
	/**
	 * Compares only the terms, and treats any argument as an eq1.
	 */
	public boolean isSame(eqBase eq) { return Term.isSame(((eq1)eq).Term);}
	public String toProofString() {return Term.toProofString();}		
}
