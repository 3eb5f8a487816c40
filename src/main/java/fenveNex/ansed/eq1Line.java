/*
 * Node that draws a double-headed arrow above its term, with matching LaTeX, HTML, tree and proof
 * strings. In geometry mode it switches its tree conversion and priority. CalcDrawEq must run
 * before DrawEq, which reads the sizes stored there.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1Line extends eq1Fndraw {
	public eq1Line (AnsEd pApp) {
		super(pApp);
	}

	public eq1Line(AnsEd pApp,eqBase pTerm) {
		super(pApp,pTerm);
		needsBrackets=true;
	}
	public eqBase getClone() {
		return new eq1Line(theApplet,Term.GetClone());
	}
	public String EqToTreeString() {
		return "line("+Term.EqToTreeString()+")";
	}
	public String EqToTree2String(int Prof) {
		return  Spaces(Prof)+"line(\n"+
				Term.EqToTree2String(Prof+4)+"\n"+
				Spaces(Prof)+")";
	}
	public String EqToLatex() {
		return "\\line{"+Term.EqToLatex()+"}";
	}
	public String EqToHtml3() {
		return "<above>"+Term.EqToHtml3()+"</above>";
	}
	protected boolean isLine() {
		return true;
	}
	protected String FndrawName() {
		return "\\line;";
	}
	public eqBase ChangeTree() {
		// In geometry mode the eq1 conversion is used instead of the inherited one, and PriorityNb
		// below returns 11 in that mode.
		if (theApplet.geometryMode) return eq1ChangeTree();
		else return super.ChangeTree();
	}
	protected int PriorityNb() {
		if (theApplet.geometryMode) return 11; else return super.PriorityNb();
	}
	protected void CalcDrawEq(AnsEd T,Graphics G,int x,int y) {
		Term.CalcDrawEquation(T,G,x,y);
		W=Term.W+3;
		// SIZEOP is added above the term for the arrow, and 3 pixels are added to the width so the
		// heads fit.
		H=Term.H+T.SIZEOP;
		BL=Term.BL+T.SIZEOP;
		if (FD==null) FD=CalcDrawText(T,G,"a");
		Wop=W;
		Hop=H;
	}
	protected void DrawEq(AnsEd T,Graphics G,int x,int y,int LW,int LH) {
		Xop=x;
		Yop=y;
		int RdV=4;
		// Arrow heads are 4 pixels long but are shortened for narrow terms so the two heads do not
		// cross: with W=10, RdV becomes (10-5)/2=2.
		if (W-4<=RdV*2) RdV=(W-5)/2;
		G.drawLine(X,Y+T.SIZEOP/2,X+W-3,Y+T.SIZEOP/2);
		G.drawLine(X,Y+T.SIZEOP/2,X+RdV,Y+T.SIZEOP/2-2);
		G.drawLine(X,Y+T.SIZEOP/2,X+RdV,Y+T.SIZEOP/2+2);
		G.drawLine(X+W-3,Y+T.SIZEOP/2,X+W-3-RdV,Y+T.SIZEOP/2-2);
		G.drawLine(X+W-3,Y+T.SIZEOP/2,X+W-3-RdV,Y+T.SIZEOP/2+2);
		Term.DrawEquation(T,G,x,y+T.SIZEOP,LW,LH);
	}
	protected void CalcDrawEqTree(AnsEd T,Graphics G) {
		Term.CalcDrawEquationTree(T,G);
		WT=Term.WT;
		HT=2*T.SIZEOP+20+Term.HT;
		XR=Term.XR;
	}
	protected void DrawEqTree(AnsEd T,Graphics G,int x,int y) {
		G.drawLine(x+XR,y,x+XR+T.SIZEOP,y);
		G.drawLine(x+XR,y+2*T.SIZEOP,x+XR,y+2*T.SIZEOP+20);
		Term.DrawEquationTree(T,G,x,y+2*T.SIZEOP+20);
	}
	public void CreateAtoms(Vector L) {
		L.addElement(new Integer(2585));
		Term.CreateAtoms(L);
	}
	public int NbOccurencesAtom(int aId){
		int N=0;
		if (aId==2585) N=1;
		return N+Term.NbOccurencesAtom(aId);
	}
	public eqBase RemoveAtom(int aId,int Num){
		if (aId==2585) {
			// At Num 1 this node is dropped and its Term returned in its place; otherwise the
			// count is lowered and passed down to the term.
			if (Num==1) return Term;
			else {
				Term=Term.RemoveAtom(aId,Num-1);
				return this;
			}
		} else {
			Term=Term.RemoveAtom(aId,Num);
			return this;
		}
	}
	public boolean isSame(eqBase Subeq) {
		if (Subeq.isLine())
			return Term.isSame(((eq1)Subeq).Term);
		else return false;
	}
	public String toProofString() {
		return "("+"line("+Term.toProofString()+"))";
	}
}
