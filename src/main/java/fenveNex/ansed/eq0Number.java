/*
 * Represents a numeric literal in the equation editor as editable text in theAtom, with a caret
 * index PosCaret, and turns that text into a double, a display string, layout sizes and tree
 * rewrites. The constructors and setAtom fill theAtom, optionally reformatted for commas or
 * decimals, and setPosCaret keeps the caret on the same digit after that reformatting. Eval strips
 * commas before parsing, so canEval, EvalExpr, toComplex, hasPriorityOn and canCancelRoot share
 * its parsing rules and its use of the applet's drag-selection state. ChangeTree expands E
 * notation into plain digits within theApplet.calcPrecision, while displayString swaps separators
 * for display only.
 */
package fenveNex.ansed;

import fenveNex.Pack;
import fenveNex.media.MediaTools;

import java.awt.Graphics;
import java.util.Vector;

class eq0Number extends eq0 {

	/**
	 * Unformatted text last passed to setAtom, stored only while comma or decimal formatting is
	 * on; while it stays null, setPosCaret does no caret correction.
	 */
	String atomInitial;

	eq0Number(AnsEd e) { this(e, " "); }
	
	eq0Number(AnsEd e, String s) {
		super(e);
		setAtom(s);
		needsBrackets=false;
	}
	
	public void setAtom(String s) {
		// atomInitial must be saved before formatting so that setPosCaret can compare the two
		// versions; the caret then goes to the end of the formatted text.
		if (theApplet.commaIfThousand || theApplet.decimalNotation) atomInitial = s; 
		if (theApplet.commaIfThousand) s = MediaTools.checkCommas(s);
		if (theApplet.decimalNotation) s = MediaTools.checkDecimal(s);	
		theAtom = new StringBuffer(s);
		PosCaret = theAtom.length(); 
	}
	
	public void setPosCaret(int i) {
		PosCaret = i;
		// Both counts compare against the requested index i, because PosCaret still holds i until
		// the final assignment. Example: atomInitial "1234", theAtom "1,234" and i=3 give comus1=0
		// and comus2=1, so the caret moves to 4 and stays after the digit 3.
		if (atomInitial != null && !atomInitial.equals(theAtom.toString())) {
			// shift the caret by the difference in commas before it
			int comus1 = 0;
			int comus2 = 0;
			int index = -1;
			while ((index=atomInitial.indexOf(",", index+1)) != -1) { 
				if (index <= PosCaret) comus1++;
				else break;
			}
			index = -1;
			while ((index=theAtom.toString().indexOf(",", index+1)) != -1) { 
				if (index <= PosCaret) comus2++;
				else break;
			}
			PosCaret = i-comus1+comus2;
		}
		if (PosCaret > theAtom.length()) PosCaret = theAtom.length();
	}
	
	eq0Number(AnsEd e, int i) {
		super(e);
		theAtom = new StringBuffer(2);
		theAtom.append(i);
		// The caret goes after the first character, whatever the number of digits.
		PosCaret=1;
		needsBrackets=false;
	}	
	
	eq0Number(AnsEd e, double d) {
		super(e);
		// An integral value is written through an int cast, so 7.0 becomes "7"; other values use
		// Double's own text with the caret at the end.
		if ((int)(d)==d) {
			theAtom = new StringBuffer(2);
			theAtom.append((int)(d));
			PosCaret=1;
		} else {
			theAtom = new StringBuffer(String.valueOf(d));
			PosCaret = theAtom.length();
		}
		needsBrackets=false;
	}

	/**
	 * Appends an exponent from d2, truncated to int. If Double's text already has one, the two are
	 * added: 1.5E10 with 3 gives "1.5E13", and 2.5 with 3 gives "2.5E3".
	 */
	eq0Number(AnsEd e, double d, double d2) {
		super(e);
		String s = String.valueOf(d);
		if (s.indexOf('E') != -1) {
			int index = s.indexOf('E');
			String s1 = s.substring(0,index);
			int exp = Integer.parseInt(s.substring(index+1))+((int)(d2));
			theAtom = new StringBuffer(2);
			theAtom.append(s1);
			theAtom.append('E');
			theAtom.append(exp);
		} else {
			theAtom = new StringBuffer(2);
			theAtom.append(d);
			theAtom.append('E');
			theAtom.append((int)(d2));
		}
		PosCaret = theAtom.length(); 
		needsBrackets=false;
	}

