/*
 * Empty-set atom sized like an "H" and drawn as a circle crossed by a slash; it also reports set
 * notation.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbEmptySet extends eq0Sb {

    public eq0SbEmptySet(AnsEd applet) {
		super(applet);
	}
	
    public eq0SbEmptySet(AnsEd applet, String ss, String sLatex, String sHtml3, int l) {
		super(applet,ss,sLatex,sHtml3,l);
	}
	
    public eqBase getClone() {
		return new eq0SbEmptySet(theApplet,theAtom.toString(),LatexString,Html3String,code);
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
		// The circle's diameter is the box width, and its bottom rests on the baseline.
		int xsb=sx; int ysb=sy+BL-ww;
		g.drawOval(xsb, ysb, ww, ww);
		// The slash passes through the circle's center and rises hh pixels from left to right;
		// e.g. ww=8, hh=12, BL=10, sy=0 runs from (sx, 12) to (sx+8, 0).
		g.drawLine(xsb, sy+BL-ww/2+hh/2, xsb+ww, sy+BL-ww/2-hh/2);
	}

    @Override
	public boolean hasSetNotation() {
		return true;
	}
}
