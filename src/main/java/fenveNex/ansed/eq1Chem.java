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
	 * Empty text becomes an empty variable. Numbers typed in the text are split out, as eq1Unit
	 * splits its own: leading digits are a coefficient, digits after the symbols (after '_' or
	 * not) are their index, and the symbols after them follow in a product; the caret goes with its
	 * part. Text that does not read as element symbols with their exact case becomes an
	 * eq1ChemWrong, which takes over the caret.
	 */
	public eqBase ChangeTree()
	{	if (theText == null || theText.equals(""))
		{	eq0Variable b = new eq0Variable(theApplet);
			if (theApplet.theCaret == this)
				theApplet.theCaret = b;
			return b;
		}
		int pos = 0;
		// Scans to the first '_' or digit. For "H2O": pos 1, j 1, k 2, so left is "H", the number
		// is 2 and right is "O", which gives an index node H_2 times O.
		while (pos < theText.length() && theText.charAt(pos) != '_' && !Character.isDigit(theText.charAt(pos)))
			pos++;
		if (pos < theText.length())
		{	int j = theText.charAt(pos) == '_' ? pos + 1 : pos;
			int k = j;
			while (k < theText.length() && Character.isDigit(theText.charAt(k)))
				k++;
			// A '_' with no digits after it leaves an empty variable as the index. For "H_": pos
			// 1, j 2, k 2.
			eq0 nb = k > j ? (eq0) new eq0Number(theApplet, theText.substring(j, k)) : new eq0Variable(theApplet);
			eq1Chem left = new eq1Chem(theApplet, theText.substring(0, pos));
			eq1Chem right = new eq1Chem(theApplet, theText.substring(k));
			if (theApplet.theCaret == this)
			{	if (PosCaret <= pos && pos > 0)
					theApplet.theCaret = left;
				else if (PosCaret <= k)
					theApplet.theCaret = nb;
				else
					theApplet.theCaret = right;
				// Each part gets the caret offset counted from its own start. For "H2O" with the
				// caret at 3, right gets 3 - 2 = 1.
				left.PosCaret = PosCaret;
				nb.PosCaret = Math.max(PosCaret - j, 0);
				right.PosCaret = PosCaret - k;
			}
			eqBase e = nb;
			// Leading digits with no '_' and no symbols before them form a bare coefficient. For
			// "2H": pos 0, j 0, so e is the number 2 and the result is 2 times H.
			if (j > pos || pos > 0)
				e = new eq5Index(theApplet, left.ChangeTree(), null, null, null, nb);
			if (right.theText.equals(""))
				return e;
			return new eq2(theApplet, EQ2MUL, e, right.ChangeTree());
		}
		if (isChemWrong())
			return this;
		eq1ChemWrong w = new eq1ChemWrong(theApplet, theText);
		// A text whose symbols match in exact case stays an eq1Chem.
		if (w.isElemMatch(false))
			return this;
		w.PosCaret = PosCaret;
		// The chemistry flags are carried over so the wrong node is read in the same context.
		w.isInChemistryPar = isInChemistryPar;
		w.isInChemistryIndex = isInChemistryIndex;
		if (theApplet.theCaret == this)
			theApplet.theCaret = w;
		return w;
	}
}
