package fenveNex.ansed;

import fenveNex.Pack;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Equation parser of the editor. It reads the text form written by the nodes' EquationToString
 * and EquationToStringInsert ("\cmd;[...]" commands, "%name;" symbols, "[...]" groups, "(t...t)"
 * parentheses of kind t, "#n;" markers, '|' for the caret) into an eqBase tree, and keeps the
 * editor's undo state.
 *
 * Operators are read right-recursively: "a op1 b op2 c" gives op1(a,op2(b,c)) and adjacent
 * operands give the implicit product; ChangeTree of the built tree then rotates the nodes by
 * priority and turns the temporary command nodes (eq1Index, eq1Sum, ...) into their final form.
 * A '[' right after a command is the command's argument; any other "[...]" is a group: its
 * content is tidied by ChangeTree at once and then gets needsBrackets, so the rotations of the
 * enclosing nodes leave it whole (an index writes its own brackets and gets none).
 */
public class ksMakeEquation {

  /**
   * Editor whose caret, drag flags and undo settings the parser reads and changes. Every node made
   * here gets it, and MkEqAlleq needs it set.
   */
  public AnsEd theApplet;
  public eqBase theEquation;

  // single-step undo
  public eqBase eqUndo;
  public String eqUndoString;
  public eqBase caretUndo;
  public boolean dragUndo = false;
  public boolean newDragUndo = false;

  // multi undo stacks, kept parallel
  public Vector eqUndoV = new Vector();
  public Vector eqUndoStringV = new Vector();
  public Vector caretUndoV = new Vector();
  /**
   * The two drag flags are stored as the strings "true" and "false" of String.valueOf, not as
   * Boolean objects.
   */
  public Vector dragUndoV = new Vector();
  public Vector newDragUndoV = new Vector();

  // position in the string being parsed
  public int cnt = 0;
  // set when the parse met the '|'
  public boolean foundCaret = false;

  // string being parsed
  protected String alleq = "";

  // codes of the binary operators written as "\name;"
  private static Hashtable opNames = null;
  /**
   * Negative, so they never equal one of the positive codes in the operator table.
   */
  private static final int FORALL = -1;
  private static final int EXISTS = -2;

  // used by stringToEq(String), which has no editor
  private static AnsEd defaultApplet = null;

  public ksMakeEquation(AnsEd ed) {
    theApplet = ed;
  }

  public eqBase GetEquation() {
    return theEquation;
  }

  /**
   * Parses alleq into the new equation. The former equation becomes the undo state and any
   * selection ends.
   */
  public void MkEqAlleq(String alleq) {
    // The first parse, or one without an editor, saves no undo state.
    if(theEquation!=null && theApplet!=null) {
      eqUndo = theEquation;
      eqUndoString = null;
      // Taken before Parse, because Parse moves theApplet.theCaret.
      caretUndo = theApplet.theCaret; dragUndo = theApplet.Drag; newDragUndo = theApplet.newCarDrag;
      // Runs after the single-step fields are set, because it pushes exactly those fields.
      SaveMultiUndo();
    }
    theEquation = Parse(alleq);
    theApplet.Drag = false;
    theApplet.newCarDrag = false;
  }

  /**
   * The pieces of an already split source are joined and parsed.
   */
  public void MkEqAlleq(Vector splitted) {
    StringBuffer sb = new StringBuffer();
    for(int i=0 ; i<splitted.size() ; i++)
      sb.append(String.valueOf(splitted.elementAt(i)));
    MkEqAlleq(sb.toString());
  }

  /**
   * Inserts the values at the caret as list items ("\li1;" between them); the caret goes after
   * the last one.
   */
  public void MkEqAlleqInsert(Vector values) {
    StringBuffer sb = new StringBuffer();
    for(int i=0 ; i<values.size() ; i++) {
      // Separators go only between items: the values a and b give "a\li1;b|".
      if(i>0) sb.append("\\li1;");
      sb.append(String.valueOf(values.elementAt(i)));
    }
    // The '|' makes the parse put the caret after the last value.
    sb.append("|");
    // The current equation's text, with sb put in at the caret, is parsed anew, so the old tree
    // becomes the undo state.
    MkEqAlleq(theEquation.EquationToStringInsert(sb.toString()));
  }

  public void CreateAtoms(Vector myAtoms) {
    theEquation.CreateAtoms(myAtoms);
  }

