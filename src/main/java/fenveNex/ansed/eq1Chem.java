package fenveNex.ansed;

import fenveNex.media.MediaElementChem;

/**
 * Chemistry text: one or more element symbols typed in chemistry mode, written \chem;[...]. A text
 * that is not made of element symbols becomes an eq1ChemWrong when the tree is normalised, as an
 * unknown unit becomes an eq1UnitWrong.
 */
public class eq1Chem extends eq1Text
{
	/** The element symbols, by atomic number. */
	public static String[] getChemistryTable()
	{	return MediaElementChem.list_element_symbol;
	}

	public eq1Chem(AnsEd theApplet)
	{	super(theApplet);
	}

	public eq1Chem(AnsEd theApplet, String text)
	{	super(theApplet, text);
	}

	public eqBase getClone()
	{	return new eq1Chem(theApplet, theText);
	}

	protected boolean isChem()
	{	return true;
	}

	protected boolean isTextEdit()
	{	return false;
	}

	protected String TextName()
	{	return "chem";
	}

	/** The symbols themselves, as the Lewis editor compares them with the element table. */
	public String toProofString()
	{	return theText;
	}

	/**
	 * Empty text becomes an empty variable. Text that does not read as element symbols with their
	 * exact case becomes an eq1ChemWrong, which takes over the caret.
	 */
	public eqBase ChangeTree()
	{	if (theText == null || theText.equals(""))
		{	eq0Variable b = new eq0Variable(theApplet);
			if (theApplet.theCaret == this)
				theApplet.theCaret = b;
			return b;
		}
		if (isChemWrong())
			return this;
		eq1ChemWrong w = new eq1ChemWrong(theApplet, theText);
		if (w.isElemMatch(false))
			return this;
		w.PosCaret = PosCaret;
		w.isInChemistryPar = isInChemistryPar;
		w.isInChemistryIndex = isInChemistryIndex;
		if (theApplet.theCaret == this)
			theApplet.theCaret = w;
		return w;
	}
}
