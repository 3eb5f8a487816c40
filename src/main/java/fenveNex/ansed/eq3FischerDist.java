/*
 * Variant of the F-distribution node that evaluates the density instead of the tail probability,
 * written and serialized under the name fischer_dist. It reuses the parent's caret movement and
 * layout fields but overrides layout and drawing with empty bodies. It keeps its own atom code, so
 * counting and removal treat it apart from the parent.
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;

import java.awt.Graphics;
import java.util.Vector;

class eq3FischerDist extends eq3Fischer {

	public eq3FischerDist(AnsEd ap) {
		super(ap);
	}

	public eq3FischerDist(AnsEd ap, eqBase left, eqBase right, eqBase term) {
		super(ap, left, right, term);
	}
	
	/**
	 * Overridden so that a clone stays an eq3FischerDist instead of becoming the parent type.
	 */
	public eqBase getClone() {
		return new eq3FischerDist(theApplet, Left.GetClone(), Right.GetClone(), Term.GetClone());
	}

	
	public String EqToTreeString() {
		return "fischer_dist(" + Left.EqToTreeString() + "," + Right.EqToTreeString() + "," + Term.EqToTreeString() + ")";
	}

	public String EqToTree2String(int sp) {
		return Spaces(sp) + "fischer_dist(\n" + Left.EqToTree2String(sp+4) + "\n" + Right.EqToTree2String(sp+4) + "\n" + Term.EqToTree2String(sp+4) + "\n" + Spaces(sp) + ")";
	}

	/**
	 * Operand roles differ from the parent: Left is dfn, Right is dfd and Term is the F value, and
	 * all three are passed straight to Probability.fPDF without the parent's integer and range
	 * test.
	 */
	public double Eval(double x, double y, boolean use) {
		double dfn=Left.Eval(x, y, use);
		double dfd=Right.Eval(x, y, use);
		double F=Term.Eval(x, y, use);
		return Probability.fPDF(F, dfn, dfd);
	}

	/**
	 * Empty body, so no width, height or baseline is computed here.
	 */
	protected void CalcDrawEq(AnsEd ed, Graphics g, int x, int y) {
	}

	protected void DrawEq(AnsEd ed, Graphics g, int x, final int y, int theAtom, int theCaretPos) {
	}

	//////////////// TEXT ///////////////////////////

	public String EqToString(boolean useHtml3) {
		int nb = AnsEd.rnd.nextInt();
		return "\\fischer_dist;[#" + nb + ";[" + Left.EquationToString(useHtml3) + "];[" + Right.EquationToString(useHtml3) + "];[" + Term.EquationToString(useHtml3) + "]#" + nb + ";]";
	}

	public String EqToStringInsert(String context, String toInsert, boolean useHtml3) {
		int nb = AnsEd.rnd.nextInt();
		return "\\fischer_dist;[#" + nb + ";[" + Left.EquationToStringInsert(context, toInsert, useHtml3) + "];[" + Right.EquationToStringInsert(context, toInsert, useHtml3) + "];[" + Term.EquationToStringInsert(context, toInsert, useHtml3) + "]#" + nb + ";]";
	}

	public void CreateAtoms(Vector res) {
		// Atom code 2598 keeps this node apart from the parent's 2451 and the inverse's 2452 when
		// atoms are counted or removed.
		res.addElement(new Integer(2598));
		Left.CreateAtoms(res);
		Right.CreateAtoms(res);
		Term.CreateAtoms(res);
	}

	public int NbOccurencesAtom(int theAtom) {
		int nb = 0;
		if (theAtom == 2598)
			nb = 1;
		nb += (Left.NbOccurencesAtom(theAtom) + Right.NbOccurencesAtom(theAtom) + Term.NbOccurencesAtom(theAtom));
		return nb;
	}

	/**
	 * Same scheme as the parent but keyed on 2598: at pos 1 the node is replaced by Term, and
	 * otherwise pos is decremented before being passed to each child.
	 */
	public eqBase RemoveAtom(int theAtom, int pos) {
		if (theAtom == 2598) {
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
	 * Requires an eq3FischerDist argument, so a plain eq3Fischer never matches here.
	 */
	public boolean isSame(eqBase with) {
		if (with instanceof eq3FischerDist) {
			if (Left.isSame(((eq3) with).Left) && Right.isSame(((eq3) with).Right)
				&& Term.isSame(((eq3) with).Term)) {
				return true;
			}
			return false;
		}
		return false;
	}

}
