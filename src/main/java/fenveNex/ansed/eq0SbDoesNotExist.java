/*
 * Placeholder answer atom that shows a localized "does not exist" message and evaluates to 0.
 * CalcDrawEq resolves and measures the message, and DrawSymbol prints that stored text, so it must
 * be measured first.
 */
package fenveNex.ansed;

import fenveNex.tools.Text;

import java.awt.Graphics;

public class eq0SbDoesNotExist extends eq0Sb {

	private String message;
		
    public eq0SbDoesNotExist(AnsEd applet) {
		super(applet);
	}
	
    public eq0SbDoesNotExist(AnsEd applet, String ss, String sLatex, String sHtml3,int cod) {
		super(applet,ss,sLatex,sHtml3,cod);
	}

    public eqBase getClone() {
		return new eq0SbDoesNotExist(theApplet,theAtom.toString(),LatexString,Html3String,code);
	}

    @Override
	protected boolean isDoesNotExist() {
		return true;
	}
    @Override
	public double Eval(double X,double X2,boolean inPow) {
		return 0;
	}	

    @Override
	protected void CalcDrawEq(AnsEd ed,Graphics g,int sx,int sy) {
	    // The default comes from the Text table. A langKeys table, when present, overrides it with
	    // its "doesnotexist" entry, and a null result falls back to the default.
	    message = Text.getText().readHashtable("doesnotexist");
	    if (ed.langKeys!=null) {
	    	message=(String)ed.langKeys.get("doesnotexist");
	    }
	    if (message==null) {
	    	message = Text.getText().readHashtable("doesnotexist");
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
