/*
 * Runs scripts of statements of the form page.applet.message(args), separated by ';', by
 * tokenizing them with StreamTokenizer and passing each parsed statement to Pack as a directed or
 * broadcast message. rcptMessage takes an "eval" message whose payload is the script text and
 * passes it to eval. eval loops over the statements and calls evalMessageArg for each one.
 * evalMessageArg uses parseMessage for the three dotted names and parseArg for the nested argument
 * vectors. A syntax error throws Parser2Exception, which eval catches and prints with the
 * tokenizer's line number, and no later statements run.
 */
package fenveNex.parser;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.panel.PanelApplet;

import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.util.Vector;

/**
 *
 * Use this class as an applet. Allows a JavaScript-like language
 * to send messages between applets.
 * <p>
 * Generic syntax is : page.applet.message(arglist);
 * <br>
 * The syntax for arglist is recursive:
 *   arglist ::= '(' args ')'
 *   args ::= arg | args ',' arg | args '=' arg
 *   arg ::= number | string | char | arglist
 */
public class Parser extends PanelApplet implements Messages
{

  public void init () {
    myPage = getParameter ("page");
    myMagic = getParameter ("magic");
    setName (getParameter ("name"));
    myCache = getParameter ("cache");
    // Registration comes after the parameter reads, so Pack gets the page, magic and cache values
    // read above.
    Pack.setObject (myPage, myMagic, myName, myCache, this);
  }

  public void start () {}
  public void stop () {}

  /**
   * Escapes quotes and backslashes with a backslash.
   */
  public static String escape (String arg) {
    // Copies each run of plain characters with one substring and puts a backslash before each
    // quote or backslash; for example a'b becomes a\'b, and empty input returns "".
    String result ="";
    int i=0, last=0;
    while (i<arg.length ())
      if (arg.charAt (i)=='\''
	  || arg.charAt (i)=='\"'
	  || arg.charAt (i)=='\\') {
	if (i>last)
	  result = result + arg.substring (last, i);
	result = result + "\\" + arg.charAt (i);
	i++; last = i;
      } else
	i++;
    if (last<arg.length ())
      result = result + arg.substring (last, arg.length ());
    return result;
  }

  /**
   * Evaluates text as a script.
   */
  public static void eval (String myPage, String myName,
			   String myCache, String text)
  {
    // Dot, comma and equals come back as single-character tokens; star and underscore become word
    // characters, so * and names such as show_now are read as whole words.
    StreamTokenizer stok = new StreamTokenizer (new StringBufferInputStream (text));
    stok.ordinaryChar ('.');
    stok.ordinaryChar (',');
    stok.ordinaryChar ('=');
    stok.wordChars ('*', '*');
    stok.wordChars ('_', '_');
    try {
      while (true) {
	if (stok.nextToken ()==stok.TT_EOF)
	  break;
	// The peeked token is pushed back so evalMessageArg reads the statement from its first token.
	stok.pushBack ();
	evalMessageArg (myPage, myName, myCache, stok);
	// parseArg pushes back the token that ended the arguments, so that token is read here; a
	// statement may end with ';' or at end of input.
	stok.nextToken ();
	if (stok.ttype!=';' && stok.ttype!=stok.TT_EOF)
	  throw new Parser2Exception ("expecting ';'");
      }
    } catch (Exception e) {
      if (e instanceof Parser2Exception) {
	System.out.println ("parser: source: " + text);
	System.out.println ("parser: syntax error at line " + stok.lineno () + ": " + e.getMessage ());
      } else {
	System.out.println ("parser: source: " + text);
	System.out.println ("parser: unexpected error at line " + stok.lineno () + ": " + e.getMessage ());
      }
    }
  }

  /**
   * Evaluates arguments and then sends the message.
   */
  protected static void evalMessageArg (String myPage, String myName,
		   String myCache, StreamTokenizer stok)
       throws Exception
  {
    // Holds the page, applet and message names, in that order.
    String[] msg = parseMessage (stok);
    Vector arg = parseArg (stok, 0);
    try {
      // An applet name of * broadcasts to page msg[0]. A message name ending in _now uses the Now
      // variant with the four-character suffix removed, so show_now is sent as show.
      if (msg[1].equals ("*")) {
	if (msg[2].endsWith ("_now"))
	  Pack.broadcastMessageNow (msg[0], myName, myCache, msg[2].substring (0, msg[2].length ()-4), arg);
	else
	  Pack.broadcastMessage (msg[0], myName, myCache, msg[2], arg);
      } else {
	if (msg[2].endsWith ("_now"))
	  Pack.sendMessageNow (myPage, myName, myCache,
			       msg[0], myName, msg[1], msg[2].substring (0, msg[2].length ()-4), arg);
	else
	  Pack.sendMessage (myPage, myName, myCache,
			    msg[0], myName, msg[1], msg[2], arg);
      }
    } catch (Exception e) {
      // A failed delivery is printed here and does not stop eval from running later statements.
      System.out.println (e.getMessage ());
      e.printStackTrace ();
    }
  }

