/*
 * A text symbol that answers true to isUndefined2 and otherwise draws like eq0SbText. Its HTML is
 * the stored Html3String, unless the Pack check is on, in which case it is the displayed text.
 */
package fenveNex.ansed;

import fenveNex.Pack;

public class eq0SbUndefined2 extends eq0SbText {


    public eq0SbUndefined2(AnsEd theApplet, String atom ,String laTeX, String html3, int code, String text)
      {
        super(theApplet, atom, laTeX, html3, code, text);
      }

    public eqBase getClone()
      {
        return new eq0SbUndefined2(theApplet, theAtom.toString(), LatexString, Html3String, code, theText);
      }

	protected boolean isUndefined2()
	{ return true; 
	}

	public String EqToHtml3()
	 { if (Pack.removeFix("fix0469")) return super.EqToHtml3();
	   return Html3String;    
	 }

  }
