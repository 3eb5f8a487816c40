/*
 * Models a binomial coefficient node with Indx as n and Term as k, drawn as a prefix subscript n,
 * a "C", then subscript k. ChangeTree moves additive-style binary operators found in a child above
 * this node. The caret walks from the node's left edge (PosCaret 0) through Indx, then Term, to
 * its right edge (PosCaret 1), with -1 meaning the caret is inside a child. Eval computes the
 * coefficient in doubles and rounds it to a whole number.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq2Combination extends eq2Logn {
	public eq2Combination(AnsEd atheApplet,eqBase aIndx, eqBase aTerm) {super(atheApplet,aIndx,aTerm);}
	
	public eqBase getClone() {
		return new eq2Combination(theApplet,Indx.GetClone(),Term.GetClone());
	}

	protected String FndrawName() {return("\\combination;");}

	public String EqToLatex()
		{return("{}_{"+Indx.EqToLatex()+"}C_{"+Term.EqToLatex()+"}");}

	public String EqToHtml3()
		{return "<sub>"+Indx.EqToHtml3()+"</sub>C<sub>"+Term.EqToHtml3()+"</sub>";}
	public String EqToTreeString()
		{return "combination("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";}
	public String EqToTree2String(int start)
		{return Spaces(start)+"combination(\n"+Indx.EqToTree2String(start+4)+"\n"
			+Term.EqToTree2String(start+4)+"\n"+Spaces(start)+")";}

	public eqBase ChangeTree() {
		Indx = Indx.ChangeTree();
		Term = Term.ChangeTree();
		// A child that is a binary node other than division or multiplication is taken to bind
		// looser than this node: with Indx parsed as a+b, the combination takes b as its Indx and
		// becomes the right operand, giving a + C(b, Term).
		if (Indx.is2() && !Indx.isDiv() && !Indx.isMul()) {
			eq2 eq2Ret = (eq2) Indx;
			// The bracket flag moves from the operator onto the operand that takes its place, and
			// the operator loses its own flag.
			boolean needp = eq2Ret.needsBrackets;
			Indx = eq2Ret.Right;
			Indx.needsBrackets = needp;
			eq2Ret.Right = this;
			eq2Ret.needsBrackets = false;
			// Only one child is rotated per call; re-running ChangeTree on the new root handles
			// whatever remains.
			return eq2Ret.ChangeTree();
		} if (Term.is2() && !Term.isDiv() && !Term.isMul()) {
			// This mirrors the Indx case: a binary Term's Left operand becomes k, and this node
			// becomes that operator's left side.
			eq2 eq2Ret = (eq2) Term;
			boolean needp = eq2Ret.needsBrackets;
			Term = eq2Ret.Left;
			Term.needsBrackets = needp;
			eq2Ret.Left = this;
			eq2Ret.needsBrackets = false;
			return eq2Ret.ChangeTree();
		}
		return this;
	}

	public String EqToString(boolean MathML) {
		int nRandom = AnsEd.rnd.nextInt();
		return "\\combination;[[#"+nRandom+";"+Indx.EquationToString(MathML)+"#"+nRandom+";];["+Term.EquationToString(MathML)+"]]";
	}
	public String EqToStringInsert(String start,String end,boolean MathML) {
		int nRandom = AnsEd.rnd.nextInt();
		return "\\combination;[[#"+nRandom+";"+Indx.EquationToStringInsert(start,end, MathML)+"#"+nRandom+";];["+Term.EquationToStringInsert(start,end, MathML)+"]]";
	}

public eqBase FindCaretClick(int xMouse,int yMouse) {
	// Clicks inside a child go to that child; otherwise the side is chosen by Indx.X and the child
	// is queried at its own BL.
	PosCaret = -1;
	if (Term.isPointInRect(xMouse,yMouse)) // dans le terme, c'est porté par l'enfant
		return Term.FindCaretClick(xMouse,yMouse);
	if (Indx.isPointInRect(xMouse,yMouse)) // dans l'index, c'est porté par l'enfant
		return Indx.FindCaretClick(xMouse,yMouse);
	if (xMouse>Indx.X) // après l'index, c'est la portion du terme
		return Term.FindCaretClick(xMouse,Term.BL);
	return Indx.FindCaretClick(xMouse,Indx.BL);
}

	protected void CalcDrawEq(AnsEd applet,Graphics theGraphics,int xpos,int ypos) {
		SubScript(theGraphics);
		Term.CalcDrawEquation(applet, theGraphics,xpos,ypos);
		Indx.CalcDrawEquation(applet, theGraphics,xpos,ypos);
		SupScript(theGraphics);
		SetMode(theGraphics,0);
		ksFontDimension FDbis = CalcDrawText(applet,theGraphics,"C");
		
		// The width matches DrawEq: Indx from xpos, 2 px gap, "C", 2 px gap, then Term
		// right-aligned at xpos+W-Term.W.
		W = FDbis.width+4+Indx.W+Term.W;
		// Both subscripts share a baseline one "C" descent below the node's baseline; e.g. ascent
		// 12, height 15 and Indx.BL 8 give BL = max(12, 5, …) = 12, with the subscripts resting on
		// 15.
		BL = MAX3(FDbis.ascent,Indx.BL-(FDbis.height-FDbis.ascent),Term.BL-(FDbis.height-FDbis.ascent));
		H = BL+(FDbis.height-FDbis.ascent)+MAX(Indx.H-Indx.BL,Term.H-Term.BL);
		Wop = W;
		Hop = H;			
	}

	protected void DrawEq(AnsEd applet,Graphics theGraphics,int xpos,int ypos,int mode, int curpar) {
		Xop = xpos;
		Yop = ypos;
		SetMode(theGraphics,0);
		ksFontDimension FDbis = CalcDrawText(applet,theGraphics,"C");
	    DrawText(theGraphics,"C",xpos+2+Indx.W,ypos+BL);
		SubScript(theGraphics);
		Indx.DrawEquation(applet,theGraphics,xpos,ypos+BL+(FDbis.height-FDbis.ascent)-Indx.BL,mode, curpar);
		Term.DrawEquation(applet,theGraphics,xpos+W-Term.W,ypos+BL+(FDbis.height-FDbis.ascent)-Term.BL,mode, curpar);
		SupScript(theGraphics);
	}

	public void CreateAtoms(Vector AtomsList) {
		AtomsList.addElement(new Integer(2574));
		Term.CreateAtoms(AtomsList);
		Indx.CreateAtoms(AtomsList);
	}
public int NbOccurencesAtom(int IdAtom) {
		int nbAtoms = 0;
		if (IdAtom==2574)
			nbAtoms += 1;
		return nbAtoms + Term.NbOccurencesAtom(IdAtom) + Indx.NbOccurencesAtom(IdAtom);
	}
public eqBase RemoveAtom(int IdAtom,int NumOccurence) {
		if (IdAtom==2574) {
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
public boolean isSame(eqBase SmallEq) {if (SmallEq instanceof eq2Combination){
		if ((Term.isSame(((eq2Combination)SmallEq).Term)) && 
			(Indx.isSame(((eq2Combination)SmallEq).Indx))) return true;
		return false;
		}else return false;
	}

// Gestion du curseur


	protected eqBase GoLeft(eqBase PosParIni) {
		// From the right edge, left enters Term at its right end; when the caret is inside Indx
		// and Indx can go no further left, it stops at this node's left edge.
		if (PosCaret==1) {PosCaret=-1;return Term.GetRightEndPar();}
        if (Indx.HasSubEquation(PosParIni)) {
			if (!Indx.CanGoLeftPar(PosParIni)) {
				PosCaret=0; return this; }
			return Indx.GoLeftPar(PosParIni);
		}
		if (!Term.CanGoLeftPar(PosParIni))
			return Indx.GetRightEndPar();
		return Term.GoLeftPar(PosParIni);
	}
	
	protected boolean CanGoRight(eqBase PosParIni) {
		// Only the right edge stops rightward movement here.
		if (PosCaret==1) return false; return true;
	}
	protected eqBase GoRight(eqBase PosParIni) {
		// From the left edge the caret enters Indx; leaving Indx goes to Term's left end, and
		// leaving Term sets the right edge.
		if (PosCaret==0) {PosCaret=-1;return Indx.GetLeftEndPar();}
		if (Indx.HasSubEquation(PosParIni)) {
			if (!Indx.CanGoRightPar(PosParIni))
				return Term.GetLeftEndPar();
			return Indx.GoRightPar(PosParIni);
		}
		if (!Term.CanGoRightPar(PosParIni))
			{PosCaret=1;return this;}
		
		return Term.GoRightPar(PosParIni);
	}

	protected eqBase GetRightEnd() {PosCaret = 1; return this;}

	public double Eval(double x,double y,boolean readObj) {
		// Both children are truncated to int, so 5.9 is treated as 5.
		int n = (int) Indx.Eval(x,y,readObj);
		int k = (int) Term.Eval(x,y,readObj);
		if ((k>n)||(n<0)||(k<0))
			return 0;
		if (n==k) return 1;
		if (k==0) return 1;
		// Using the smaller of k and n-k shortens the loops; e.g. n=5, k=3 gives k=2, product
		// 4·5=20, divided by 2 gives 10.
		if (n - k < k) k = n - k;
		if (n==k) return 1;
		if (k==0) return 1;
		double x1=1.0;
		for (long i=n-k+1;i<=n;i++)
			x1 *= i;
		for (long i=2;i<=k;i++)
			x1 /= i;
		// Rounding to the nearest whole number absorbs error from the double divisions.
		return Math.floor(x1+ .5);
		}	

	public int PriorityNumber()
		{return(12); 	}	
	public boolean hasPriorityOn(eqBase OtherEq) {
		// Equal priority is taken to mean OtherEq is an eq2Combination, which the casts below
		// require; Indx is compared first, and Term only when the two Indx are the same.
		if (OtherEq.PriorityNumber()<PriorityNumber()) return(false);
		if (OtherEq.PriorityNumber()>PriorityNumber()) return(true);
		if (!(((eq2Combination) OtherEq).Indx.isSame(Indx))) 
			return(!((eq2Combination) OtherEq).Indx.hasPriorityOn(Indx));
		return(!((eq2Combination) OtherEq).Term.hasPriorityOn(Term));
		}
	public eqBase NormeEq(boolean theSign)
		{return(new eq2Combination(theApplet,Indx.NormeEq(theSign),Term.NormeEq(theSign))); }
}
