/*
 * Represents a labelled one-index placeholder that ChangeTree replaces with an eq2CFNPower
 * carrying the same label. A binary term is split into its left and right operands; any other term
 * is paired with an empty variable. A caret on this node moves to the left end of the new node.
 */
package fenveNex.ansed;

class eq1CFNPower extends eq1Index {
	/**
	 * Stays empty under the one-argument constructor. It is part of the tree strings and of
	 * FnName.
	 */
	private String theText = "";
	public eq1CFNPower(AnsEd applet) {super(applet);}
	public eq1CFNPower(AnsEd applet, String text, eqBase Term) {super(applet, Term); theText = text;}
	/////////////////////////
	// Base class abstract methods
	public eqBase getClone() {return new eq1CFNPower(theApplet, theText, Term.GetClone());}
	public String EqToTreeString() {return "classicn1_" + theText + "(" + Term.EqToTreeString() + ")";}
	public String EqToTree2String(int level) {
		return Spaces(level) + "classicn1_" + theText + "(\n" +
        			Term.EqToTree2String(level+4) + "\n" + Spaces(level) + ")";
	}
	/////////////////
	// one index
	protected String FnName() {return "\\classicn_" + theText + ";";}
	public eqBase ChangeTree() {
		eqBase Left, Right;
		if (Term instanceof eq2) {Left = ((eq2)Term).Left; Right = ((eq2)Term).Right;}
		else {Left = Term; Right = new eq0Variable(theApplet);}
		eqBase e = new eq2CFNPower(theApplet, theText, Left, Right).ChangeTree();
		if (theApplet.theCaret == this) theApplet.theCaret = e.GetLeftEndPar();
		return e;
	}
}
