/*
 * Unary limit node that ChangeTree converts into a two-operand eq2Lim, keeping the caret on the
 * new tree.
 */
package fenveNex.ansed;

class eq1Lim extends eq1Index {
	public eq1Lim(AnsEd pApp) {
		super(pApp);
	}
	public eq1Lim(AnsEd pApp,eqBase pTerm) {
		super(pApp,pTerm);
	}
	public eqBase getClone() {
		return new eq1Lim(theApplet,Term.GetClone());
	}
	public String EqToTreeString() {
		return "lim1("+Term.EqToTreeString()+")";
	}
	public String EqToTree2String(int Prof) {
		return  Spaces(Prof)+"lim1(\n"+
				Term.EqToTree2String(Prof+4)+"\n"+
				Spaces(Prof)+")";
	}
	protected String FnName() {
		return "\\lim;";
	}
	public eqBase ChangeTree() {
		eqBase T;
		// A term for which isLI2 holds supplies both operands from its Left and Right. If the
		// caret was on this node, it moves to the left end of the rebuilt tree so editing
		// continues there.
		if (Term.isLI2()) {
			T = ((eq2) Term).Left;
			T = new eq2Lim(theApplet,T,((eq2) Term).Right);
			T = T.ChangeTree();
			if (theApplet.theCaret==this) theApplet.theCaret=T.GetLeftEndPar();
		} else {
			// Any other argument shape becomes the first operand, with an empty variable as the
			// second.
			T = new eq2Lim(theApplet,Term,new eq0Variable(theApplet)).ChangeTree();
			if (theApplet.theCaret==this) theApplet.theCaret=T.GetLeftEndPar();
		}
		return T;
	}
}
