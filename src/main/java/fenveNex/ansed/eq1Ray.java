/*
 * Draws a ray over its argument as a horizontal line with an arrowhead, with the argument placed
 * ae.SIZEOP lower. CalcDrawEq must set W, H and BL before DrawEq reads W. In geometry mode it uses
 * its own tree change and priority 11. It counts as atom code 2584 in the atom table.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

/**
 * Equation class:
 * \ray;[x] ray x
 */
class eq1Ray extends eq1Fndraw {


	public eq1Ray(AnsEd ae) {
		super(ae);
	}

	public eq1Ray(AnsEd ae, eqBase param) {
		super(ae, param);
		needsBrackets=true;
	}

	public eqBase getClone()	{return new eq1Ray(theApplet, Term.GetClone());}

	public String EqToTreeString()	{return "ray(" + Term.EqToTreeString() + ")";}

	public String EqToTree2String(int Ind)
	{return Spaces(Ind)+"ray(\n"+Term.EqToTree2String(Ind+4)+"\n"+Spaces(Ind)+")";}

 	public String EqToLatex() {return "\\ray{"+Term.EqToLatex()+"}";}

 	public String EqToHtml3() {return "<above>"+Term.EqToHtml3()+"</above>";}

	protected boolean isRay() {return  true;}

	protected String FndrawName() { return "\\ray;";}

	public eqBase ChangeTree() {
		if (theApplet.geometryMode)	return eq1ChangeTree();
		else return super.ChangeTree();
	}

	protected int PriorityNb() {
		if (theApplet.geometryMode) return 11;
		else	return super.PriorityNb();
	}


	protected void CalcDrawEq(AnsEd ae, Graphics g, int W1, int H1)
	{
		// superclass specific
		Term.CalcDrawEquation(ae,g,W1,H1);
		// The extra 3 pixels hold the arrow tip. For Term.W=20, W is 23, the shaft runs from X to
		// X+20, and the two head strokes go back to X+16, two pixels above and below the shaft.
		W = Term.W+3;
		H = Term.H+ae.SIZEOP;
		BL = Term.BL+ae.SIZEOP;
		// FD is computed only once, on the first layout, and reused afterwards.
		if (FD==null) FD = CalcDrawText(ae,g,"a"); // set dimensions based on lower case letter
		Wop = W;
		Hop = H;
	}

	protected void DrawEq(AnsEd ae, Graphics g, int X1, int Y1, int X2, int Y2)
	{
		Xop=X1; // Xop,Yop -> top ray
		Yop=Y1;

		// superclass specific
		g.drawLine(X,Y+ae.SIZEOP/2,X+W-3,Y+ae.SIZEOP/2);
		g.drawLine(X+W-3,Y+ae.SIZEOP/2,X+W-7,Y+ae.SIZEOP/2-2); // arrow
		g.drawLine(X+W-3,Y+ae.SIZEOP/2,X+W-7,Y+ae.SIZEOP/2+2);

		// The argument is drawn one operator height lower, under the ray line drawn at Y+SIZEOP/2.
		Term.DrawEquation(ae,g,X1,Y1+ae.SIZEOP,X2,Y2);
	}

	protected void CalcDrawEqTree(AnsEd ae, Graphics g)
	{
		Term.CalcDrawEquationTree(ae,g);
		WT = Term.WT;
		// The tree leaves SIZEOP*2+20 above the child for the top stroke and the vertical
		// connector that DrawEqTree draws.
		HT = ae.SIZEOP*2+20+Term.HT;
		XR = Term.XR;
	}

	protected void DrawEqTree(AnsEd ae, Graphics g, int X, int Y)
	{
		g.drawLine(X+XR,Y, X+XR+ae.SIZEOP,Y);
		// vertical line
		g.drawLine(X+XR,Y+ae.SIZEOP*2, X+XR,Y+ae.SIZEOP*2+20);

		// terms
		Term.DrawEquationTree(ae,g,X,Y+ae.SIZEOP*2+20);
	}

	// atomic term table

	public void CreateAtoms(Vector List) {
		List.addElement(new Integer(2584));
		Term.CreateAtoms(List);
	}

	public int NbOccurencesAtom(int TypeAtNb)
	{
		int nb=0;
		if (TypeAtNb == 2584) nb = 1;
		return nb + Term.NbOccurencesAtom(TypeAtNb);
	}

	/**
	 * Occurrence 1 replaces the ray by its argument. A higher number is reduced by one and passed
	 * to Term, for example 3 becomes 2. Other atom codes pass down unchanged.
	 */
	public eqBase RemoveAtom(int TypeAtNb, int NbAtNb) {
		eqBase E=this;
		if (TypeAtNb==2584) {
			if (NbAtNb ==1) {
				E=Term;
			} else {
				Term = Term.RemoveAtom(TypeAtNb, NbAtNb-1);
			}
		} else {
			Term = Term.RemoveAtom(TypeAtNb, NbAtNb);
		}
		return E;
	}

	public boolean isSame(eqBase eq2) {
		if (eq2.isRay()) {
			return Term.isSame(((eq1)eq2).Term);
		} else return false;
	}

	public String toProofString() { return "(ray("+Term.toProofString()+"))";}

}
