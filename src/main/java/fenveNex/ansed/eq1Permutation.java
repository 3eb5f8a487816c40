package fenveNex.ansed;

class eq1Permutation extends eq1Index
{
	public eq1Permutation(AnsEd a)
	{
		super(a);
	}
	public eq1Permutation(AnsEd a,eqBase e)
	{
		super(a,e);
	}
	public eqBase getClone()
	{
		return new eq1Permutation(theApplet,Term.GetClone());
	}

       	public String EqToTreeString()
        {
               return "permutation1(" + Term.EqToTreeString() + ")";
        }
        public String EqToTree2String(int n)
        {
                return Spaces(n) + "permutation1(\n" +
                        Term.EqToTree2String(n+4) + "\n" +
                        Spaces(n) + ")";
        }

	protected String FnName()
	{
		return "\\permutation1;";
	}
	/**
	 * Same rewrite as the other one-argument index forms: without a two-element list the argument
	 * becomes the first one, with an empty variable as the second.
	 */
	public eqBase ChangeTree()
	{
		if (!Term.isLI2())
		{
			eqBase r=new eq2Permutation(theApplet,Term,new eq0Variable(theApplet)).ChangeTree();
			if (theApplet.theCaret==this) theApplet.theCaret=r.GetLeftEndPar();
			return r;
		}
		else
		{
			eqBase l2=((eq2)Term).Left;
			eqBase r2=((eq2)Term).Right;
			// The two list sides become the arguments of the two-argument form; the caret goes
			// after the first one.
			eqBase Rep=new eq2Permutation(theApplet,l2,r2).ChangeTree();
			if (theApplet.theCaret==this)
			{
				theApplet.theCaret=Rep;
				if (Rep instanceof eq2Permutation)
				((eq2Permutation)Rep).PosCaret=1;
			}
			return Rep;
		}
	}
}
