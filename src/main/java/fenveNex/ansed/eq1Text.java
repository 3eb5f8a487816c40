/*
 * Holds an editable run of text in the equation tree, with a character-index caret and a drag
 * selection that runs from PosCaret to PosCaret2, plus the pixel offsets of that selection. The
 * mouse handlers set these positions from font measurements, DrawCaret paints from them, and
 * EqToStringInsert writes the text out with the caret name spliced in at them. ChangeTree and
 * reformatTextToEq split mixed text such as "ab12" into number and text nodes joined by EQ2MUL eq2
 * nodes. Whichever new node holds the caret position becomes the applet's caret. Display and
 * measuring pass the text through replace_, so underscores show as spaces.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

class eq1Text extends eqBase
{
	protected  String theText;
	/**
	 * PosCaret is a character index from 0 to the text length and starts at -1 until set.
	 * PosCaret2 is the inclusive end of a drag selection. wCaret1 and wCaret2 are the selection
	 * edges in pixels from the text start.
	 */
	protected int PosCaret=-1, PosCaret2, wCaret1, wCaret2;

	protected int PriorityNb () { return 999; }
	public boolean isEmpty()
	{
		if (theText.length()!=0) return false;
		return true;
	}
	protected boolean IsCarFirst ()
	{
		if (PosCaret!=0) return false;
		return true;
	}
	public eqBase getCommonMatrix (eqBase b1, eqBase b2) { return null; }
	public void setPosCaret (int i)
	{
		PosCaret=i;
	}
	public eqBase EvalExpr (double x,double y) { return this; }

	public eqBase ChangeTree ()
	{
		// An empty or null text is replaced by an empty variable, and the caret follows it if it
		// was here.
		if (theText==null || theText.equals("")) {
			eq0Variable b=new eq0Variable(theApplet);
			if (theApplet.theCaret==this) theApplet.theCaret=b;
			return b;
		}

		// This drops the 10-character marker, the character after it and the next "]". For
		// example, "x\textedit;[ab]y" becomes "xaby" with PosCaret 2.
		int n=theText.indexOf("\\textedit;");
		if (n!=-1) {
			int i=theText.indexOf("]", n);
			theText=theText.substring(0, n) + theText.substring(n+11, i) + theText.substring(i+1);
			PosCaret=n+1;
		}

		// i counts the leading digits, for example 2 for "12ab" and 0 for "ab12"; dots do not
		// count here.
		int i;
		for (i=0; i<theText.length(); i++)
			if (theText.charAt(i)<'0' || theText.charAt(i)>'9') break;
		if (i==0) { // text followed by numerical text
			// i now moves on to the first digit after the leading text.
			for (; i<theText.length(); i++)
				if (theText.charAt(i)>='0' && theText.charAt(i)<='9') break;

			if (i==theText.length()) {
				// text does not contain a number
				return this;
			} else if (theApplet.spaceAroundTextNumber) {
				// For "ab12" with PosCaret 3, this keeps "ab" and the tail "12" gets caret 1. A
				// caret at or before the split passes -1, so the caret stays here.
				eqBase caretNb=reformatTextToEq(theApplet, theText.substring(i), (PosCaret>i)? PosCaret-i : -1);
				theText=theText.substring(0, i);

				return new eq2(theApplet, EQ2MUL, this, caretNb);
			} else {
				// Only the first digit splits the text, so "ab12cd" gives the text "ab" and a
				// number built from "12cd".
				eq0 nb=new eq0Number(theApplet, theText.substring(i));
				theText=theText.substring(0, i);

				if (PosCaret>i) {
					theApplet.theCaret=nb;
					nb.PosCaret=PosCaret - i;
				}

				return new eq2(theApplet, EQ2MUL, this, nb);
			}

		} else {
			// starts with Number
			if (theApplet.spaceAroundTextNumber) {
				int j=i;
				// The caret is shifted into the coordinates of the text after the leading digits;
				// a negative value means it lay inside the number.
				PosCaret-=j;

				for (; j<theText.length(); j++)
					if (theText.charAt(j)>='0' && theText.charAt(j)<='9') break;

				if (j==theText.length()) {
					// no numbers following => this text only
					eq0 b=new eq0Number(theApplet, theText.substring(0, i));
					theText=theText.substring(i);
					// For "12ab" with PosCaret 1, the shift gives -1, so the caret moves to the
					// number at -1+2=1. An all-digit text leaves this node empty.
					if (PosCaret<0 && theApplet.theCaret==this) { theApplet.theCaret=b; b.PosCaret=PosCaret+i; }
					return new eq2(theApplet, EQ2MUL, b, this);
				} else {
					eq0 b=new eq0Number(theApplet, theText.substring(0, i));
					if (PosCaret<0 && theApplet.theCaret==this) { theApplet.theCaret=b; b.PosCaret=PosCaret+i; }
					// This node is not part of the result; the remainder is rebuilt by
					// reformatTextToEq. The caret is passed on only if it was not just moved to
					// the number.
					eqBase caretNb=reformatTextToEq(theApplet, theText.substring(i), (theApplet.theCaret==this)? PosCaret : -1);
					return new eq2(theApplet, EQ2MUL, b, caretNb);
				}
			} else {
				// For "3x" this gives eq2(3, text "x"), and for "3x4" the text keeps "x4" unsplit.
				eq0 b=new eq0Number(theApplet, theText.substring(0, i));
				theText=theText.substring(i);
				PosCaret-=i;
				if (PosCaret<0 && theApplet.theCaret==this) { theApplet.theCaret=b; b.PosCaret=PosCaret+i; }
				return new eq2(theApplet, EQ2MUL, b, this);
			}
		}
	}

	/**
	 * Recursively splits txt into alternating runs of numbers (digits and dots) and text, chained
	 * right-nested in eq2 kind 117. E.g. "3.5ab2" gives eq2(3.5, eq2(ab, 2)). A caret of -1 leaves
	 * the caret untouched; otherwise it is given to the run that holds it.
	 */
	protected eqBase reformatTextToEq (AnsEd theApplet, String txt, int caret)
	{
		int i;
		// i is the length of the leading run of digits and dots.
		for (i=0; i<txt.length(); i++)
			if (txt.charAt(i)!='.' && (txt.charAt(i)<'0' || txt.charAt(i)>'9')) break;

		// String txt contains only numbers and/or dots => create eq0Number
		if (i==txt.length()) {
			eq0 nb=new eq0Number(theApplet, txt);
			if (caret>=0) {
				this.theApplet.theCaret=nb;
				nb.PosCaret=caret;
			}
			return nb;

		} else if (i==0) {
			// i moves on to the start of the next digit-or-dot run.
			for (; i<txt.length(); i++)
				if (txt.charAt(i)=='.' || (txt.charAt(i)>='0' && txt.charAt(i)<='9')) break;

			if (i==txt.length()) {
				// text does not contain a number
				eq1Text t=new eq1Text(theApplet, txt);
				if (caret>=0) { this.theApplet.theCaret=t; t.PosCaret=caret; }
				return t;

			} else {
				eq1Text num=new eq1Text(theApplet, txt.substring(0, i));
				// A caret at the boundary i stays at the end of the text run, and one beyond it is
				// shifted into the tail. For "ab3", caret 2 goes to the text and caret 3 becomes
				// caret 1 of the number.
				if (caret>=0 && caret<=i) { this.theApplet.theCaret=num; num.PosCaret=caret; }
				eqBase eq2=reformatTextToEq(theApplet, txt.substring(i), (caret>i)? caret-i : -1);
				return new eq2(theApplet, EQ2MUL, num, eq2);
			}
		}

		// This is reached when txt starts with a number run that is followed by text.
		eq0 num=new eq0Number(theApplet, txt.substring(0, i));
		if (caret>=0 && caret<=i) {
			this.theApplet.theCaret=num;
			num.PosCaret=caret;
		}

		eqBase eq2=reformatTextToEq(theApplet, txt.substring(i), (caret>i)? caret-i : -1);

		return new eq2(theApplet, EQ2MUL, num, eq2);
	}

	public eq1Text (AnsEd theApplet)
		{ super(theApplet); }
	public eq1Text (AnsEd theApplet, String msg)
	{
		super (theApplet);
		// A null message becomes an empty string.
		if (msg!=null) theText=new String(msg); else theText=new String("");
		needsBrackets=true;
	}
	public boolean canEval() { return true; }
	protected boolean isText () { return true; }
	protected boolean isTextEdit () { return true; }
	public eqBase getClone ()
		{ return new eq1Text(theApplet, theText); }
	protected String TextName() { return "textedit"; }
	public String EqToLatex ()
		{ return "\\mbox{" + theText.toString() + "}"; }
	public String EqToHtml3 ()
	{
		if (theApplet.isUnitFontForText)
			return "<font face=unit>" + replace_(theText.toString()) + "</font>";
		// The MATH tags are closed before the text and reopened after it, so the text sits outside
		// the math markup.
		return "</MATH>" + replace_(theText.toString()) + "<MATH>";
	}
	public String EqToTreeString ()
		{ return TextName() + "(" + theText.toString() + ")"; }
	public String EqToTree2String (int nb)
		{ return Spaces(nb) + TextName() + "(" + theText.toString() + ")"; }
	/**
	 * For "ab" this gives "[\textedit;[ab]]", which is the marker form ChangeTree strips;
	 * subclasses substitute their own TextName.
	 */
	public String EqToString (boolean b)
		{ return "[\\" + TextName() + ";[" + theText.toString() + "]]"; }
	public String getStringChemistry ()
		{ return "[\\" + TextName() + ";[" + theText.toString() + "]]"; }

	protected int FontMode () { return 0; }
	public String Name () { return theText; }
	public String toString () { return theText; }
	public void setName (String s) { theText=s; }

	public eqBase MkEqDiv ()
	{
		// While a drag selection sits in this node, the text becomes a numerator over an empty
		// variable; which division node is built depends on a Pack setting.
		if (theApplet.theCaret==this && ((theApplet.isNewSelection && theApplet.newCarDrag) || theApplet.Drag))
		{
			if (!Pack.removeFix ("fix0104"))  
				return new eq2Div (theApplet, this, new eq0Variable (theApplet));
			else  
				return new eq2 (theApplet, EQ2DIV, this, new eq0Variable (theApplet));
		}
		return this;
	}
	public eqBase FindCaretClick (int x, int y)
	{
		if (!isEmpty ())
		{
			FontMetrics fm;
			if (currentFont != null)
				fm = theApplet.getGraphics ().getFontMetrics (currentFont);
			else
				fm = theApplet.getGraphics ().getFontMetrics (CurrentFont ());
			int w1=0, w2;
			PosCaret=0;
			// The caret lands after character num when the click lies past the midpoint of that
			// character. With prefix widths 0, 6 and 12 for "ab" and a click 8 px in, the
			// midpoints are 3 and 9, so PosCaret ends at 1.
			for (int num=1; num<=theText.length(); num++)
			{
				w2=fm.stringWidth(replace_(theText.toString()).substring(0, num));
				if (x-X > w1+(w2-w1)/2) PosCaret=num; 
				w1=w2;
			}
			return this;
		}
		else
			PosCaret=0; 
		return this; 
	}
	public eqBase FindCaretDoubleClick (int x, int y)
	{ 
		if (isPointInRect (x, y))
		{
			FontMetrics fm;
			if (currentFont != null)
				fm = theApplet.getGraphics ().getFontMetrics (currentFont);
			else
				fm = theApplet.getGraphics ().getFontMetrics (CurrentFont ());
			// A double click inside the box selects the whole text; outside it returns null.
			PosCaret=0; PosCaret2=theText.length();
			wCaret1=0;
			wCaret2=fm.stringWidth(replace_(theText.toString()));
			return this;
		}
		else return null;
	}
	public eqBase FindCaretDrag (int x1, int y1, int x2, int y2)
	{
		if (!isEmpty ())
		{
			FontMetrics fm;
			if (currentFont != null)
				fm = theApplet.getGraphics ().getFontMetrics (currentFont);
			else
				fm = theApplet.getGraphics ().getFontMetrics (CurrentFont ());
			int w;
			PosCaret=0;	PosCaret2=0;
			for (int num=0; num<theText.length(); num++)
			{
				w=fm.stringWidth(replace_(theText.toString()).substring(0, num));
				// Each caret ends at the last prefix that starts left of its x, so positions range
				// from 0 to length-1.
				if (x1-X>w) { PosCaret=num; wCaret1=w; }
				if (x2-X>w) { PosCaret2=num; wCaret2=w; }
			}
			if (PosCaret2<PosCaret)
			{
				int i;
				i=PosCaret2; PosCaret2=PosCaret; PosCaret=i;
				i=wCaret2; wCaret2=wCaret1; wCaret1=i;
			}
			// The widths are measured from the ordered positions. Because wCaret2 includes the
			// character at PosCaret2, the selection covers PosCaret..PosCaret2 inclusive.
			wCaret1=fm.stringWidth(replace_(theText.toString()).substring(0, PosCaret));
			wCaret2=fm.stringWidth(replace_(theText.toString()).substring(0, PosCaret2+1));
			return this;
		}
		else 
		{ PosCaret=0; PosCaret2=0; }
		return this; 
	}
	public void DrawCaret (AnsEd theApplet, Graphics g)
	{
		FontMetrics fm;
		if (theApplet.Drag)	
		{
			if (theApplet.useBlueSelection)
			{
				g.setXORMode (bg);
				g.setColor (bgblue);
				// The XOR fill lets a second draw over the same rectangle restore the background.
				g.fillRect (X+2+wCaret1, Y, wCaret2-wCaret1, H+1);
				g.setPaintMode ();
			}
			else
			{
				if (dragState)
					g.setColor (penSelection);
				else
					g.setColor (bg);
				// dragState alternates the outline between the selection colour and the background
				// on each call, which makes it blink.
				dragState=!dragState;
				g.drawRect (X+2+wCaret1, Y, wCaret2 - wCaret1, H);
			}
			g.setColor (blackPen);
			XC=X+wCaret2; YC=Y+H;
		}
		else
		{
			if (currentFont != null)
				fm = theApplet.getGraphics ().getFontMetrics (currentFont);
			else
				fm = theApplet.getGraphics ().getFontMetrics (CurrentFont ());
			int x=fm.stringWidth(replace_(theText.toString()).substring(0, PosCaret));
			// The extra 2 px matches the left padding that DrawEq and CalcDrawEq use.
			DrawCaretAt (theApplet, g, X + 2 + x, Y);
		}
	}

	public int getXPosCaret ()
	{
		// The caret x is estimated proportionally rather than measured; for example, W=40, a
		// length of 4 and PosCaret 1 give X+20.
		return X + ((theText==null || theText.length()==0)? 0 : (PosCaret+1)*W/theText.length());
	}

	protected void DrawMissingTerms (Graphics g)
	{
		if (isEmpty ())
		{
			// An empty text shows a placeholder rectangle inside its box.
			g.setColor (theApplet.penEmpty);
			g.drawRect (X+2+1, Y+1, W-2, H-2);
			g.setColor (blackPen);
		}
	}

	public boolean HasEditBox ()  { return false; }
	public boolean isNotNumberEditBox ()  { return false; }
	public boolean HasJumpBox ()  { return false; }
	public boolean HasPeriodForDot ()  { return false; }
	public boolean HasDotForPeriod ()  { return false; }
	public boolean HasInvalidComma ()  { return false; }
	public String HasWrongUnit () { return null; }
	public String HasWrongCaseUnit () { return null; }
	protected eqBase RemoveEditBoxes () { return this; }
	protected eqBase BoxToEditBox () { return this; }
	public  boolean CaretInEditBox (eqBase b)
	{ return false; }
	public  boolean CaretInEditBox (eqBase b1, eqBase b2)
	{ return false; }
	public boolean HasMissingTerms () { return isEmpty (); }
	public boolean HasMixedNbAmbiguous () { return false; }
	public String HasMissingPar () { return null; }
	public boolean HasPairNoComma () { return false; }
	public int endsWithPeriod ()
	{
		int i;
		// This counts trailing dots, so "3.." gives 2 and "" gives 0.
		for (i=0; theText.length()-i-1>=0 && theText.charAt(theText.length()-i-1)=='.'; i++)
			;
		return i;
	}
	public String EqToStringInsert (String b, String carName, boolean b3)
	{
		StringBuffer s= new StringBuffer ();
		if (theApplet.theCaret == this)
		{
			if ((theApplet.isNewSelection && theApplet.newCarDrag) || theApplet.Drag)
				if (PosCaret==0 && PosCaret2==theText.length()-1)
					s.append(carName);
				else
				{
					s.append("\\" + TextName() + ";[");
					
					for (int i=0; i<theText.length(); i++)
					{
						if (i==PosCaret)
							s.append(carName);
						else if ((i<PosCaret) || (i>PosCaret2))
							s.append(theText.charAt(i));
					}
					s.append("]");
				}
			else
			{
				// Depending on a Pack setting, b is written in front when the caret is not at the
				// end.
				if ((!Pack.removeFix("fix0400")) && PosCaret<theText.length() && b!=null)
					s.append(b);
				s.append("\\" + TextName() + ";[");
				for (int i=0; i<theText.length(); i++)
				{
					if (PosCaret==i)
					{
						// Depending on Pack settings and on whether carName is "|", the caret name
						// goes inline ("ab" at 1 gives "\textedit;[a|b]") or the text is closed
						// and reopened around it ("\textedit;[a]X\textedit;[b]").
						if (Pack.removeFix("fix0240") || (!Pack.removeFix("fix0398") && carName.equals("|")))
							s.append(carName);
						else
							s.append ("]" + carName + "\\" + TextName() + ";" + "[");
					}
					s.append(theText.charAt(i));
				}
				// A caret after the last character is appended there, because the loop only
				// inserts before characters.
				if (PosCaret==theText.length())
					s.append(carName);
				s.append("]");
			}
		}
		else
			s.append(EqToString (b3));
		return s.toString ();
	}
	protected boolean HasSubEquation (eqBase b)
	{
		if (b!=this)  return false;
		return true;
	}
	protected eqBase getCommonEq (eqBase b1, eqBase b2)
	{
		if (b1==this && b2==this) return this;
		else return null;
	}

	protected eqBase GetLeftEnd ()
	{
		PosCaret=0;
		return this;
	}

	protected eqBase GetRightEnd ()
	{
		if (isEmpty ()) PosCaret=0;
		else PosCaret=theText.length();
		return this;
	}
	protected boolean CanGoLeft (eqBase b)
	{
		if (PosCaret<1) return false;
		return true;
	}
	protected eqBase GoLeft (eqBase b)
	{
		// There is no bounds check here; CanGoLeft reports whether a step stays in range, and
		// GoRight relies on CanGoRight the same way.
		PosCaret--;
		return this;
	}
	protected boolean CanGoRight (eqBase b)
	{
		if (isEmpty ()) return false;
		if (PosCaret>=theText.length()) return false;
		return true;
	}
	protected eqBase GoRight (eqBase b)
	{
		PosCaret++;
		return this;
	}

	protected void CalcDrawEq (AnsEd theApplet, Graphics g, int x, int y)
	{
		if (theApplet.isUnitFontForText)
			SetMode(g, 4);
		else
			SetMode(g,FontMode());
		ksFontDimension tmp;
		tmp=CalcDrawText(theApplet, g,replace_(theText.toString()));
		// The 4 extra pixels give the 2 px left offset used by DrawEq and the caret.
		W=tmp.width+4;
		H=tmp.height; BL=tmp.ascent;
	}
	protected void DrawEq(AnsEd theApplet, Graphics g,int xleft, int ytop, int xright, int ybottom)
	{
		if (theApplet.isUnitFontForText)
			SetMode (g, 4);
		else
			SetMode (g,FontMode ());
		DrawText (g, replace_(theText.toString()),xleft+2, ytop+BL);
	}

	protected void CalcDrawEqTree (AnsEd theApplet, Graphics g)
	{
		SetMode (g,FontMode ());
		ksFontDimension tmp;
		tmp=CalcDrawText(theApplet, g,theText.toString());
		// The tree view measures the raw text without replacing underscores, and XR marks its
		// horizontal centre.
		WT=tmp.width; HT=tmp.height; XR=WT/2;
	}
	protected void DrawEqTree (AnsEd theApplet, Graphics g, int x, int y)
	{
		SetMode (g, FontMode ());
		DrawText(g,theText.toString(),x,y+H);
		g.drawRect (x, y, WT, 1);
	}

	protected boolean CanGoUp (eqBase b) { return false; }
	protected boolean CanGoDown (eqBase b) { return false; }
	protected eqBase GoUp (eqBase b) { return this; }
	protected eqBase GoDown (eqBase b) { return this; }

	// known units get their own atom code; other text gets the text atom followed by its characters
	public void CreateAtoms (Vector vect)
	{
		if (theText.equals("cm")) vect.addElement(new Integer(2459));
		else if (theText.equals("m")) vect.addElement(new Integer(2460));
		else if (theText.equals("ft")) vect.addElement(new Integer(2461));
		else if (theText.equals("in")) vect.addElement(new Integer(2462));
		else if (theText.equals("yd")) vect.addElement(new Integer(2463));

		else if (theText.equals("mm")) vect.addElement(new Integer(2516));
		else if (theText.equals("km")) vect.addElement(new Integer(2517));

		else if (theText.equals("g")) vect.addElement(new Integer(2518));
		else if (theText.equals("kg")) vect.addElement(new Integer(2519));
		else if (theText.equals("L")) vect.addElement(new Integer(2520));
		else if (theText.equals("mL")) vect.addElement(new Integer(2521));

		else if (theText.equals("lb")) vect.addElement(new Integer(2522));
		else if (theText.equals("oz")) vect.addElement(new Integer(2523));
		else if (theText.equals("fl_oz")) vect.addElement(new Integer(2524));
		else if (theText.equals("c")) vect.addElement(new Integer(2525));
		else if (theText.equals("pt")) vect.addElement(new Integer(2526));
		else if (theText.equals("qt")) vect.addElement(new Integer(2527));
		else if (theText.equals("gal")) vect.addElement(new Integer(2528));
		else if (theText.equals("mg")) vect.addElement(new Integer(2529));
		else
		{
			// Other text is written as the atom code 2016 followed by the code of each character.
			vect.addElement(new Integer(2016));
			for (int i=0; i<theText.length(); i++)
				vect.addElement(new Integer(theText.charAt(i)));
		}
	}
	public int NbOccurencesAtom (int t)
	{
		// The unit codes and the text code count once whatever the text holds; any other t counts
		// the characters equal to it.
		if (t==2459 || t==2460 || t==2461 ||
			t==2462 || t==2463) return 1;
		else if (t==2016) return 1;
		if (t>=2516 && t<=2529) return 1;

		int n=0;
		for (int i=0; i<theText.length(); i++)
			if (theText.charAt(i)==t) n++;
		return n;
	}
	public  eqBase RemoveAtom (int t, int n)
	{
		// Removing a unit code replaces this node with an empty variable.
		if (t==2459 || t==2460 || t==2461 ||
			t==2462 || t==2463 || (t>=2516 && t<=2529))
			return new eq0Variable (theApplet);

		int inst=0;
		StringBuffer b=new StringBuffer();
		boolean beforeFirst=true;
		// This keeps only the characters before the nth occurrence of t and drops that one and
		// everything after it. "abab" with t 'b' gives "a" for n=1 and "aba" for n=2; if n is
		// never reached, the text is kept unchanged.
		for (int i=0; i<theText.length(); i++)
		{
			if (theText.charAt(i)==t) inst++;
			if (inst!=n && beforeFirst) b.append(theText.charAt(i));
			if (inst==n && beforeFirst) beforeFirst=false;
		}
		theText=b.toString();
		return this;
	}
	public boolean isMalformedAnstut () { return false; }
	public boolean isSame (eqBase b)
	{
		// This is only a text-to-text comparison of the stored strings, including underscores.
		if (b.isText ())
			return theText.toString().equals(((eq1Text)b).theText.toString());
		return false;
	}
	public eqBase replaceI ()
	{
		return this;  
	}
	public void setIsBold (boolean b)
	{
		IsBold=b;
	}
	protected String replace_ (String str)
	{
		// Each underscore becomes a space, so "fl_oz" displays as "fl oz"; serialization keeps the
		// underscores.
		int idx=str.indexOf('_');
		if (idx==-1) return str;
		String s="";
		while (idx!=-1)
		{
			s+=str.substring(0, idx)+" ";
			str=str.substring(idx+1);
			idx=str.indexOf('_');
		}
		s+=str;
		return s;
	}
	
	public String toProofString (){ return "('" + theText + "')"; }

	public int getNbDecPlaces () { return 0; }
	

}