  /**
   * Pushes the current undo fields on the multi undo stacks and tells the undo manager. Nothing is
   * saved without multiUndo, while an undo is replayed (noSaveMultiUndoNow), or when the same
   * state is already on top.
   */
  public void SaveMultiUndo() {
    if(theApplet==null || !theApplet.multiUndo || theApplet.noSaveMultiUndoNow) return;
    int n = eqUndoV.size();
    // Compared by reference, not by equals. A push is skipped only when the top holds the same
    // tree and caret and both strings are null.
    if(n>0 && eqUndoV.elementAt(n-1)==eqUndo && caretUndoV.elementAt(n-1)==caretUndo
       && eqUndoString==null && eqUndoStringV.elementAt(n-1)==null)
      return;
    // At the limit the oldest entry (index 0) goes from all five stacks, so they stay parallel.
    // n>0 keeps a limit of zero or below from removing from an empty stack.
    if(n>=theApplet.multiUndoMaxStep && n>0) {
      eqUndoV.removeElementAt(0);
      eqUndoStringV.removeElementAt(0);
      caretUndoV.removeElementAt(0);
      dragUndoV.removeElementAt(0);
      newDragUndoV.removeElementAt(0);
    }
    eqUndoV.addElement(eqUndo);
    eqUndoStringV.addElement(eqUndoString);
    caretUndoV.addElement(caretUndo);
    dragUndoV.addElement(String.valueOf(dragUndo));
    newDragUndoV.addElement(String.valueOf(newDragUndo));
    Pack.sendMessageNow(theApplet.myPage, theApplet.myMagic, theApplet.myName, theApplet.multiUndoPage,
                        theApplet.myMagic, theApplet.multiUndoName, "multiUndo", theApplet);
  }

  public static boolean charIsNumber(char c) {
    // A lone '.' counts as a number character.
    return (c>='0' && c<='9') || c=='.';
  }
  public static boolean charIsLetter(char c) {
    return (c>='a' && c<='z') || (c>='A' && c<='Z');
  }
  public static boolean charIsOpenPar(char c) {
    return c=='(' || c=='{' || c=='[';
  }
  public static boolean charIsClosePar(char c) {
    return c==')' || c=='}' || c==']';
  }

  /**
   * Index of the bracket matching the one at pos: '[' with ']', and '(' or '{' with ')' or '}'
   * (the index of the ')' or '}' itself, the kind character stands before it). Searches forward
   * from an opening and backward from a closing; -1 when there is none.
   */
  public static int getMatchingPar(String s, int pos) {
    // A null string or a position outside it gives -1.
    if(s==null || pos<0 || pos>=s.length()) return -1;
    char c = s.charAt(pos);
    int count = 0;
    if(c=='[') {
      // The bracket at pos counts itself, so count returns to 0 at its match: in "a[b[c]]" pos 1
      // gives 6.
      for(int i=pos ; i<s.length() ; i++) {
        if(s.charAt(i)=='[') count++;
        else if(s.charAt(i)==']') count--;
        if(count==0) return i;
      }
    } else if(c==']') {
      for(int i=pos ; i>=0 ; i--) {
        if(s.charAt(i)==']') count++;
        else if(s.charAt(i)=='[') count--;
        if(count==0) return i;
      }
    } else if(c=='(' || c=='{') {
      // '(' and '{' count alike, so "(1x1}" pairs its ends. In "(1x1)" pos 0 gives 4, the ')'
      // after the kind character.
      for(int i=pos ; i<s.length() ; i++) {
        if(s.charAt(i)=='(' || s.charAt(i)=='{') count++;
        else if(s.charAt(i)==')' || s.charAt(i)=='}') count--;
        if(count==0) return i;
      }
    } else if(c==')' || c=='}') {
      for(int i=pos ; i>=0 ; i--) {
        if(s.charAt(i)==')' || s.charAt(i)=='}') count++;
        else if(s.charAt(i)=='(' || s.charAt(i)=='{') count--;
        if(count==0) return i;
      }
    }
    return -1;
  }

  /**
   * Parses s into a tree for the editor ed, without touching the editor's equation or caret.
   */
  public static eqBase stringToEq(AnsEd ed, String s) {
    // Parse sets ed.theCaret, so the caret is put back afterwards.
    eqBase caret = ed.theCaret;
    eqBase e = new ksMakeEquation(ed).Parse(s);
    ed.theCaret = caret;
    return e;
  }

  public static eqBase stringToEq(String s) {
    // Made once, on the first call, and shared by every later call without an editor.
    if(defaultApplet==null) defaultApplet = new AnsEd();
    return stringToEq(defaultApplet, s);
  }

  /**
   * The statement form read by the proof editor's parser.
   */
  public static String stringToProofSt(String s) {
    return stringToEq(s).toProofString();
  }

  /**
   * Plain text as editor text: each word becomes "\text;[word]" and the spaces "%space;".
   */
  public static String stringToTextSpInString(String s) {
    if(s==null) return "";
    StringBuffer sb = new StringBuffer();
    // Only ' ' separates words. Runs of spaces give a single "%space;", and leading or trailing
    // spaces are dropped: "a  b" gives "\text;[a]%space;\text;[b]".
    java.util.StringTokenizer st = new java.util.StringTokenizer(s, " ");
    while(st.hasMoreTokens()) {
      sb.append("\\text;[").append(st.nextToken()).append("]");
      if(st.hasMoreTokens()) sb.append("%space;");
    }
    return sb.toString();
  }

  //============================================================================
  // Parser
  //============================================================================

