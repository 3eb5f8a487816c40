/*
 * A blank the width of a space in the current font. It is measured as " " and draws nothing.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbWhite extends eq0Sb {

    public eq0SbWhite(AnsEd theApplet)
      {
        // The default uses the atom "%white;", empty LaTeX and HTML, and code 0.
        super(theApplet, "%white;", "", "", 0);
      }


	public eq0SbWhite(AnsEd theApplet, String atom ,String laTeX, String html3, int code)
      {
        super(theApplet, atom, laTeX, html3, code);
      }
      

    
    public eqBase getClone()
      {
        return new eq0SbWhite(theApplet, theAtom.toString(), LatexString, Html3String, code);
      }



    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
	    ksFontDimension fdim  = CalcDrawText(v, g, " ");	
	    this.W  = fdim.width;
	    this.H  = fdim.height;    
	    this.BL = fdim.ascent;
      }


    public void DrawSymbol(AnsEd v, Graphics g, int X,int Y, int W,int H)
      {
      }

  }