	public eqBase getClone() { 
		// The clone goes through the string constructor, so setAtom formats again and the caret
		// lands at the end instead of copying PosCaret.
		return new eq0Number(theApplet, theAtom.toString()); 
	}
	
	protected boolean isInteger() { 
		if (theAtom.toString().indexOf('.') != -1) return false;
		else return true;
	}
	public boolean isNb() { return true; }
	public boolean isComplex() { return true; }
	
	protected boolean HasPeriodForDot() { return theAtom.toString().equals("."); }
	
	/**
	 * Walks the commas from right to left. Each must sit exactly three characters before the end
	 * of the current text or before the following '.', and the text is cut at each comma before
	 * the one to its left is checked. While Pack.removeFix("fix0372") is false, a leading group
	 * longer than three characters also fails. Example: "12,345" passes, but "1234,567" fails
	 * because "1234" is left with no comma.
	 */
	public boolean HasInvalidComma() {
		String s = theAtom.toString();
		int index = s.lastIndexOf(',');
		while (index!=-1) {
			int index2 = s.indexOf('.', index);
			if (index2 == -1) {
				if (index != s.length()-4) return true;
				s = s.substring(0, index);
				index = s.lastIndexOf(',');
				if (!Pack.removeFix("fix0372") && index < 0 && s.length()>3) return true;
			} else if (index != index2-4) return true;
			else {
				s = s.substring(0, index);
				index = s.lastIndexOf(',');
				if (!Pack.removeFix("fix0372") && index < 0 && s.length()>3) return true;
			}
		}
		return false;
	}
	
	public eqBase EvalExpr(double x, double y) { if (canEval()) return this; else return syntaxError(); }	
	
	public eqError toComplex() {
		if (canEval()) return new eqComplex(theApplet, Eval(0,0,true),0);
		else return new eqError(theApplet, "syntax_error");
	}
	
	/**
	 * A result counts as valid whenever Eval does not throw; while Eval's fix0213 branch catches
	 * parse errors and returns 0, this reports true even for text that cannot be parsed.
	 */
	public boolean canEval() {
		try {
			Eval(0,1,true);
			return true;
		} catch (Exception ex) { return false; }
	}
	
	/**
	 * When this node holds the caret during a drag, the text comes from the selection:
	 * newCaretSelection in the new-selection mode (passed over when it contains "rnd" under the
	 * fix0196 guard), otherwise the PosCaret1..PosCaret2 slice of theAtom.
	 */
	public double Eval(double x, double y, boolean useCalcApplet) {
		String atom = theAtom.toString();
		if (theApplet.isNewSelection && theApplet.newCarDrag) {
			if (!Pack.removeFix("fix0196")) {
				if (theApplet.theCaret==this && theApplet.newCaretSelection.indexOf("rnd")==-1) {
					atom = theApplet.newCaretSelection; 
				}
			} else {
				if (theApplet.theCaret == this) atom = theApplet.newCaretSelection; 
			}
		}  else {
			if (theApplet.theCaret == this && theApplet.Drag) atom = atom.substring(PosCaret1-1, PosCaret2);
		}
		// drop the thousands separators
		for (int index=atom.indexOf(','); index!=-1; index=atom.indexOf(',')) atom = atom.substring(0,index)+atom.substring(index+1);
		// After comma removal, "1,234.5" parses as 1234.5.
		if (!Pack.removeFix("fix0213")) {
			try { return Double.valueOf(atom).doubleValue(); }
			catch (Exception ex1) { return 0; }
		} else return Double.valueOf(atom).doubleValue();
		
	}