  /**
   * Parses the message part
   */
  protected static String[] parseMessage (StreamTokenizer stok)
    throws Exception
  {
    // Each name may be a word, a quoted string or *, and its text is taken from sval.
    String[] msg = new String[3];
    stok.nextToken ();
    if (stok.ttype==stok.TT_WORD ||
	stok.ttype=='\'' ||
	stok.ttype=='"' ||
	stok.ttype=='*')
      {}
    else 
      throw new Parser2Exception ("expecting page name instead of '" + (char) stok.ttype + "'");
    if (stok.ttype!='*')
      msg[0] = stok.sval;
    stok.nextToken ();
    if (stok.ttype!='.')
      throw new Parser2Exception ("expecting '.' after '" + msg[0] + "' page name");
    stok.nextToken ();
    if (stok.ttype==stok.TT_WORD ||
	stok.ttype=='\'' ||
	stok.ttype=='"' ||
	stok.ttype=='*')
      {}
    else 
      throw new Parser2Exception ("expecting applet name instead of '" + (char) stok.ttype + "'");
    if (stok.ttype!='*')
      msg[1] = stok.sval;
    stok.nextToken ();
    if (stok.ttype!='.')
      throw new Parser2Exception ("expecting '.' after '" + msg[1] + "' applet name");
    stok.nextToken ();
    if (stok.ttype==stok.TT_WORD || 
	stok.ttype=='\'' ||
	stok.ttype=='"' ||
	stok.ttype=='*')
      {}
    else 
      throw new Parser2Exception ("expecting message name instead of '" + (char) stok.ttype + "'");
    if (stok.ttype!='*')
      msg[2] = stok.sval;
    return msg;
  }

  /**
   * Parses the argument part of a message
   */
  protected static Vector parseArg (StreamTokenizer stok, int depth)
       throws Exception
  {
    // Reads one or more parenthesised groups into a single vector, so (1)(2) gives [1.0, 2.0], and
    // stops at ';', ',', ')' or end of input.
    Vector v = new Vector ();
    while (true) {
      if (stok.nextToken ()==';'
	  || stok.ttype==','
	  || stok.ttype==')'
	  || stok.ttype==stok.TT_EOF)
	break;
      if (stok.ttype!='(')
	throw new Parser2Exception ("expecting '(' after message name (but found '" + (char) stok.ttype + "' instead)");
      while (true) {
	stok.nextToken ();
	Object arg=null;
	if (stok.ttype=='(') {
	  stok.pushBack ();
	  // The nested group is read by a recursive call and stored as a Vector element.
	  arg = parseArg (stok, depth+1);
	} else if (stok.ttype==stok.TT_WORD ||
		   stok.ttype=='\'' ||
		   stok.ttype=='"')
	  arg = stok.sval;
	else if (stok.ttype==stok.TT_NUMBER)
	  arg = new Double (stok.nval);
	else if (stok.ttype==','
		 || stok.ttype=='='
		 || stok.ttype==')')
	  stok.pushBack ();
	else {
	  // Any other single character is stored as a one-character string.
	  char[] buf = {(char) stok.ttype};
	  arg = new String (buf);
	}
	stok.nextToken ();
	// '=' acts like ','. An empty slot leaves arg null and adds nothing, so () gives an empty
	// vector.
	if (stok.ttype==','
	    || stok.ttype=='='
	    || stok.ttype==')') {
	  if (arg!=null)
	    v.addElement (arg);
	} else
	  throw new Parser2Exception ("found '" + (char) stok.ttype
				      + "' (and so far found '" + v + "'; depth " + depth
				      + "): expecting ',' or '=' or ')'");
	if (stok.ttype==')')
	  break;
      }
    }
    // The terminating token is pushed back for eval or the enclosing parseArg call to read.
    stok.pushBack ();
    return v;
  }

  public void rcptMessage (String page, String name, String cache,
			   String method, Object v, Vector iface)
  {
    // Only "eval" is acted on, and its payload must be a String.
    if (method.equals ("eval")) {
      eval (page, name, cache, (String) v);
    }
  }

  public boolean isBusy () {return false;} 
}
