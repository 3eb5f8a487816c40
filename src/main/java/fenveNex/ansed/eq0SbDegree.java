/*
 * Degree-mark atom, sized like an "H" and drawn as a small circle in the upper part of that box.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;

public class eq0SbDegree extends eq0Sb {

    public eq0SbDegree(AnsEd applet) {
		super(applet);
	}

	public eq0SbDegree(AnsEd applet, String ss, String sLatex, String sHtml3, int cod) {
		super(applet,ss,sLatex,sHtml3,cod);
	}
	
	public eqBase getClone() {
		return new eq0SbDegree(theApplet,theAtom.toString(),LatexString,Html3String,code);
	}

    @Override
	protected boolean isSbDegree() {
		return true;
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
		// Unless Pack.removeFix("fix0468") is true, Mac OS raises the mark by 5 pixels.
		if (!Pack.removeFix("fix0468")) {
			if (Pack.isMacOS) ysb = ysb - 5;
		}
		if (Pack.removeFix("fix0241")) {
			// The circle has diameter ww/2 and is inset by ww/4 both horizontally and from the box
			// top; e.g. ww=8 gives a 4-pixel circle at (sx+2, sy+2).
			g.drawOval(xsb+ww/4, ysb+ww/4, ww/2, ww/2);
		}
		else {
			drawSmallCircle(g,xsb+ww/4, ysb+ww/4, ww/2);
		}
	}

    @Override
	public boolean hasDegree() {
		return true;
	}
}