  /**
   * Parses s, runs ChangeTree and sets the caret where the '|' stood (at the right end when there
   * is none).
   */
  protected eqBase Parse(String s) {
    // null parses like the empty string.
    alleq = (s==null ? "" : s);
    cnt = 0;
    foundCaret = false;
    eqBase e = ParseList();
    // stray closings are skipped
    while(cnt<alleq.length()) {
      // A ']' or closing that ended the list is skipped and the rest joins by product: "a]b" gives
      // mul(a,b).
      cnt++;
      e = MakeOp(eqBase.EQ2MUL, e, ParseList());
    }
    e = e.ChangeTree();
    // A caret from the '|' is kept only if it lies in the new tree.
    if(!foundCaret || theApplet.theCaret==null || !e.HasSubEquation(theApplet.theCaret))
      theApplet.theCaret = e.GetRightEndPar();
    return e;
  }

  private char Peek(int d) {
    // Past the end this gives '\0', so callers need no length test.
    if(cnt+d<alleq.length()) return alleq.charAt(cnt+d);
    return '\0';
  }

  // skips blanks and "#n;" markers
  private void SkipMarkers() {
    while(cnt<alleq.length()) {
      char c = alleq.charAt(cnt);
      if(c==' ' || c=='\t' || c=='\n' || c=='\r') {
        cnt++;
      } else if(c=='#') {
        // "#n;" counts as a marker only with at least one character between '#' and ';', all
        // digits or '-'. "#12;" and "#-3;" are skipped, while "#;", "#a;" or a '#' with no later
        // ';' stop the skipping.
        int j = alleq.indexOf(';', cnt);
        if(j==-1) return;
        boolean mk = j>cnt+1;
        for(int i=cnt+1 ; i<j ; i++)
          if(!Character.isDigit(alleq.charAt(i)) && alleq.charAt(i)!='-') mk = false;
        if(!mk) return;
        cnt = j+1;
      } else
        return;
    }
  }

  // skips markers and '|', true when a '|' was met
  private boolean ReadCaret() {
    boolean car = false;
    SkipMarkers();
    // Several '|' in a row count as one caret.
    while(cnt<alleq.length() && alleq.charAt(cnt)=='|') {
      car = true;
      cnt++;
      SkipMarkers();
    }
    return car;
  }

  // a closing: kind character and ')' or '}', or a bare ')' or '}'
  private boolean IsCloser() {
    char c = Peek(0);
    if(c==')' || c=='}') return true;
    char c1 = Peek(1);
    // A digit right before ')' or '}' is the kind character of a closing. '\0' past the end is no
    // digit.
    return Character.isDigit(c) && (c1==')' || c1=='}');
  }

  private boolean IsEnd() {
    // ';' ends an expression so ParseList can split the items there.
    return cnt>=alleq.length() || Peek(0)==']' || Peek(0)==';' || IsCloser();
  }

  /**
   * Length of the binary operator at cnt, 0 if none; its code goes in opCode.
   */
  private int opCode;
  /**
   * The code is left in opCode as a side effect and must be read before the next ReadOperator
   * call.
   */
  private int ReadOperator() {
    char c = Peek(0);
    switch(c) {
      case '+': opCode = 114; return 1;
      case '-': opCode = 115; return 1;
      case '=': opCode = 111; return 1;
      case '<': opCode = 109; return 1;
      case '>': opCode = 110; return 1;
      case '/': opCode = 118; return 1;
      case '^': opCode = 100; return 1;
      case '_': opCode = 101; return 1;
      case ':': opCode = 155; return 1;
      // The same code as "\times;" in the table.
      case '*': opCode = 116; return 1;
      case '\\': {
        String name = CommandName();
        // An unknown name gives 0 and is read later as a command operand.
        if(name!=null && getOpNames().get(name)!=null) {
          opCode = ((Integer)getOpNames().get(name)).intValue();
          // The name plus '\' and ';': "\and;" has length 5.
          return name.length()+2;
        }
        return 0;
      }
      default: return 0;
    }
  }

  // name of the "\name;" at cnt, or null
  private String CommandName() {
    if(Peek(0)!='\\') return null;
    // The name runs to the first ';' after the '\'. "\;" gives the empty name, not null.
    int j = alleq.indexOf(';', cnt);
    if(j==-1) return null;
    String name = alleq.substring(cnt+1, j);
    for(int i=0 ; i<name.length() ; i++) {
      char c = name.charAt(i);
      if(!charIsLetter(c) && !Character.isDigit(c) && c!='_') return null;
    }
    return name;
  }

