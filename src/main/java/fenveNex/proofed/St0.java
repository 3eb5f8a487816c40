/*
 * Leaf of the statement tree: a number in val, a name, letter or variable in str, or a constant
 * such as TRUE, PI or DEGREE known by its code alone. Two-letter string names keep their letters
 * in ascending order, so BA and AB compare equal, and normeObj checks names against the figure
 * reached through daddy. Equality and ordering compare str for names and val within the 1e-06
 * tolerance for numbers.
 */
package fenveNex.proofed;

public class St0 extends St {

  public String
    str;

  public double
    val;  // NUMBER

  /**
   * Set once daddy has been asked, so isEnglish queries it at most once per leaf.
   */
  public boolean
    tested_english = false;


  public St0(MediaProofedInterface daddy) {
    this.daddy = daddy;
    type   = St0_NUMBER;
    val    = 0.0;
    valToStr();
  }

  public St0(MediaProofedInterface daddy, int t) {
    this.daddy = daddy;
    type   = t;
  }

  public St0(MediaProofedInterface daddy, int t, String s) {
    this.daddy = daddy;
    type   = t;
    str    = s;
  }

  public St0(MediaProofedInterface daddy, int t, int v) {
    this.daddy = daddy;
    type   = t; val = v;
    valToStr();
  }

  public St0(MediaProofedInterface daddy, int t, double v) {
    this.daddy = daddy;
    type   = t; val = v;
    valToStr();
  }

  /**
   * Also used by clone, so copies of two-letter string names come out sorted.
   */
  public St0(MediaProofedInterface daddy, int t, double v, String s) {
    this.daddy = daddy;
    type   = t; val = v; str=s;
    normeStr();
  }

  public Object clone() {
    return new St0(daddy,type,val,str);
  }

  public boolean isGoodSyntax() {
   return true;
  }

  public boolean isInteger() {
    return isInteger(val);
  }

  public static boolean isInteger(double v) {
   if ((int)v != v) return false;
   return true;
  }

  /**
   * Integral values print without a decimal point, 3.0 as "3"; others, and values beyond int range
   * where the cast saturates, use Double text such as "2.5" or "1.0E10".
   */
  private void valToStr() {
    if ((int)val == val) str = ((Integer)((int)val)).toString();
    else str = ((Double)val).toString();
  }

  /**
   * Letters, and string names of exactly one character, become pattern variables.
   */
  public void switchLetterToVar() {
    if (type == St0_LETTER)
      type = St0_VAR;
    if (type == St0_STRING)  {
      if (str!=null) {
       if (str.length() == 1)
        type = St0_VAR;
      }
    }
  }


  /**
   * Only two-character STRING names are reordered, "BA" becoming "AB"; a doubled letter stays as
   * it is.
   */
  private void normeStr() {
    if (type == St0_STRING) {
      if (str!=null) {
       if (str.length() == 2) {
         char ca=str.charAt(0);
         char cb=str.charAt(1);
         if (cb > ca)
           str = ca+""+cb;
         else
           str = cb+""+ca;
       }
      }
    }
  }

 public int getType()
  {
   switch(type)
    {
     case St0_NUMBER: return T_NUMBER;
     case St0_STRING: return T_STRING;
     case St0_LETTER: return T_STRING;
     case St0_VAR:    return T_NULL;
     case St0_DEGREE:
       // Needs daddy set when a DEGREE leaf is typed.
       if (daddy.isDegreeFree())
        return T_NUMBER;
       else
        return T_M_ANGLE;
     case St0_TRUE:   return T_BOOLEAN;
     case St0_FALSE:  return T_BOOLEAN;
     case St0_PI:     return T_NUMBER;
     // Reports the error, then falls through to answer T_NULL.
     case St0_NAO:
       setSyntaxError("bad_object");
     default:         return T_NULL;
    }
  }

 /**
  * Names get a numeric fingerprint: character codes combined in base 16.16, then squared, so order
  * matters ("AB" gives 1116.4 squared, 1246348.96; "BA" gives 1131.56 squared), and variables are
  * scaled by 9.12, so "A" gives 4225 as a name but 38532 as a variable. Codes with no value of
  * their own return the code itself.
  */
 public double getValue()
  {
   switch(type)
    {
     case St0_NUMBER: return val;
     case St0_STRING:
     case St0_LETTER:
     case St0_VAR: {
       double v=0;
       for (int i=0; i<str.length(); i++) {
        if (i!=0)
         v *= 16.16; // non cummutative is the best
        v+=(double)str.charAt(i);
       }
       v = v*v;
       if (type == St0_VAR)
        v = v* 9.12 ;
      return v;
     }
     case St0_TRUE:   return 1.0;
     case St0_FALSE:  return -1.0;
     case St0_PI:     return Math.PI;
     case St0_DEGREE: return Math.PI/180.0;
     case St0_NAO: return 0;
     default:         return (double)type;
    }
  }

  public St norme() {
    this.normeStr();
    return this;
  }