	/**
	 * The node stays unchanged when calcPrecision is 0, when there is no 'E', or when the exponent
	 * lies outside the range that precision allows.
	 */
	public eqBase ChangeTree() {
		needsBrackets=false;
		if (theApplet.calcPrecision == 0) return this;
		String atom = theAtom.toString(); 
		int posE=atom.indexOf('E');
		if (posE == -1) return this;  
		int exp = Integer.parseInt(atom.substring(posE+1));
		// For a negative exponent the result is "0." plus -exp-1 zeros plus the mantissa digits
		// without their point, with trailing zeros dropped: "1.5E-3" becomes "0.0015" and "2E-2"
		// becomes "0.02".
		if ((exp<0 && -exp<=theApplet.calcPrecision)) {
			int posPeriod = atom.indexOf('.');
			if (posPeriod != -1) {
				String s = "0.";
				for (int i=0; i<-exp-1; i++) s = s+"0";	
				s = s+atom.substring(0, posPeriod)+atom.substring(posPeriod+1,posE);
				while (s.charAt(s.length()-1) == '0') s = s.substring(0, s.length()-1);
				theAtom=new StringBuffer(s);
				if (PosCaret > s.length()) PosCaret = s.length();
				return this;
			} else {
				String s = "0.";
				for (int i=0; i<-exp-1; i++) s = s+"0";	
				s = s+atom.substring(0, posE);
				while (s.charAt(s.length()-1) == '0') s = s.substring(0, s.length()-1);
				theAtom=new StringBuffer(s);
				if (PosCaret > s.length()) PosCaret = s.length();
				return this;
			}
		} else if ((exp>theApplet.calcPrecision || exp<0)) return this;
		else {
			// For a non-negative exponent, a mantissa without a point gets exp zeros, so "3E2"
			// becomes "300". When exp covers every fraction digit, the point is dropped and zeros
			// pad the rest, so "1.25E3" becomes "1250". Otherwise the point moves right by exp
			// places, so "1.2345E2" becomes "123.45".
			int posPeriod = atom.indexOf('.');
			if (posPeriod == -1) {
				String s = atom.substring(0,posE);
				for (int i=0; i<exp; i++) s = s+"0";
				theAtom=new StringBuffer(s);
				if (PosCaret > s.length()) PosCaret = s.length();
				return this;
			} else if (exp >= posE-posPeriod-1) {
				String s = atom.substring(0, posPeriod)+atom.substring(posPeriod+1,posE);
				for (int i=0; i<exp-(posE-posPeriod-1); i++) s = s+"0";
				theAtom=new StringBuffer(s);	
				if (PosCaret > s.length()) PosCaret = s.length();
				return this;
			} else {
				String s = atom.substring(0, posPeriod)+atom.substring(posPeriod+1,posPeriod+exp+1)+".";
				s=s+atom.substring(posPeriod+exp+1,posE);
				theAtom=new StringBuffer(s);
				// A caret that sat in or after the old exponent goes to the end, and this node
				// takes the caret.
				if (PosCaret > s.length() || PosCaret >= posE) {
					PosCaret=s.length();
					theApplet.theCaret = this;
				}
				return this;
			}
		
		}
	}

	protected boolean typeIsInteger() { return isInteger(); }
	
	/**
	 * The text is measured in both SetMode modes and the larger height and ascent are kept; an
	 * empty atom is given width 1 unless AnsEd.isBlanks is set.
	 */
	protected void CalcDrawEq(AnsEd v, Graphics g, int xi, int y) { 
		SetMode(g,0);
		ksFontDimension f=CalcDrawText(v,g,theAtom.toString());
		if (AnsEd.isBlanks || !isEmpty()) W = f.width + 1;
		else W=1;
		H = f.height;
		BL = f.ascent;
		SetMode(g,1);
		f=CalcDrawText(v,g,theAtom.toString());
		if (f.height > H) H = f.height;
		if (f.ascent >BL) BL = f.ascent;
	}

	protected void DrawEq(AnsEd v, Graphics g, int startx, int line, int lim, int stx) {
		SetMode(g,0);
		currentFont = CurrentFont();

		// With alignDot, X puts the decimal point at lim minus the width of "8888" and 2 pixels; a
		// number without a point has its whole width W placed before that spot. This branch only
		// positions the text.
		if (v.alignDot) {
			ksFontDimension f1=CalcDrawText(v,g,"8888");
			int posPeriod = theAtom.toString().indexOf('.');
			if (posPeriod == -1) X = lim-f1.width-W-2;
			else X = lim-CalcDrawText(v,g,theAtom.toString().substring(0,theAtom.toString().indexOf('.'))).width-f1.width-2;
			startx=X;
		} else DrawText(g,displayString(),startx+1,line+BL);

	}	

