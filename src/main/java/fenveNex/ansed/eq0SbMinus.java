/*
 * Minus-sign atom sized like an "H" in mode 1 and drawn as a horizontal dash at half the width
 * above the baseline.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbMinus extends eq0Sb {

    public eq0SbMinus(AnsEd applet) {
		super(applet);
	}
	
	public eq0SbMinus(AnsEd applet, String ss, String sLatex, String sHtml3, int cod) {
		super(applet,ss,sLatex,sHtml3,cod);
	}
	
	public eqBase getClone() {
		return new eq0SbMinus(theApplet,theAtom.toString(),LatexString,Html3String,code);
	}

    @Override
	protected boolean isSbMinus() {
		return true;
	}

    @Override
	protected void CalcDrawEq(AnsEd ed,Graphics g,int sx,int sy) {
	    SetMode(g,1);
		ksFontDimension ksFD = CalcDrawText(ed,g,"H");
		W=ksFD.width;
		H=ksFD.height;
		BL=ksFD.ascent;
	}

    @Override
	public void DrawSymbol(AnsEd ed,Graphics g,int sx,int sy,int ww,int hh) {
		int xsb=sx;int ysb=sy;
		// Forcing an odd width keeps the dash centered; e.g. ww=10 becomes 9, drawing from sx+1 to
		// sx+7 at BL-4.
		if (ww%2==0) ww--;// pour avoir deux points en haut et en bas du tiret. 
		g.drawLine(xsb+1,ysb+BL-ww/2, xsb+ww-2, ysb+BL-ww/2);
	}
}
