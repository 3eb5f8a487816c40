/*
 * Represents text the user cannot edit, where the caret sits either before the whole text (0) or
 * after it (1) and never between characters. Navigation only toggles between these two positions,
 * a double click selects nothing, and a drag leaves the caret as it is. The output name becomes
 * "text", and drawing uses the inherited code except for the caret.
 */
package fenveNex.ansed;

import java.awt.Graphics;

// theText string should not be edited by user
class eq1TextNoedit extends eq1Text
{
	public eq1TextNoedit (AnsEd theApplet)
	{
		super (theApplet);
	}
	public eq1TextNoedit (AnsEd theApplet, String msg)
	{
		super (theApplet, msg);
		// Only this constructor starts the caret at 0; the one-argument constructor keeps the
		// inherited -1.
		PosCaret=0;
	}

	protected boolean IsCarFirst ()
	{
		if (PosCaret!=0) return false;
		return true;
	}
	protected boolean IsCarLast ()
	{
		if (PosCaret!=1) return false;
		return true;
	}
	protected boolean isTextEdit () { return false; }
	protected boolean hasRO () { return true; }
	protected String TextName() { return "text"; }

	public eqBase FindCaretClick (int x, int y)
	{ 
		return GetRightEndPar (); 
	}
	public eqBase FindCaretDoubleClick (int x, int y)
	{ 
		return null;
	}
	public eqBase FindCaretDrag (int x1, int y1, int x2, int y2)
	{ 
		return this;
	}

	public void DrawCaret (AnsEd theApplet, Graphics g)
	{
		if (theApplet.Drag)	
		{
			super.DrawCaret (theApplet, g);
			return;
		}
		else
		{
			// Positions 1 and 0 map to the right and left edges of the box; any other value draws
			// no caret.
			if (PosCaret==1)
				DrawCaretAt (theApplet, g, X+W, Y);
			else if (PosCaret==0)
				DrawCaretAt (theApplet, g, X, Y);
		}
	}

	protected boolean CanGoLeft (eqBase b)
	{
		if (PosCaret==0) return false;
		return true;
	}
	protected eqBase GoLeft (eqBase b)
	{
		PosCaret=0;
		return this;
	}
	protected eqBase GetLeftEnd ()
	{
		PosCaret=0;
		return this;
	}

	protected boolean CanGoRight (eqBase b)
	{
		// A right step is possible only from position 0.
		if (PosCaret!=0) return false;
		return true;
	}
	protected eqBase GoRight (eqBase b)
	{
		PosCaret=1;
		return this;
	}
	protected eqBase GetRightEnd ()
	{
		PosCaret=1;
		return this;
	}
}
