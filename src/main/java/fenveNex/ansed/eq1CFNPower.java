package fenveNex.ansed;

/**
 * One-index power holding a text label that rebuilds itself as a two-argument eq2CFNPower.
 */
class eq1CFNPower extends eq1Index {
	private String theText = "";
	public eq1CFNPower(AnsEd applet) {super(applet);}
	public eq1CFNPower(AnsEd applet, String text, eqBase Term) {super(applet, Term); theText = text;}
	/////////////////////////
	// Base class abstract methods
	public eqBase getClone() {return new eq1CFNPower(theApplet, theText, Term.GetClone());}
	public String EqToTreeString() {return new StringBuffer("classicn1_").append(theText).append("(").append(Term.EqToTreeString()).append(")").toString();}
	public String EqToTree2String(int level) {
		return new StringBuffer(Spaces(level)).append("classicn1_").append(theText).append("(\n")
        			.append(Term.EqToTree2String(level+4)).append("\n").append(Spaces(level)).append(")").toString();
	}
	/////////////////
	// one index
	protected String FnName() {return new StringBuffer("\\classicn_").append(theText).append(";").toString();}
	/**
	 * A binary term is split into both arguments; otherwise the whole term becomes the first
	 * argument and an empty variable the second.
	 */
	public eqBase ChangeTree() {
		eqBase Left, Right;
		if (Term instanceof eq2) {Left = ((eq2)Term).Left; Right = ((eq2)Term).Right;}
		else {Left = Term; Right = new eq0Variable(theApplet);}
		return new eq2CFNPower(theApplet, theText, Left, Right).ChangeTree();
	}
}