  private static Hashtable getOpNames() {
    // Built on the first use. names and codes pair by position, so a new name needs its code at
    // the same index.
    if(opNames==null) {
      Hashtable h = new Hashtable();
      String names[] = {"leftsup","leftsub","sp","sp2","li1","li3","notequal","box","times","dot",
                        "equivalent","implies","and","or","intersection","setunion","in","notin",
                        "subseteq","notsubseteq","setminus","set2","lessequal","greaterequal","comp",
                        "suchthat","divs","plusminus","div","congruent","parallel","perpendicular",
                        "equivalent2","conjunction","disjunction","altconjunction","approx",
                        "chemarrow","chemdblarrow","realspace","spring","p","c"};
      int codes[] = {102,103,104,105,106,108,112,113,116,119,
                     120,121,122,123,124,125,126,127,
                     128,129,130,131,134,135,136,
                     137,139,140,141,142,143,144,
                     145,146,147,148,149,
                     150,151,152,138,153,154};
      for(int i=0 ; i<names.length ; i++)
        h.put(names[i], new Integer(codes[i]));
      // ReadOperator returns these too. As the first thing of an operand, ParseOperand reads them
      // as prefix forms.
      h.put("forall", new Integer(FORALL));
      h.put("exists", new Integer(EXISTS));
      opNames = h;
    }
    return opNames;
  }

  protected eqBase MakeOp(int op, eqBase l, eqBase r) {
    switch(op) {
      case eqBase.EQ2ADD: return new eq2Plus(theApplet, l, r);
      case eqBase.EQ2SUB: return new eq2Minus(theApplet, l, r);
      case eqBase.EQ2DIV: return new eq2Div(theApplet, l, r);
      // "3\box;[1/2]" gives the mixed number with 3, 1 and 2.
      case eqBase.EQ2BOX:
        // "L\box;[R/T]": mixed number
        if(r.is2() && ((eq2)r).EQTYPE==eqBase.EQ2DIV)
          return new eq3MixedNumber(theApplet, l, ((eq2)r).Left, ((eq2)r).Right);
        return new eq2(theApplet, op, l, r);
      case FORALL: return new eq2Forall(theApplet, l, r);
      case EXISTS: return new eq2Exists(theApplet, l, r);
      default: return new eq2(theApplet, op, l, r);
    }
  }

  private void SetCaretLeft(eqBase e) {
    theApplet.theCaret = e.GetLeftEnd();
    foundCaret = true;
  }

  private void SetCaretRight(eqBase e) {
    theApplet.theCaret = e.GetRightEnd();
    foundCaret = true;
  }

  /**
   * expression: a prefix sign takes the whole rest; otherwise an operand, then a binary operator
   * (or an adjacent operand, the product) and the rest.
   */
  protected eqBase ParseExpr() {
    boolean car = ReadCaret();
    char c = Peek(0);
    // The sign takes all of the rest: "-a+b" gives neg(+(a,b)) until ChangeTree rotates it.
    if(c=='-' || c=='+') {
      cnt++;
      eqBase t = ParseExpr();
      eqBase e = (c=='-' ? (eqBase)new eq1Neg(theApplet, t) : (eqBase)new eq1Pos(theApplet, t));
      if(car) SetCaretLeft(e);
      return e;
    }
    eqBase left = ParseOperand(car);
    while(true) {
      SkipMarkers();
      // The end character is left for the caller.
      if(IsEnd()) return left;
      int len = ReadOperator();
      // With no operator, the next operand starts an implicit product: "2x" gives mul(2,x).
      if(len==0) return MakeOp(eqBase.EQ2MUL, left, ParseExpr());
      int op = opCode;
      cnt += len;
      // a subscript or a left index takes one operand
      if(op!=eqBase.EQ2SUBSCRIPT && op!=eqBase.EQ2LEFTSUP && op!=eqBase.EQ2LEFTSUB) return MakeOp(op, left, ParseExpr());
      // Only a subscript or left index gets here. It takes one signed operand and the loop goes
      // on, so "a_b+c" gives +(_(a,b),c), where other operators would take the rest.
      left = MakeOp(op, left, ParseSigned());
    }
  }

  /**
   * Items separated by ';', the inline list item (EQ2LISTITEM2) that eq2 writes and that also
   * separates the operands of a command: i1;i2;i3 gives ;(i1,;(i2,i3)).
   */
  protected eqBase ParseList() {
    eqBase e = ParseExpr();
    if(Peek(0)!=';') return e;
    cnt++;
    return MakeOp(107, e, ParseList());
  }

  // one operand with its signs
  private eqBase ParseSigned() {
    // Unlike ParseExpr, a sign here takes only the next operand.
    boolean car = ReadCaret();
    char c = Peek(0);
    if(c=='-' || c=='+') {
      cnt++;
      eqBase t = ParseSigned();
      eqBase e = (c=='-' ? (eqBase)new eq1Neg(theApplet, t) : (eqBase)new eq1Pos(theApplet, t));
      if(car) SetCaretLeft(e);
      return e;
    }
    return ParseOperand(car);
  }

