/*
 * Base node of a parsed statement tree: each node carries an integer kind code, and subclasses
 * such as St0 override the equality, ordering, normalization, matching and substitution hooks,
 * whose defaults here mostly return the node itself or a neutral value. Parsing goes through
 * StParser, and parseStatement then applies norme. The parallel tables _type_n and _type_s
 * translate codes to spellings and back. Static helpers compare doubles with a 1e-06 tolerance and
 * turn equations toward an A = B form.
 */
package fenveNex.proofed;

public class St {

 /**
  * Kind codes stored in type: leaves in 10..25, one-operand nodes in 30..51, two-operand nodes in
  * 60..73. compareTo orders nodes of different kinds by these numbers, so changing a value
  * reorders sorted terms.
  */
 public final static int
   // LEAFS
   St0_STRING  = 10,
   St0_LETTER  = 11,
   St0_NUMBER  = 12,
   St0_VAR     = 13,
   St0_TRUE    = 20,
   St0_FALSE   = 21,
   St0_PI      = 23,
   St0_DEGREE  = 24,
   St0_NAO     = 25,
   // SINGLES
   St1_ANGLE   = 30,
   St1_SEGMENT = 31,
   St1_MEASURE = 32,
   St1_TRIANGLE = 33,
   St1_NEG     = 34,
   St1_POS     = 35,
   St1_NOT     = 36,
   St1_SQRT    = 37,

   St1_COS     = 40,
   St1_SIN     = 41,
   St1_TAN     = 42,
   St1_SEC     = 43,
   St1_CSC     = 44,
   St1_COT     = 45,
   St1_ACOS    = 46,
   St1_ASIN    = 47,
   St1_ATAN    = 48,
   St1_ASEC    = 49,
   St1_ACSC    = 50,
   St1_ACOT    = 51,

   // METRIC
   St2_PLUS    = 60,
   St2_MINUS   = 61,
   St2_TIMES   = 62,
   St2_DIV     = 63,
   St2_EQUAL   = 64,
   St2_CONGRUENT = 65,
   St2_PARALLEL = 66,
   St2_PERPENDICULAR = 67,
   // LOGIC
   St2_EQUIVALENT = 68,
   St2_IMPLIE    = 69,
   St2_OR        = 70,
   St2_AND       = 71,
   St2_TEQUIVALENT= 72,
   // ALGEBRE
   St2_POWER     = 73
   ;


 /**
  * Value categories answered by getType; the base class answers T_NULL.
  */
 public final static int
   T_NULL    = 0,
   T_NUMBER  = -1,
   T_STRING  = -2,
   T_ANGLE   = -3,
   T_M_ANGLE = -4,
   T_SEGMENT = -5,
   T_M_SEGMENT = -6,
   T_BOOLEAN = -7,
   T_TRIANGLE= -8;

public static int
  _type_size;

/**
 * Entry i is the code for spelling i of _type_s, so several spellings share one code, e.g. "seg"
 * and "segment" both give St1_SEGMENT; the trailing zeros pair with "void" and the empty string.
 */
public final static int[]
  _type_n  = { St0_TRUE, St0_FALSE, St0_PI, St0_DEGREE, St0_DEGREE,
               St1_ANGLE, St1_SEGMENT, St1_SEGMENT, St1_MEASURE, St1_TRIANGLE,
               St1_NEG, St1_POS, St1_NOT, St1_NOT, St1_SQRT,
               St1_COS, St1_SIN, St1_TAN, St1_SEC, St1_CSC, St1_COT, St1_COT,
               St1_ACOS, St1_ACOS, St1_ASIN, St1_ASIN, St1_ATAN, St1_ATAN,
               St1_ASEC, St1_ASEC, St1_ACSC, St1_ACSC, St1_ACOT, St1_ACOT,
               St2_PLUS, St2_PLUS, St2_PLUS,
               St2_MINUS, St2_MINUS, St2_MINUS,
               St2_TIMES, St2_TIMES, St2_TIMES, St2_TIMES, St2_TIMES,
               St2_DIV, St2_DIV,
               St2_EQUAL, St2_EQUAL, St2_EQUAL,
               St2_CONGRUENT, St2_CONGRUENT,
               St2_PARALLEL, St2_PARALLEL,
               St2_PERPENDICULAR, St2_PERPENDICULAR,
               St2_EQUIVALENT, St2_EQUIVALENT,
               St2_IMPLIE, St2_IMPLIE,
               St2_OR, St2_OR,
               St2_AND, St2_AND,
               St2_TEQUIVALENT, St2_TEQUIVALENT,
               St2_POWER, St2_POWER,
               0, 0
               };
public final static String[]
  _type_s  = { "true", "false", "pi", "deg", "degree",
               "angle", "seg", "segment", "measure", "triangle",
               "neg","pos", "!","not", "sqrt",
               "cos","sin","tan","sec","csc","cot","cotan",
               "acos","arccos","asin","arcsin","atan","arctan",
               "asec","arcsec","acsc","arccsc","acot","arccot",
               "+","add","plus",
                "-","minus","sub",
                "*","mul","times","space","dot",
                "/","div",
                "=","equal","equals",
                "cong","congruent",
                "||","parallel",
                "_|_","perpendicular",
                "<=>","equivalent",
                "=>","implie",
                "|","or",
                "&","and",
               "tequivalent","equivalent2",
                "^","power",
                "void", // zero
               ""
                                };
  static {
    // Both lookups loop up to this length, so the two tables must stay the same length; a mismatch
    // is only printed.
    _type_size = _type_n.length;
    if (_type_n.length != _type_s.length)
      System.out.println("St: n.l("+_type_n.length+") != s.l ("+_type_s.length+")");

  };

