/*
 * Wraps a java.io.StreamTokenizer over a StringReader on the statement text and supplies
 * token-level helpers for the parsers that extend it. The constructor sets a syntax in which
 * spaces and newlines come back as tokens, digits start numbers, and brackets, quotes, operators
 * and punctuation each form a one-character token. Readers such as getNextWord and copyString move
 * the single tokenizer forward with gotoNextElem and nextToken. Callers inspect the current token
 * through getChar, isWord, isNum and getWord, and pushBack lets them look one token ahead. Errors
 * are printed to standard output and signalled by throwing IOException.
 */
package fenveNex.moved.parser;

import fenveNex.moved.MyDouble;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

/*
DEF  :  basic Tools to analyse a String.
        'value' designes some number or word
BASE :  stream type StreamTokenizer and Reader
USAGE: extends this class
*/

public class ParserToolsStream {


  /*
  FIELDS
  */

  protected String info;


  // to analyse a String
  private StreamTokenizer st;
  /**
   * Tokenizer and reader are bound to info once in the constructor, so each instance reads its
   * string once, front to back, and pushBack can step back only one token.
   */
  private StringReader strReader;


  /**
   * Static, so a value set here affects every parser instance; escape and ediParse decide in
   * getNextWord whether the backslash of an escape sequence is kept.
   */
  protected static boolean escape;
  protected static boolean getString;
  protected static boolean ediParse;


  /*
  CONSTRUCTOR
  */

  public ParserToolsStream(String info){
    this.info = info;
    this.strReader = new StringReader(info);
    this.st = new StreamTokenizer(strReader);
    // Must run after st is created and before any token is read, since it replaces the tokenizer's
    // default syntax.
    this.iniStreamTokenizer();
  }

  protected void iniStreamTokenizer(){
    // words, numbers, strings...
    st.resetSyntax();
    // Tab and carriage return are dropped silently; space is listed here too, but the later
    // ordinaryChar(32) overrides it, so spaces reach the parser as tokens and quoted strings keep
    // them.
    st.whitespaceChars(32,32);
    st.whitespaceChars(9 ,9);
    st.whitespaceChars(13,13);

    // Digits are word characters so names like att1 run on through them; parseNumbers below still
    // makes a token that starts with a digit a number.
    st.wordChars(48,57);   // 0,1,2,3,4,5,6,7,8,9
    st.wordChars(95,95);   // _
    st.wordChars(63,90);   // ?,@,A,B,C,...,Y,Z
    st.wordChars(97,122);  // a,b,c,...,y,z
    st.wordChars(160,254);

    st.slashStarComments(true);

    // recognized chars (see nextToken)
    st.ordinaryChar(32);  // ' '
    st.ordinaryChar(91);  // [
    st.ordinaryChar(93);  // ]
    st.ordinaryChar(44);  // ,
    st.ordinaryChar(59);  // ;
    st.ordinaryChar(123); // {
    st.ordinaryChar(125); // }
    st.ordinaryChar(40);  // (
    st.ordinaryChar(41);  // )
    st.ordinaryChar(61);  // =
    st.ordinaryChar(43);  // +
    st.ordinaryChar(45);  // -
    st.ordinaryChar(47);  // /
    st.ordinaryChar(42);  // *
    st.ordinaryChar(39);  // '
    st.ordinaryChar(35);  // #
    st.ordinaryChar(92);  // \

    // Called last so that '-' directly before a digit starts a negative number; otherwise '-'
    // comes back as a single character.
    st.parseNumbers();

  }


  /**
   * Alternative syntax for raw text: every character above space is a word character and numbers
   * are not parsed, so only backslash, quote and semicolon split words; space and control
   * characters become one-character tokens.
   */
  protected void subStringConf(){
    st.resetSyntax();
    st.wordChars(33,255);

    st.ordinaryChar(92); // \
    st.ordinaryChar(39); // '
    st.ordinaryChar(59); // ;
  }


  /**
   * Reads one value: a bare word is returned as is, and a quoted string is rebuilt token by token,
   * spaces included, up to the closing quote, which is consumed. Any other leading token prints an
   * error and throws IOException.
   */
  protected String getNextWord()
    throws IOException
  {
    StringBuffer word = new StringBuffer();
    gotoNextElem();

    // word
    if(isWord()){
      word.append(getWord());
    }

    // chaine quotée
    else if(getChar()=='\''){
      nextToken();
      // Two quotes in a row yield the empty string.
      if(getChar() == '\''){
        // 2 quotes immédiates
      }
      else{
        // Numbers inside quotes are turned back into text through MyDouble, so their spelling may
        // differ from the input.
        while(getChar()!='\''){
          if(isWord()){
            word.append(getWord());
          }
          else{
            if(isNum()){
              word.append(new MyDouble(getNum()));
            }
            else{
              // End of input reached before the closing quote.
              if(getChar() == -1){
                syntaxError("symbol "+'\''+" missing");
                throw new IOException();
              }
              // With escape and ediParse both false the backslash stays in the result: 'it\'s'
              // gives it\'s, while with either flag set it gives it's.
              if(getChar() == '\\'){ // BACKSLASH !!!
                if(!escape && !ediParse)
                  word.append('\\');

                nextToken();
                if(getChar() == '\\' || getChar() == '\''){
                  word.append((char)getChar());
                }
                else {
                  // Any other token after a backslash is kept with a backslash in front of it.
                  word.append('\\');
                  if(isWord())
                    word.append(getWord());
                  else if(isNum())
                    word.append(new MyDouble(getNum()));
                  else
                    word.append((char)getChar());
                }
              }else{
                word.append((char)getChar());
              }
            }
          }
          // Advancing here lets the loop test see the next token; the closing quote stops the loop
          // without being appended.
          nextToken();
        }
      }
    }

    // erreur
    else{
      syntaxErrorExpected("word or",'\'');
      throw new IOException();
    }

    return word.toString();
  }


