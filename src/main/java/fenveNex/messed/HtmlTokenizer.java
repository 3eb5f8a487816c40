package fenveNex.messed;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;

/** Used to parse html codes : receive html text and return html tokens.
*/
public class HtmlTokenizer {
  protected StringReader  mReader;    // takes the content of html file
  protected int           currentState;// current state of parser
  protected int           prevState;   // previous state of parser
  protected StringBuffer   buff;        // current token's text
  protected String        c_tagname;   // current token's tag name
  protected Hashtable     c_args;      // current token's arguments
  protected String        c_argname;   // current token's argument's name
  protected String        c_argvalue;  // current token's argument's value
  protected boolean       c_closing;   // current token's closing boolean (true if </a> or <a/>, false if <a>)
  protected StringBuffer   c_temp;      // current content of all parsed html
  protected String        c_comment;   // comment bewteen the <! and >
  protected String        c_text;      // text found between tags


  // States
  public static final int EOF        = -1;
  public static final int EMPTY      = 0;  // nothing in the buff
  public static final int TEXT       = 1;  // any text
  public static final int TAG        = 2;  // a tag
  public static final int TAGNAME    = 3;  // the tag name
  public static final int INTAG      = 4;  // inside a tag (between < and >)
  public static final int ARGNAME    = 5;  // the name of an argument inside a tag
  public static final int ARGVALUES  = 6;  // the values of an argument inside a tag
  public static final int ARGVALUE1  = 7;  // the values of an argument inside a tag, without quotes
  public static final int ARGVALUE2  = 8;  // the values of an argument inside a tag, in double quotes
  public static final int ARGVALUE3  = 9;  // the values of an argument inside a tag, in single quotes
  public static final int ARGVALUE   = 10; // any type of argument value
  public static final int COMMENT    = 11; // between <! and >
  public static final int PREINTAG   = 12; // outside tags, starting with <




// Constructor
//------------
/** Creates a new tokenizer with a content string */
  public HtmlTokenizer(String content)  {
    super();
    mReader = new StringReader(content);
    currentState=TEXT;
    prevState=EMPTY;
  }

//-------------------------------
//       Main method
//-------------------------------