	protected void CalcDrawEqTree(AnsEd v, Graphics g) {
		SetMode(g,0);
   		ksFontDimension f=CalcDrawText(v,g,theAtom.toString());
		WT = f.width;
		HT = f.height;
		XR = WT/2; 
	}
	
	protected void DrawEqTree(AnsEd v, Graphics g, int x, int y) { 
		SetMode(g,0);
		DrawText(g,theAtom.toString(),x,y+H);
		g.drawRect(x, y, WT, 1);
	}

	protected eqBase GoUp(eqBase from) {

		// If the caret is inside the digits, the number is split there: "123" with caret 2 becomes
		// eq5Index on "12", multiplied by "3". A new empty variable goes into an index slot and
		// takes the caret. At caret 0 the whole number is wrapped, using the second slot.
		if (!CanGoRightPar(from)) return super.GoUp(from);
		else {
			if (PosCaret != 0) {
				eq0Variable v = new eq0Variable(theApplet);
				theApplet.theCaret = v;
				eq0Number left = new eq0Number(theApplet, theAtom.toString().substring(0,PosCaret));
				eq0Number right = new eq0Number(theApplet,theAtom.toString().substring(PosCaret));
				return new eq2(theApplet, EQ2MUL, new eq5Index(theApplet, left,null,null,v,null),right);
			} else {
				eq0Variable v = new eq0Variable(theApplet);
				theApplet.theCaret = v;
				return new eq5Index(theApplet, this, v, null, null, null);
			}
		}
	}

	protected eqBase GoDown(eqBase from) {

		// Works like GoUp, but the variable goes into the last eq5Index slot after a split, or the
		// third slot at caret 0.
		if (!CanGoRightPar(from)) return super.GoDown(from);
		else {
			if (PosCaret != 0) {
				eq0Variable v = new eq0Variable(theApplet);
				theApplet.theCaret = v;
				eq0Number left = new eq0Number(theApplet, theAtom.toString().substring(0,PosCaret));
				eq0Number right = new eq0Number(theApplet, theAtom.toString().substring(PosCaret));
				return new eq2(theApplet, EQ2MUL, new eq5Index(theApplet, left,null,null,null,v),right);
			} else {
				eq0Variable v = new eq0Variable(theApplet);
				theApplet.theCaret = v;
				return new eq5Index(theApplet, this, null, v, null, null);
			}
		}
	}
	public int PriorityNumber() { return 1; }

	/**
	 * Returns true when B has the higher PriorityNumber. On a tie, the values decide and equal
	 * values give true: 5 against B=3 gives false, and 5 against B=7 gives true.
	 */
	public boolean hasPriorityOn(eqBase B) { 
		if (B.PriorityNumber() < PriorityNumber()) return false;
		else if (B.PriorityNumber() > PriorityNumber()) return true;
		else {
			double xx = Eval(0,1,true);
			if (B.Eval(0,1,true) < xx) return false;
			else return true;
			
		}
	}

	public eqPaterns SearchForSamePatern(eqBase from) {
		eqPaterns pat = new eqPaterns();
		
		if (from.isSame(this)) pat.addRule(GetClone());
		else if (Eval(0,0,true) ==1 && from.isIndex5()) {
			eq5Index b=(eq5Index)from;
			if (b.Term.isVar() && b.RightUp.isNb()) {
				pat.addRule(b.Term, new eq0Number(theApplet, "1"));
			}
			if (b.Term.isVar() && b.RightUp.isInteger() && b.RightUp.Eval(0,0,true) %2 == 0) {
				pat.addRule(b.Term, new eq1Neg(theApplet, new eq0Number(theApplet, "1")));
			}
		}
		return pat;
	}

	public boolean isSame(eqBase other) {
		// With setCommaIfThousand, any eq0 whose text matches this one after
		// MediaTools.removeAllCommas on both counts as the same.
		if (!theApplet.setCommaIfThousand) return super.isSame(other);
		if (other.is0()) {
			String thisTxt = MediaTools.removeAllCommas(theAtom.toString());
			String otherTxt = MediaTools.removeAllCommas(((eq0)other).theAtom.toString());
			if (thisTxt != null && otherTxt != null && thisTxt.equals(otherTxt)) return true;
			else return false;
		} else return false;
	}
	
