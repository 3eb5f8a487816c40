/*
 * Evaluates, lays out, draws and serializes a three-child expression node. Its value is
 * Probability.fQuantile(1 - Left, Right, Term), and it is NaN unless Right and Term are whole
 * numbers of at least 1 and Left lies in [0,1]. The node is drawn as "F" followed by a subscript
 * line: Left, "; dfn=", Right, ", dfd=", Term. CalcDrawEq must run before DrawEq, because it
 * caches the label widths and the subscript baseline drop in fields that DrawEq reads.
 * Serialization, tree dumps, atom counting and atom removal all visit the children in the order
 * Left, Right, Term.
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;

import java.awt.Graphics;
import java.util.Vector;

class eq3FischerInv extends eq3Fischer {

  public eq3FischerInv(AnsEd pApplet) {
    super(pApplet);
  }

  public eq3FischerInv(AnsEd pApplet, eqBase Left, eqBase Right, eqBase Term) {
    super(pApplet, Left, Right, Term);
  }

  public eqBase getClone() {
    return new eq3FischerInv(theApplet,Left.GetClone(), Right.GetClone(), Term.GetClone());
  }


  public String EqToTreeString() { return "fischer_inv(" + Left.EqToTreeString() + "," + Right.EqToTreeString() + "," + Term.EqToTreeString() + ")"; }

  public String EqToTree2String(int level) {
        String res = Spaces(level) + "fischer_inv(\n";
        res += Left.EqToTree2String(level+4) + "\n";
       res += Right.EqToTree2String(level+4) + "\n";
       res += Term.EqToTree2String(level+4) + "\n";
       res += Spaces(level) + ")";
       return res;
  }

  
  /**
   * All three children are evaluated first, so any NaN they produce still passes through the
   * checks below.
   */
  public double Eval(double x, double y, boolean openMath) {
  double xx=Left.Eval(x,y, openMath), 
       yy = Right.Eval(x,y, openMath), 
       zz = Term.Eval(x,y, openMath);
	// A degree such as 2.5 fails here because (int)2.5 is 2, which differs from 2.5; a degree of 0
	// fails the lower bound.
	if(((int)yy!=yy)||((int)zz!=zz) || (yy<1) || (zz<1)) return Double.NaN;   // veut des degres positif
	if((xx<0) ||(xx>1.0)) return Double.NaN;   // veut la proba entre 0 et 1
	// Left is passed as its complement. For example, xx=0.95, yy=3 and zz=10 call fQuantile(0.05,
	// 3, 10).
	return  Probability.fQuantile(1-xx,yy,zz);
	}
	
  /**
   * Sizes the older side-by-side layout drawn by DrawEqOld: "F", then Left, Right and Term with
   * SIZEOP gaps between them.
   */
  protected void CalcDrawEqOld(AnsEd eDlg, Graphics g, int X, int Y) {
	SubScript(g);
	Term.CalcDrawEquation(eDlg,g,X,Y);
	Left.CalcDrawEquation(eDlg,g,X,Y);
	Right.CalcDrawEquation(eDlg,g,X,Y);
	SupScript(g);
    SetMode(g,1);
    ksFontDimension doD = CalcDrawText(eDlg,g,"F");
	 W = doD.width + Term.W +Left.W + eDlg.SIZEOP +Right.W + eDlg.SIZEOP;
	 BL = doD.ascent;
	 H =  BL+doD.height-doD.ascent +Term.H/2;
	 if(FD==null) FD = CalcDrawText(eDlg,g,"a");
	 Wop = W;
	 Hop = H;
	}

  int max4(int a,int b,int c,int d) { return Math.max(Math.max(a,b),Math.max(c,d)); }

  /**
   * w_F, a_F and h_F hold the width, ascent and height of "F", and w_dfx holds the subscript width
   * of "; dfn=". A value of -1 means not yet measured; once measured, each value is reused for the
   * life of the node. d_bl is how far the subscript baseline sits below the main baseline.
   */
  int w_F = -1, a_F = -1, h_F = -1, w_dfx = -1, d_bl;

  protected void CalcDrawEq(AnsEd eDlg, Graphics g, int X, int Y) {
    SetMode(g,0);
    if(w_F==-1) {
      ksFontDimension doD = CalcDrawText(eDlg,g,"F");
      w_F = doD.width; a_F = doD.ascent; h_F = doD.height; }
      
	SubScript(g);
	Term.CalcDrawEquation(eDlg,g,X,Y);
	Left.CalcDrawEquation(eDlg,g,X,Y);
	Right.CalcDrawEquation(eDlg,g,X,Y);
	if(w_dfx==-1) w_dfx = CalcDrawText(eDlg,g,"; dfn=").width;

	SupScript(g);
	
	 // The ", dfd=" label is given the same width as "; dfn=", and 5 pixels cover the left margin
	 // and the gaps DrawEq adds.
	 W = 5 +w_F + Left.W + w_dfx +Right.W + w_dfx + Term.W;
	 d_bl = a_F - 2;
	 // BL is the tallest ascent over the lowered baseline. For example, with a_F=12 the drop is
	 // d_bl=10, so a Left.BL of 14 needs only 4 pixels and BL stays 12.
	 BL = max4(a_F, Right.BL-d_bl,Left.BL-d_bl ,Term.BL-d_bl);
	 H =  BL+max4(h_F-a_F,  Right.H-Right.BL+d_bl,Left.H-Left.BL+d_bl,Term.H-Term.BL+d_bl);
	 if(FD==null) FD = CalcDrawText(eDlg,g,"a");
	 Wop = W;
	 Hop = H;
	}
	 
  protected void DrawEqOld(AnsEd eDlg, Graphics g, int X, int Y, int posCaret, int typeHistorique) {
    int w = 0;
    Xop=X; Yop=Y;
    SetMode(g,0);
    int info = CalcDrawText(eDlg,g,"F").width + 1; 
    SetMode(g,1);
    g.drawString("F",X + w, Y+ BL); w += 2;
    SubScript(g);
    Left.DrawEquation(eDlg,g,X+w+info,Y+BL,posCaret,typeHistorique );
    g.drawString(",",X+w+info+Left.W+2,Y+BL+Term.H);
    Right.DrawEquation(eDlg,g,X+w+info+Left.W+ eDlg.SIZEOP,Y+BL,posCaret,typeHistorique );
    g.drawString(",",X+w+info+Left.W+ eDlg.SIZEOP + Right.W+2,Y+BL+Term.H);
    Term.DrawEquation(eDlg,g,X+w+info+Left.W+eDlg.SIZEOP+Right.W+eDlg.SIZEOP,Y+BL,posCaret,typeHistorique );
    SupScript(g);
   }
   
  /**
   * Reads w_F, w_dfx and d_bl, which CalcDrawEq must have set. Each child is placed so that its
   * own baseline lands on Y+BL+d_bl.
   */
  protected void DrawEq(AnsEd eDlg, Graphics g, int X, int Y, int posCaret, int typeHistorique) {
    Xop=X; Yop=Y;
    X+=2;
    SetMode(g,0);
    g.drawString("F",  X, Y + BL);
    SubScript(g);
	g.drawString("; dfn=",X+w_F+Left.W+1,Y+BL+d_bl);
	g.drawString(", dfd=",X+w_F+Left.W+1+w_dfx+Right.W+1,Y+BL+d_bl);
	Left.DrawEquation(eDlg,g,X+w_F+1,Y+BL+d_bl-Left.BL,posCaret, typeHistorique);
	Right.DrawEquation(eDlg,g,X+w_F+Left.W+1+w_dfx,Y+BL+d_bl-Right.BL,posCaret,typeHistorique);
	Term.DrawEquation(eDlg,g,X+w_F+Left.W+1+w_dfx+Right.W+1+w_dfx, Y + BL+d_bl-Term.BL,posCaret,typeHistorique);
	SupScript(g);
	}

    /**
     * The same random number opens and closes the argument group, e.g.
     * \fischer_inv;[#n;[L];[R];[T]#n;].
     */
    public String EqToString(boolean openMath) {
      String nb1=Integer.toString(AnsEd.rnd.nextInt());
      return "\\fischer_inv;[#"+
         nb1+";["+Left.EquationToString(openMath)+"];["+
         Right.EquationToString(openMath)+"];["+Term.EquationToString(openMath)+"]#"+
         nb1+";]"; }

    public String EqToStringInsert(String toInsert, String nbText, boolean openMath) {
      String nb1=Integer.toString(AnsEd.rnd.nextInt());
      return "\\fischer_inv;[#"+
         nb1+";["+Left.EquationToStringInsert(toInsert, nbText,openMath)+
         "];["+Right.EquationToStringInsert(toInsert, nbText,openMath)+
         "];["+Term.EquationToStringInsert(toInsert, nbText,openMath)+
         "]#"+nb1+";]"; }
      
    /**
     * Adds atom 2452 for this node before the atoms of its children, in prefix order.
     */
    public void CreateAtoms(Vector    atoms) {
        atoms.addElement(new Integer(2452));
		Left.CreateAtoms(atoms);
		Right.CreateAtoms(atoms);
		Term.CreateAtoms(atoms);
	}

    public int NbOccurencesAtom(int atom) {
      int nb;
      nb=0;
	  if(atom==2452) nb=1;
		nb = nb+Left.NbOccurencesAtom(atom);
		nb = nb+Right.NbOccurencesAtom(atom);
		nb = nb+Term.NbOccurencesAtom(atom);
		return nb;
	  }

    /**
     * When pos is 1, the node is replaced by Term alone. Otherwise pos is decremented by 1 before
     * the call recurses into every child.
     */
    public eqBase RemoveAtom(int atom,int pos) {
	// suppose que cette occurence est au debut de l'equation
	  if(atom==2452) {
	    if(pos==1) return Term;
	    Left = Left.RemoveAtom(atom,pos-1);
	    Right = Right.RemoveAtom(atom,pos-1);
	    Term = Term.RemoveAtom(atom,pos-1);
	    return this;
	  }
	  Left =Left.RemoveAtom(atom,pos);
	  Right = Right.RemoveAtom(atom,pos);
	  Term = Term.RemoveAtom(atom,pos);
	  return this;
    }  
    
    /**
     * Matches only another eq3FischerInv whose three children match pairwise.
     */
    public boolean isSame(eqBase eqB) {
		if(eqB instanceof eq3FischerInv) {
			if(Left.isSame(((eq3)eqB).Left) && Right.isSame(((eq3)eqB).Right) && Term.isSame(((eq3)eqB).Term)) return true;
			else return false;
		}
		else return false;
	}


} // end Class eq3FischerInv