  public MediaProofedInterface daddy;

  public static St
    True = new St0(null, St0_TRUE),
    False= new St0(null, St0_FALSE);

  public int type; // must set in constructor

  /**
   * Absolute test, whatever the scale of x.
   */
  public static boolean isZero(double x) {
    if (Math.abs(x) < SMALL) return true;
    else return false;
   }

  /**
   * Relative test scaled by |x|+|y|: 1000000 and 1000000.5 give about 2.5e-7 and count as equal,
   * while 1 and 1.00001 give about 5e-6 and do not.
   */
  public static boolean isEqual(double x, double y) {
    double sum = Math.abs(x) + Math.abs(y);
    if (sum < SMALL || Math.abs((x-y)/sum) < SMALL)
      return true;
    else
      return false;
   }

  private static double
    SMALL = 1e-06 ;

  public boolean
    english = false;

  public boolean isAngleName() { return false; }
  public boolean isSegmentName() { return false; }
  public boolean isTriangleName() { return false; }

  public String typeToString() {
    return typeToString(this.type);
  }

  /**
   * Returns the first spelling listed for the code, so St1_SEGMENT gives "seg" and 0 gives "void";
   * an unknown code prints a message and yields the empty string.
   */
  public static String typeToString(int t) {
   for (int i=0; i<_type_size; i++)
    if (_type_n[i] == t)
     return _type_s[i];
   System.out.println("St: type nb "+t+" not found");
   return "";
  }

  /**
   * Case-insensitive; "void", the empty string and any unknown spelling all give 0, the last after
   * a printed message.
   */
  public static int stringToType(String s) {
   String ls=s.toLowerCase();
   for (int i=0; i<_type_size; i++)
    if (_type_s[i].equalsIgnoreCase(ls))
     return _type_n[i];
   System.out.println("St: type \""+s+"\" not found");
   return 0;
  }


  public static St parseStatement(MediaProofedInterface daddy, String expr) {
    return StParser.parseStatement(daddy, expr).norme();
  }

  public static St parseStatementNoNorme(MediaProofedInterface daddy, String expr) {
    return StParser.parseStatement(daddy, expr);
  }

  /**
   * The default copy is the node itself; cloneSt, norme_eq, rotate_triangle, inverse_triangle and
   * the base applySubstitution and substitute all go through this, so subclasses that override it
   * decide whether results are shared.
   */
  public Object clone() {
    return this;
   }

  public St cloneSt() {
   return (St)this.clone();
  }

  public String toString()
   { return ""; };


  public String toTree() {
   return toTree(0);
  }

  public String toTree(int n) {
   return nSpaces(n)+"\n";
  }

  public String nSpaces(int n) {
    StringBuffer ns = new StringBuffer();
    if (n<0) return "";
    for (int i=0; i<n; i++)
      ns.append(" ");
    return ns.toString();
  }

  /**
   * Kind codes must match first; the call then dispatches to the equals(St) overload, which in the
   * base accepts only the very same instance.
   */
  public boolean equals(Object t)
  {
   if (t==null) return false;
   if (!(t instanceof St)) return false;
   if (
       (((St)t).type==this.type)
       && equals((St)t))
    return true;
   else
    return false;
  }

