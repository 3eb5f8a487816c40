/*
 * Placeholder answer atom that shows a localized "infinitely many solutions" message and evaluates
 * to 0. CalcDrawEq resolves and measures the message, and DrawSymbol prints the stored text, so it
 * must run after measuring.
 */
package fenveNex.ansed;

import fenveNex.tools.Text;

import java.awt.Graphics;

public class eq0SbManySol extends eq0Sb {

	private String message;
		
    public eq0SbManySol(AnsEd applet) {
		super(applet);
	}
	
    public eq0SbManySol(AnsEd applet, String ss, String sLatex, String sHtml3,int cod) {
		super(applet,ss,sLatex,sHtml3,cod);
	}

    public eqBase getClone() {
		return new eq0SbManySol(theApplet,theAtom.toString(),LatexString,Html3String,code);
	}

    @Override
	protected boolean isManySol() {
		return true;
	}
    @Override
	public double Eval(double X,double X2,boolean inPow) {
		return 0;
	}	

    @Override
	protected void CalcDrawEq(AnsEd ed,Graphics g,int sx,int sy) {
	    // The default comes from the Text key "infinitelymany". When langKeys exists, the key
	    // "infimany" is read there instead, and a null result falls back to the default.
	    message = Text.getText().readHashtable("infinitelymany");
	    if (ed.langKeys!=null) {
	    	message=(String)ed.langKeys.get("infimany");
	    }
	    if (message==null) {
	    	message = Text.getText().readHashtable("infinitelymany");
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
