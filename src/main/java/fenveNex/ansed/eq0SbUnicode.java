/*
 * A symbol drawn from a single stored character. Its behaviour is chosen by the atom string.
 * "%pi;" counts as complex and evaluates to Math.PI. "%theta;" evaluates to x. "%mu;" becomes a
 * unit node in units mode. Measuring and drawing both pick a font mode from a Pack check, then
 * reset the mode to 0.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;

public class eq0SbUnicode extends eq0Sb {
    char uniCode;


    public eq0SbUnicode(AnsEd theApplet)
      {
        super(theApplet);
      }


    public eq0SbUnicode(AnsEd theApplet, String atom ,String laTeX, String html3, int code, char uniCode)
      {
        super(theApplet, atom, laTeX, html3, code);
        this.uniCode = uniCode;
      }
      
    public eqBase getClone()
      {
        return new eq0SbUnicode(theApplet, theAtom.toString(), LatexString, Html3String, code, uniCode);
      }
      
      
    public boolean isComplex()
     { if (theAtom.toString().equals("%pi;")) return true;
       return false;
     }
          
          
    public eqError toComplex()
     { if (theAtom.toString().equals("%pi;")) return new eqComplex(theApplet, Math.PI, 0d);
       return null;
     }

    protected boolean isSbMu()
     { return theAtom.toString().equals("%mu;");
     }
          
      
    public double Eval(double x, double pi, boolean rad)
      {  if (theAtom.toString().equals("%pi;")) return Math.PI;
         if (theAtom.toString().equals("%theta;")) return x;
         return 0;
      }


    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
      
       // This must choose the same mode as DrawSymbol, otherwise W and BL will not match the glyph
       // that is drawn.
       if (!Pack.removeFix("fix0091")) SetMode(g, 5);
       else
        SetMode(g, 0); 
	    ksFontDimension fdim  = CalcDrawChar(v, g, uniCode);	
	    this.W  = fdim.width;
	    this.H  = fdim.height;    
	    this.BL = fdim.ascent;
	    // The mode is reset so that later nodes drawn with the same Graphics start from mode 0.
	    SetMode(g, 0);
	    
      }


    public void DrawSymbol(AnsEd v, Graphics g, int X, int Y, int W, int H)
      {
       if (!Pack.removeFix("fix0091")) SetMode(g, 5);
        else SetMode(g, 0);
        // drawChars takes an array, so the character is wrapped in one and drawn on the baseline
        // Y+BL.
        char cu[] = new char[1];
        cu[0] = uniCode;
        g.drawChars(cu, 0, 1, X, Y+BL);
        SetMode(g, 0);
      }



    public eqBase ChangeTree()
     {
       // In units mode, mu is replaced by a unit node. If the caret was on this node, it moves to
       // the unit's left end when PosCaret is 0 and to its right end otherwise.
       if (theApplet.isUnits && isSbMu())
        {		
          eqBase atom = new eq1Unit(theApplet, "__mu__");	

          if (theApplet.theCaret == this) if (PosCaret == 0) theApplet.theCaret =  atom.GetLeftEndPar();
                                       else  theApplet.theCaret =  atom.GetRightEndPar();
          return atom;
        }
              
      return this;
     }


  }
