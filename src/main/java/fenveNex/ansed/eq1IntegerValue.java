/*
 * Wraps one subterm as an integer-value node, shown as double square brackets, and supplies its
 * text forms, numeric value, screen and tree drawing, atom bookkeeping and normalization. Each
 * output method delegates to the wrapped Term and adds its own decoration around the result.
 * CalcDrawEq must run before DrawEq, since drawing reads the W, H and offsets stored by the layout
 * step.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1IntegerValue extends eq1Fndraw {
	public eq1IntegerValue (AnsEd pApp) {
		super(pApp);
	}
	public eq1IntegerValue (AnsEd pApp,eqBase pTerm) {
		super(pApp,pTerm);
	}
	/**
	 * Returns false, so isSame on an absolute-value node does not treat this node as an
	 * absolute value with the same inner term.
	 */
	protected boolean isAbs() {
		return false;
	}
	public eqBase getClone() {
		return new eq1IntegerValue(theApplet,Term.GetClone());
	}
	protected String FndrawName() {
		return "\\intvalue;";
	}
	public String EqToLatex() {
		return "\\left[\\left[ "+Term.EqToLatex()+"\\right[\\right[ ";
	}
	public String EqToHtml3() {
		return "&lsqbracket;&lsqbracket;"+Term.EqToHtml3()+"&rsqbracket;&rsqbracket;";
	}
	public String EqToTreeString() {
		return "intvalue("+Term.EqToTreeString()+")";
	}
	public String EqToTree2String(int Prof) {
		return  Spaces(Prof)+"intvalue(\n"+
				Term.EqToTree2String(Prof+4)+"\n"+
				Spaces(Prof)+")";
	}
	/**
	 * Rounds the term's value down: a negative non-integer is lowered by one before the int cast
	 * truncates toward zero, so -2.5 becomes -3.5 then -3, while 2.7 casts straight to 2.
	 */
	public double Eval(double x, double y, boolean err) {
		double r;
		r=Term.Eval(x,y,err);
		if (r<0 && r!=(int)r)
			r=r-1;
		return (int)r;
	}
	protected void CalcDrawEq(AnsEd T,Graphics G,int x,int y) {
		Term.CalcDrawEquation(T,G,x,y);
		// Widens the term by SIZEOP on each side for the brackets and makes it half again as tall.
		// With Term.H=20, H is 30 and the baseline drops by 5, so the term sits centred, matching
		// the y+Term.H/4 offset in DrawEq.
		W=Term.W+2*T.SIZEOP;
		H=(3*Term.H)/2;
		BL=Term.BL+Term.H/4;
		if (FD==null) FD=CalcDrawText(T,G,"a");
		Wop=W;
		Hop=H;
	}
	protected void DrawEq(AnsEd T,Graphics G,int x,int y,int LW,int LH) {
		Xop=x;
		Yop=y;
		G.drawLine(X+T.SIZEOP/2-4,Y,X+T.SIZEOP/2-4,Y+H);
		G.drawLine(X+T.SIZEOP/2-4,Y,X+T.SIZEOP/2-2,Y);
		G.drawLine(X+T.SIZEOP/2-4,Y+H,X+T.SIZEOP/2-2,Y+H);
		G.drawLine(X+T.SIZEOP/2,Y,X+T.SIZEOP/2,Y+H);
		G.drawLine(X+T.SIZEOP/2,Y,X+T.SIZEOP/2+2,Y);
		G.drawLine(X+T.SIZEOP/2,Y+H,X+T.SIZEOP/2+2,Y+H);
		G.drawLine(X+W-T.SIZEOP/2,Y,X+W-T.SIZEOP/2,Y+H);
		G.drawLine(X+W-T.SIZEOP/2,Y,X+W-T.SIZEOP/2-2,Y);
		G.drawLine(X+W-T.SIZEOP/2,Y+H,X+W-T.SIZEOP/2-2,Y+H);
		G.drawLine(X+W-T.SIZEOP/2+4,Y,X+W-T.SIZEOP/2+4,Y+H);
		G.drawLine(X+W-T.SIZEOP/2+4,Y,X+W-T.SIZEOP/2+2,Y);
		G.drawLine(X+W-T.SIZEOP/2+4,Y+H,X+W-T.SIZEOP/2+2,Y+H);
		Term.DrawEquation(T,G,x+T.SIZEOP,y+Term.H/4,LW,LH);
	}
	protected void CalcDrawEqTree(AnsEd T,Graphics G) {
		Term.CalcDrawEquationTree(T,G);
		WT=Term.WT;
		HT=2*T.SIZEOP+20+Term.HT;
		XR=Term.XR;
	}
	protected void DrawEqTree(AnsEd T,Graphics G,int x,int y) {
		G.drawLine(x+XR-T.SIZEOP,y+T.SIZEOP,x+XR-T.SIZEOP,y+2*T.SIZEOP);
		G.drawLine(x+XR+T.SIZEOP,y+T.SIZEOP,x+XR+T.SIZEOP,y+2*T.SIZEOP);
		G.drawLine(x+XR,y+2*T.SIZEOP,x+XR,y+2*T.SIZEOP+20);
		Term.DrawEquationTree(T,G,x,y+2*T.SIZEOP+20);
	}
	public void CreateAtoms(Vector L) {
		L.addElement(new Integer(2203));
		Term.CreateAtoms(L);
	}
	public int NbOccurencesAtom(int aId){
		int N=0;
		if (aId==2203) N=1;
		return N+Term.NbOccurencesAtom(aId);
	}
	/**
	 * Num counts matches of this node's atom id from the outside in. At 1 this node is removed and
	 * its Term returned in its place; otherwise the count is lowered by one and passed down.
	 */
	public eqBase RemoveAtom(int aId,int Num){
		if (aId==2203) {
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
		if (Subeq instanceof eq1IntegerValue)
			return Term.isSame(((eq1IntegerValue)Subeq).Term);
		else return false;
	}
	public int PriorityNumber() {
		return 8;
	}
	public boolean hasPriorityOn(eqBase pter) {
		if (pter.PriorityNumber()<PriorityNumber())
			return false;
		if (pter.PriorityNumber()>PriorityNumber())
			return true;
		// On equal priority the cast requires pter to be an eq1IntegerValue.
		if ( ((eq1IntegerValue) pter).Term.hasPriorityOn(Term))
			return false;
		return true;
	}
	public eqBase NormeEq(boolean swc) {
		eqBase T;
		if (Term!=null) {
			T=Term.NormeEq(swc);
			// A normalized term that is a number evaluating above zero is returned bare, without
			// the wrapper; any other result is wrapped again.
			if (T!=null && T.isNb() && T.Eval(0,1,true)>0)
				return T;
			else
				return new eq1IntegerValue(theApplet,T);
		} else return GetClone();
	}
}
