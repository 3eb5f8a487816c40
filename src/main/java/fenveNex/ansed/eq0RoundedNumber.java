/*
 * Number node that shows a rounded value in theAtom while keeping the unrounded text in
 * nonRoundedNumber, which Eval uses instead. It serializes both as "\rnd;[exact;rounded]", and
 * ChangeTree turns it back into a plain eq0Number once the two texts match. The stillOK flag is
 * cleared by caret moves off the end, clicks, double-clicks, GoLeft and canvas dragging; under the
 * fix0144 guard, a cleared flag makes it serialize like a plain number.
 */
package fenveNex.ansed;

import fenveNex.Pack;
import fenveNex.media.MediaTools;

class eq0RoundedNumber extends eq0Number {
	
	String nonRoundedNumber;
	boolean stillOK = true;
	
	protected boolean IsCarLast() {
		if (!Pack.removeFix("fix0531") && theAtom != null) {
			if (PosCaret==theAtom.length()) return true; 
			else return false;
		} else return super.IsCarLast();
	}

	/**
	 * The third argument becomes the exact value; getClone passes nonRoundedNumber there, so
	 * copies keep it.
	 */
	eq0RoundedNumber(AnsEd e, String s, String roundedNumber) {
		super(e, s);
		needsBrackets=true; 
		nonRoundedNumber = roundedNumber;
	}
	
	/**
	 * When ChangeTree on expr yields an isLI2 eq2, the Left text with parentheses removed becomes
	 * the exact value and the Right text becomes the shown one, and the caret moves here if it was
	 * on either side.
	 */
	eq0RoundedNumber(AnsEd e, eqBase expr) {
		super(e);
		needsBrackets=true;
		eqBase expr2 = expr.ChangeTree();
		if (expr2.isLI2()) {
			eqBase B = ((eq2)expr2).Left;
			eqBase C = ((eq2)expr2).Right;
			nonRoundedNumber = removePar(B.toString());
			theAtom = new StringBuffer(removePar(C.toString()));
			setAtom(theAtom.toString());
			if (e.theCaret==B || e.theCaret==C) {
				e.theCaret=this;
			}
		}
		if (theAtom==null) { theAtom = new StringBuffer(expr2.toString()); nonRoundedNumber = theAtom.toString(); }
	}
	
	/**
	 * Drops every parenthesis, so "(1.5)" becomes "1.5"; null stays null.
	 */
	public static String removePar(String s) {
		if (s==null) return null;
		String r = "";
		for (int i=0; i<s.length(); i++) {
			if (!(s.charAt(i)=='(' || s.charAt(i)==')')) r = r+""+s.charAt(i); 
		}
		return r; 
	}
	
	public eqBase getClone() { 
		return new eq0RoundedNumber(theApplet, theAtom.toString(), nonRoundedNumber); 
	}
	
	public eqBase ChangeTree() {
		if (theAtom.toString().equals(nonRoundedNumber)) {
			eq0Number eq0 = new eq0Number(theApplet, nonRoundedNumber);
			if (theApplet.theCaret == this) theApplet.theCaret = eq0;
			return eq0;
		} else return this;
	}
	
	public double Eval(double x, double y, boolean useCalcApplet) {
		return Double.valueOf(MediaTools.removeAllCommas(nonRoundedNumber)).doubleValue();
	}
	
	public String EqToString(boolean changeToPi) {
		if (Pack.removeFix("fix0144") && !stillOK) return super.EqToString(changeToPi);
		return "\\rnd;["+ nonRoundedNumber+";"+theAtom.toString()+"]"; 
	}
	
	public String toString() {
		return "("+nonRoundedNumber+"~"+theAtom.toString()+")";
	}

	public String EqToTreeString() { return toString(); }
	
	public String EqToTree2String(int nb) {
		if (theApplet.theCaret==this) { return Spaces(nb)+"<"+nonRoundedNumber+"~"+theAtom.toString()+"|>"+PosCaret; }
		else return Spaces(nb)+"<"+nonRoundedNumber+"~"+theAtom.toString()+">"+PosCaret;
	}
	
	public String EqToStringInsert(String carString, String extraString, boolean useCalcApplet) {
		if (theApplet.equaCanvas.isDragging) stillOK=false;
		if (Pack.removeFix("fix0144") && (!stillOK || PosCaret != theAtom.length())) {
			return super.EqToStringInsert(carString, extraString, useCalcApplet);
		}
		// While a drag selection is active, only extraString is emitted. With the caret here, the
		// caret string comes before the token, and extraString comes before the token at caret 0
		// and after it otherwise.
		if ((theApplet.isNewSelection && theApplet.newCarDrag) || theApplet.Drag) {
			return extraString;
		}
		if (theApplet.theCaret==this) {
			if (!Pack.removeFix("fix0207") && PosCaret==0) {
				if (carString!=null) return carString+extraString+"\\rnd;["+nonRoundedNumber+";"+theAtom.toString()+"]";
				else return extraString+"\\rnd;["+nonRoundedNumber+";"+theAtom.toString()+"]";
			} else {
				if (!Pack.removeFix("fix0531a") && PosCaret != theAtom.length()) return super.EqToStringInsert(carString, extraString, useCalcApplet);
				if (carString!=null) return carString+"\\rnd;["+nonRoundedNumber+";"+theAtom.toString()+"]"+extraString;
				else return "\\rnd;["+nonRoundedNumber+";"+theAtom.toString()+"]"+extraString;				
			}
		} else return EqToString(true);
	}
	
	public void setPosCaret(int i) {
		super.setPosCaret(i);
		if (PosCaret!=theAtom.length()) stillOK = false;
	}

	public eqBase FindCaretClick(int XX, int YY) {
		super.FindCaretClick(XX, YY);
		if (PosCaret!=theAtom.length()) stillOK = false;
		return this;
	}
	
	public eqBase FindCaretDoubleClick(int x, int y) { stillOK=false; return super.FindCaretDoubleClick(x, y); }
	
	protected eqBase GoLeft(eqBase B) { stillOK = false; super.GoLeft(B); return this; }
	
}
