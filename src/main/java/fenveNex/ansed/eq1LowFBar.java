/*
 * Bar node variant that reports isLowFBar and not isFBar, and draws its own bar in place of the
 * inherited one, with its own text and tree names.
 */
package fenveNex.ansed;

import java.awt.Graphics;

class eq1LowFBar extends eq1FBar {
	public eq1LowFBar (AnsEd pApp) {
		super(pApp);
	}
	public eq1LowFBar (AnsEd pApp,eqBase pTerm) {
		super(pApp,pTerm);
		needsBrackets=true;
	}
	public eqBase getClone() {
		return new eq1LowFBar(theApplet,Term.GetClone());
	}
	public String EqToTreeString() {
		return "lowfbar("+Term.EqToTreeString()+")";
	}
	public String EqToTree2String(int Prof) {
		return  Spaces(Prof)+"lowfbar(\n"+
				Term.EqToTree2String(Prof+4)+"\n"+
				Spaces(Prof)+")";
	}
	public String EqToLatex() {
		return "\\lowfbar{"+Term.EqToLatex()+"}";
	}
	public String EqToHtml3() {
		return "<above>"+Term.EqToHtml3()+"</above>";
	}
	protected boolean isLowFBar() {
		return true;
	}
	protected boolean isFBar() {
		return false;
	}
	protected String FndrawName() {
		return "\\lowfbar;";
	}
	protected void CalcDrawEq(AnsEd T,Graphics G,int x,int y) {
		Term.CalcDrawEquation(T,G,x,y);
		W=Term.W;
		// Height grows by SIZEOP above the term. DrawEq then draws the bar across the full width 3
		// pixels below the term's top edge, at Y+SIZEOP+3.
		H=Term.H+T.SIZEOP;
		BL=Term.BL+T.SIZEOP;
		if (FD==null) FD=CalcDrawText(T,G,"a");
		Wop=W;
		Hop=H;
	}
	protected void DrawEq(AnsEd T,Graphics G,int x,int y,int LW,int LH) {
		Xop=x;
		Yop=y;
		G.drawLine(X,Y+T.SIZEOP+3,X+W,Y+T.SIZEOP+3);
		Term.DrawEquation(T,G,x,y+T.SIZEOP,LW,LH);
	}
}
