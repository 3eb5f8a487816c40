/*
 * Turns its argument, a chain of list pairs nested to the right, into an eqNRow whose elements are
 * the list items in order. It equals only another row node whose argument matches.
 */
package fenveNex.ansed;

import java.util.Vector;

/**
 * Equation class: row(a) function, turns the list a into a row
 */

class eq1Row extends eq1Temp {

	public eq1Row(AnsEd ae) {
		super(ae);
	}

	public eq1Row(AnsEd ae, eqBase param) {
		super(ae, param);
	}

	public eqBase getClone()	{return new eq1Row(theApplet, Term.GetClone());}

	public String EqToTreeString()	{return "row(" + Term.EqToTreeString() + ")";}

	public String EqToTree2String(int Ind)
	{return Spaces(Ind)+"row(\n"+Term.EqToTree2String(Ind+4)+"\n"+Spaces(Ind)+")";}


	protected String FnName() { return "\\row;";}

	protected boolean is1Row() {return  true;}

	public eqBase ChangeTree() {
		eqBase E;
		Vector List=new Vector(2,2);
		eqBase V;
		V=Term;
		// Each pair gives its left item, and the final non-pair right part becomes the last
		// element. For example, LI2(a, LI2(b, c)) gives [a, b, c], and a non-list term gives a
		// one-element row.
		while (V.isLI2()) {
			List.addElement(((eq2)V).Left);
			V=((eq2)V).Right;
		}
		List.addElement(V);
		E = new eqNRow(theApplet,List).ChangeTree();
		return E;
	}

	public boolean isSame(eqBase eq2) {
		if (eq2.is1Row()) return Term.isSame(((eq1)eq2).Term);
		else return false;
	}
}
