/*
 * Unary log node that ChangeTree turns into a two-operand eq2Logn.
 */
package fenveNex.ansed;

class eq1Logn extends eq1Index {
	public eq1Logn (AnsEd pApp) {
		super(pApp);
	}
	public eq1Logn(AnsEd pApp,eqBase pTerm) {
		super(pApp,pTerm);
	}
	public eqBase getClone() {
		return new eq1Logn(theApplet,Term.GetClone());
	}
	public String EqToTreeString() {
		return "logn1("+Term.EqToTreeString()+")";
	}
	public String EqToTree2String(int Prof) {
		return  Spaces(Prof)+"logn1(\n"+
				Term.EqToTree2String(Prof+4)+"\n"+
				Spaces(Prof)+")";
	}
	protected String FnName() {
		return "\\logn;";
	}
	public eqBase ChangeTree() {
		eqBase T;
		if (Term.isLI2()) {
			T = ((eq2) Term).Left;
			T = new eq2Logn(theApplet,T,((eq2) Term).Right);
			T = T.ChangeTree();
			// If the caret was on this node, it moves to the new node itself with PosCaret 1 when
			// the result is still an eq2Logn, rather than to the left end as in the other branch.
			if (theApplet.theCaret==this) {
				theApplet.theCaret=T;
				if (T instanceof eq2Logn) ((eq2Logn)T).PosCaret=1;
			}
		} else {
			// Any other shape becomes the first operand, with an empty variable as the second.
			T = new eq2Logn(theApplet,Term,new eq0Variable(theApplet)).ChangeTree();
			if (theApplet.theCaret==this) theApplet.theCaret=T.GetLeftEndPar();
		}
		return T;
	}
}
