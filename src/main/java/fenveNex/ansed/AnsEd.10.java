package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaTools;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.undo.UndoObjectInterface;
import java.util.StringTokenizer;
import java.util.Vector;

/** Provides a number of routines for checking and returning answer
	feedback, including getAnswerFeedbackSymbol() and getAnsedAnswer().
*/

public class AnsEd extends EqAns implements Runnable  , Messages,
                                            MediaPopupContainer,
                                            MediaDnD,
                                            MemoryInterface, UndoObjectInterface
 {
    public boolean Drag = false;
    public boolean newCarDrag = false;
    protected String attrOrig_reset;
    protected String attrOrig_recall;
    private Vector menuKeys = new Vector<>(5, 5);
    public boolean isSimpleFormat = false;
    public boolean isNewSelection = false;

    protected String getIFParameterText(String p) {
	if (Pack.removeFix("fix0449")) { return (getParameter(p)); }
	if (getParameter(p) == null) return (null);
        if (getParameter(p).startsWith("iftext_") && getParameter(getParameter(p)) != null) {
            return (getParameter(getParameter(p)));
        }
        return (getParameter(p));
   }

    protected boolean checkPrecision (int level, int base, String attrOrig_reset) {
        if (level == base)                        { return(true); }
        // Trailing zeros in an integer without a decimal point are treated as ambiguous. The given
        // level is accepted if it falls within the run of trailing zeros below the base. For
        // example, "1200" with base 4 accepts level 3 or 2.
        if (!(level < base) || attrOrig_reset.indexOf(".") != -1)  { return(false); }
        int CurrentPos = 1;
        while (attrOrig_reset.length() >= CurrentPos && attrOrig_reset.charAt(
                attrOrig_reset.length()-CurrentPos) == '0') {
            if (level == --base) { return(true); }
            CurrentPos++;
        }
        return(false);
    }

    protected int findSigDig (String c) {
	// string length, excluding decimal point if any
        if (!Pack.removeFix("fix0366")) { c=MediaTools.removeAll('-',c); }
    	int sig = c.length();
	if (c.indexOf(".") != -1) sig--;
    	// look for leading zeros (non-sig) digits
    	int place = 0;
    	// Leading zeros and the point are skipped. Only the zeros reduce the count, since the
    	// point was removed above. For example, "0.0045" gives 6 - 1 - 3 = 2.
    	while (place < c.length() && (c.charAt(place)=='0' || c.charAt(place)=='.')) {
        	// decrement if it's a zero
        	if (c.charAt(place) == '0') sig--;
        	place++;
    	}
    	return sig;
    }

    protected int findBaseDeci (String c, int digits) {
        if (!(c.indexOf("e") == -1) || !(c.indexOf("E") == -1)) {
            int CurrentPos;
            if (!(c.indexOf("e") == -1))    {
                CurrentPos=c.indexOf("e");
            }
            else                            {
                CurrentPos=c.indexOf("E");
            }
            // Scientific notation takes its exponent from the part after e or E. For example,
            // "1.5e3" with 2 digits gives 3 - 2 + 1 = 2.
            return (Double.valueOf(c.substring(CurrentPos+1, c.length())).intValue() -  digits + 1);
        }
        if (c.indexOf(".") == -1) {
            return (c.length() - digits);
        }
        else  {
            if (c.substring(0,c.indexOf(".")).equals("0") ||
                c.substring(0,c.indexOf(".")).equals("")) {
                int CurrentPos=0;
                // Counts the zeros right after the point when the integer part is "0" or empty.
                // For example, ".005" with 1 digit gives -2 - 1 = -3.
                while  (c.indexOf(".") +2 +CurrentPos <= c.length() &&
                        c.substring(c.indexOf(".") +1 +CurrentPos,c.indexOf(".")+2+CurrentPos).equals("0")) {
                    CurrentPos++;
                }
                return (-CurrentPos-digits);
            }
            else  {
                return (c.substring(0,c.indexOf(".")).length() - digits);
            }
        }
    }

    protected String fixNumber (String a) {
        return(MediaTools.removeAllCommas(a));
    }

    protected boolean isAccurate (String a, double digits, String c) {
        double orig = Double.valueOf(a).doubleValue();
        double student = Double.valueOf(c).doubleValue();
        // A zero answer is only accepted when the expected value is zero as well.
        if (student == 0 && orig != 0 ) return (false);
        // some special cases for + and - default precision
        if (!Pack.removeFix("fix0366"))
        {
            // If the signs differ, the answer is rejected outright. After that, both values are
            // compared by magnitude, so the error window is symmetric for negative numbers.
            if ((student < 0 && orig > 0) || (student > 0 && orig < 0)) return(false);
            student=Math.abs(student);
            orig=Math.abs(orig);
        }
        // error limits are orig +- digits/2
        double outerA=orig-digits/2;
        double outerB=orig+digits/2;

        int precDigit=findPrecisionPos(c);
        // The limits are rounded to the precision the student typed, then widened by 1e-13 so that
        // floating point noise at the boundary still counts as inside.
        outerA=roundPrecision(outerA,precDigit)-1.0e-13;
        outerB=roundPrecision(outerB,precDigit)+1.0e-13;

        if (student < outerA || student > outerB) {
            return (false);
        }
        else { return (true); }
    }

    protected double roundPrecision (double orig, int digits) {
        // Past eight orders of magnitude above the rounding position, the exponent is moved closer
        // so that the int cast in the rounding does not overflow; the rounding step is at most
        // eight decimal places below the leading digit.
        if ((int)((Math.log(Math.abs(orig))/Math.log(10)))-digits > 8) { digits=(int)((Math.log(Math.abs(orig))/Math.log(10)))-8; }
        double precision = Math.pow(10,digits);
        // Rounds half up by adding 0.5 before truncating toward zero. For example, orig 3.14159
        // with digits -2 gives 314.659, truncated to 314, then 3.14.
        double roundOrig = orig / precision + 0.5;
        roundOrig=((int)roundOrig)*precision;
        return(roundOrig);
    }

    protected int findPrecisionPos (String c) {
        if (!(c.indexOf("e") == -1) || !(c.indexOf("E") == -1))  {
            int CurrentPos=-1;
            if (!(c.indexOf("e") == -1))    {
                CurrentPos=c.indexOf("e");
            }
            else                            {
                CurrentPos=c.indexOf("E");
            }
            int plus=2;
            // A trailing zero before the exponent moves the precision one place further.
            if (c.substring(CurrentPos-1,CurrentPos).equals("0")) plus=3;
            // For scientific notation, the last typed digit sits at the exponent minus the number
            // of mantissa digits after the first one. For example, "1.23e5" has 'e' at index 4, so
            // 5 - 4 + 2 = 3, the hundreds place.
            return (Double.valueOf(c.substring(CurrentPos+1,c.length())).intValue() - CurrentPos + plus);
            }
        else {
            // parsed only to reject malformed numbers
            double input=Double.valueOf(c).doubleValue();
            if (c.indexOf(".") == -1) {
                int CurrentPos=0;
                // Without a decimal point, trailing zeros push the precision up one place each.
                // For example, "1200" gives 2 and "1234" gives 0.
                while (c.length()-CurrentPos > 0 && c.charAt(c.length()-CurrentPos-1) == '0') {
                    CurrentPos++;
                }
                return (CurrentPos);
            }
            else  {
                // With a decimal point, the result is minus the count of digits after it. For
                // example, "3.140" gives -3.
                return (c.indexOf(".")-c.length()+1);
            }
        }
    }

    protected boolean isEqRO (eqBase eqB) {
        eqBase eqB2=eqB;
        // Walks down through chains of unary nodes and stops at the first read-only one. A
        // non-unary node ends the search with false.
        while ((eqB2 != null) && (eqB2.is1())) {
            if (eqB2.isRO()) return (true);
            eqB2=((eq1)eqB2).Term;
        }
        return(false);
    }

    protected eqBase removeROAround (eqBase eqB) {
        eqBase eqB2=eqB;
        // Strips a read-only operand on the right first, then on the left of what remains. So both
        // can go, leaving only the middle term.
        if (eqB2 != null && eqB2.is2()) {
            if ((((eq2)eqB2).Right) != null && (((eq2)eqB2).Right).isRO())
                eqB2=(((eq2)eqB2).Left);
            if (eqB2 != null && eqB2.is2() && (((eq2)eqB2).Left) != null && (((eq2)eqB2).Left).isRO())
                eqB2=(((eq2)eqB2).Right);
        }
        return(eqB2);
    }

    protected eqBase removeUnitAround (eqBase eqB) {
        eqBase eqB2=eqB;
        if (eqB2 != null && eqB2.is2()) {
            if ((((eq2)eqB2).Right) != null && ((((eq2)eqB2).Right).isUnit() || (((eq2)eqB2).Right).isText()) )
                eqB2=(((eq2)eqB2).Left);
            if (eqB2 != null && eqB2.is2() && (((eq2)eqB2).Left) != null && ((((eq2)eqB2).Left).isUnit() || (((eq2)eqB2).Left).isText()) )
                eqB2=(((eq2)eqB2).Right);
        }
        return(eqB2);
    }

    protected eqBase removeEquality (eqBase eqB) {
        eqBase eqB2=eqB;
        // equality and inequality relation types
        if (eqB2 != null && eqB2.is2() && (((eq2)eqB2).Right != null) &&
            (((eq2)eqB2).EQTYPE == 109 || ((eq2)eqB2).EQTYPE == 110 ||
                ((eq2)eqB2).EQTYPE == 111 || ((eq2)eqB2).EQTYPE == 112 ||
                    ((eq2)eqB2).EQTYPE == 134 || ((eq2)eqB2).EQTYPE == 135))
            eqB2=(((eq2)eqB2).Right);
        return(eqB2);
    }

    protected eqBase removeNeg (eqBase eqB) {
        eqBase eqB2=eqB;
        if (eqB2 != null && eqB2.isNeg() && (((eq1)eqB2).Term) != null)
            eqB2=(((eq1)eqB2).Term);
        return(eqB2);
    }

    protected String getAnswerFeedbackSymbol() {
        // The checks run in priority order, and only the first failing one is reported. A null
        // return means none of them applied.
        if (!isAnswerComplete()) return ("Incomplete");
        if (!isAnswerValid()) return("Invalid");
        if (isMixedNbAmbiguous()) return("MixedNbAmbiguous");
	if (isPairNoComma()) return("PairNoComma");

        return null;
    }

  /** Provides user's answer as a string.
        */

    public String getAnsedAnswer() {
        String correct="";
        // When "i" is among the menu keys, replaceI is applied to the equation before it is turned
        // into text.
        if (menuKeys.contains("i")) {
            theMakeEquation.replaceI();
        }
        if (isSimpleFormat) {
            correct = theMakeEquation.GetEquation().EquationToStringSimple();
        }
        else {
            correct = theMakeEquation.GetEquation().EquationToString();
        }
        correct=PurgeRnd(correct);
        if (Pack.removeFix("fix0092") ||
                (getParameter("returnPurgedAnswer")!=null && getParameter("returnPurgedAnswer").equals("true")) ) {
            correct=PurgeBreaks(correct);
        }
        return (correct);
    }

  /** Provides user's answer with cursor position.  Cursor is denoted
	by | in the string.
        */

    public String getAnsedAnswerCaret() {
        String correct="";
        if (menuKeys.contains("i")) {
            theMakeEquation.replaceI();
        }
	// While a drag is active, no caret marker is inserted.
	if ((isNewSelection && newCarDrag)  ||  Drag )
        {
          correct = theMakeEquation.GetEquation().EquationToString();
        }
        else
        {
          correct = (theMakeEquation.GetEquation()).EquationToStringInsert("|");
        }
      correct=PurgeRnd(correct);
      if (Pack.removeFix("fix0092") ||
                (getParameter("returnPurgedAnswer")!=null && getParameter("returnPurgedAnswer").equals("true")) ) {
            correct=PurgeBreaks(correct);
      }
      return (correct);
    }


    /** Provides user's Html3 answer
        */
    public String getHtml3Answer() {
	return (GetHtml3());
    }



  /** Checks whether content changed since recall.
  */
   public boolean hasContentChangedRecall() {
	return(hasContentChanged_(attrOrig_recall));
   }

   /** Checks whether content changed since reset.
   */
   public boolean hasContentChangedReset() {
	return(hasContentChanged_(attrOrig_reset));
   }

  /** Checks whether the current content differs from the given original.
  */
   public boolean hasContentChanged_(String orig) {
     // A missing equation or a missing original counts as unchanged.
     if (theMakeEquation == null || theMakeEquation.GetEquation() == null || orig == null) return (false);
     String curr = theMakeEquation.GetEquation().EquationToString();
     curr = PurgeBreaks(PurgeRnd(curr));

     StringTokenizer valStrT = new StringTokenizer (orig, "[]");
     StringTokenizer valCurrT = new StringTokenizer (curr, "[]");
     // A different number of bracket-delimited tokens counts as a change straight away. This also
     // keeps the token-by-token loop below from running past the end of the current tokens.
     if (valStrT.countTokens() != valCurrT.countTokens()) return(true);
     while (valStrT.hasMoreTokens())
       {
            String valI = valStrT.nextToken();
            String currI = valCurrT.nextToken();
     	    if (!valI.equals(currI)) return (true);
       }
      return (false);
   }

}
