/*
 * Models a chi-squared distribution node with two child expressions, Indx and Term, built on
 * eq2Nroot. It writes the pair out as the editor's tagged string, LaTeX, HTML and tree text. It
 * reports one atom id for itself ahead of its children, and evaluates by feeding both children to
 * Probability.chisqPDF.
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;

import java.awt.Graphics;
import java.util.Vector;

class eq2ChisqDist extends eq2Nroot {
	public eq2ChisqDist(AnsEd atheApplet,eqBase aIndx, eqBase aTerm) {super(atheApplet,aIndx,aTerm);}
	
	/**
	 * Both children are copied through GetClone, while the applet reference is passed on
	 * unchanged.
	 */
	public eqBase getClone() {
		return new eq2ChisqDist(theApplet,Indx.GetClone(),Term.GetClone());
	}

	protected String FndrawName() {return("\\chisq_dist;");}

	public String EqToLatex()
		{return("\\chisqdist "+Term.EqToLatex());}

	/**
	 * Renders as P(χ² with Indx as subscript > Term), so Indx takes the degrees-of-freedom slot
	 * and Term the bound.
	 */
	public String EqToHtml3()
		{return "P(&chi<sup>2</sup><sub>"+Indx.EqToHtml3()+"</sub>&gt;"+Term.EqToHtml3()+")";}
	public String EqToTreeString()
		{return "chisq_dist("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";}
	public String EqToTree2String(int start)
		{return Spaces(start)+"chisq_dist(\n"+Indx.EqToTree2String(start+4)+"\n"
			+Term.EqToTree2String(start+4)+"\n"+Spaces(start)+")";}

	public String EqToString(boolean MathML) {
		// The same random value appears in the opening and closing "#n;" tags around Indx, so the
		// pair can be matched; Term is left untagged.
		int nRandom = AnsEd.rnd.nextInt();
		return "\\chisq_dist;[[#"+nRandom+";"+Indx.EquationToString(MathML)+"#"+nRandom+";];["+Term.EquationToString(MathML)+"]]";
	}
	public String EqToStringInsert(String start,String end,boolean MathML) {
		int nRandom = AnsEd.rnd.nextInt();
		return "\\chisq_dist;[[#"+nRandom+";"+Indx.EquationToStringInsert(start,end, MathML)+"#"+nRandom+";];["+Term.EquationToStringInsert(start,end, MathML)+"]]";
	}

	protected void CalcDrawEq(AnsEd applet,Graphics theGraphics,int xpos,int ypos) {
	}
	protected void DrawEq(AnsEd applet,Graphics theGraphics,int xpos,int ypos,int col,int posPar) {
	}

	public void CreateAtoms(Vector AtomsList) {
		// The atom id, apart from eq2Chisq's 2446, is pushed before the children, so this node's
		// atom comes first in the list.
		AtomsList.addElement(new Integer(2596));
		Term.CreateAtoms(AtomsList);
		Indx.CreateAtoms(AtomsList);
	}
	public int NbOccurencesAtom(int IdAtom) {
		int nbAtoms = 0;
		if (IdAtom==2596)
			nbAtoms += 1;
		return nbAtoms + Term.NbOccurencesAtom(IdAtom) + Indx.NbOccurencesAtom(IdAtom);
	}
	public eqBase RemoveAtom(int IdAtom,int NumOccurence) {
		// This node's atom is listed before its children, so occurrence 1 means this node, which
		// is replaced by Term, dropping Indx; for higher numbers Term is asked for one fewer.
		if (IdAtom==2596) {
			if (NumOccurence==1)
				return Term;
			Term = Term.RemoveAtom(IdAtom,NumOccurence-1);
			Indx = Indx.RemoveAtom(IdAtom,NumOccurence);
			return this;
			}
				
		Term = Term.RemoveAtom(IdAtom,NumOccurence);
		Indx = Indx.RemoveAtom(IdAtom,NumOccurence);
		return this;
	}
	public boolean isSame(eqBase SmallEq) {if (SmallEq instanceof eq2ChisqDist){
		if ((Term.isSame(((eq2ChisqDist)SmallEq).Term)) && 
			(Indx.isSame(((eq2ChisqDist)SmallEq).Indx))) return true;
		return false;
		}else return false;
	}



		public double Eval(double x,double y,boolean readObj) {
		// Term is the argument and Indx the degrees of freedom, the reverse of their order in
		// eq2ChisqInv.Eval.
		double arg = Term.Eval(x,y,readObj);
		double df = Indx.Eval(x,y,readObj);
		return Probability.chisqPDF(arg,df);
		}

}
