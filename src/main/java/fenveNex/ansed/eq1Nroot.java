/*
 * One-argument root node whose main work is its ChangeTree rewrite into the two-argument eq2Nroot;
 * its tree strings and function name use nroot1.
 */
package fenveNex.ansed;

class eq1Nroot extends eq1Index
{
	public eq1Nroot(AnsEd a)
	{
		super(a);
	}
	public eq1Nroot(AnsEd a,eqBase e)
	{
		super(a,e);
	}
	public eqBase getClone()
	{
		return new eq1Nroot(theApplet,Term.GetClone());
	}

       	public String EqToTreeString()
        {
               return "nroot1(" + Term.EqToTreeString() + ")";
        }
        public String EqToTree2String(int n)
        {
                return Spaces(n) + "nroot1(\n" +
                        Term.EqToTree2String(n+4) + "\n" +
                        Spaces(n) + ")";
        }

	protected String FnName()
	{
		return "\\nroot1;";
	}
	/**
	 * A non-list argument becomes the first argument, with an empty variable as the second.
	 */
	public eqBase ChangeTree()
	{
		if (!Term.isLI2())
		{
			eqBase r=new eq2Nroot(theApplet,Term,new eq0Variable(theApplet)).ChangeTree();
			// The caret cannot stay on the discarded node, so it moves to the left end of the
			// replacement.
			if (theApplet.theCaret==this) theApplet.theCaret=r.GetLeftEndPar();
			return r;
		}
		else
		{
			// A two-element list gives both arguments directly: its Left and Right become the
			// children of the new node.
			eqBase l2=((eq2)Term).Left;
			eqBase r2=((eq2)Term).Right;
			eqBase Rep=new eq2Nroot(theApplet,l2,r2).ChangeTree();
			// The caret moves to the replacement, with PosCaret 1 only if the rewrite still
			// returned an eq2Nroot.
			if (theApplet.theCaret==this)
			{
				theApplet.theCaret=Rep;
				if (Rep instanceof eq2Nroot)
				((eq2Nroot)Rep).PosCaret=1;
			}
			return Rep;
		}
	}
}
