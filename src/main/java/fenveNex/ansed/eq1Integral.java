/*
 * Unary integral node that holds its arguments as one nested pair term and, on ChangeTree,
 * rebuilds itself as a four-operand eq4Integral; it also supplies its tree strings, atom
 * bookkeeping and equality test.
 */
package fenveNex.ansed;

import java.util.Vector;

class eq1Integral extends eq1Temp {
	public eq1Integral (AnsEd pApp) {
		super(pApp);
	}
	public eq1Integral(AnsEd pApp,eqBase pTerm) {
		super(pApp,pTerm);
	}
	public eqBase getClone() {
		return new eq1Integral(theApplet,Term.GetClone());
	}
	public String EqToTreeString() {
		return "int1("+Term.EqToTreeString()+")";
	}
	public String EqToTree2String(int Prof) {
		return  Spaces(Prof)+"int1(\n"+
				Term.EqToTree2String(Prof+4)+"\n"+
				Spaces(Prof)+")";
	}
	protected String FnName() {
		return "\\int;";
	}
	protected boolean isInt1() {
		return true;
	}
	/**
	 * Term must be a pair whose Right is a pair whose Right is again a pair. The four operands, in
	 * order, are Term.Left, F.Left, H.Left and H.Right, and any other shape fails a cast.
	 */
	public eqBase ChangeTree() {
		eqBase T;
		eqBase E,F,G,H;
		E=((eq2)Term).Left;
		F=((eq2)Term).Right;
		G=((eq2)F).Left;
		H=((eq2)F).Right;
		T=(new eq4Integral(theApplet,E,G,((eq2)H).Left,((eq2)H).Right)).ChangeTree();
		return T;
	}
	public void CreateAtoms(Vector L) {
		L.addElement(new Integer(2053));
		Term.CreateAtoms(L);
	}
	public int NbOccurencesAtom(int aId){
		int N=0;
		if (aId==2053) N=1;
		return N+Term.NbOccurencesAtom(aId);
	}
	public eqBase RemoveAtom(int aId,int Num){
		if (aId==2053) {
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
		if (Subeq.isInt1())
			return Term.isSame(((eq1)Subeq).Term);
		else return false;
	}
}