  /**
   * One operand; an empty variable where none stands. car tells that the caret is before it.
   */
  protected eqBase ParseOperand(boolean car) {
    SkipMarkers();
    // The forall/exists prefix is recognised only where an operand starts.
    if(ReadOperator()>0 && (opCode==FORALL || opCode==EXISTS)) {
      // prefix form "\forall;[x][P]"
      int op = opCode;
      // A negative code comes only from a "\name;", so CommandName is not null here.
      cnt += CommandName().length()+2;
      // Two operands, each a "[...]" group or a single operand: "\forall;[x][x>0]".
      eqBase l = ParseOperand(false);
      eqBase e = MakeOp(op, l, ParseOperand(false));
      if(car) SetCaretLeft(e);
      return e;
    }
    // Nothing is consumed, so "=b" gives =(empty,b).
    if(IsEnd() || ReadOperator()>0) {
      eqBase v = new eq0Variable(theApplet);
      if(car) SetCaretLeft(v);
      return v;
    }
    char c = Peek(0);
    // ".5" is a number, a '.' without a digit after it is a variable.
    if(Character.isDigit(c) || (c=='.' && Character.isDigit(Peek(1))))
      return ParseNumber(car);
    eqBase e;
    if(c=='[') {
      cnt++;
      e = ParseGroupContent().ChangeTree();
      if(!e.isIndex5()) e.needsBrackets = true;
    } else if((c=='(' || c=='{') && Peek(1)!='\0') {
      e = ParsePar();
    } else if(c=='%' && SymbolName()!=null) {
      String name = SymbolName();
      cnt += name.length()+2;
      e = MakeSymbol(name);
    } else if(c=='\\' && CommandName()!=null) {
      e = ParseCommand(car);
      car = false;
    } else {
      // Any other character, such as a '#' that starts no marker or a '%' without a valid name,
      // becomes a one-character variable.
      cnt++;
      e = new eq0Variable(theApplet, c);
    }
    // a temporary node or an index with the caret beside it is finished first, so the caret
    // lands beside the final node
    if((car || Peek(0)=='|') && (e instanceof eq1Temp || (e.is2() && ((eq2)e).EQTYPE>=100 && ((eq2)e).EQTYPE<=103)))
      e = e.ChangeTree();
    if(car) SetCaretLeft(e);
    // A '|' right after the operand puts the caret at its right end and is consumed.
    if(Peek(0)=='|') {
      ReadCaret();
      SetCaretRight(e);
    }
    return e;
  }

  // content of a "[...]" whose '[' is read, up to and with its ']'
  private eqBase ParseGroupContent() {
    eqBase e = ParseList();
    // Anything other than ']' that stopped the list is skipped one character at a time and the
    // rest joins by product. A '[' without a match runs to the end.
    while(cnt<alleq.length() && Peek(0)!=']') {
      cnt++;
      e = MakeOp(eqBase.EQ2MUL, e, ParseList());
    }
    if(Peek(0)==']') cnt++;
    return e;
  }

  // number, with the caret where the '|' stands in it
  private eqBase ParseNumber(boolean car) {
    StringBuffer sb = new StringBuffer();
    // pos 0 means the caret stands before the number, -1 means no caret.
    int pos = car ? 0 : -1;
    // Digits, '.', and ',' only before a digit make up the number: "1,5" stays whole, and "(131)"
    // yields 3, its last '1' being the kind.
    while(cnt<alleq.length()) {
      char c = alleq.charAt(cnt);
      // The caret goes after the digits read so far: "12|3" gives "123" with position 2. A later
      // '|' replaces it.
      if(c=='|') {
        pos = sb.length();
      } else if(Character.isDigit(c) || c=='.' || (c==',' && Character.isDigit(Peek(1)))) {
        // the kind character of a closing parenthesis ends the number
        if(Peek(1)==')' || Peek(1)=='}') break;
        sb.append(c);
      } else
        break;
      cnt++;
    }
    eq0Number n = new eq0Number(theApplet, sb.toString());
    if(pos>=0) {
      theApplet.theCaret = n;
      n.setPosCaret(pos);
      foundCaret = true;
    }
    return n;
  }

  // "(t...t)", '{' and '}' for the hidden sides
  private eqBase ParsePar() {
    char open = Peek(0);
    char type = Peek(1);
    // A digit after the opening is the kind. Otherwise the kind is '1' and the content starts at
    // once, so "(x)" has kind '1'.
    if(Character.isDigit(type))
      cnt++;
    else
      type = '1';
    cnt++;
    eqBase e = ParseList();
    // ']' is left for the enclosing group.
    while(cnt<alleq.length() && Peek(0)!=']' && !IsCloser()) {
      cnt++;
      e = MakeOp(eqBase.EQ2MUL, e, ParseList());
    }
    // With no closing before the end or a ']', the right side is the hidden '}'.
    char close = '}';
    if(IsCloser()) {
      if(Peek(0)==')' || Peek(0)=='}') {
        close = Peek(0);
        cnt++;
      } else {
        // The kind character and the bracket are both consumed. The closing kind is not compared
        // with the opening one.
        close = Peek(1);
        cnt += 2;
      }
    }
    return new eq1Par(theApplet, e, open, close, type);
  }

  // name of the "%name;" at cnt, or null
  private String SymbolName() {
    // The name runs to the first ';' and needs at least one character.
    int j = alleq.indexOf(';', cnt+1);
    if(j<=cnt+1) return null;
    String name = alleq.substring(cnt+1, j);
    // A name holding one of these characters is no symbol: in "%a b;" the '%' becomes a variable.
    if(name.indexOf('[')!=-1 || name.indexOf(']')!=-1 || name.indexOf('\\')!=-1 || name.indexOf('|')!=-1
       || name.indexOf(' ')!=-1 || name.indexOf('(')!=-1 || name.indexOf(')')!=-1)
      return null;
    return name;
  }