  /** Returns the next token type
  <BR>Return -1 when all the content has been parsed
  <li> 1 : text found outside tags
  <li> 2 : text found inside a tag(ag &lt;html&gt;, &lt;/html&gt; or &lt;html/&gt;)
  <li> 11 : text found in comment (between &lt;! and &gt;)*/
  public int nextToken() {
    // Every per-token field is reset here, so the getters only describe the token just returned.
    buff=new StringBuffer();
    c_tagname=new String();
    c_args=new Hashtable();
    c_argname=new String();
    c_argvalue=new String();
    c_closing=false;
    c_temp=new StringBuffer();
    c_comment=new String();
    c_text=new String();
    int i=-2;
    // set after a '/' inside a tag; makes the tag closing only if '>' follows right away
    boolean closing_during=false;
    while (true) {
      try {
        // A StringReader read cannot really fail, but any IOException ends parsing as EOF.
        i = mReader.read();
      } catch (IOException e) {
        return -1;
      }
      // At end of input, pending text or an unfinished tag's raw text becomes c_text. The state
      // then turns to EOF, so every later call returns -1 at once.
      if (i==-1) {
        if (buff.length()>0) {
          c_text=fromSpecialHtmlChars(buff.toString());
          }
        // An unfinished tag is returned as TEXT made from its raw characters, so "a<b" yields the
        // text "<b" at the end.
        if (currentState!=TEXT && currentState!=EOF) {
          c_text=fromSpecialHtmlChars(c_temp.toString());
          currentState=TEXT;
        }
        prevState=currentState;
        currentState=i;
        buff=new StringBuffer();
        return prevState;
        }
      switch (currentState) {
        case TEXT :
          if (i=='<')  {
            c_text=fromSpecialHtmlChars(buff.toString());
            c_temp=new StringBuffer();
            prevState=currentState;
            currentState=PREINTAG;
            // Empty text before '<' is not returned; the loop goes on straight into the tag.
            if (buff.length()>0) {return TEXT;}
          }
          else buff.append((char)i);
          break;
        // Characters other than '!', ' ', '/' or a letter or digit after '<' are dropped, and the
        // state stays PREINTAG.
        case PREINTAG :
          c_temp.append('<');
          c_temp.append((char)i);
          if (i=='!') {
            prevState=currentState;
            currentState=COMMENT;
            break;
          }
          if (i==' ') {
            prevState=currentState;
            currentState=TAG;
            break;
          }
          if (i=='/') {
            c_closing=true;
            prevState=currentState;
            currentState=TAG;
            break;
          }
          if ((i>='a' && i<='z') || (i>='A' && i<='Z') || (i>='0' && i<='9')) {
            buff.append((char)i);
            prevState=currentState;
            currentState=TAGNAME;
          }
          break;
        // Leading spaces and any other non-alphanumeric characters before the tag name are
        // skipped.
        case TAG :
          c_temp.append((char)i);
          // we add the 1st char
          if (i!=' ' && ((i>='a' && i<='z') || (i>='A' && i<='Z') || (i>='0' && i<='9'))) {
            buff.append((char)i);
            prevState=currentState;
            currentState=TAGNAME;
          }
          break;
        case TAGNAME :
          c_temp.append((char)i);
          if ((i>='a' && i<='z') || (i>='A' && i<='Z') || (i>='0' && i<='9')) {
            buff.append((char)i);
          }
          else if (i==' ') {
            c_tagname=buff.toString();
            buff=new StringBuffer();
            prevState=currentState;
            currentState=INTAG;
          }
          else if (i=='>') {
            c_tagname=buff.toString();
            buff=new StringBuffer();
            prevState=currentState;
            currentState=TEXT;
            return TAG;
          }
          else if (i=='/') {
            closing_during=true;
            c_tagname=buff.toString();
            buff=new StringBuffer();
            prevState=currentState;
            currentState=INTAG;
          }
          break;
        case INTAG :
          c_temp.append((char)i);
          // The closing flag survives only if this very character is '>'; "/ >" does not close.
          closing_during = closing_during && (i=='>');
          if ((i>='a' && i<='z') || (i>='A' && i<='Z') || (i>='0' && i<='9')) {
            buff.append((char)i);
            prevState=currentState;
            currentState=ARGNAME;
          }
          else if (i!=' ') {
            if (i=='>') {
              prevState=currentState;
              currentState=TEXT;
              if (closing_during) {
                c_closing=true;
              }
              return TAG;
            }
            if (i=='/') {
              closing_during=true;
            }
          }
          break;
        // Argument names are stored lower-cased in c_args; a later argument with the same name
        // replaces the earlier one.
        case ARGNAME :
          c_temp.append((char)i);
          if ((i>='a' && i<='z') || (i>='A' && i<='Z') || (i>='0' && i<='9')) {
            buff.append((char)i);
          }
          else if (i=='=') {
            c_argname=buff.toString();
            buff=new StringBuffer();
            prevState=currentState;
            currentState=ARGVALUES;
          }
          else if (i==' ') {
            c_argname=buff.toString();
            c_argvalue=new String();
            c_args.put(c_argname.toLowerCase(),c_argvalue);
            buff=new StringBuffer();
            c_argname=new String();
            c_argvalue=new String();
            prevState=currentState;
            currentState=INTAG;
          }
          else if (i=='>') {
            c_argname=buff.toString();
            c_argvalue=new String();
            c_args.put(c_argname.toLowerCase(),c_argvalue);
            prevState=currentState;
            currentState=TEXT;
            return TAG;
          }
          break;
        // Spaces between '=' and the value are skipped; any character other than a quote or a
        // letter or digit is dropped.
        case ARGVALUES :
          c_temp.append((char)i);
          if ((i>='a' && i<='z') || (i>='A' && i<='Z') || (i>='0' && i<='9')) {
            buff.append((char)i);
            prevState=currentState;
            currentState=ARGVALUE1;
          }
          else if (i=='"') {
            prevState=currentState;
            currentState=ARGVALUE2;
          }
          else if (i=='\'') {
            prevState=currentState;
            currentState=ARGVALUE3;
          }
          break;
        // An unquoted value runs until a space or '>', so it may hold '/' or '='.
        case ARGVALUE1 :
          c_temp.append((char)i);
          if (i==' ') {
            c_argvalue=buff.toString();
            c_args.put(c_argname.toLowerCase(),c_argvalue);
            c_argname=new String();
            c_argvalue=new String();
            buff=new StringBuffer();
            prevState=currentState;
            currentState=INTAG;
          }
          else if (i=='>') {
            c_argvalue=buff.toString();
            c_args.put(c_argname.toLowerCase(),c_argvalue);
            c_argname=new String();
            c_argvalue=new String();
            buff=new StringBuffer();
            // prevState is set to INTAG instead of this state, unlike every other tag exit.
            prevState=INTAG;
            currentState=TEXT;
            return TAG;
          }
          else buff.append((char)i);
          break;
        // Quoted values keep spaces and '>' until the matching quote; an unmatched quote swallows
        // the rest of the input.
        case ARGVALUE2 :
          c_temp.append((char)i);
          if (i=='"') {
            c_argvalue=buff.toString();
            c_args.put(c_argname.toLowerCase(),c_argvalue);
            c_argname=new String();
            c_argvalue=new String();
            buff=new StringBuffer();
            prevState=currentState;
            currentState=INTAG;
          }
          else buff.append((char)i);
          break;
        case ARGVALUE3 :
          c_temp.append((char)i);
          if (i=='\'') {
            c_argvalue=buff.toString();
            c_args.put(c_argname.toLowerCase(),c_argvalue);
            c_argname=new String();
            c_argvalue=new String();
            buff=new StringBuffer();
            prevState=currentState;
            currentState=INTAG;
          }
          else buff.append((char)i);
          break;
        // Comment text is everything after "<!" up to the first '>', so a '>' inside the comment
        // ends it early.
        case COMMENT:
          c_temp.append((char)i);
          if (i=='>') {
            c_comment=buff.toString();
            buff=new StringBuffer();
            prevState=currentState;
            currentState=TEXT;
            return COMMENT;
          }
          else buff.append((char)i);
          break;
        }

      }
    }
//--------------------------------
//       get-methods for vars
//--------------------------------

