/*
 * Placeholder answer atom that shows a localized message saying the expression cannot be factored
 * and evaluates to 0. CalcDrawEq resolves and measures the message, and DrawSymbol prints that
 * stored text, so drawing relies on a prior measure.
 */
package fenveNex.ansed;

import fenveNex.tools.Text;

import java.awt.Graphics;

public class eq0SbCantFactor extends eq0Sb {

	private String message;
		
    public eq0SbCantFactor(AnsEd applet) {
		super(applet);
	}
	
    public eq0SbCantFactor(AnsEd applet, String ss, String sLatex, String sHtml3,int cod) {
		super(applet,ss,sLatex,sHtml3,cod);
	}

    public eqBase getClone() {
		return new eq0SbCantFactor(theApplet,theAtom.toString(),LatexString,Html3String,code);
	}

    @Override
	protected boolean isCantFactor() {
		return true;
	}
    @Override
	public double Eval(double X,double X2,boolean inPow) {
		return 0;
	}	

    @Override
	protected void CalcDrawEq(AnsEd ed,Graphics g,int sx,int sy) {
	    // The Text table gives the default. A langKeys table, when present, replaces it with its
	    // own "cantfactor" entry, and a missing entry falls back to the default again.
	    message = Text.getText().readHashtable("cantfactor");
	    if (ed.langKeys!=null) {
	    	message=(String)ed.langKeys.get("cantfactor");
	    }
	    if (message==null) {
	    	message = Text.getText().readHashtable("cantfactor");
	    }
		SetMode(g,0);
		ksFontDimension ksFD = CalcDrawText(ed,g,message);
		W=ksFD.width;
		H=ksFD.height;
		BL=ksFD.ascent;
	}

    @Override
	public void DrawSymbol(AnsEd ed,Graphics g,int sx,int sy,int ww,int hh) {
		SetMode(g,0);
		g.drawString(message,sx,sy+BL);
	}
}
