/*
 * Represents a one-argument binomial that ChangeTree always replaces with a three-operand
 * eq3Binomial. The term is split on list-item-2 nodes, and multiplications are turned into list
 * items first. Missing operands are filled with empty eq0Variable nodes, and a caret on this node
 * moves to the new node's left end.
 */
package fenveNex.ansed;

class eq1Binomial extends eq1Index {
	public eq1Binomial(AnsEd applet) {super(applet);}
	public eq1Binomial(AnsEd applet, eqBase Term) {super(applet, Term);}
	/////////////////////////
	// Base class abstract methods
	public eqBase getClone() {return new eq1Binomial(theApplet, Term.GetClone());}
	public String EqToTreeString() {return "binomial1(" + Term.EqToTreeString() + ")";}
	public String EqToTree2String(int level) {
		return Spaces(level) + "binomial1(\n" + Term.EqToTree2String(level+4) + "\n" + Spaces(level) + ")";
	}
	/////////////////
	// one index
	protected String FnName() {return "\\binomial1;";}
	public eqBase ChangeTree() {
		// mul => EQTYPE = 107
		if (Term.isMul()) {
			((eq2)Term).EQTYPE = EQ2LISTITEM2;
			// A caret at the left end of the right operand is moved to the right end of the left
			// operand.
			if (theApplet.theCaret == (((eq2)Term).Right).GetLeftEndPar())
				theApplet.theCaret = (((eq2)Term).Left).GetRightEndPar();		
		}
		if (Term.isLI2()) {
			eqBase Left = ((eq2)Term).Left; eqBase Right = ((eq2)Term).Right;
			if (Right.isMul()) {
				((eq2)Right).EQTYPE = EQ2LISTITEM2;
				if (theApplet.theCaret == (((eq2)Right).Right).GetLeftEndPar())
					theApplet.theCaret = (((eq2)Right).Left).GetRightEndPar();
			}
			// LI2(a, b) becomes (a, b, empty), and LI2(a, LI2(b, c)) becomes (a, b, c).
			if (!Right.isLI2()) {
				eqBase RetVal = new eq3Binomial(theApplet, Left, Right, new eq0Variable(theApplet)).ChangeTree();
				if (theApplet.theCaret == this) theApplet.theCaret = RetVal.GetLeftEndPar(); 
				return RetVal;
			} else {
				eqBase Right1 = ((eq2)Right).Left; eqBase Right2 = ((eq2)Right).Right;
				eqBase RetVal = new eq3Binomial(theApplet, Left, Right1, Right2).ChangeTree();
				if (theApplet.theCaret == this) theApplet.theCaret = RetVal.GetLeftEndPar(); 
				return RetVal;
			}
		}
		else {
			// A term that is not a list gives (term, empty, empty).
			eqBase RetVal = new eq3Binomial(theApplet, Term, new eq0Variable(theApplet), new eq0Variable(theApplet)).ChangeTree();
			if (theApplet.theCaret == this) theApplet.theCaret = RetVal.GetLeftEndPar(); 
			return RetVal;
		}		
	}
}
