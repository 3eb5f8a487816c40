/*
 * Euler's number atom: evaluates to Math.E and is drawn as the letter "e".
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbE extends eq0Sb {

    public eq0SbE(AnsEd applet) {
		super(applet);
	}
	
    public eq0SbE(AnsEd applet, String ss, String sLatex, String sHtml3, int cod) {
		super(applet,ss,sLatex,sHtml3,cod);
	}
	
    public eqBase getClone() {
		return new eq0SbE(theApplet,theAtom.toString(),LatexString,Html3String,code);
	}

    @Override
	public double Eval(double X,double X2,boolean inPow) {
		return Math.E;
	}	

    @Override
	protected void CalcDrawEq(AnsEd ed,Graphics g,int sx,int sy) {
		ksFontDimension ksFD = CalcDrawText(ed,g,"H");
		// Two extra pixels are added to the width of an "H" to leave room for the 2-pixel shift
		// applied when drawing "e".
		W=ksFD.width+2;
		H=ksFD.height;
		BL=ksFD.ascent;
	}

    @Override
	public void DrawSymbol(AnsEd ed,Graphics g,int sx,int sy,int ww,int hh) {
		SetMode(g,0);
		g.drawString("e",sx+2, sy+BL);
	}
}
