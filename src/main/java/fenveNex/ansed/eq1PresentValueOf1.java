package fenveNex.ansed;

class eq1PresentValueOf1 extends eq1Index
{
	public eq1PresentValueOf1(AnsEd a)
	{
		super(a);
	}
	public eq1PresentValueOf1(AnsEd a,eqBase e)
	{
		super(a,e);
	}
	public eqBase getClone()
	{
		return new eq1PresentValueOf1(theApplet,Term.GetClone());
	}

       	public String EqToTreeString()
        {
               return "presentValueOf11(" + Term.EqToTreeString() + ")";
        }
        public String EqToTree2String(int n)
        {
                return Spaces(n) + "presentValueOf11(\n" +
                        Term.EqToTree2String(n+4) + "\n" +
                        Spaces(n) + ")";
        }

	protected String FnName()
	{
		return "\\presentValueOf11;";
	}
	/**
	 * Without a two-element list argument the argument becomes the first one, with an empty variable
	 * as the second. With one, it becomes the two-argument form.
	 */
	public eqBase ChangeTree()
	{
		if (!Term.isLI2())
		{
			eqBase r=new eq2PresentValueOf1(theApplet,Term,new eq0Variable(theApplet)).ChangeTree();
			if (theApplet.theCaret==this) theApplet.theCaret=r.GetLeftEndPar();
			return r;
		}
		else
		{
			eqBase l2=((eq2)Term).Left;
			eqBase r2=((eq2)Term).Right;
			eqBase Rep=new eq2PresentValueOf1(theApplet,l2,r2).ChangeTree();
			// Here the caret goes to the left end of the result instead of to a caret position.
			if (theApplet.theCaret==this) theApplet.theCaret=Rep.GetLeftEndPar();
			return Rep;
		}
	}
}
