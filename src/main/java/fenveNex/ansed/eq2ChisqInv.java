/*
 * Models an inverse chi-squared node whose Indx holds a probability and whose Term holds the
 * degrees of freedom. CalcDrawEq measures the glyphs once per instance, then sizes the node from
 * its two children, which are laid out in subscript size. DrawEq relies on the fields set there
 * (W, BL, d_bl and the cached widths), so layout must run before painting. Eval turns the
 * probability into an upper-tail quantile through Probability.chisqQuantile.
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;

import java.awt.Graphics;
import java.util.Vector;

class eq2ChisqInv extends eq2Chisq {
	/**
	 * These cache the width, ascent and height of "X" at normal size; -1 marks them unmeasured,
	 * and h_X is set together with w_X, so it has no sentinel of its own.
	 */
	int w_X = -1;
	int a_X = -1;
	int h_X;
	/**
	 * Width of "; df=" and ascent of "2", both measured at subscript size and cached once.
	 */
	int w_df = -1;
	int a_2 = -1;
	/**
	 * Distance by which the subscript baseline sits below the node's baseline, recomputed on each
	 * layout.
	 */
	int d_bl;
	
	public eq2ChisqInv(AnsEd atheApplet,eqBase aIndx, eqBase aTerm) {super(atheApplet,aIndx,aTerm);}
	
	public eqBase getClone() {
		return new eq2ChisqInv(theApplet,Indx.GetClone(),Term.GetClone());
	}

	protected String FndrawName() {return("\\chisq_inv;");}

	public String EqToLatex()
		{return("\\chisqinv "+Term.EqToLatex());}

	public String EqToHtml3()
		{return "&chi<sup>2</sup><sub>"+Indx.EqToHtml3()+"; df="+Term.EqToHtml3()+"</sub>";}
	public String EqToTreeString()
		{return "chisqinv("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";}
	public String EqToTree2String(int start)
		{return Spaces(start)+"chisqinv(\n"+Indx.EqToTree2String(start+4)+"\n"
			+Term.EqToTree2String(start+4)+"\n"+Spaces(start)+")";}

	public String EqToString(boolean MathML) {
		int nRandom = AnsEd.rnd.nextInt();
		// One random value opens the tag before Indx and closes it after Term, so the tagged span
		// covers both children.
		return "\\chisq_inv;[[#"+nRandom+";"+Indx.EquationToString(MathML)+"];["+Term.EquationToString(MathML)+"#"+nRandom+";]]";
	}
	public String EqToStringInsert(String start,String end,boolean MathML) {
		int nRandom = AnsEd.rnd.nextInt();
		return "\\chisq_inv;[[#"+nRandom+";"+Indx.EquationToStringInsert(start,end, MathML)+"];["
				+Term.EquationToStringInsert(start,end, MathML)+"#"+nRandom+";]]";
	}

	protected void CalcDrawEqOld(AnsEd applet,Graphics theGraphics,int xpos,int ypos) {
		SubScript(theGraphics);
		Term.CalcDrawEquation(applet, theGraphics,xpos,ypos);
		Indx.CalcDrawEquation(applet, theGraphics,xpos,ypos);
		SupScript(theGraphics);
		SetMode(theGraphics,1);
		ksFontDimension FDbis = CalcDrawText(applet,theGraphics,"X");
		
		W = FDbis.width+Term.W+Indx.W+applet.SIZEOP;
		BL = FDbis.ascent;
		H = BL+FDbis.height-FDbis.ascent+Term.H/2;
		if (FD==null) FD = CalcDrawText(applet,theGraphics,"a");
		Wop = W; 
		Hop = H;			
	}
	
int max3(int a, int b, int c) {
	return Math.max(Math.max(a,b),c);
}
		
	/**
	 * The "X" metrics are taken after SetMode(0) and before SubScript, so they use the normal
	 * size; the children, "; df=" and "2" are then measured at subscript size.
	 */
	protected void CalcDrawEq(AnsEd applet,Graphics theGraphics,int xpos,int ypos) {
		SetMode(theGraphics,0);	
		if (w_X==-1) {
			ksFontDimension FDim = CalcDrawText(applet,theGraphics,"X");
			w_X = FDim.width;
			a_X = FDim.ascent;
			h_X = FDim.height;
		}
		SubScript(theGraphics);
		Indx.CalcDrawEquation(applet, theGraphics,xpos,ypos);
		Term.CalcDrawEquation(applet, theGraphics,xpos,ypos);
		if (w_df==-1) w_df = CalcDrawText(applet,theGraphics,"; df=").width;
		if (a_2==-1) a_2 = CalcDrawText(applet,theGraphics,"2").ascent;
		SupScript(theGraphics);
		// The width matches DrawEq: 2 px of lead-in, the chi of width w_X, a 4 px gap, then Indx,
		// "; df=" and Term, e.g. w_X=10, Indx.W=8, w_df=20, Term.W=6 gives W=50.
		W = 6+w_X+Term.W+Indx.W+w_df;
		d_bl = a_X-2;
		// The baseline must clear both the raised "2", whose baseline is h_X/2 up, and each
		// child's top above the lowered subscript line; e.g. a_X=12, h_X=16, a_2=8, Indx.BL=10
		// gives d_bl=10 and BL=max(16,0,…)=16.
		BL = max3(h_X/2+a_2,Indx.BL-d_bl,Term.BL-d_bl);
		// The depth below the baseline is the larger of the descent of "X" and each child's depth
		// plus the subscript drop d_bl.
		H = BL+max3(h_X-a_X,Indx.H-Indx.BL+d_bl,Term.H-Term.BL+d_bl);
		if (FD==null) FD = CalcDrawText(applet,theGraphics,"a");
		Wop = W;
		Hop = H;
	}

	protected void DrawEqOld(AnsEd applet,Graphics theGraphics,int xpos,int ypos,int mode, int curpar) {	
		Xop = xpos;
		Yop = ypos;
		SetMode(theGraphics,0);
		ksFontDimension FD = CalcDrawText(applet,theGraphics,"P(");
		int wX = FD.width/2+1;
		int w = 0;
		SetMode(theGraphics,1);
		theGraphics.drawLine(xpos+w+1,ypos+BL-FD.ascent*3/4,xpos+w+wX-1,ypos+BL);
		theGraphics.drawLine(xpos+w+wX,ypos+BL-FD.ascent*3/4,xpos+w,ypos+BL);
		theGraphics.drawLine(xpos+w,ypos+BL-FD.ascent*3/4,xpos+w-1,ypos+BL-FD.ascent*3/4+1);
		theGraphics.drawLine(xpos+w+wX+1,ypos+BL-1,xpos+w+wX,ypos+BL);
		w = w + 2;
		SubScript(theGraphics);
		theGraphics.drawString("2",xpos+w+wX,ypos+BL-FD.height/2);
		
		Indx.DrawEquation(applet,theGraphics,xpos+w+wX,ypos+BL,mode, curpar);
		theGraphics.drawString(",",xpos+w+wX+Indx.W+2,ypos+BL+Indx.H);
		
		Term.DrawEquation(applet, theGraphics,xpos+w+wX+Indx.W+applet.SIZEOP,ypos+BL,mode, curpar);
		SupScript(theGraphics);
	}

	protected void DrawEq(AnsEd applet,Graphics theGraphics,int xpos,int ypos,int mode,int curpar) {
		Xop = xpos;
		Yop = ypos;
		// This 2 px shift is the lead-in counted in W.
		xpos += 2;
		// the chi letter is drawn as two crossing strokes with small serifs
		theGraphics.drawLine(xpos+1,ypos+BL-a_X*3/4,xpos+w_X-1,ypos+BL);
		theGraphics.drawLine(xpos+w_X,ypos+BL-a_X*3/4,xpos,ypos+BL);
		theGraphics.drawLine(xpos,ypos+BL-a_X*3/4,xpos-1,ypos+BL-a_X*3/4+1);
		theGraphics.drawLine(xpos+w_X+1,ypos+BL-1,xpos+w_X,ypos+BL);
		SubScript(theGraphics);
		SetMode(theGraphics,0);
		theGraphics.drawString("2",xpos+w_X+2,ypos+BL-h_X/2);
		theGraphics.drawString("; df=",xpos+w_X+Indx.W+4,ypos+BL+d_bl);
		// Each child's top is placed so its own baseline lands on ypos+BL+d_bl, the same line as
		// "; df=".
		Indx.DrawEquation(applet,theGraphics,xpos+w_X+4,ypos+BL+d_bl-Indx.BL,mode,curpar);
		Term.DrawEquation(applet,theGraphics,xpos+w_X+Indx.W+4+w_df,ypos+BL+d_bl-Term.BL,mode,curpar);
		SupScript(theGraphics);
	}
		

	public void CreateAtoms(Vector AtomsList) {
		AtomsList.addElement(new Integer(2448));
		Term.CreateAtoms(AtomsList);
		Indx.CreateAtoms(AtomsList);
	}
	public int NbOccurencesAtom(int IdAtom) {
		int nbAtoms = 0;
		if (IdAtom==2448)
			nbAtoms += 1;
		return nbAtoms + Term.NbOccurencesAtom(IdAtom) + Indx.NbOccurencesAtom(IdAtom);
	}
	public eqBase RemoveAtom(int IdAtom,int NumOccurence) {
		// Occurrence 1 of id 2448 is this node, replaced by Term; otherwise Term is asked for one
		// fewer, because this node's atom comes first in CreateAtoms.
		if (IdAtom==2448) {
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
	public boolean isSame(eqBase SmallEq) {if (SmallEq instanceof eq2ChisqInv){
		if ((Term.isSame(((eq2ChisqInv)SmallEq).Term)) && 
			(Indx.isSame(((eq2ChisqInv)SmallEq).Indx))) return true;
		return false;
		}else return false;
	}


	

		public double Eval(double x,double y,boolean readObj) {
		double arg = Indx.Eval(x,y,readObj);
		double df = Term.Eval(x,y,readObj);
		// Returns NaN unless 0 < arg ≤ 1 and df is a whole number of at least 1, so df = 2.5 is
		// rejected; e.g. arg=0.05, df=3 calls chisqQuantile(0.95, 3).
		if ((arg<=0)||(arg>1)||(df!=(int) df)||(df<1))
			return Double.NaN;
		return Probability.chisqQuantile(1-arg,df);
		}

}