  /**
   * Copies the raw text between a first delimiter and its matching last one, or returns a single
   * bare word. Nesting is counted so inner pairs survive: for (a,(b)) the depth goes 1, 2, 1, 0
   * and the result is a,(b), without the outer pair. The closing delimiter is left as the current
   * token.
   */
  protected String copyString(char first, char last)
    throws IOException
  {
    StringBuffer words = new StringBuffer();
    int deepness = 1;

    gotoNextElem();

    if(isWord()){
      words.append(getWord());
    }
    else{
      if(getChar() != first){
        syntaxErrorExpected("word or",first);
        throw new IOException();
      }
      while(deepness>0){
        nextToken();
        if(isWord()){
           words.append(getWord());
        }
        else if(isNum()){
          words.append(new MyDouble(getNum()));
        }
        else if(getChar() == -1){
          System.out.println(words);
          syntaxError("symbol "+last+" missing");
          throw new IOException();
        }
        else {  // keeping space...
          // Depth is updated before the append, so the outermost closing delimiter, which brings
          // depth to 0, is the only delimiter dropped.
          if(getChar() == first)
            deepness++;
          if(getChar() == last)
            deepness--;
          if(deepness>0)
            words.append((char)getChar());
                  }
      }
    }

    return words.toString();
  }


  /*
  GETTERS
  */
  protected int getChar(){ return st.ttype; }
  protected String getWord(){ return st.sval; }
  protected double getNum(){ return st.nval; }
  /**
   * These test only the type of the current token and never advance the tokenizer.
   */
  protected boolean isWord(){ if(st.ttype != StreamTokenizer.TT_WORD) return false; else return true; }
  protected boolean isNum(){ if(st.ttype != StreamTokenizer.TT_NUMBER) return false; else return true; }
  protected boolean isTheEnd(){ if(st.ttype != StreamTokenizer.TT_EOF) return false; else return true; }


  protected void pushBack(){
    st.pushBack();
  }




  protected void syntaxError(String message){
    System.out.println("-------------------------");
    System.out.println("Error: Syntax error: "+message);
    // The statement itself is echoed only when shorter than 500 characters.
    if(this.info.length()< 500)
      System.out.println("statement: "+info);
  }

  public int getLine(){
    return st.lineno();
  }


  /**
   * Always reads at least one token, then keeps reading while it is a space, newline, tab or
   * carriage return; the first other token, or end of input, becomes current.
   */
  protected void gotoNextElem()
    throws IOException
  {
    while(isSpaceChar(st.nextToken()));
  }

  protected int nextToken()
    throws IOException
  {
    return st.nextToken();
  }


  private boolean isSpaceChar(int test){
    if (test == ' ') return true;
    if (test == '\n') return true;
    if (test == '\t') return true;
    if (test == '\r') return true;

    return false;

  }


  /**
   * The argument is ignored; this behaves like gotoNextElem().
   */
  protected void gotoNextElem(int last)
    throws IOException
  {
    gotoNextElem();
  }


  /**
   * Builds an 'X expected, found: Y' message from the current token without advancing it; at end
   * of input it adds that the expected symbol is probably missing.
   */
  private String syntaxErrorExpectedMsg(char expect)
    throws IOException
  {
    String expectStr;
    if(expect == st.TT_WORD)
      expectStr = "a word";
    else
      expectStr = "'"+expect+"'";

    String foundStr;

    if(isWord())
      foundStr = "'"+getWord()+"'";
    else if(isNum())
      foundStr = "'"+getNum()+"'";
    else if(st.ttype == st.TT_EOF)
      foundStr = "end of file. "+expectStr+" probablly missing";
    else
      foundStr = "'"+(char)st.ttype+"'";

    return expectStr + " expected, found: " + foundStr;
  }


  /**
   * The overloads differ only in where the extra message and statement text are placed around the
   * same expected/found message.
   */
  protected void syntaxErrorExpected(char expect)
    throws IOException
  {
    syntaxError(syntaxErrorExpectedMsg(expect));
  }


  protected void syntaxErrorExpected(String message, char expect, String statement)
    throws IOException
  {
    syntaxError(message+" "+syntaxErrorExpectedMsg(expect)+" "+statement);
  }


  protected void syntaxErrorExpected(char expect, String message)
    throws IOException
  {
   syntaxError(syntaxErrorExpectedMsg(expect)+" " +message);
  }

  protected void syntaxErrorExpected(String message, char expect)
    throws IOException
  {
   syntaxError(message+" "+syntaxErrorExpectedMsg(expect));
  }


  /*
  FOR DEBUG
  */

  protected void state(String message){
    // Prints the current token's fields without advancing the tokenizer.
    System.out.println("\t* "+message);
    System.out.println("\t* ----------------------");
    System.out.println("\t* getChar(): "+getChar());
    System.out.println("\t* isWord(): "+isWord());
    System.out.println("\t* getWorrd(): "+getWord());
    System.out.println("\t* isNum(): "+isNum());
    System.out.println("\t* getNum(): "+getNum());
    System.out.println("\t* getLine(): "+getLine());
  }

}
