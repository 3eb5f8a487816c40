/*
 * Parses scene values from text on top of ParserToolsStream: strings joined with '+', arithmetic
 * expressions, point lists, groups of names and instructions with nested arguments. Each static
 * parse entry point builds a fresh parser on its own string and calls one reader. Nested pieces
 * are therefore first copied out as raw text by getElem or copyString and then parsed again by a
 * new instance. parseValue guesses the kind of value from its leading tokens with recognizeType,
 * then dispatches to the matching entry point. Names of the form element:attribute are resolved
 * against paramsHistory, a map from element names to their attribute maps.
 */
package fenveNex.moved.parser;

import fenveNex.moved.MyDouble;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.Parameters;
import fenveNex.moved.parameters.SceneParameters;

import java.io.IOException;

public class ParserToolsTypes
  extends ParserToolsStream
{

  /*
  CONSTANTS
  */
  public static final char STRING_CONCAT = '+';


  /*
  FIELDS
  */
  public SceneParameters paramsHistory;


  /*
  CONSTRUCTOR
  */
  public ParserToolsTypes(String info, SceneParameters paramsHistory){
    super(info);
    // Every nested parser created from this one receives the same paramsHistory reference, so all
    // references resolve against one scene state.
    this.paramsHistory = paramsHistory;

  }


  public static String parseString(String info, SceneParameters paramsHistory)
    throws IOException
  {
    return new ParserToolsTypes(info,paramsHistory).getString();
  }



  /**
   * Expects text of the form element:attribute and returns the stored attribute object, whatever
   * its type.
   */
  public static Object getReferedValue(String info, SceneParameters paramsHistory)
    throws IOException
  {
    return new ParserToolsTypes(info,paramsHistory).getReferedValue();
  }


  public static MyDouble parseNumber(String info, SceneParameters paramsHistory)
    throws IOException
  {
    ParserToolsTypes parser =  new ParserToolsTypes(info,paramsHistory);
    String expression = parser.getExpr("");
    // getExpr turns tokens into expression text, e.g. 2 * elem1:att2 becomes 2.0* followed by the
    // attribute's text, which MathParser then evaluates; tokens after the first one that fits no
    // expression are ignored.
    return new MyDouble(MathParser.processEquation(expression));
  }


  public static String[] parseGroup(String info, SceneParameters paramsHistory)
    throws IOException
  {
    return new ParserToolsTypes(info,paramsHistory).getGroup();
  }


  public static double[] parsePoints(String info, SceneParameters paramsHistory)
    throws IOException
  {
    return new ParserToolsTypes(info, paramsHistory).getPoints();
  }



  public static InstructionParams parseInstruction(String info, SceneParameters paramsHistory)
     throws IOException
  {
    return new ParserToolsTypes(info, paramsHistory).getInstruction();
  }


  /**
   * Empty input gives null, which getInstructionParams uses to drop empty arguments such as the
   * one in hi().
   */
  public static Object parseValue(String info, SceneParameters paramsHistory)
    throws IOException
  {
    if(info.equals("")) // !!! else check for null... would be better I think
      return null;

    // get valueType
    Object valueType = new ParserToolsTypes(info,paramsHistory).recognizeType();

    // recognizeType returns a type name, or, for an element:attribute reference to something other
    // than a number or string, the referenced object itself, which the final branch returns
    // unchanged.
    if(valueType == null){
      System.out.println("Error: impossoble to parse value: "+info);
      return null;
    }

    // dispatch on the recognized type
    if(valueType.equals("string")) return parseString(info, paramsHistory);
    else if(valueType.equals("number")) return parseNumber(info, paramsHistory);
    else if(valueType.equals("points")) return parsePoints(info, paramsHistory);
    else if(valueType.equals("group")) return parseGroup(info, paramsHistory);
    else if(valueType.equals("instruction")) return parseInstruction(info, paramsHistory);
    else return valueType;
  }


  /**
   * Classifies by the first token after spaces and, for words, the token right after it. A known
   * element name followed by ':' is looked up and classed by its value; a known name alone is a
   * group or a string depending on its described class; an unknown word followed by '(' is an
   * instruction, and any other word a string. A leading number or '-' means number, '(' group, '['
   * points, a quote string, and anything else gives null.
   */
  private Object recognizeType()
    throws IOException
  {
    gotoNextElem();

    if(isWord()){
      String word = getWord();
      // var
      if(isReferedValue(word)){
        // The token after the word is read directly, so a space between the name and ':' or '('
        // changes the classification.
        if(nextToken() == ':'){
          // The ':' is pushed back because getReferedValue(word) reads it again itself.
          pushBack();
          Object var = getReferedValue(word);
          if(var instanceof MyDouble)
            return "number";
          else if(var instanceof String)
            return "string";
          else
            return var;
        }
        else{
          if(((Parameters)paramsHistory.get(word)).getDescribedElementClass().equals("group"))
            return "group";
          else
            return "string";
        }

      }

      // instruction
      if(nextToken() == '('){
        return "instruction";
      }

      else
        return "string";
    }
    else{
      if(isNum())
        return "number";
      else if(getChar() == '-')
        return "number";
      else if(getChar() == '(')
        return "group";
      else if(getChar() == '[')
        return "points";
      else if(getChar() == '\'')
          return "string";
    }

    return null;
  }


  /*
  GROUP
  */
  private String[] getGroup()
    throws IOException
  {
    // Working buffer of 300 slots; the result is trimmed below to the number of names actually
    // read.
    String[] group = new String[300];
    int i = 0;

    gotoNextElem();

    // group
    if(isWord()){
      return getGroup(getWord());
    }

    // group expr
    else{
      if(getChar() == '('){
        gotoNextElem();
        if(getChar() == ')') // empty group
          return new String[0];

        // The first name was already read by the emptiness test. pushBack makes getNextWord read
        // it again, and because pushBack leaves the current token unchanged, the loop test sees
        // that name rather than ')'.
        pushBack();
        while(getChar() != ')'){
          group[i] = getNextWord();
          i++;
          gotoNextElem();

          // In (a, b) each name must be followed by ',' or ')'; any other token aborts.
          if( !(getChar() == ',' || getChar()==')') ){
            syntaxError("symbols ',' or ')' expected after "+group[i-1]);
            throw new IOException();
          }
        }

        // we reduice the size of the group
        String[] fgroup = new String[i];
        for(int j=0; j<fgroup.length; j++)
         fgroup[j] = group[j];

        return fgroup;
      }

      else{
        syntaxError("'(' or group expected");
        throw new IOException();
      }
    }
  }

  /**
   * A bare word names a stored group whose 'content' attribute holds the names; an unknown name is
   * an error.
   */
  private String[] getGroup(String groupName)
    throws IOException
  {
    Object group = paramsHistory.get(groupName);
    if(group == null){
      syntaxError("group "+groupName+" doesn't exist");
      throw new IOException();
    }
    else{
      return (String[])((ElementParameters)group).get("content");
    }
  }


  /*
  STRING
  */
  private String getString(StringBuffer  string)
    throws IOException
  {

    // Recursive reader: each call appends one piece and recurses, so adjacent words and quoted
    // parts join with no separator; with the demo data in main, 'x' + elem1:att1 gives xhello.
    gotoNextElem();

    // STRING_CONCAT
    if(getChar() == STRING_CONCAT){
      // After '+' the rest of the input is parsed as a fresh string and appended, which ends this
      // call.
      return string.append(getString()).toString();
    }

    if(isWord()){
      String value = getWord();
      // var
      if(isReferedValue(value)){
        if(nextToken() == ':'){
          gotoNextElem();
          // Rebuilds the reference as element:attribute text and resolves it through a new parser;
          // the stored value is appended through its string form.
          string.append(getReferedValue(value+":"+getWord(),paramsHistory));
          return getString(string);
        }

        // A known element name without ':' is kept literally, and the token after it is pushed
        // back for the next call.
        pushBack();
        return getString(string.append(value));
      }

      return getString(string.append(value));
    }
    // The quote is pushed back so that getNextWord sees the opening quote and reads the whole
    // quoted string.
    if(getChar()=='\''){
      pushBack();
      return getString(string.append(getNextWord()));
    }

    // The first token that is neither a word, a quote nor '+' ends the string and is left for the
    // caller to read again.
    pushBack();
    return string.toString();

  }

  public String getString()
    throws IOException
  {
    return getString(new StringBuffer());
  }




  /*
  REFERED VALUES
  */
  private boolean isReferedValue(String value){
    return paramsHistory.containsKey(value);
  }


  /**
   * Expects ':' as the very next token, then an attribute name after optional spaces; an unknown
   * element or an attribute with no value is reported and throws IOException.
   */
  private Object getReferedValue(String referedVar)
    throws IOException
  {
    // :
    if(nextToken() != ':'){
      syntaxError("'"+':'+"' expected after "+referedVar);
      throw new IOException();
    }
    gotoNextElem();
    // attribute name
    String attr = getWord();

    ElementParameters rep = (ElementParameters)paramsHistory.get(referedVar);
    if(rep == null){
      syntaxError("refered element "+referedVar+" doesn't exist");
      throw new IOException();
    }
    Object refVal = rep.get(attr);
    if(refVal == null){
      syntaxError("refered attibute "+attr+" for element "+referedVar+" is undefined");
      throw new IOException();
    }

    return refVal;
  }

  private Object getReferedValue()
    throws IOException
  {
    // Reads the element name here, then the ':' and attribute through the overload above.
    return getReferedValue(getNextWord());
  }

  /*
  NUMBER (see MathParser for further informations)
  */
  private String getExpr(String expr)
  // ne fonctionne pas quand il y a un +++-
    throws IOException
  {
    // Builds expression text recursively: numbers are written in double form (2 becomes 2.0),
    // element:attribute references are replaced by their values, and + - * / ( ) are copied. A
    // word that is not a known element, or one not followed directly by ':', throws.
    gotoNextElem();

    if(isNum()){  // nombre
      return getExpr(expr+getNum());
    }

    else{
      if(isWord()){
        String value = getWord();
        if(isReferedValue(value)){
           if(nextToken() == ':'){
            value = value+":"+getNextWord();
            return getExpr(expr+getReferedValue(value,paramsHistory));
          }
          else{
            syntaxError(':'+" expected");
            throw new IOException();
          }
        }
        else{
          syntaxError("element "+value+" doesn't exist");
          throw new IOException();
        }
      }


      else {
        // Any other token ends the expression without being pushed back.
        if(getChar() == '-' || getChar() == '+' || getChar() == '*' || getChar() == '/' || getChar() == '(' || getChar() == ')')
          return getExpr(expr+(char)getChar());

        else
          return expr;
      }

    }

  }


  /*
  POINTS
  */
  private double[] getPoints()
    throws IOException
  {
    // Several bracketed lists in a row are flattened into one array: [1, 2][3] gives 1.0, 2.0,
    // 3.0.
    ArrayList points = new ArrayList();
    int pointSize = getPoints(points,0);

    // creation du tableau
    double[] fpoints = new double[pointSize];

    // copie de contenu
    Iterator it = points.iterator();
    int i=0;
    while(it.hasNext()){
      fpoints[i] = ((MyDouble)it.next()).doubleValue();
      i++;
    }

    // vidage de la liste
    points.clear();

    pushBack();
    return fpoints;

  }


  /**
   * Returns the running count of values read; the list is filled in input order.
   */
  private int getPoints(ArrayList points, int pointSize)
    throws IOException
  {
    gotoNextElem();
    if(getChar() == '['){
      double point;
      while(getChar() != ']'){
        // getElem stops at ',' or ']' at the top level and pushes it back, so each entry may
        // itself be an expression; nextToken then consumes that delimiter for the loop test.
        point = parseNumber(getElem(new char[]{',',']'}),paramsHistory).doubleValue();
        points.add(new MyDouble(point));
        nextToken();
        pointSize++;
      }
      return getPoints(points,pointSize);
    }
    // The token that did not open a list is pushed back for the caller.
    pushBack();
    return pointSize;
  }


  /*
  OTHERS
  */

  protected String getElem(char[] last)
    throws IOException
  {
    /* recuerer une valeur entre deux virgule*/

    gotoNextElem();
    // Collects the raw text of one element up to the first top-level stop character or end of
    // input, then pushes that stop token back for the caller. Quoted strings, bracketed points and
    // parenthesised groups are copied whole, so commas inside them do not end the element; with
    // stops ',' and ')' the input hi(), x yields hi().
    StringBuffer elem = new StringBuffer();

    while(notIn((char)getChar(),last) && !isTheEnd()){

      //string
      if(getChar() == '\''){
        // The quoted part goes through getString, so a following '+' concatenation is merged into
        // the same quoted literal.
        pushBack();
        elem.append('\'');
        elem.append(getString());
        elem.append('\'');
      }
      // point
      else if(getChar() == '['){
        pushBack();
        elem.append("[");
        elem.append(copyString('[',']'));
        elem.append("]");
      }
      // group
      else if(getChar() == '('){
        pushBack();
        elem.append("(");
        elem.append(copyString('(',')'));
        elem.append(")");
      }
      else if(isWord())
        elem.append(getWord());
      else if(isNum())
        elem.append(new MyDouble(getNum()));
      else
        elem.append((char)getChar());
      // Moves to the token after the current piece; after getString this reads again the token it
      // pushed back.
      nextToken();
    }
    pushBack();
    return elem.toString();
  }

  protected String getElem(char last)
    throws IOException
  {
    return getElem(new char[]{last});

  }


  /**
   * True when elem matches none of the stop characters.
   */
  private boolean notIn(char elem, char[] test){

    for(int i=0; i<test.length; i++)
      if(test[i] == elem)
        return false;

    return true;

  }



  private InstructionParams getInstruction()
    throws IOException
  {
    // Reads the instruction name up to '(' and resolves it as a string, so the name may itself be
    // built from references.
    String word = parseString(getElem('('),paramsHistory);

    InstructionParams instr = new InstructionParams();
    instr.instruction = word;

    getInstructionParams(instr);

    return instr;
  }


  private void getInstructionParams(InstructionParams instr)
    throws IOException
  {

    // Reads the '(' that getElem pushed back; the argument is ignored.
    gotoNextElem('(');
    Object value;

    while(getChar() != ')' && !isTheEnd()){
      // Each argument is cut at ',' or ')' and parsed on its own by parseValue, so arguments can
      // be numbers, strings, points, groups or nested instructions; empty arguments give null and
      // are skipped.
      value = parseValue(getElem(new char[]{',',')'}),paramsHistory);
      if(value!=null){
        instr.add(value);
      }

      // Consumes the ',' or ')' that getElem left for the loop test.
      nextToken();
    }

  }



  public static void main(String[] oo){


    SceneParameters h = new SceneParameters();

    ElementParameters p = new ElementParameters();
    p.put("name","elem1");
    p.put("att1","hello");
    p.put("att2",new MyDouble(50.0));
    p.put("att3",new MyDouble(1.1));
    h.put(p.get("name"),p);

    p = new ElementParameters();
    p.put("name","elem2");
    p.put("att1","hi");
    p.put("att2",new MyDouble(150.0));
    p.put("att3",new MyDouble(101.1));
    h.put(p.get("name"),p);

    // Parses to an instruction named hello whose single argument is an instruction hi with no
    // arguments, since neither name is an element in h.
    String info = "hello(hi())";
    try{
      Object value = parseValue(info,h);
      System.out.println(value);
    }
    catch(Exception e){
      System.out.println("Erreur grossiere: "+e);
    }

    }



}