  /**
   * The command's argument "[...]" (without needsBrackets), or null when no '[' follows.
   */
  private eqBase ParseArg() {
    SkipMarkers();
    if(Peek(0)!='[') return null;
    cnt++;
    return ParseGroupContent();
  }

  // raw text of the argument; the caret position in it goes to textCaret
  private int textCaret;
  private String ParseTextArg() {
    textCaret = -1;
    SkipMarkers();
    if(Peek(0)!='[') return "";
    // Nested brackets are counted, so "[a[b]c]" gives "a[b]c". With no match the text runs to the
    // end.
    int j = getMatchingPar(alleq, cnt);
    if(j==-1) j = alleq.length();
    String s = alleq.substring(cnt+1, j);
    cnt = Math.min(j+1, alleq.length());
    // Only the first '|' is taken out: "ab|c" gives "abc" with textCaret 2.
    int k = s.indexOf('|');
    if(k!=-1) {
      textCaret = k;
      s = s.substring(0, k)+s.substring(k+1);
    }
    return s;
  }

  private eqBase MkText(eqBase t) {
    if(textCaret>=0) {
      theApplet.theCaret = t;
      // Only eq1Text gets the position. Other nodes just hold the caret.
      if(t instanceof eq1Text) ((eq1Text)t).setPosCaret(textCaret);
      foundCaret = true;
    }
    return t;
  }

  // the two sides of "a;b", for the commands built at once
  private eqBase ArgLeft(eqBase t) {
    // "a;b" gives a and b. With no ';' the whole is the left side and the right is an empty
    // variable.
    if(t.isLI2()) return ((eq2)t).Left;
    return t;
  }
  private eqBase ArgRight(eqBase t) {
    if(t.isLI2()) return ((eq2)t).Right;
    return new eq0Variable(theApplet);
  }

  /**
   * "\name;[...]" that is not a binary operator.
   */
  protected eqBase ParseCommand(boolean car) {
    String name = CommandName();
    // The caller has checked that CommandName is not null.
    cnt += name.length()+2;
    AnsEd a = theApplet;
    eqBase e;
    // raw text arguments
    if(name.equals("text")) e = MkText(new eq1TextNoedit(a, ParseTextArg()));
    else if(name.equals("textedit")) e = MkText(new eq1Text(a, ParseTextArg()));
    else if(name.equals("textconv")) e = MkText(new eq1TextConv(a, ParseTextArg()));
    else if(name.equals("unit")) e = MkText(new eq1Unit(a, ParseTextArg()));
    else if(name.equals("unitwrong")) e = MkText(new eq1UnitWrong(a, ParseTextArg()));
    else if(name.equals("unitwrongcase")) e = MkText(new eq1UnitWrongCase(a, ParseTextArg()));
    else if(name.equals("chem")) e = MkText(new eq1Chem(a, ParseTextArg()));
    else if(name.equals("chemwrong")) e = MkText(new eq1ChemWrong(a, ParseTextArg()));
    else if(name.equals("fnname")) e = MkText(new eq1FunctionName(a, ParseTextArg()));
    else if(name.equals("rule")) e = MkText(new eq0Rule(a, ParseTextArg()));
    else if(name.equals("choice")) e = MkText(new eq0Choice(a, ParseTextArg()));
    else if(name.equals("rnd")) {
      String s = ParseTextArg();
      // The part after the first ';' is the first argument: "x;y" gives (y, x), and without ';'
      // both are the whole text.
      int i = s.indexOf(';');
      if(i==-1) e = new eq0RoundedNumber(a, s, s);
      else e = new eq0RoundedNumber(a, s.substring(i+1), s.substring(0, i));
      if(textCaret>=0) {
        a.theCaret = e;
        foundCaret = true;
      }
    } else {
      // sign-like prefixes take the rest when no argument follows; ChangeTree narrows them
      if(name.equals("neg") || name.equals("pos") || name.equals("plusminus1") || name.equals("negation")) {
        // "\neg;[a]+b" gives +(neg(a),b). "\neg;a+b" gives neg(+(a,b)).
        eqBase t = ParseArg();
        if(t==null) t = ParseExpr();
        if(name.equals("neg")) e = new eq1Neg(a, t);
        else if(name.equals("pos")) e = new eq1Pos(a, t);
        else if(name.equals("plusminus1")) e = new eq1PlusMinus(a, t);
        else e = new eq1Negation(a, t);
      } else {
        eqBase t = ParseArg();
        // Without brackets only one operand is taken: "\sqrt;x+1" gives +(sqrt(x),1).
        if(t==null) t = ParseOperand(false);
        e = MakeCommand(name, t);
      }
    }
    if(car) SetCaretLeft(e);
    return e;
  }

