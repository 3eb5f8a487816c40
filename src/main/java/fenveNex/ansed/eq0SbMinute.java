/*
 * Minute-mark atom sized like an "H" and drawn as a single slanted stroke near the top of the box.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbMinute extends eq0Sb {

	public eq0SbMinute(AnsEd applet) {
		super(applet);
	}
	
	public eq0SbMinute(AnsEd applet, String ss, String sLatex, String sHtml3, int cod) {
		super(applet,ss,sLatex,sHtml3,cod);
	}
	
	public eqBase getClone() {
		return new eq0SbMinute(theApplet,theAtom.toString(),LatexString,Html3String,code);
	}

    @Override
	protected void CalcDrawEq(AnsEd ed,Graphics g,int sx,int sy) {
		ksFontDimension ksFD = CalcDrawText(ed,g,"H");
		W=ksFD.width;
		H=ksFD.height;
		BL=ksFD.ascent;
	}

    @Override
	public void DrawSymbol(AnsEd ed,Graphics g,int sx,int sy,int ww,int hh) {
		int xsb=sx;int ysb=sy;
		// The stroke goes down and left from (ww/2, BL-3hh/4) to (ww/4, BL-hh/2); e.g. ww=8, hh=16
		// gives (4, BL-12) to (2, BL-8).
		g.drawLine(xsb+ww/2, ysb+BL-3*hh/4, xsb+ww/4, ysb+BL-hh/2);
	}
}
