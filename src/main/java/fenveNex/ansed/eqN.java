/*
 * Represents an equation node that holds an ordered list of child equation nodes and passes nearly
 * every query or change down to them. Most yes/no checks return true as soon as one child does,
 * counts are summed, and string output joins the children's output in list order. Rewriting passes
 * put whatever each child returns back into its slot. Caret lookup follows the first child whose
 * rectangle holds a point or whose subtree holds the target, and left/right moves, when edit boxes
 * exist, jump only between children that have one. The child list is the vector given to the
 * constructor, shared with callers through getList.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

class eqN extends eqBase
{
	protected static final int SP = 12;
	protected static final int BAR = 12;
	
	/**
	 * Holds the children in display order; code below casts every element to eqBase, so only
	 * eqBase nodes may be stored, and many methods index it without a size check.
	 */
	protected Vector list = new Vector(2, 2);

	/**
	 * Keeps the caller's vector itself rather than a copy, so later changes through either
	 * reference are seen by both; the initializer's empty vector is replaced at once.
	 */
	public eqN (AnsEd ans, Vector list)
	{
		super(ans);

		this.list = list;

		// Sets the inherited needsBrackets flag for every node of this kind.
		needsBrackets = true;
	}

	String GetName ()
	{
		return "eqn";
	}

	/**
	 * Returns the live child vector, not a copy; isSame relies on this to compare another eqN
	 * position by position.
	 */
	public Vector getList ()
	{
		return list;
	}

	public boolean canEval ()
	{
		return false;
	}

	/**
	 * Index access goes straight to the vector, so an index outside 0..size-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Object elementAt (int i)
	{
		return(list.elementAt(i));
	}

	public void setElementAt (Object o, int i)
	{
		list.setElementAt(o, i);
	}

	/**
	 * Lets code that holds only an eqBase test for this kind before casting to eqN, as isSame
	 * does.
	 */
	protected boolean isN () 
	{ 
		return(true); 
	}

	public int endsWithPeriod ()
	{ 
		return(0); 
	}

	/**
	 * Builds a deep copy by asking each child for its own clone, in order, into a vector sized to
	 * the current child count.
	 */
	protected Vector CloneList ()
	{
		Vector v = new Vector(this.list.size());

		for (int i = 0; i < this.list.size(); i++)
		{
			v.addElement(((eqBase)this.list.elementAt(i)).GetClone());
		}

		return(v); 
	}

	/**
	 * The copy shares theApplet with this node but owns a fresh child list, so edits to the
	 * clone's children leave this tree alone.
	 */
	public eqBase getClone ()
	{
		return(new eqN(theApplet, CloneList())); 
	}

	public eqBase getCommonMatrix (eqBase e1, eqBase e2)
	{
		return(null); 
	}

	/**
	 * The first child whose rectangle contains the point handles the click, so children are tried
	 * in list order; when none contains it, this node itself is returned.
	 */
	public eqBase FindCaretClick (int x, int y)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).isPointInRect(x, y))
			{
				return(((eqBase)this.list.elementAt(i)).FindCaretClick(x, y)); 
			}
		}

		return(this);
	}

	/**
	 * True as soon as any child reports a read-only part; an empty list gives false.
	 */
	public boolean hasRO ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasRO())
			{
				return(true);
			}
		}

		return(false);
	}

	/**
	 * While dragging, the base class draws the caret; on a new selection only children whose
	 * subtree holds the current caret draw it; otherwise nothing is drawn here.
	 */
	public void DrawCaret (AnsEd theAnsEd, Graphics g)
	{
		if (theAnsEd.Drag)
		{
			super.DrawCaret(theAnsEd, g);
		}
		else if (theAnsEd.isNewSelection)
		{
			for (int i = 0; i < this.list.size(); i++)
			{
				if (((eqBase)this.list.elementAt(i)).HasSubEquation(theAnsEd.theCaret))
				{
					((eqBase)this.list.elementAt(i)).DrawCaret(theAnsEd, g);
				}
			}
		}
	}

	/**
	 * A double click selects this whole node only when it has no read-only part, no edit box, and
	 * the point lies inside it; otherwise it goes to the first child containing the point, and
	 * null means nothing was hit.
	 */
	public eqBase FindCaretDoubleClick (int x, int y)
	{
		if (! this.hasRO() && ! this.HasEditBox() && this.isPointInRect(x, y))
		{
			return(this); 
		}

		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).isPointInRect(x, y))
			{
				return(((eqBase)this.list.elementAt(i)).FindCaretDoubleClick(x, y)); 
			}
		}

		return(null); 
	}

	/**
	 * When both drag ends fall in the same child, the search goes deeper into that child; a drag
	 * that crosses children, or lies outside all of them, selects this node.
	 */
	public eqBase FindCaretDrag (int x1, int y1, int x2, int y2)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).isPointInRect(x1, y1) &&
			((eqBase)this.list.elementAt(i)).isPointInRect(x2, y2))
			{
				return(((eqBase)this.list.elementAt(i)).FindCaretDrag(x1, y1, x2, y2)); 
			}
		}

		return(this); 
	}

	protected void DrawMissingTerms (Graphics g)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			((eqBase)this.list.elementAt(i)).DrawMissingTerms(g); 
		}
	}

	/**
	 * True as soon as one child holds an edit box; the caret moves and FindCaretDoubleClick use
	 * this to decide how to act.
	 */
	public boolean HasEditBox ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasEditBox())
			{
				return(true); 
			}
		}

	   return(false);
	}

	public boolean isNotNumberEditBox ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).isNotNumberEditBox())
			{
				return(true); 
			}
		}

	   return(false);
	}


	public boolean HasJumpBox ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasJumpBox())
			{
				return(true); 
			}
		}

		return(false);
	}

	public boolean HasPeriodForDot ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasPeriodForDot())
			{
				return(true); 
			}
		}

		return(false);
	}

	public boolean HasInvalidComma ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasInvalidComma())
			{
				return(true); 
			}
		}

		return(false);
	}

	public boolean HasDotForPeriod ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasDotForPeriod())
			{
				return(true); 
			}
		}

		return(false);
	}

	/**
	 * Returns the first non-null message in child order, asking that child a second time for the
	 * value; null means no child reported one.
	 */
	public String HasWrongUnit ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasWrongUnit() != null)
			{
				return(((eqBase)this.list.elementAt(i)).HasWrongUnit()); 
			}
		}

		return(null); 
	}

	public String HasWrongCaseUnit ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasWrongCaseUnit() != null)
			{
				return(((eqBase)this.list.elementAt(i)).HasWrongCaseUnit()); 
			}
		}

		return(null); 
	}

	/**
	 * Each child is replaced by the node it returns, so a child may swap itself out; returning
	 * this keeps this node in its parent's slot.
	 */
	protected eqBase RemoveEditBoxes ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			this.list.setElementAt(((eqBase)this.list.elementAt(i)).RemoveEditBoxes(), i);
		}

		return(this); 
	}

	protected eqBase BoxToEditBox ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			this.list.setElementAt(((eqBase)this.list.elementAt(i)).BoxToEditBox(), i);
		}

		return(this); 
	}

	public boolean CaretInEditBox (eqBase b)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).CaretInEditBox(b))
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean CaretInEditBox (eqBase b1, eqBase b2)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).CaretInEditBox(b1, b2))
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean HasMissingTerms ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasMissingTerms())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean HasMixedNbAmbiguous ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasMixedNbAmbiguous())
			{
				return(true); 
			}
		}

		return(false); 
	}

	/**
	 * Same first-non-null search as HasWrongUnit, but the child's result is stored once and
	 * reused.
	 */
	public String HasMissingPar ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			String s = ((eqBase)this.list.elementAt(i)).HasMissingPar();

			if (s != null)
			{
				return(s); 
			}
		}

		return(null); 
	}

	public boolean HasPairNoComma ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasPairNoComma())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public eqBase MkEqDiv ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			this.list.setElementAt(((eqBase)this.list.elementAt(i)).MkEqDiv(), i);
		}
		return (this);
	}

	/**
	 * Joins each child's HTML with one space and no outer wrapper; children rendering "a" and "b"
	 * give "a b", and an empty list gives "".
	 */
	public String EqToHtml3 ()
	{
		String ret = ""; 

		for (int i = 0; i < this.list.size(); i++)
		{
			ret += ((eqBase)this.list.elementAt(i)).EqToHtml3(); 

			if (i != this.list.size() - 1)
			{
				ret += " "; 
			}
		}
        
		return(ret); 
	}

	public String getStringChemistry ()
	{
		return("");
	}

	/**
	 * Writes "\eqn;[" then, for each child, "#r;[child]#r;" with one random r used at both ends of
	 * that child, with ";" between children, then "]". Two children A and B with draws 7 and 9
	 * give "\eqn;[#7;[A]#7;;#9;[B]#9;]".
	 */
	public String EqToString (boolean empty)
	{
		String ret = "\\" + GetName() + ";["; 

		for (int i = 0; i < this.list.size(); i++)
		{
			int random = AnsEd.rnd.nextInt(); 

			ret += "#" + random + ";[" + ((eqBase)this.list.elementAt(i)).EquationToString(empty) + "]#" + random + ";";

			if (i != this.list.size() - 1)
			{
				ret += ";"; 
			}
		}

		ret += "]";

		return(ret); 
	}

	/**
	* Returns the Eq String, passing s1 and s2 on to the insertion of each element
	*
	* @param  s1  first String to insert
	* @param  s2  second String to insert
	* @return     The Eq String of this equation with the insertions
	*/
	public String EqToStringInsert (String s1, String s2, boolean empty)
	{
		String ret = "\\" + GetName() + ";[";

		// Same layout as EqToString, with s1 and s2 passed unchanged to every child.
		for (int i = 0; i < this.list.size(); i++)
		{
			int random = AnsEd.rnd.nextInt(); 

			ret += "#" + random + ";[" + ((eqBase)this.list.elementAt(i)).EquationToStringInsert(s1, s2, empty) + "]#" + random + ";";

			if (i != this.list.size() - 1)
			{
				ret += ";"; 
			}
		}

		ret += "]";

		return(ret);
	}

	/**
	* Returns a tree-like String with indentation specified by ind
	*
	* @param  ind  indentation (number of spaces)
	* @return      tree like string representing this equation
	*/
	public String EqToTree2String (int ind)
	{
		String ret = Spaces(ind) + this.GetName() +  "(\n"; 

		for (int i = 0; i < this.list.size(); i++)
		{
			ret += ((eqBase)this.list.elementAt(i)).EqToTree2String(ind + 4) + "\n";
		}

		ret += Spaces(ind) + ")";

		return(ret); 
	}

	/**
	 * Matches by identity (==), not by isSame, so an equal-looking but different node is not
	 * found.
	 */
	protected boolean HasSubEquation (eqBase b)
	{
		if (b == this)
		{
			return(true); 
		}

		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasSubEquation(b))
			{
				return(true);
			}
		}

		return(false);
	}

	/**
	 * Finds the deepest node holding both e1 and e2: it goes into the first child that holds both,
	 * else returns this node if it holds both, else null.
	 */
	protected eqBase getCommonEq (eqBase e1, eqBase e2)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasSubEquation(e1) &&
			((eqBase)this.list.elementAt(i)).HasSubEquation(e2))
			{
				return(((eqBase)this.list.elementAt(i)).getCommonEq(e1, e2)); 
			}
		}

		if (this.HasSubEquation(e1) && this.HasSubEquation(e2))
		{
			return(this); 
		}

		return(null); 
	}

	/**
	 * With edit boxes present, a left move is possible only inside the child holding the target or
	 * toward an earlier child that has an edit box. Without them, only the first child can block
	 * the move. The list must not be empty, since element 0 is read.
	 */
	protected boolean CanGoLeft (eqBase target)
	{
		if (this.HasEditBox())
		{
			for (int i = 0; i < this.list.size(); i++)
			{
				if (((eqBase)this.list.elementAt(i)).HasSubEquation(target))
				{
					if (((eqBase)this.list.elementAt(i)).CanGoLeftPar(target))
					{
						return(true); 
					}
					else
					{
						for (int j = i - 1; j >= 0; j--)
						{
							if (((eqBase)this.list.elementAt(j)).HasEditBox())
							{
								return(true); 
							}
						}

						return(false); 
					}
				}
			}
		}

		if (((eqBase)this.list.elementAt(0)).HasSubEquation(target))
		{
			return(((eqBase)this.list.elementAt(0)).CanGoLeftPar(target)); 
		}
		else
		{
			return(true); 
		}
	}

	/**
	 * Moves inside the child holding the target when it can. Otherwise it goes to the right end of
	 * the nearest earlier child with an edit box, or, for a child without one, to the right end of
	 * the previous child. When the target is in the first child, this node is returned.
	 */
	protected eqBase GoLeft (eqBase target)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasSubEquation(target))
			{
				if (((eqBase)this.list.elementAt(i)).CanGoLeftPar(target))
				{
					return(((eqBase)this.list.elementAt(i)).GoLeftPar(target)); 
				}
				else if (((eqBase)this.list.elementAt(i)).HasEditBox())
				{
					for (int j = i - 1; j >= 0; j--)
					{
						if (((eqBase)this.list.elementAt(j)).HasEditBox())
						{
							return(((eqBase)this.list.elementAt(j)).GetRightEndPar()); 
						}
					}
				}
				else if (i > 0)
				{
					return(((eqBase)this.list.elementAt(i - 1)).GetRightEndPar()); 
				}
				else
				{
					return(this); 
				}
			}
		}

		return(this); 
	}

	/**
	 * Prefers the first child that holds an edit box, so the caret skips fixed parts; otherwise
	 * uses the first child, which must exist.
	 */
	protected eqBase GetLeftEnd ()
	{
		if (this.HasEditBox())
		{
			for (int i = 0; i < this.list.size(); i++)
			{
				if (((eqBase)this.list.elementAt(i)).HasEditBox())
				{
					return(((eqBase)this.list.elementAt(i)).GetLeftEndPar()); 
				}
			}
		}

		return(((eqBase)this.list.elementAt(0)).GetLeftEndPar()); 
	}

	protected eqBase GetLeftEndPtr ()
	{
		return(((eqBase)this.list.elementAt(0)).GetLeftEndPtr());
	}

	/**
	 * Mirror of CanGoLeft: it scans later children for edit boxes, and without edit boxes only the
	 * last child can block the move.
	 */
	protected boolean CanGoRight (eqBase target)
	{
		if (this.HasEditBox())
		{
			for (int i = 0; i < this.list.size(); i++)
			{
				if (((eqBase)this.list.elementAt(i)).HasSubEquation(target))
				{
					if (((eqBase)this.list.elementAt(i)).CanGoRightPar(target))
					{
						return(true); 
					}
					else
					{
						for (int j = i + 1; j < this.list.size(); j++)
						{
							if (((eqBase)this.list.elementAt(j)).HasEditBox())
							{
								return(true); 
							}
						}

						return(false); 
					}
				}
			}
		}

		if (((eqBase)this.list.elementAt(this.list.size() - 1)).HasSubEquation(target))
		{
			return(((eqBase)this.list.elementAt(this.list.size() - 1)).CanGoRightPar(target)); 
		}
		else
		{
			return(true); 
		}
	}

	/**
	 * Mirror of GoLeft: it goes to the left end of the next child with an edit box, or of the
	 * following child, and the last child yields this node.
	 */
	protected eqBase GoRight (eqBase target)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasSubEquation(target))
			{
				if (((eqBase)this.list.elementAt(i)).CanGoRightPar(target))
				{
					return(((eqBase)this.list.elementAt(i)).GoRightPar(target)); 
				}
				else if (((eqBase)this.list.elementAt(i)).HasEditBox())
				{
					for (int j = i + 1; j < this.list.size(); j++)
					{
						if (((eqBase)this.list.elementAt(j)).HasEditBox())
						{
							return(((eqBase)this.list.elementAt(j)).GetLeftEndPar()); 
						}
					}
				}
				else if (i < this.list.size() - 1)
				{
					return(((eqBase)this.list.elementAt(i + 1)).GetLeftEndPar()); 
				}
				else
				{
					return(this); 
				}
			}
		}

		return(this); 
	}

	/**
	 * Searches from the end for the last child that holds an edit box; without one, the last
	 * child, which must exist, gives the right end.
	 */
	protected eqBase GetRightEnd ()
	{
		if (this.HasEditBox())
		{
			for (int i = this.list.size() - 1; i >= 0; i--)
			{
				if (((eqBase)this.list.elementAt(i)).HasEditBox())
				{
					return(((eqBase)this.list.elementAt(i)).GetRightEnd()); 
				}
			}
		}

		return(((eqBase)this.list.elementAt(this.list.size() - 1)).GetRightEndPar()); 
	}

	protected eqBase GetRightEndPtr ()
	{
		return(((eqBase)this.list.elementAt(this.list.size() - 1)).GetRightEndPtr());
	}

	public eqBase ChangeTree ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			this.list.setElementAt(((eqBase)this.list.elementAt(i)).ChangeTree(), i);
		}

		return(this); 
	}

	/**
	 * Only the child whose subtree holds b decides; if no child holds it, vertical movement is
	 * refused.
	 */
	protected boolean CanGoUp (eqBase b)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasSubEquation(b))
			{
				return(((eqBase)this.list.elementAt(i)).CanGoUp(b)); 
			}
		}

		return(false); 
	}

	protected boolean CanGoDown (eqBase b)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasSubEquation(b))
			{
				return(((eqBase)this.list.elementAt(i)).CanGoDown(b)); 
			}
		}

		return(false); 
	}

	/**
	 * The child's result goes back into its slot only when it is a different node; this node is
	 * returned whether or not a move took place.
	 */
	protected eqBase GoUp (eqBase b)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasSubEquation(b) && ((eqBase)this.list.elementAt(i)).CanGoUp(b))
			{
				if (((eqBase)this.list.elementAt(i)).GoUp(b) != ((eqBase)this.list.elementAt(i)))
				{
					this.list.setElementAt(((eqBase)this.list.elementAt(i)).GoUp(b), i);
				}

				return(this); 
			}
		}

		return(this); 
	}

	protected eqBase GoDown (eqBase b)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).HasSubEquation(b) && ((eqBase)this.list.elementAt(i)).CanGoDown(b))
			{
				if (((eqBase)this.list.elementAt(i)).GoDown(b) != ((eqBase)this.list.elementAt(i)))
				{
					this.list.setElementAt(((eqBase)this.list.elementAt(i)).GoDown(b), i);
				}

				return(this); 
			}
		}

		return(this); 
	}

	/**
	 * The elements are compared position by position. A node whose list has a different number of
	 * elements is not the same.
	 */
	public boolean isSame (eqBase b)
	{
		if (b.isN())
		{
			if (((eqN)b).getList().size() != this.list.size())
			{
				return(false); 
			}

			for (int i = 0; i < this.list.size(); i++)
			{
				if (! ((eqBase)this.list.elementAt(i)).isSame((eqBase)((eqN)b).getList().elementAt(i)))
				{
					return(false); 
				}
			}

			return(true); 
		}

		return(false); 
	}

	public void CreateAtoms (Vector v)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			((eqBase)this.list.elementAt(i)).CreateAtoms(v);
		}
	}

	/**
	 * Totals the children's counts, so an empty list gives 0.
	 */
	public int NbOccurencesAtom (int atom)
	{
		int n = 0;
	   
		for (int i = 0; i < this.list.size(); i++)
		{
			n += ((eqBase)this.list.elementAt(i)).NbOccurencesAtom(atom); 
		}

		return(n);
	}

	public eqBase RemoveAtom (int n, int bond)
	{    
		for (int i = 0; i < this.list.size(); i++)
		{
			this.list.setElementAt(((eqBase)this.list.elementAt(i)).RemoveAtom(n, bond), i);
		}

		return(this);
	}

	public boolean isMalformedAnstut ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).isMalformedAnstut())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public eqBase replaceI ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			this.list.setElementAt(((eqBase)this.list.elementAt(i)).replaceI(), i);
		}

		return(this); 
	}

	/**
	 * Sets this node's flag and pushes the same value to every direct child.
	 */
	public void setIsBold (boolean IsBold)
	{
		this.IsBold = IsBold;

		for (int i = 0; i < this.list.size(); i++)
		{
			((eqBase)this.list.elementAt(i)).setIsBold(IsBold);
		}
	}

	/**
	 * Outlines this node's own bounds first, then each child's, so children draw over the parent's
	 * frame.
	 */
	public void DrawAllRects (Graphics g)
	{
		g.drawRect(X, Y, W, H); 

		for (int i = 0; i < this.list.size(); i++)
		{
			((eqBase)this.list.elementAt(i)).DrawAllRects(g);
		}
	}

	protected void CalcDrawEq (AnsEd theAnsEd, Graphics g, int x, int y)
	{
	}

	protected void DrawEq (AnsEd theAnsEd, Graphics g, int x, int y, int h, int y_base)
	{
	}

	// -99 marks elements that disagree on the number of decimal places, -999 that none was found
	public int getNbDecPlaces ()
	{
		// Because && binds tighter than ||, the tuned branches run when the new rounding rule is
		// on or when the first Pack check returns false; otherwise the plain maximum at the end is
		// used.
		if (theApplet != null && theApplet.newFeedbackRoundingRule || ! Pack.removeFix("fix0517"))
		{
			if (Pack.removeFix("fix0498"))
			{
				int r = 0;
            
				// This first pass only detects disagreement: children with 2 and 3 places, both
				// non-zero, return -99, while a 0 next to 2 is allowed.
				if (theApplet != null && theApplet.newFeedbackRoundingRule)
				{
					for (int i = 0; i < this.list.size(); i++)
					{
						int tmp = ((eqBase)this.list.elementAt(i)).getNbDecPlaces();
	                    
						if (r != tmp && r != 0 && tmp != 0)
						{
							return(-99); 
						}
	                    
						if (tmp > r)
						{
							r = tmp; 
						}
					}
				}
	            
				// The agreement pass leaves r changed, so it is reset before the maximum is taken;
				// children 0, 2 and 1 give 2.
				r = 0;
	            
				for (int i = 0; i < this.list.size(); i++)
				{
					int tmp = ((eqBase)this.list.elementAt(i)).getNbDecPlaces();
	                
					if (tmp > r)
					{
						r = tmp; 
					}
				}
	            
				return(r); 
			}
			else
			{
				// Starts at the "none found" value and takes the first child that reports a count.
				// Under the new rule, a later child that differs, or a child already at -99, gives
				// -99. Without the rule, the first count wins: children 2 then 3 give 2.
				int r = -999;

				for (int i = 0; i < this.list.size(); i++)
				{
					int tmp = ((eqBase)this.list.elementAt(i)).getNbDecPlaces();

					if (theApplet != null && theApplet.newFeedbackRoundingRule && tmp == -99)
					{
						return(tmp); 
					}

					if (tmp != -999)
					{
						if (r == -999)
						{
							r = tmp; 
						}
						else if (theApplet != null && theApplet.newFeedbackRoundingRule && tmp != r)
						{
							return(-99); 
						}
					}
				}

				return(r); 
			}
		}
      
		// Plain maximum starting at 0, so negative markers from children are dropped and an empty
		// list gives 0.
		int r = 0;

		for (int i = 0; i < this.list.size(); i++)
		{
			int tmp = ((eqBase)this.list.elementAt(i)).getNbDecPlaces();

			if (tmp > r)
			{
				r = tmp; 
			}
		}
        
		return(r); 
	}

	/**
	 * An empty string means no match; the first child with a non-empty answer is asked again and
	 * that result returned.
	 */
	public String matchEditBox (Vector e)
	{
	for(int x=0; x<this.list.size(); x++)
		{
		if(!((eqBase)this.list.elementAt(x)).matchEditBox(e).equals(""))
		{
		   return(((eqBase)this.list.elementAt(x)).matchEditBox(e));
		}
		}
	return("");
		}

	/**
	 * Combines the children's getIgnoreFurtherDecimal values; for a nested eqN that call comes
	 * back here, so nesting stays consistent.
	 */
	public int getIgnoreFurtherDecimalMin ()
	{
		int r = 0;

		for(int x=0; x<this.list.size(); x++)
		{
			r= Math.min(r, ((eqBase)this.list.elementAt(x)).getIgnoreFurtherDecimal());
		}

		return(r); 
	}

	/**
	 * Starts at 0, so the result is never negative and an empty list gives 0.
	 */
	public int getIgnoreFurtherDecimalMax ()
	{
		int r = 0;

		for(int x=0; x<this.list.size(); x++)
		{
			r = Math.max(r, ((eqBase)this.list.elementAt(x)).getIgnoreFurtherDecimalMax());
		}

		return(r); 
	}

	public int getIgnoreFurtherDecimal()
	{
		return(getIgnoreFurtherDecimalMin()); 
	}

	/**
	 * Because || short-circuits, children after the first true result are not asked at all.
	 */
	public boolean roundedHasDecimal(double x1)
	{
		boolean r = false;

		for(int x=0; x<this.list.size(); x++)
		{
			r = r || ((eqBase)this.list.elementAt(x)).roundedHasDecimal(x1);
		}

		return(r); 
	}

	public boolean hasInvalidDecimal ()
	{
		for(int x = 0; x < this.list.size(); x++)
		{
			if(((eqBase)this.list.elementAt(x)).hasInvalidDecimal())
			{
				return(true); 
		    }
		}

		return(false); 
	}

	public boolean hasSetNotation()
	{
		for (int x = 0; x < this.list.size(); x++)
		{
			if (((eqBase)this.list.elementAt(x)).hasSetNotation())
			{
				return(true); 
			}
		}

	    return(false); 
	}

	/**
	 * With read-only parts or hasSb0Void, each non-null child must match v on its own. Otherwise
	 * this whole node matches when any candidate in v says it isSame as this node, and the
	 * candidate is the one asked.
	 */
	public boolean matchList(Vector v)
	{
		if (isRO() || hasRO() || hasSb0Void())
		{
			for (int i = 0; i < this.list.size(); i++)
			{
				eqBase b = (eqBase)this.list.elementAt(i);

				if (b != null && ! b.matchList(v))
				{
					return(false); 
				}
			}

			return(true); 
		}

		for (int i = 0; i < v.size(); i++)
		{
			if (((eqBase)v.elementAt(i)).isSame(this))
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasNegExp ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasNegExp())
			{
				return(true); 
			}
		}

		return(false);
	}

	public boolean hasSb0Void()
	{
		for (int x = 0; x < this.list.size(); x++)
		{
			if (((eqBase)this.list.elementAt(x)).hasSb0Void())
			{
				return(true); 
			}
		}

	    return(false); 
	}

	public boolean hasRepeatListNum(Vector s)
	{
		for (int x = 0; x < this.list.size(); x++)
		{
			if (((eqBase)this.list.elementAt(x)).hasRepeatListNum(s))
			{
				return(true); 
			}
		}

	    return(false); 
	}

	public boolean mixedNumberIsSimplest()
	{
		return(false); 
	}

	public boolean fractionIsSimplest()
	{
		return(false); 
	}

	public boolean canSimplifyMore ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).canSimplifyMore())
			{
				return(true); 
			}
		}

		return(false); 
	}

	/**
	 * Requires every child to pass, so one failing child gives false and an empty list gives true.
	 */
	public boolean fractionIsNegSimplest ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (! ((eqBase)this.list.elementAt(i)).fractionIsNegSimplest())
			{
				return(false); 
			}
		}

		return(true); 
	}

	public boolean hasPI ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasPI())
			{
				return(true);
			}
		}

		return(false); 
	}
	
	public boolean isInExponent(eqBase e)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).isInExponent(e)) 
			{ 
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasOZero ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasOZero())
			{
				return(true);
			}
		}

		return(false); 
	}

	public boolean rootIsSimplest ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (! ((eqBase)this.list.elementAt(i)).rootIsSimplest())
			{
				return(false);
			}
		}

		return(true); 
	}

	public boolean hasZeroExponent ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasZeroExponent())
			{
				return(true);
			}
		}

		return(false); 
	}

	public boolean hasExponentOne ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasExponentOne())
			{
				return(true);
			}
		}

		return(false); 
	}

	public boolean fractionIsInteger ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).fractionIsInteger())
			{
				return(true);
			}
		}

		return(false); 
	}

	/**
	 * Threads the accumulator through the children in order, taking each child's returned vector
	 * as the input for the next.
	 */
	public Vector getAllVariables (Vector v)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			v = ((eqBase)this.list.elementAt(i)).getAllVariables(v);
		}

		return(v); 
	}

	public boolean hasIsolatedVariable()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasIsolatedVariable())
			{
				return(true); 
			}
		}

		return(false); 
	}

	/**
	 * Sums the children's counts; nested eqN nodes add their own totals.
	 */
	public int getFractionNum ()
	{
		int r = 0;

		for (int i = 0; i < this.list.size(); i++)
		{
			r += ((eqBase)this.list.elementAt(i)).getFractionNum();
		}

		return(r); 
	}

	public boolean canFractionReduce ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).canFractionReduce())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean canCancelRoot (int n)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).canCancelRoot(n))
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasPowInteger ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasPowInteger())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasDenominatorOne ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasDenominatorOne())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasRootDenominator ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasRootDenominator())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasRootFraction ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasRootFraction())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public int getPhysicalStateNum ()
	{
		int r = 0;

		for (int i = 0; i < this.list.size(); i++)
		{
			r += ((eqBase)this.list.elementAt(i)).getPhysicalStateNum();
		}

		return(r); 
	}

	public boolean hasVar ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasVar())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasEqual ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasEqual())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasVar (String var)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasVar(var))
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasOtherVar (String var)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasOtherVar(var))
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasIntegerExponent ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasIntegerExponent())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasMissingExponent ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasMissingExponent())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasExpressionNotSimplified ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasExpressionNotSimplified())
			{
				return(true); 
			}
		}

		return(false); 
	}

	public boolean hasDecimalNotWholeNum()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasDecimalNotWholeNum())
			{
				return(true); 
			}
		}
		return(false); 
	}

	public boolean hasCommaBwtPar()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			if (((eqBase)this.list.elementAt(i)).hasCommaBwtPar())
			{
				return(true); 
			}
		}
	    
		return(false); 
	}

	/**
	 * When the Pack check for its key returns false, any child reporting a degree answers true;
	 * otherwise the base class's answer is used unchanged.
	 */
	public boolean hasDegree ()
	{
		if (! Pack.removeFix("fix0480"))
		{
	       for (int i = 0; i < this.list.size(); i++)
		   {
		       if (((eqBase)this.list.elementAt(i)).hasDegree())
		       {
				return(true); 
		       }
		   }

		   return(false); 
		}
		else
		{
			return(super.hasDegree()); 
		}
	}

	public boolean hasExpression(String exp)
	{
		for (int i = 0; i < this.list.size(); i++) 
		{
			if (((eqBase)this.list.elementAt(i)).hasExpression(exp)) 
			{ 
				return(true);
			}
		}

		return(false); 
	}

	public boolean negInEvenRoot ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
		    if (((eqBase)this.list.elementAt(i)).negInEvenRoot())
		    {
				return(true);
		    }
		}

		return(false); 
	}

	public boolean trigNoDegree ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
		    if (((eqBase)this.list.elementAt(i)).trigNoDegree())
		    {
				return(true);
		    }
		}

		return(false); 
	}

	public boolean hasDecimal ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
		    if (((eqBase)this.list.elementAt(i)).hasDecimal())
		    {
				return(true);
		    }
		}

		return(false); 
	}

	/**
	 * Collects edit boxes in child order by passing along whichever vector each child returns.
	 */
	public Vector getAllEditBoxes (Vector v)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			v = ((eqBase)this.list.elementAt(i)).getAllEditBoxes(v);
		}

		return(v); 
	}

	public Vector getAllNumbers (Vector v)
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			v = ((eqBase)this.list.elementAt(i)).getAllNumbers(v);
		}

		return(v); 
	}

	public boolean hasParentheses ()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
		    if (((eqBase)this.list.elementAt(i)).hasParentheses())
		    {
				return(true);
		    }
		}

		return(false); 
	}
}