  public boolean equals(St t) {
   if (this != t) return false;
   return true;
  }

  public boolean equals(String S) {
   return equals(parseStatement(daddy,S));
  }

  public int compareTo(Object o) {
   if (o==null) return 0;
   if (!(o instanceof St)) return 0;
   return compareTo((St)o);
  }

  /**
   * Different kinds order by code difference, e.g. a number (12) against a variable (13) gives -1;
   * same kinds defer to compareToSameType.
   */
  public int compareTo(St st)
    {
     if (st.type == this.type)
      return compareToSameType(st);
     else
      return this.type - st.type;
    }

  public int compareToSameType(St t)
    {
     return 0;
    }

  public double getValue() {
   return 0.0;
  }

  public St norme()
   {
    return this;
   }

  public St normeNotLR() {
    return this.norme();
  }

  public St normeObj() {
   return normeObj(true);
  }

  public St normeObjNotSeg() {
   return normeObj(false);
  }

  public St normeObj(boolean isSegOK) {
   return this;
  }

  public St normeAlge(boolean isSegOK) {
   return this;
  }

  public St norme_eq() {
   return cloneSt();
  }

  public St rotate_triangle() {
   return cloneSt();
  }

  public St inverse_triangle() {
   return cloneSt();
  }

  public void addRule(StVector stv) {
   stv.addSt(this);
  }

  public void switchLetterToVar() {
  }

  public boolean isEquality() {
    if (type != St2_EQUAL) return false;
   return true;
  }

  public boolean isImplication() {
    if (type != St2_IMPLIE) return false;
   return true;
  }

  public boolean isFact() {
    if (type == St0_VAR) return false;
   return true;
  }

  public int getType() {
   return T_NULL;
  }

  public boolean isGoodSyntax() {
    return false;
  }

  public boolean isEnglish() {
    return english;
  }

  /**
   * Errors are dropped when the node has no daddy.
   */
  public void setSyntaxError(String e) {
   if (daddy!= null)
    daddy.setSyntaxError(e);
  }

  // redefine this in Stzero et StUn
 public StPatern getSameMatchingPatern(St st)
  { return null; }

 /**
  * A variable argument matches this whole node and is bound to a copy of it; any other argument
  * needs the kind-specific check, which the base answers with null.
  */
 public StPatern getMatchingPatern(St st)
  {
   if (st.type == St0_VAR)
    return StPatern.foundVar(st, cloneSt());
   else
    return getSameMatchingPatern(st);
  }

 public St applySubstitution(StVector stsubs) {
  return cloneSt();
 }

 /**
  * Compares with the equals(St) overload, which skips the kind-code check made by equals(Object).
  */
 public St substitute(St from, St to) {
  if (this.equals(from))
   return to.cloneSt();
  else
   return cloneSt();
 }

 /**
  * Rewrites a + (-b) = 0 into a new equation a = b, after first turning 0 = a + (-b) round; other
  * shapes come back unchanged.
  */
 public static St normeToAEqualBForm(St st) {
  if (st==null) return st;
  if (st.type != St2_EQUAL) return st;
  St2 eq = (St2)st;
  St temp;
  // The swap changes st itself, so it stays turned round even when later checks return it
  // unchanged. The cast relies on St0_NUMBER nodes being St0 leaves.
  if ( (eq.left!=null) && (eq.left.type==St0_NUMBER) && (isZero(((St0)eq.left).val)) )
    { temp=eq.left; eq.left=eq.right; eq.right=temp; }
  if ( (eq.right==null) || (eq.right.type!=St0_NUMBER) || (!isZero(((St0)eq.right).val)) )
    { return st; }
  if ( (eq.left==null) || (eq.left.type!=St2_PLUS) ) { return st; }
  St2 left = (St2)eq.left;
  // Only the right operand of the sum is tested for negation, so -b + a = 0 is left as it is.
  if ( (left.left!=null) && (left.right!=null) && (left.right.type==St1_NEG) ) {
    return new St2(st.daddy, St2_EQUAL, left.left, ((St1)left.right).term);
  }
  return st;
 }

 public static St normeToAEqualBFormPlus(St st) {
  if (st instanceof St2) {
   St2 stt = (St2)st;
   return stt.norme_ToAEqualsB();
  }
  return st;
 }
 
 public StVector
   ApplyIdentity(ProofIdentity rid) {
   return new StVector();
  }

}
