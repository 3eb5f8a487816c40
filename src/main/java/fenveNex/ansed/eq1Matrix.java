/*
 * Unary matrix node that ChangeTree expands into an eqNMatrix built from the items of its term.
 */
package fenveNex.ansed;

import java.util.Vector;

class eq1Matrix extends eq1Temp {
	public eq1Matrix (AnsEd pApp) {
		super(pApp);
	}
	public eq1Matrix(AnsEd pApp,eqBase pTerm) {
		super(pApp,pTerm);
	}
	public eqBase getClone() {
		return new eq1Matrix(theApplet,Term.GetClone());
	}
	public String EqToTreeString() {
		return "matrix("+Term.EqToTreeString()+")";
	}
	public String EqToTree2String(int Prof) {
		return  Spaces(Prof)+"matrix(\n"+
				Term.EqToTree2String(Prof+4)+"\n"+
				Spaces(Prof)+")";
	}
	protected String FnName() {
		return "\\matrix;";
	}
	protected boolean is1Matrix() {
		return true;
	}
	public eqBase ChangeTree() {
		eqBase T;
		eqBase E;
		Vector Ve= new Vector(2,2);
		E=Term;
		// Walks the right-nested chain of isLI2 pairs, collecting each Left and then the final
		// Right. A pair(a, pair(b, c)) gives [a, b, c], and a non-pair term gives one item.
		while (E.isLI2()) {
			Ve.addElement(((eq2)E).Left);
			E=((eq2)E).Right;
		}
		Ve.addElement(E);
		T=new eqNMatrix(theApplet,Ve).ChangeTree();
		// The caret moves to the new matrix at position 0; the cast expects ChangeTree to return
		// an eqNMatrix.
		if (theApplet.theCaret==this) {
			theApplet.theCaret=T;
			((eqNMatrix) T).PosCaret=0;
		}
		return T;
	}
	public boolean isSame(eqBase Subeq) {
		if (Subeq.is1Matrix())
			return Term.isSame(((eq1)Subeq).Term);
		else return false;
	}
}