  /** Returns text outside tag parsed before calling the current tag */
  public String getText() { return c_text;}
  /** Returns the current full comment */
  public String getComment() {return c_comment;}
  /** Returns the current tag (an object HtmlTag) */
  public HtmlTag getTag() {return new HtmlTag(c_tagname,c_temp.toString(),c_args,c_closing);}

//--------------------------------
//          general methods
//--------------------------------

  /** Escapes special html chars : &, > , < and "
  <BR>If s is null, returns an empty string*/
  public static String toSpecialHtmlChars(String s)
    {
    if (s==null) return "";
    // Buffer sized to twice the input, since each escape makes the text longer.
    StringBuffer rs = new StringBuffer(s.length() * 2);
    StringReader r = new StringReader(s);
    try {
      int i;
      while((i=r.read())!=-1)  {
        switch (i) {
          case '&': rs.append("&amp;"); break;
          case '>': rs.append("&gt;"); break;
          case '<': rs.append("&lt;"); break;
          case '\"': rs.append("&quot;"); break;
          default: rs.append((char)i);
          }
        }
      }
      catch (Exception ex) {
      }
      // Round trip: "a<b" becomes "a&lt;b".
      return rs.toString();
    }
  /** Rebuilds html special character such as &amp;amp;
  <BR>If s is null, returns an empty string*/
  public static String fromSpecialHtmlChars(String s)  {
    if (s==null) return "";
    StringBuffer rs= new StringBuffer(s.length() * 2);
    String aux= new String();
    StringReader r= new StringReader(s);
    int i, ta=0;
    try {
      while((i=r.read())!=-1)  {
        // State 0 copies characters; state 1 gathers an entity name up to ';'. A '&' that starts
        // no known entity is kept as it stands, with what follows it.
        switch (ta) {
          case 0 :
            if (i=='&')
              ta=1;
            else
              rs.append((char)i);
            break;
          case 1 :
            if (i==';') {
              if (aux.equals("amp")) rs.append("&");
              else if (aux.equals("lt")) rs.append("<");
              else if (aux.equals("gt")) rs.append(">");
              else if (aux.equals("quot")) rs.append("\"");
              else rs.append("&"+aux+";");
              aux=new String();
              ta=0;
            }
            else if (i=='&') {
              rs.append("&"+aux);
              aux=new String();
            }
            else
              aux=aux+(char)i;
            break;
          }
        }
      if (ta==1) rs.append("&"+aux);
      }
      catch (Exception ex) {
      }
      return rs.toString();
    }

  }