	private String displayString() {
		String s = theAtom.toString();
		if (!theApplet.commaAs.equals(",") || !theApplet.decimalAs.equals(".")) {
			for (int i=0; i<s.length(); i++) {
				char c = s.charAt(i);
				if (c=='.') {
					s = s.substring(0,i)+theApplet.decimalAs+s.substring(i+1);
				} else if (c==',') {
					s = s.substring(0,i)+theApplet.commaAs+s.substring(i+1);
				}
			}
		} else if (theApplet.decimalIsComma) {
			// decimalIsComma swaps the two separators, so "1,234.5" shows as "1.234,5"; a '.' next
			// to another '.', as in "...", is left unchanged.
			for (int i=0; i<s.length(); i++) {
				char c = s.charAt(i);
				if (c=='.') {
					if ((i==0 || s.charAt(i-1)!='.') && (i==s.length()-1 || s.charAt(i+1)!='.')) s = s.substring(0,i)+","+s.substring(i+1);
				} else if (c==',') {
					s = s.substring(0,i)+"."+s.substring(i+1);
				}
			}
		}
		return s;
	}

	public String EqToHtml3() {
		if (!isEmpty()) return displayString();
		else return "";
	}
	
	/**
	 * Counts the characters after the first '.'. Trailing zeros are trimmed only when
	 * Pack.removeFix("feature0078") is true, so "2.500" gives 1 in that case and 3 otherwise.
	 */
	public int getNbDecPlaces() {
		int indexOf = theAtom.toString().indexOf('.');
		if (indexOf == -1) return 0;
		String dec = theAtom.toString().substring(indexOf+1);		
		if (Pack.removeFix("feature0078")) {
			while (dec.length()>=1 && dec.charAt(dec.length()-1)=='0') dec = dec.substring(0, dec.length()-1);
		}
		return dec.length();
	}

	public int[] GetPos(String text, int index, String s) {
		// A match with index 1 or less returns its position and 1. Any other case returns the
		// index still to skip, one lower after a match, so the caller can continue with later
		// nodes.
		if (toString().equals(text)) {
			if (index <= 1) {
				int[] xy = calcPosXY(X, Y, s);
				return new int[] {xy[0], xy[1], 1}; 
			} else index--;
		}
		int[] i1 = new int[3]; i1[2]=index; return i1;
	}
	
	public boolean hasInvalidDecimal() {
		// Flags more than one '.', so "1.2.3" is flagged. The exact text "..." is never flagged,
		// and while Pack.removeFix("fix0460") is false, neither is any text containing "...".
		if (!theAtom.toString().equals("...") && countChar(theAtom.toString(), '.') > 1 && (Pack.removeFix("fix0460") || theAtom.toString().indexOf("...") == -1)) return true;
		else return false;
	}
	
	protected int countChar(String text, char char2) {
		int count=0;
		for (int i=0; i<text.length(); i++) {
			if (text.charAt(i)==char2) count++;
		}
		return count;
	}

	public int getProductVal() {
		// Non-integer text yields 1; otherwise commas are removed and the value is cast to int, so
		// "1,200" gives 1200.
		if (theAtom == null || !isInteger()) return 1;
		else return (int)Double.valueOf(theAtom.toString().replace(",", "")).doubleValue();
	}
	
	/**
	 * Tries each a from 2 up to the rounded n-th root and reports whether a^n divides the value:
	 * 72 with n=2 succeeds at a=2. The values 0 and 1 and text that cannot be evaluated give
	 * false.
	 */
	public boolean canCancelRoot(int n) {
		if (canEval()) {
			double d = Eval(0,1,true); 
			if (d != 1 && d != 0) {
				int a = 2;
				while (a<=Math.round(Math.pow(d, 1.0/n))) {
					if (d%a==0 && d%Math.pow(a, n)==0) return true;
					a++;
				}
				return false;
			} else return false;
		} else return false;
	}

	public boolean hasDecimalNotWholeNum() { 
		try {
			// Parses without removing commas, so text that fails to parse, such as "1,000", counts
			// as not a whole number.
			double a = Double.valueOf(theAtom.toString()).doubleValue();
			if (a != (int)a) return true;
			else return false;
		} catch (Exception ex) { return true; }
	}

	public Vector getAllNumbers(Vector nbs) { nbs.addElement(this); return nbs; }
	
}
