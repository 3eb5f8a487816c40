package fenveNex.messed;

import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

/** A tag read by HtmlTokenizer : its name, its raw text, its arguments and whether it closes.
*/
public class HtmlTag {
  protected String    name;     // tag name
  protected String    text;     // raw text of the tag
  protected Hashtable args;     // arguments (names lower-cased by the tokenizer)
  protected boolean   closing;  // true if </a> or <a/>

  public HtmlTag(String name, String text) {
    // The tag starts as an opening tag, with an empty argument table that setArg can fill.
    this(name,text,new Hashtable(),false);
  }

  /**
   * The table is kept, not copied, so setArg also changes the caller's Hashtable.
   */
  public HtmlTag(String name, String text, Hashtable args, boolean closing) {
    this.name=name;
    this.text=text;
    this.args=args;
    this.closing=closing;
  }

  public String getName() {return name;}
  public boolean isClosing() {return closing;}
  public Hashtable getArgs() {return args;}

  /** Returns the argument's value, or null. A name not found as given is looked up lower-cased */
  public String getArg(String argName) {
    Object o=args.get(argName);
    // A lower-cased key is matched from any case, so getArg("HREF") finds "href".
    if (o==null) o=args.get(argName.toLowerCase());
    // The cast expects every value in args to be a String.
    return (String)o;
  }

  public String getArg(String argName, String def) {
    String s=getArg(argName);
    // An argument present with an empty value is returned as is and not replaced by def.
    return s==null ? def : s;
  }

  public String getArg(String argName, int def) {
    // The default comes back as text: def 3 gives "3".
    return getArg(argName,String.valueOf(def));
  }

  /**
   * The name is stored as given, so "Href" is found by getArg("Href") but not by getArg("href").
   */
  public void setArg(String argName, String value) {args.put(argName,value);}

  /** Returns the argument as a color (a color name or #rrggbb), or null if absent */
  public Color getColorArg(String argName) {
    // A missing argument reaches decodeColor as null, with null as the default.
    return PanelApplet.decodeColor(getArg(argName),null);
  }

  /** Rebuilds the tag's html text from its name and arguments */
  public String rebuild() {
    // A closing tag is written as </name ...>, even when it was read as <a/>.
    StringBuffer s=new StringBuffer("<");
    if (closing) s.append('/');
    s.append(name);
    // Arguments come out in the Hashtable's key order, which need not be the order they were read
    // in.
    for (Enumeration e=args.keys(); e.hasMoreElements();) {
      String key=(String)e.nextElement();
      s.append(' ').append(key).append("=\"").append(args.get(key)).append('"');
    }
    s.append('>');
    return s.toString();
  }
}
