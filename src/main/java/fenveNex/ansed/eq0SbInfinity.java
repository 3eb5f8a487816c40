/*
 * Infinity atom: evaluable, evaluating to positive infinity, and drawn as a figure-eight made of
 * two open arcs joined by two crossing lines inside an "HH"-wide box.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;

public class eq0SbInfinity extends eq0Sb {

    public eq0SbInfinity(AnsEd applet) {
		super(applet);
	}
	
    public eq0SbInfinity(AnsEd applet, String ss, String sLatex, String sHtml3, int cod) {
		super(applet,ss,sLatex,sHtml3,cod);
	}
	
    public eqBase getClone() {
		return new eq0SbInfinity(theApplet,theAtom.toString(),LatexString,Html3String,code);
	}
	
	@Override
	public boolean canEval() {
		// Always true here, including for code 33, which the base class would refuse.
		return true;
	}
	
	@Override
	public double Eval(double X,double X2,boolean inPow) {
    	return Double.POSITIVE_INFINITY;
	}	
    @Override
	protected void CalcDrawEq(AnsEd ed,Graphics g,int sx,int sy) {
        SetMode(g,1);
		ksFontDimension ksFD = CalcDrawText(ed,g,"HH");
		W=ksFD.width;
		H=ksFD.height;
		BL=ksFD.ascent;
	}

    @Override
	public void DrawSymbol(AnsEd ed,Graphics g,int sx,int sy,int ww,int hh) {
		int innerOvalHeigth=2*H/5;
		// Each arc is W/(1+√2) wide. The offsets put the line ends at the arcs' 45° points; e.g.
		// W=20 gives arc width 8 and xOffset 6.
		int xOffset = (int)(W* (2+Math.sqrt(2)) / 4 / (1+Math.sqrt(2)))-1;
		int yOffset = (int)(innerOvalHeigth*(2-Math.sqrt(2))/4)-1;
		int xsb=sx;int ysb=sy;
		int privTest = 0;
		// Unless Pack.removeFix("fix0348") is true, fonts smaller than 13 or larger than 16 move
		// the line ends by one pixel.
		if (!Pack.removeFix("fix0348")) {
			if (this.CurrentFont().getSize()<13) privTest = -1;
			else if (this.CurrentFont().getSize()>16) privTest = -1;
		}
		// The left arc opens on its right side and the right arc opens on its left side. The two
		// lines bridge those gaps and cross in the middle.
		g.drawArc(xsb,ysb+BL-innerOvalHeigth-2,(int)(W/(1+Math.sqrt(2))),innerOvalHeigth,45,270);
		g.drawArc(xsb+ww-(int)(W/(1+Math.sqrt(2))),ysb+BL-innerOvalHeigth-2,(int)(W/(1+Math.sqrt(2))),innerOvalHeigth,-135,270);
		g.drawLine(xsb+xOffset,ysb+BL-innerOvalHeigth+yOffset-2-privTest,xsb+W-xOffset,ysb+BL-yOffset-2+privTest);
		g.drawLine(xsb+xOffset,ysb+BL-yOffset-2+privTest,xsb+W-xOffset,ysb+BL-innerOvalHeigth+yOffset-2-privTest);
	}
}
