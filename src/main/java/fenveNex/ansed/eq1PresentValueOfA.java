package fenveNex.ansed;

/**
 * Equation class: \presentValueOfA1; function
 */

class eq1PresentValueOfA extends eq1Index {

	public eq1PresentValueOfA(AnsEd ae) {
		super(ae);
	}

	public eq1PresentValueOfA(AnsEd ae, eqBase param) {
		super(ae, param);
	}

	public eqBase getClone()	{return new eq1PresentValueOfA(theApplet, Term.GetClone());}

	public String EqToTreeString()	{return "presentValueOfA1(" + Term.EqToTreeString() + ")";}

	public String EqToTree2String(int Ind)
	{return Spaces(Ind)+"presentValueOfA1(\n"+Term.EqToTree2String(Ind+4)+"\n"+Spaces(Ind)+")";}

	protected String FnName() { return "\\presentValueOfA1;";}

	/**
	 * A list-pair argument (pm, t) becomes the two-argument form; any other argument becomes pm,
	 * with an empty variable box as t.
	 */
	public eqBase ChangeTree() {
		eqBase E=this;
		if (Term.isLI2()) {
			eqBase pm=((eq2)Term).Left;
			eqBase t=((eq2)Term).Right;
			E = new eq2PresentValueOfA(theApplet, pm, t).ChangeTree(); // presentValueOfA1(pm @t)
			// The caret pointed at the replaced node, so it moves to the new tree's left end to
			// stay valid.
			if (theApplet.theCaret==this)		theApplet.theCaret = E.GetLeftEndPar();
		} else {
			E = new eq2PresentValueOfA(theApplet, Term, new eq0Variable(theApplet)).ChangeTree();
			if (theApplet.theCaret==this)		theApplet.theCaret = E.GetLeftEndPar();
		}
		return E;
	}
}
