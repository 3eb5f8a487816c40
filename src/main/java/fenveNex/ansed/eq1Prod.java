/*
 * Represents prod1 over a nested pair argument; ChangeTree rewrites it into the three-argument
 * eq3Prod form. Until then it is one atom with code 2052 in the atom table, and it equals only
 * another prod1 node with a matching argument.
 */
package fenveNex.ansed;

import java.util.Vector;

/**
 * Equation class: prod1(a) algebra function (prod1(a)=piSymbol(i=1)(n)[a]=a1*a2*...*an)
 */

class eq1Prod extends eq1Temp {

	public eq1Prod(AnsEd ae) {
		super(ae);
	}

	public eq1Prod(AnsEd ae, eqBase param) {
		super(ae, param);
	}

	public eqBase getClone()	{return new eq1Prod(theApplet, Term.GetClone());}

	public String EqToTreeString()	{return "prod1(" + Term.EqToTreeString() + ")";}

	public String EqToTree2String(int Ind)
	{return Spaces(Ind)+"prod1(\n"+Term.EqToTree2String(Ind+4)+"\n"+Spaces(Ind)+")";}


	protected String FnName() { return "\\prod;";}

	protected boolean isProd1() {return  true;}

	/**
	 * Term must have the shape (val1, (n, a)), a pair whose right part is also a pair. Any other
	 * shape makes a cast throw ClassCastException. The method returns the transformed eq3Prod, not
	 * this node.
	 */
	public eqBase ChangeTree() {
		// transform into piSymbol(i=1)(n)[a]
		eqBase val1=((eq2)Term).Left;
		eqBase L2=((eq2)Term).Right;
		eqBase n=((eq2)L2).Left;
		eqBase a=((eq2)L2).Right;
		return new eq3Prod(theApplet, val1, n, a).ChangeTree();
	}

	public void CreateAtoms(Vector List) {
		List.addElement(new Integer(2052));
		Term.CreateAtoms(List);
	}

	public int NbOccurencesAtom(int TypeAtNb)
	{	int nb=0;
		if (TypeAtNb == 2052) nb = 1;
		return nb + Term.NbOccurencesAtom(TypeAtNb);
	}

	/**
	 * Occurrences are numbered in the order CreateAtoms lists them, with this node first. Number 1
	 * replaces this node by Term. A higher number is reduced by one and passed down, so 3 reaches
	 * Term as 2.
	 */
	public eqBase RemoveAtom(int TypeAtNb, int NbAtNb) {
		if (TypeAtNb==2052) {
			if (NbAtNb ==1) return Term;
			Term = Term.RemoveAtom(TypeAtNb, NbAtNb-1);
		} else {
			Term = Term.RemoveAtom(TypeAtNb, NbAtNb);
		}
		return this;
	}

	public boolean isSame(eqBase eq2) {
		if (eq2.isProd1()) return Term.isSame(((eq1)eq2).Term);
		else return false;
	}

}
