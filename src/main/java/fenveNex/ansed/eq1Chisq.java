/*
 * Represents a one-index chi-square placeholder that ChangeTree replaces with a two-operand
 * eq2Chisq. A list-item-2 term supplies both operands; any other term is paired with an empty
 * variable. A caret on this node moves to the replacement's left end.
 */
package fenveNex.ansed;

class eq1Chisq extends eq1Index {
	public eq1Chisq(AnsEd applet) {super(applet);}
	public eq1Chisq(AnsEd applet, eqBase Term) {super(applet, Term);}
	/////////////////////////
	// Base class abstract methods
	public eqBase getClone() {return new eq1Chisq(theApplet, Term.GetClone());}
	public String EqToTreeString() {return "chisq1(" + Term.EqToTreeString() + ")";}
	public String EqToTree2String(int level) {
		return Spaces(level) + "chisq1(\n" + Term.EqToTree2String(level+4) + "\n" + Spaces(level) + ")";
	}
	/////////////////
	// one index
	protected String FnName() {return "\\chisq1;";}
	public eqBase ChangeTree() {
		// Unlike the binomial, a multiplication is not turned into a list item here, so it falls
		// to the one-operand branch.
		if (Term.isLI2()) {
			eqBase Left = ((eq2)Term).Left; eqBase Right = ((eq2)Term).Right;
			eqBase RetVal = new eq2Chisq(theApplet, Left, Right).ChangeTree();
			if (theApplet.theCaret == this) theApplet.theCaret = RetVal.GetLeftEndPar(); 
			return RetVal;
		}
		else {
			eqBase RetVal = new eq2Chisq(theApplet, Term, new eq0Variable(theApplet)).ChangeTree();
			if (theApplet.theCaret == this) theApplet.theCaret = RetVal.GetLeftEndPar(); 
			return RetVal;
		}		
	}
}