  /**
   * A two-letter string with a figure but no line of that name becomes a NAO leaf, and a known one
   * is sorted in place; a one-letter name of a line becomes a SEGMENT node over a string leaf
   * holding the line's label. Without daddy or a figure the leaf comes back unchanged.
   */
  public St normeObj(boolean okSeg) {
    if (this.type == St0_STRING) {
      if (this.str.length() == 2) { // segments
       if (daddy!= null) { if (
                daddy.getFigure() != null) {
         if (daddy.getFigure().getLine(this.str) == null)
           return new St0(daddy,St0_NAO) ;
         char ca=str.charAt(0);
         char cb=str.charAt(1);
         if (cb > ca)
           str = ca+""+cb;
         else
           str = cb+""+ca;
       } }
      }
    }
    if ((this.type==St0_STRING) || (this.type==St0_LETTER))
     if (this.str.length() == 1)        // segments (-> angles -> triangles)
       if (daddy!= null) { if (
                daddy.getFigure() != null) {
         Obj o = daddy.getFigure().getLine(this.str);
         if (o!=null)
          return new St1(daddy,St1_SEGMENT, new St0(daddy,St0_STRING,o.label));
       } }
     return this;

  }

  /**
   * True only for STRING or LETTER leaves whose figure, reached through daddy, has an angle of
   * that name; the next two methods do the same with lines and triangles.
   */
  public boolean isAngleName() {
      if ((type!=St0_STRING) && (type!=St0_LETTER))
       return false;
     if (daddy== null) return false;
     if (daddy.getFigure() == null) return false;
     if (daddy.getFigure().getAngle(str) == null) return false;
     return true;
  }

  public boolean isSegmentName() {
      if ((type!=St0_STRING) && (type!=St0_LETTER))
       return false;
     if (daddy== null) return false;
     if (daddy.getFigure() == null) return false;
     if (daddy.getFigure().getLine(str) == null) return false;
     return true;
  }

  public boolean isTriangleName() {
      if ((type!=St0_STRING) && (type!=St0_LETTER))
       return false;
     if (daddy== null) return false;
     if (daddy.getFigure() == null) return false;
     if (daddy.getFigure().getTriangle(str) == null) return false;
     return true;
  }



  /**
   * Names print in quotes, variables in brackets, integral numbers without a decimal point.
   */
  public String toString() {
   String st;
   switch(type)
    {
     case St0_NUMBER: {
       if ((int)val == val)
        st=((Integer)((int)val)).toString();
       else
        st=((Double)val).toString();
       return "("+st+")";
     }
     case St0_STRING: return "('"+str+"')";
     case St0_LETTER: return "('"+str+"')";
     case St0_VAR: return "(["+str+"])";
     case St0_TRUE:   return "(TRUE)";
     case St0_FALSE:  return "(FALSE)";
     case St0_PI:     return "(PI)";
     case St0_DEGREE: return "(DEG)";
     case St0_NAO: return "(NAO)";
     default:         return "()";
    }
  }

 public String toTree(int n) {
  return nSpaces(n)+this.toString()+"\n";
 }

  public boolean equals(St t) {
   if (t instanceof St0 && equals((St0)t))
       return true;
     else return false;
  }

  /**
   * The argument's type picks the test. Names compare only str, and numbers use the absolute
   * isZero tolerance; the codes must match first.
   */
  public boolean equals(St0 t) {
   if (type!=t.type) return false;
     switch(t.type) {
      case St0_STRING:
      case St0_LETTER:
      case St0_VAR: {
        if (str==null) return false;
	if (str.equals(t.str)) return true;
        else return false;
      }
      case St0_NUMBER: return isZero(t.val-this.val);
     }
   // Reached for constant codes, so two PI or TRUE leaves are equal by code alone.
   if (type!=t.type) return false;
   return true;
  }

  public int compareToSameType(St st) {
   return compareToSameType((St0)st);
  }

  /**
   * Called only after compareTo has found equal codes; a missing name sorts before any name,
   * numbers within 1e-06 compare 0, and constants compare 0.
   */
  public int compareToSameType(St0 st) {
   switch(st.type) {
     case St0_STRING:
     case St0_LETTER :
     case St0_VAR: {
       if ((str==null) && (st.str==null)) return 0;
       else if ((str!=null) && (st.str==null)) return 1;
       else if ((str==null) && (st.str!=null)) return -1;
       return str.compareTo(st.str);
     }
     case St0_NUMBER: {
      if (isZero(val-st.val)) return 0;
      else if (val-st.val < 0) return -1;
      else return 1;
     }
   }
   return 0;
  }

  public StPatern getSameMatchingPatern(St st)
   {
    if (this.equals(st)) return StPatern.foundPatern();
    else return null;
   }

  /**
   * Only variables are replaced. Each entry of stsubs is cast to St2 and read as variable = value;
   * the first whose left side equals this leaf yields a copy of its right side, otherwise this
   * leaf is copied.
   */
  public St applySubstitution(StVector stsubs) {
   if (this.type == St0_VAR) {
    int n=stsubs.size();
    for (int i=0;i<n;i++) {
     St2 eq = (St2)stsubs.elementAt(i);
     if (this.equals(eq.left))
      return eq.right.cloneSt();
    }
   }
   return cloneSt();
  }

  /**
   * Only STRING leaves can be English. daddy's answer is cached after one call; with no daddy
   * nothing is cached, so a later call asks again.
   */
  public boolean isEnglish() {
    if (type != St0_STRING) return false;
    if (english)
      tested_english=true;
    if (!tested_english) if (daddy != null) {
      tested_english=true;
      english=daddy.isEnglish(str);
    }
    return english;
  }

}