  /**
   * "sinn" to "cotn" become the power form of the name without its 'n'.
   */
  private static final String trigPow[] = {"sin","cos","tan","csc","sec","cot"};

  protected eqBase MakeCommand(String name, eqBase t) {
    AnsEd a = theApplet;
    if(name.equals("abs")) return new eq1Abs(a, t);
    if(name.equals("angle")) return new eq1Angle(a, t);
    if(name.equals("arc")) return new eq1Arc(a, t);
    if(name.equals("bar")) return new eq1Bar(a, t);
    if(name.equals("bold")) return new eq1Bold(a, t);
    if(name.equals("displaybox")) return new eq1DisplayBox(a, t);
    if(name.equals("dontknow")) return new eq1DontKnow(a, t);
    if(name.equals("editbox")) return new eq1EditBox(a, t);
    if(name.equals("jumpbox")) return new eq1JumpBox(a, t);
    if(name.equals("exp")) return new eq1Exp(a, t);
    if(name.equals("fbar")) return new eq1FBar(a, t);
    if(name.equals("fhat")) return new eq1FHat(a, t);
    if(name.equals("lowfbar")) return new eq1LowFBar(a, t);
    if(name.equals("hat")) return new eq1Hat(a, t);
    if(name.equals("intvalue")) return new eq1IntegerValue(a, t);
    if(name.equals("line")) return new eq1Line(a, t);
    if(name.equals("ray")) return new eq1Ray(a, t);
    if(name.equals("normal")) return new eq1Normal(a, t);
    if(name.equals("normal_dist")) return new eq1NormalDist(a, t);
    if(name.equals("normal_inv")) return new eq1NormalInv(a, t);
    if(name.equals("readonly")) return new eq1ReadOnly(a, t);
    if(name.equals("nocaret")) return new eq1NoCaret(a, t);
    if(name.equals("set1")) return new eq1Set(a, t);
    if(name.equals("sqrt")) return new eq1Sqrt(a, t);
    if(name.equals("triangle")) return new eq1Triangle(a, t);
    // temporary nodes, finished by their ChangeTree
    if(name.equals("binomial") || name.equals("binomial1")) return new eq1Binomial(a, t);
    if(name.equals("chisq") || name.equals("chisq1")) return new eq1Chisq(a, t);
    if(name.equals("combination") || name.equals("combination1")) return new eq1Combination(a, t);
    if(name.equals("determinant")) return new eq1Determinant(a, t);
    if(name.equals("expi")) return new eq1Expi(a, t);
    if(name.equals("fischer") || name.equals("fischer1")) return new eq1Fischer(a, t);
    if(name.equals("fischer_dist") || name.equals("fischer_dist1")) return new eq1FischerDist(a, t);
    if(name.equals("fischer_inv") || name.equals("fischer_inv1")) return new eq1FischerInv(a, t);
    if(name.equals("graybox")) return new eq1GrayBox(a, t);
    if(name.equals("identity")) return new eq1Identity(a, t);
    if(name.equals("index")) return new eq1Index(a, t);
    if(name.equals("int")) return new eq1Integral(a, t);
    if(name.equals("lim")) return new eq1Lim(a, t);
    if(name.equals("logn")) return new eq1Logn(a, t);
    if(name.equals("matrix")) return new eq1Matrix(a, t);
    if(name.equals("nroot") || name.equals("nroot1")) return new eq1Nroot(a, t);
    if(name.equals("permutation") || name.equals("permutation1")) return new eq1Permutation(a, t);
    if(name.equals("presentValueOf1") || name.equals("presentValueOf11")) return new eq1PresentValueOf1(a, t);
    if(name.equals("presentValueOfA") || name.equals("presentValueOfA1")) return new eq1PresentValueOfA(a, t);
    if(name.equals("prod")) return new eq1Prod(a, t);
    if(name.equals("row")) return new eq1Row(a, t);
    if(name.equals("student") || name.equals("student1")) return new eq1Student(a, t);
    if(name.equals("student_dist") || name.equals("student_dist1")) return new eq1StudentDist(a, t);
    if(name.equals("student_inv") || name.equals("student_inv1") || name.equals("studentinv1")) return new eq1StudentInv(a, t);
    if(name.equals("sum")) return new eq1Sum(a, t);
    if(name.equals("sum4")) return new eq1Sum4(a, t);
    if(name.equals("sumn")) return new eq1SumN(a, t);
    // two-argument forms without a temporary node
    if(name.equals("chisq_dist")) return new eq2ChisqDist(a, ArgLeft(t), ArgRight(t));
    if(name.equals("chisq_inv")) return new eq2ChisqInv(a, ArgLeft(t), ArgRight(t));
    // named functions
    if(name.startsWith("classicn_")) return new eq1CFNPower(a, name.substring(9), t);
    // The prefix length is cut off: "classicn_log" and "classic_log" both pass "log". "classicn_"
    // never starts with "classic_", so their order does not matter.
    if(name.startsWith("classic_")) return new eq1ClassicFnName(a, name.substring(8), t);
    if(name.startsWith("completion_")) return new eq1Completion(a, name.substring(11), t);
    for(int i=0 ; i<trigPow.length ; i++)
      if(name.equals(trigPow[i]+"n")) return new eq1CFNPower(a, trigPow[i], t);
    // Every other name becomes a named function of the whole name, so no command name fails.
    return new eq1ClassicFnName(a, name, t);
  }

