/*
 * A symbol that shows a string, which may be replaced by a translation from the applet's langKeys
 * table. The lookup key is the atom with its first and last characters removed, so "%foo;" looks
 * up "foo". The lookup runs at construction and again whenever the symbol is measured, so drawing
 * uses the latest translation. HTML output is the shown text, and evaluation yields 0.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbText extends eq0Sb {

    protected String theText;
    
    public eq0SbText(AnsEd theApplet)
      {
        super(theApplet);
      }


    public eq0SbText(AnsEd theApplet, String atom ,String laTeX, String html3, int code, String text)
      {
        super(theApplet, atom, laTeX, html3, code);
        theText = text;
        
        if (theApplet.langKeys!=null)
        {
          // The substring call needs an atom at least two characters long. Shorter atoms throw an
          // exception.
          String translation = (String)theApplet.langKeys.get(theAtom.toString().substring(1, theAtom.toString().length()-1));

		  if (translation!=null) theText = translation;
        }
      }
      

    public eqBase getClone()
      {
        return new eq0SbText(theApplet, theAtom.toString(), LatexString, Html3String, code, theText);
      }
      
    public double Eval(double x, double pi, boolean rad)
      { return 0;  
      }


	public String EqToHtml3()
	 { return theText;    
	 }


    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
      
        if (v.langKeys!=null)
        {
          // The lookup is repeated against the viewer's table. DrawSymbol draws whatever theText
          // holds after this step.
          String translation = (String)v.langKeys.get(theAtom.toString().substring(1, theAtom.toString().length()-1));

		  if (translation!=null) theText = translation;
        }
      
        int italic = 0; 
        SetMode(g, italic);
	    // The size comes from upright metrics. DrawSymbol uses BL as the baseline offset.
	    ksFontDimension fdim  = CalcDrawText(v, g, theText);	
	    this.W  = fdim.width;
	    this.H  = fdim.height;    
	    this.BL = fdim.ascent;
      }


    public void DrawSymbol(AnsEd v, Graphics g, int X, int Y, int W, int H)
      {
	    int italic = 0; 
        SetMode(g, italic);
        g.drawString(theText, X, Y+BL);
      }

  }
