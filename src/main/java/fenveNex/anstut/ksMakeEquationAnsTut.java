package fenveNex.anstut;

import fenveNex.ansed.AnsEd;
import fenveNex.ansed.eqBase;
import fenveNex.ansed.ksMakeEquation;

public class ksMakeEquationAnsTut extends ksMakeEquation
{
	public ksMakeEquationAnsTut(AnsEd ed,String s)
	{// s is the resetEquation
		super(ed);
		// we keep the theCaret of AnsEd and restore it after building the equation
		eqBase theCaret1=ed.theCaret;
		MkEqAlleq(s);
		ed.theCaret=theCaret1;
	}
	/**
	 * Wraps an existing equation without parsing; the caret is not touched.
	 */
	ksMakeEquationAnsTut(AnsEd ed,eqBase eq)
	{
		super(ed);
		theEquation=eq;
	}
}
