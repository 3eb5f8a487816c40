package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

/**
 * Base for a sign or a function written in front of its one operand Term: minus, plus,
 * plus-minus, logical negation or a named function. FnName is the text of the sign or name;
 * TextName is the name of the node in the parser string, \TextName;[Term]. PosCaret is 0 when
 * the caret sits before the sign, -1 when it is inside Term.
 */
abstract class eq1ClassicFn extends eq1
{
	protected String FnName = "";
	/**
	 * -1 is the default, so a new node has its caret inside Term and not before the sign.
	 */
	protected int PosCaret = -1;

	public eq1ClassicFn(AnsEd theApplet)
	{	super(theApplet);
	}

	public eq1ClassicFn(AnsEd theApplet, eqBase E, String name)
	{	super(theApplet, E);
		if (name != null)
			FnName = name;
	}

	protected abstract String TextName();

	protected boolean isClassicFn()
	{	return true;
	}

	protected boolean IsCarFirst()
	{	return PosCaret == 0;
	}

	/************************************************
	 * Strings
	 ***********************************************/
	public String EqToString(boolean b)
	{	return "\\" + TextName() + ";[" + Term.EquationToString(b) + "]";
	}

	public String getStringChemistry()
	{	return "\\" + TextName() + ";[" + Term.getStringChemistry() + "]";
	}

	/**
	 * When the caret is on this node only the hidden text is written, followed by the node when
	 * the caret is before the sign.
	 */
	public String EqToStringInsert(String visible, String hidden, boolean b)
	{	StringBuffer res = new StringBuffer();
		if (theApplet.theCaret == this)
		{	if ((theApplet.isNewSelection && theApplet.newCarDrag) || theApplet.Drag)
				res.append(hidden);
			else if (PosCaret == 0)
			{	res.append(hidden);
				res.append(EquationToString(b));
			}
		}
		else
		{	res.append("\\" + TextName() + ";[");
			res.append(Term.EquationToStringInsert(visible, hidden, b));
			res.append("]");
		}
		return res.toString();
	}

	public String EqToLatex()
	{	return FnName + Term.EqToLatex();
	}

	public String EqToHtml3()
	{	return FnName + Term.EqToHtml3();
	}

	public String EqToTreeString()
	{	return TextName() + "(" + Term.EqToTreeString() + ")";
	}

	public String EqToTree2String(int nb)
	{	return Spaces(nb) + TextName() + "(\n" + Term.EqToTree2String(nb + 4) + "\n" + Spaces(nb) + ")";
	}

	/************************************************
	 * Comparison and tutorial atoms
	 ***********************************************/
	public boolean isSame(eqBase other)
	{	if (other == null || other.getClass() != getClass())
			return false;
		// The classes must match exactly, so two different subclasses with the same FnName and
		// Term are never the same.
		return FnName.equals(((eq1ClassicFn) other).FnName) && Term.isSame(((eq1) other).Term);
	}

	public void CreateAtoms(Vector v)
	{	Term.CreateAtoms(v);
	}

	public int NbOccurencesAtom(int atom)
	{	return Term.NbOccurencesAtom(atom);
	}

	public eqBase RemoveAtom(int atom, int nth)
	{	Term = Term.RemoveAtom(atom, nth);
		return this;
	}

	/************************************************
	 * Caret
	 ***********************************************/
	/**
	 * A click on the sign puts the caret before it; a click right of Term goes to Term's right
	 * end.
	 */
	public eqBase FindCaretClick(int x, int y)
	{	PosCaret = -1;
		if (Term.isPointInRect(x, y))
			return Term.FindCaretClick(x, y);
		// Left of Term but outside it means on the sign.
		if (x < Term.X)
		{	PosCaret = 0;
			return this;
		}
		// Any other point outside Term, such as right of it or above or below it, puts the caret
		// at Term's right end.
		return Term.GetRightEndPar();
	}

	public eqBase FindCaretDoubleClick(int x, int y)
	{	if (hasRO() || HasEditBox() || !isPointInRect(x, y))
			return Term.FindCaretDoubleClick(x, y);
		return this;
	}

	public eqBase FindCaretDrag(int x1, int y1, int x2, int y2)
	{	if (Term.isPointInRect(x1, y1) && Term.isPointInRect(x2, y2))
			return Term.FindCaretDrag(x1, y1, x2, y2);
		return this;
	}

	/**
	 * Xop, Yop are set by DrawEq at the sign, Yop on the top of the caret.
	 */
	public void DrawCaret(AnsEd a, Graphics g)
	{	if (a.Drag)
		{	super.DrawCaret(a, g);
			return;
		}
		if (PosCaret == 0)
			DrawCaretAt(a, g, Xop, Yop);
		else if (a.isNewSelection && Term.HasSubEquation(a.theCaret))
			Term.DrawCaret(a, g);
	}

	/**
	 * Before the sign is the leftmost caret place, so every other position can still move left.
	 */
	protected boolean CanGoLeft(eqBase e)
	{	return PosCaret != 0;
	}

	/**
	 * Leaving Term at its left end puts the caret before the sign.
	 */
	protected eqBase GoLeft(eqBase e)
	{	if (Term.HasSubEquation(e) && Term.CanGoLeftPar(e))
			return Term.GoLeftPar(e);
		// Leaving Term at its left end, or any case Term cannot handle, puts the caret before the
		// sign.
		PosCaret = 0;
		return this;
	}

	protected eqBase GetLeftEnd()
	{	PosCaret = 0;
		return this;
	}

	protected boolean CanGoRight(eqBase e)
	{	if (PosCaret == 0)
			return true;
		return Term.CanGoRightPar(e);
	}

	protected eqBase GoRight(eqBase e)
	{	if (PosCaret == 0)
		{	PosCaret = -1;
			return Term.GetLeftEndPar();
		}
		return Term.GoRightPar(e);
	}

	protected eqBase GetRightEnd()
	{	PosCaret = -1;
		return Term.GetRightEndPar();
	}

	protected eqBase GetRightEndPtr()
	{	return Term.GetRightEndPtr();
	}
}
