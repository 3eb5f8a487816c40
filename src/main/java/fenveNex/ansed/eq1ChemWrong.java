/*
 * Represents a chemistry text node marked as wrong. Its font mode is chosen by setFontMode or
 * setElectronFontMode and read through FontMode, which gives 0 while the mode is unset (-1).
 * GetPos finds its screen position by name and occurrence count. checkInvalidElementCase tests
 * whether the text reads as a run of element symbols from the chemistry table, first with exact
 * case and then ignoring case.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;

class eq1ChemWrong extends eq1Chem {
	public int fontMode = -1;
	public eq1ChemWrong(AnsEd applet) {super(applet);}
	public eq1ChemWrong(AnsEd applet, String text) {super(applet, text); PosCaret = 0;}
	public eqBase getClone() {return new eq1ChemWrong(theApplet, theText);}
	/////////////////////////
	// Base class abstract methods
	protected boolean isChemWrong() {return true;}
	protected String TextName() {return "chemwrong";}
	protected void setFontMode () {
        AnsEd.PD("++++++++++++++ ++++++++++ +++++++++++ +++++++++++  here 11111");
		// When fix0316 is not removed, physical-state text gives mode 6 and other text gives 0.
		// Otherwise aq, l, g and s give mode 1.
		if (!Pack.removeFix("fix0316")) {
			if (theApplet.isDisplayAsPhysicalStateList(theText)) {fontMode = 6;}
			else fontMode = 0;
			return;
		}
		if	(theText.equals("aq") || theText.equals("l") || theText.equals("g") || theText.equals("s"))
			fontMode = 1;
		else fontMode = 0;
	}
    protected void setElectronFontMode () {
	if (theText.equals("e"))	
		fontMode = 1;	
	else fontMode = 0;
    }
	protected int FontMode() {if (fontMode != -1) return fontMode; return 0;}
	public int[] GetPos(String Name, int Nb, String NM) {
		if (toString() .equals(Name)) {
			// Nb counts down across matching nodes. A non-final match is decremented, and the
			// remaining count is returned in slot 2 with a zero position.
			if (Nb <= 1) {
				int[] XY  = calcPosXY(X, Y, NM);
				return new int[] {XY[0], XY[1], 1};
			}
			else Nb--;
		}
		int[] RetVal = new int[3]; RetVal[2] = Nb; return RetVal;
	}
	///////////
	// drawing
	protected void DrawEq(AnsEd applet, Graphics g, int x, int y, int w, int h) {
		if (!Pack.removeFix("fix0316") && applet.isDisplayAsPhysicalStateList(theText) && FontMode() == 1) {
			super.DrawEq(applet, g, x-1, y, w, h);
            return;
        }
		super.DrawEq(applet, g, x, y, w, h);
	}
	/**
	 * Returns 1 for an exact-case match, 0 for a match only when case is ignored, and 2 when
	 * neither matches.
	 */
	public int checkInvalidElementCase() {
		if (isElemMatch(false)) return 1;
		else if (isElemMatch(true)) return 0;
		return 2;
	}
	public boolean isElemMatch(boolean lowerCase) {
		for (int i=0;theText.length()>i;i++) {
			boolean ok = false;
			if (theText.length() > i+1) {
				if (theText.substring(i,i+2).equals("AI") || theText.substring(i,i+2).equals("CI")) {
					if (!lowerCase) return false;
					i ++; ok = true;
				} else {
					String theChemisty = theText.substring(i,i+2);
					// A two-character symbol is tried first, and a match consumes both characters.
					if (matchElem(theChemisty,lowerCase)) {i ++; ok = true;}
				}
			}
			// Falls back to one character. Any character left unmatched fails the whole text, and
			// empty text returns true.
			if (!ok && matchElem(theText.substring(i, i+1),lowerCase)) ok = true;
			else if (!ok) return false;
		}
		return true;
	}
	protected boolean matchElem(String theChemistry,boolean lowerCase) {
		String[] theChemistryTable = getChemistryTable();
		for (int i=0;i<theChemistryTable.length;i++) {
			if (!lowerCase) {
				if (theChemistry.equals(theChemistryTable[i])) return true;
			} else {
				if (theChemistry.equalsIgnoreCase(theChemistryTable[i])) return true;
			}
		}
		return false;
	}
}