  /**
   * The symbol "%name;". Single characters keep their character code; the other codes are the
   * editor's key codes of the symbols.
   */
  protected eqBase MakeSymbol(String name) {
    AnsEd a = theApplet;
    // The source text of the symbol, kept by the node.
    String atom = "%"+name+";";
    if(name.equals("pi")) return new eq0SbPi(a, atom, "\\pi ", "&pi;", 2347);
    if(name.equals("theta")) return new eq0SbTheta(a, atom, "\\theta ", "&theta;", 2360);
    if(name.equals("sigma")) return new eq0SbSigma(a, atom, "\\sigma ", "&sigma;", 2455);
    if(name.equals("mu")) return new eq0SbMu(a, atom, "\\mu ", "&mu;", 2453);
    if(name.equals("omega")) return new eq0SbOmega(a, atom, "\\omega ", "&omega;", 2500);
    if(name.equals("i")) return new eq0SbI(a, atom, "\\i ", "i", 2399);
    if(name.equals("e") || name.equals("exp_")) return new eq0SbE(a, atom, "e", "e", 2398);
    if(name.equals("R")) return new eq0SbR(a, atom, "\\mathbb{R}", "R", 2355);
    if(name.equals("Z")) return new eq0SbZ(a, atom, "\\mathbb{Z}", "Z", 2368);
    if(name.equals("emptyset")) return new eq0SbEmptySet(a, atom, "\\emptyset ", "&empty;", 2331);
    if(name.equals("infinity")) return new eq0SbInfinity(a, atom, "\\infty ", "&infin;", 2346);
    if(name.equals("degree")) return new eq0SbDegree(a, atom, "^{\\circ}", "&deg;", 2357);
    if(name.equals("minute")) return new eq0SbMinute(a, atom, "'", "'", 2358);
    if(name.equals("second")) return new eq0SbSecond(a, atom, "''", "''", 2359);
    if(name.equals("rad")) return new eq0SbRad(a, atom, "\\mbox{rad}", "rad", 2361);
    if(name.equals("pound")) return new eq0SbPound(a, atom, "\\pounds ", "&pound;", 2587);
    if(name.equals("nosol")) return new eq0SbNoSol(a, atom, "", "", 2218);
    if(name.equals("manysol")) return new eq0SbManySol(a, atom, "", "", 2222);
    if(name.equals("doesnotexist")) return new eq0SbDoesNotExist(a, atom, "", "", 2223);
    if(name.equals("nomode")) return new eq0SbNoMode(a, atom, "", "", 2224);
    if(name.equals("cantfactor")) return new eq0SbCantFactor(a, atom, "", "", 2225);
    if(name.equals("realline")) return new eq0SbRealLine(a, atom, "", "", 2219);
    if(name.equals("undefined")) return new eq0SbUndefined(a, atom, "", "", 2369, "undefined");
    if(name.equals("undefined2")) return new eq0SbUndefined2(a, atom, "", "", 2386, "undefined");
    if(name.equals("void")) return new eq0SbVoid(a);
    if(name.equals("white")) return new eq0SbWhite(a);
    if(name.equals("space")) return new eq0SbSpace(a);
    if(name.equals("nocaret")) return new eq0SbNoCaret(a);
    if(name.equals("plus")) return new eq0SbPlus(a, atom, "+", "+", '+');
    if(name.equals("minus")) return new eq0SbMinus(a, atom, "-", "-", '-');
    if(name.equals("parallel") || name.equals("s_parallel")) return new eq0SbParallel(a, atom, "\\parallel ", "||", 2497);
    if(name.equals("perpendicular") || name.equals("s_perpendicular")) return new eq0SbPerp(a, atom, "\\perp ", "&perp;", 2498);
    // The three arrays pair by position. cap_delta is written "\Delta " in the TeX form and others
    // use their own name, as in "\alpha ".
    String greek[] = {"alpha","beta","gamma","delta","lambda","nu","rho","chi","phi","tau","epsilon","cap_delta"};
    char uni[] = {945,946,947,948,955,957,961,967,966,964,949,916};
    // A letter the editor has no key for keeps its character code.
    int codes[] = {2982,2482,2591,948,2589,2466,2481,2467,966,964,949,2504};
    for(int i=0 ; i<greek.length ; i++)
      if(name.equals(greek[i]))
        return new eq0SbUnicode(a, atom, "\\"+(name.equals("cap_delta") ? "Delta" : name)+" ", String.valueOf(uni[i]), codes[i], uni[i]);
    // Any other name is a plain symbol. A one-character name keeps its character code, as "%x;"
    // gives 'x', and longer names get 0.
    return new eq0Sb(a, atom, name, name, name.length()==1 ? name.charAt(0) : 0);
  }
}
