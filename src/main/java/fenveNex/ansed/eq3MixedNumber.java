/*
 * Models a mixed number whose value is Left + Right/Term, drawn as Left with Right stacked over
 * Term and a bar between them. PosCaret is 0 when the caret sits before the node, 1 when it sits
 * after, and -1 when the caret is inside a child. The navigation methods walk the caret through
 * Left, Right and Term in that order. The node contributes two atom codes, 2011 and 2021. Atom
 * positions count Left's atoms first, then this node, then Right, then Term, and RemoveAtom relies
 * on that order. The simplification helpers treat Right and Term as whole numbers and test them
 * with a Euclidean greatest common divisor.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

class eq3MixedNumber extends eq3 {

  public eq3MixedNumber(AnsEd pApplet) {
    super(pApplet);
  }

 public eq3MixedNumber(AnsEd pApplet, eqBase Left, eqBase Right, eqBase Term) {
    super(pApplet, Left, Right, Term);
  }

  public eqBase getClone() {
    return new eq3MixedNumber(theApplet,Left.GetClone(), Right.GetClone(), Term.GetClone());
  }

  protected boolean isMixednb() { return true; }

  /**
   * The node draws its own bar, so no separate operator space is reserved.
   */
  protected Dimension SizeOp(AnsEd aDlg) { return new Dimension(0,0); }

  protected String EqToLatexOperator() { return "\\mixednb"; }

  protected String EqToHtml3Operator() { return ""; }

  protected boolean IsCarFirst() {
	if(PosCaret!=0) return false;
	return true;
	}

  protected boolean IsCarLast() {
	if(PosCaret!=1) return false;
	return true;
	}

  public String EqToTreeString() { return "MixedNb(" + Left.EqToTreeString() + "," + Right.EqToTreeString() + "," + Term.EqToTreeString() + ")"; }

  public String EqToTree2String(int level) {
        String res = Spaces(level) + "MixedNumber(\n";
        res += Left.EqToTree2String(level+4) + "\n";
       res += Right.EqToTree2String(level+4) + "\n";
       res += Term.EqToTree2String(level+4) + "\n";
       res += Spaces(level) + ")";
       return res;
  }

    
  /**
   * PosCaret is cleared first because a click always lands inside a child. A click outside every
   * child rectangle is sent to Left if it falls within 3 pixels right of Left. Otherwise it goes
   * to Right if it is above the bar line, the same y that DrawEq uses, and to Term if not.
   */
  public eqBase FindCaretClick(int x, int y) {
    PosCaret = -1;
    if(Left.isPointInRect(x,y)) return Left.FindCaretClick(x,y);
    if(Right.isPointInRect(x,y)) return Right.FindCaretClick(x,y);
    if(Term.isPointInRect(x,y)) return Term.FindCaretClick(x,y);
	if(x<Left.X+Left.W+3)
    	return  Left.FindCaretClick(x,Left.Y+Left.BL);
    if(y<Y+BL-theApplet.SIZEOP/2-2)
      return  Right.FindCaretClick(x,Right.Y+Right.BL);
    return  Term.FindCaretClick(x,Term.Y+Term.BL);
  }

  /**
   * Draws a top line plus two verticals at one tenth and nine tenths of the width.
   */
  public void DrawOp(Graphics g, int X, int Y, int W, int H) {
    g.drawLine(X+W, Y,X, Y);
    g.drawLine(X+W/10, Y,X+W/10, Y+H);
    g.drawLine(X+W-W/10, Y,X+W-W/10, Y+H);
  }

  public double Eval(double x, double y, boolean openMath) {
        return Left.Eval(x,y, openMath) + Right.Eval(x,y, openMath)/Term.Eval(x,y, openMath);
  }

  public eqBase ChangeTree() { return this; }

  /**
   * With PosCaret 1 the caret is drawn at the right edge, one letter ascent above the baseline. If
   * neither branch applies, nothing is drawn.
   */
  public void DrawCaret(AnsEd eDlg, Graphics g) {
    if(eDlg.Drag) { super.DrawCaret(eDlg,g); return; }
    if(PosCaret==1) {
      if(FD==null) FD = CalcDrawText(eDlg,g,"a");
      DrawCaretAt(eDlg,g,X+W,Y+BL-FD.ascent); return; }
    if(eDlg.isNewSelection) {
      if(Left.HasSubEquation(eDlg.theCaret)) { Left.DrawCaret(eDlg,g); return; }
      if(Right.HasSubEquation(eDlg.theCaret)) { Right.DrawCaret(eDlg,g); return; }
      if(Term.HasSubEquation(eDlg.theCaret)) { Term.DrawCaret(eDlg,g); return; }
    }
  }

  /**
   * Because H-BL equals TH at this point, H ends as BL plus the larger of Left's descent and
   * Term's height. For example, with RH=10, TH=10, SIZEOP=8, Left.BL=12 and Left.H=16, BL=18 and
   * H=18+max(4,10)=28, and BL stays 18.
   */
  protected void CalcDrawEq(AnsEd eDlg, Graphics g, int X, int Y) {
    Left.CalcDrawEquation(eDlg,g,X,Y);
    Right.CalcDrawEquation(eDlg,g,X,Y);
    Term.CalcDrawEquation(eDlg,g,X,Y);
    if(FD==null) FD = CalcDrawText(eDlg,g,"a");
    int RW = Right.W;
    int RH = Right.H;
    int TW = Term.W;
    int TH = Term.H;
    W = Left.W + eqBase.MAX(RW,TW) + 9;
    H = RH + TH + eDlg.SIZEOP;
    BL = RH + eDlg.SIZEOP;
    H = BL + eqBase.MAX(Left.H-Left.BL, H-BL);
    BL = eqBase.MAX(Left.BL,BL);
  }

  protected void DrawEq(AnsEd eDlg, Graphics g, int x, int y, int posCaret, int typeHistorique) {
    Left.DrawEquation(eDlg,g,X+1,Y+BL-Left.BL,posCaret,typeHistorique );
    // Right and Term are each centred in the space to the right of Left, with Right ending SIZEOP
    // above the baseline.
    Right.DrawEquation(eDlg,g,X+Left.W+3+(W-Left.W)/2-Right.W/2,Y+BL-eDlg.SIZEOP-Right.H,posCaret,typeHistorique );
    Term.DrawEquation(eDlg,g,X+Left.W+3+(W-Left.W)/2-Term.W/2,Y+Right.H+eDlg.SIZEOP,posCaret,typeHistorique );
    g.drawLine(x+Left.W+3,y+BL-eDlg.SIZEOP/2-2,x+W,y+BL-eDlg.SIZEOP/2-2);
  }

    public String EqToString(boolean openMath) {
      String nb1=Integer.toString(AnsEd.rnd.nextInt());
      String nb2=Integer.toString(AnsEd.rnd.nextInt());
      // Two random markers delimit the numerator and the denominator, e.g.
      // [L\box;[#a;R#a;/#b;T#b;]].
      return "["+Left.EquationToString(openMath)+"\\box;[#"+
           nb1+";"+Right.EquationToString(openMath)+"#"+nb1+";/#"+nb2+";"+
		   Term.EquationToString(openMath)+"#"+nb2+";]]";
    }

    public String EqToStringInsert(String before, String after, boolean openMath) {
        // When this node holds the caret, only the insert text is emitted during a drag. Otherwise
        // the text goes before or after the bracketed node, depending on PosCaret, and any other
        // PosCaret yields an empty string.
        if(theApplet.theCaret==this) {  // si posCaret>=0 : il n'y a pas de nbText
           StringBuffer sB = new StringBuffer();
           if(theApplet.isNewSelection &&theApplet.newCarDrag ||   theApplet.Drag)
	           {sB.append(after); return sB.toString();}
	       if(this.PosCaret==0)
	            {sB.append(after); sB.append("["); sB.append(this.EqToString(openMath)); sB.append("]");   return sB.toString();}
	       if(this.PosCaret==1)
	            {sB.append("["); sB.append(this.EqToString(openMath)); sB.append("]"); sB.append(after); return sB.toString();}
	       return sB.toString();
	    }
      String nb1=Integer.toString(AnsEd.rnd.nextInt());
      String nb2=Integer.toString(AnsEd.rnd.nextInt());
      return "["+Left.EquationToStringInsert(before,after,openMath)+"\\box;[#"+
           nb1+";"+
           Right.EquationToStringInsert(before,after,openMath)+
          "#"+nb1+";/#"+nb2+";"+
		   Term.EquationToStringInsert(before,after,openMath)+
		     "#"+nb2+";]]";
    }

  /**
   * Moving left is blocked only at the front. Inside Left, the decision is delegated to Left.
   */
  protected boolean CanGoLeft(eqBase oldCar) {
	if(PosCaret==0) return false;
	if(Left.HasSubEquation(oldCar)) 
	  return Left.CanGoLeft(oldCar);
	return true;
	}

  /**
   * From the after position the caret enters Term's right end. It leaves Right for Left's right
   * end, and leaves Term for Right's right end.
   */
  protected eqBase GoLeft(eqBase oldCar) {
	if(PosCaret==1) {
	  PosCaret = -1;
	  return Term.GetRightEndPar();
	  }
	if(Left.HasSubEquation(oldCar)) 
	  return Left.GoLeftPar(oldCar);
    if(Right.HasSubEquation(oldCar)) {
      if(Right.CanGoLeftPar(oldCar)) return Right.GoLeftPar(oldCar);
      return Left.GetRightEndPar();
    }
	if(Term.CanGoLeftPar(oldCar)) 
      return Term.GoLeftPar(oldCar);
	return Right.GetRightEndPar();
	}

  /**
   * Entering from the left goes straight into Left, while GetRightEnd parks the caret on this node
   * at position 1.
   */
  protected eqBase GetLeftEnd() {
	PosCaret = -1;
	return Left.GetLeftEndPar();
	}

  protected eqBase GetLeftEndPtr() {
	return Left.GetLeftEndPtr();
	}

  protected boolean CanGoRight(eqBase oldCar) {
	if(PosCaret==1) return false;
	return true;
	}
	
  /**
   * Walks Left, then Right, then Term. Leaving Term's end sets PosCaret to 1 and keeps the caret
   * on this node.
   */
  protected eqBase GoRight(eqBase oldCar) {
	if(PosCaret==0) {
	  PosCaret = -1;
	  return Left.GetLeftEndPar();
	  }
	if(Left.HasSubEquation(oldCar)) {
	  if(Left.CanGoRightPar(oldCar)) return Left.GoRightPar(oldCar);
	  return Right.GetLeftEndPar();
	}
    if(Right.HasSubEquation(oldCar)) { 
      if(Right.CanGoRightPar(oldCar)) return Right.GoRightPar(oldCar);
      return Term.GetLeftEndPar();
	}
	if(Term.CanGoRightPar(oldCar)) return Term.GoRightPar(oldCar);
	PosCaret = 1;
	return this;
	}

  protected eqBase GetRightEnd() {
	PosCaret = 1;
	return this;
	}

    /**
     * Both codes are added for every node, so NbOccurencesAtom counts 1 for either one.
     */
    public void CreateAtoms(Vector    atoms) {
        atoms.addElement(new Integer(2011));
        atoms.addElement(new Integer(2021));
		Left.CreateAtoms(atoms);
		Right.CreateAtoms(atoms);
		Term.CreateAtoms(atoms);
	}

    public int NbOccurencesAtom(int atom) {
      int nb;
      nb=0;
	  if(atom==2011 || atom==2021) nb = 1;
	  else nb=0;
		nb = nb+Left.NbOccurencesAtom(atom);
		nb = nb+Right.NbOccurencesAtom(atom);
		nb = nb+Term.NbOccurencesAtom(atom);
		return nb;
	  }

    /**
     * For example, with nbLeft=2 and atom 2011: pos=3 hits this node and rebuilds it as
     * EQ2MUL(Left, EQ2DIVMIXEDNB(Right, Term)). With nbRight=1, pos=4 goes to Right at position
     * 4-2-1=1.
     */
    public eqBase RemoveAtom(int atom,int pos) {
      int nbLeft = Left.NbOccurencesAtom(atom);
      int nbRight = Right.NbOccurencesAtom(atom);
      if(nbLeft>=pos) { Left = Left.RemoveAtom(atom,pos);
                         return ChangeTree();
                         }
      if(atom==2011) {
         if(nbLeft==pos-1) 
            return  new eq2 (theApplet,EQ2MUL,Left,new eq2(theApplet,EQ2DIVMIXEDNB,Right,Term));
         if(nbLeft+nbRight+1>=pos) {Right =  Right.RemoveAtom(atom,pos-nbLeft-1); return this; }
         Term =  Term.RemoveAtom(atom,pos-nbLeft-nbRight-1); return this;
         }
      if(atom==2021) {
         if(nbLeft==pos-1) 
            return   new eq2 (theApplet,EQ2BOX,Left,new eq2(theApplet,EQ2MUL,Right,Term));
         if(nbLeft+nbRight+1>=pos) {Right =  Right.RemoveAtom(atom,pos-nbLeft-1); return this; }
         Term =  Term.RemoveAtom(atom,pos-nbLeft-nbRight-1); return this;
         }
 
      // Other atoms have no occurrence on this node, so the offsets drop the +1.
      if(nbLeft + nbRight>=pos) { Right =  Right.RemoveAtom(atom,pos-nbLeft); return this; }
      Term =  Term.RemoveAtom(atom,pos-nbLeft-nbRight);
      return this;
     }           
	  
  public boolean isSame(eqBase eqB) {
    // Any node reporting isMixednb is accepted and cast to eq3 for a pairwise comparison of the
    // children.
    if(eqB.isMixednb()) {
      if(Left.isSame(((eq3)eqB).Left) && Right.isSame(((eq3)eqB).Right) && Term.isSame(((eq3)eqB).Term))
          return true;
	  else return false;
	  }
  else return false;
}

   public String EqToHtml3() {
    return  Left.EqToHtml3()+"{"+Right.EqToHtml3()+"<over>"+Term.EqToHtml3()+"}";
  }

  public int PriorityNumber() { return 4; }

  /**
   * Equal priority is assumed to mean eq is an eq3MixedNumber. The first differing child, checked
   * as Left, then Term, then Right, decides the result, which is inverted.
   */
  public boolean hasPriorityOn(eqBase eq) { 
   if(eq.PriorityNumber()<this.PriorityNumber()) return false;
   if(eq.PriorityNumber()>this.PriorityNumber()) return true;
   if(((eq3MixedNumber)eq).Left.isSame(this.Left) && ((eq3MixedNumber)eq).Term.isSame(this.Term))
		if(((eq3MixedNumber)eq).Right.hasPriorityOn(this.Right)) return false;
		else return true;
  else
   if(((eq3MixedNumber)eq).Left.isSame(this.Left)) 
		if(((eq3MixedNumber)eq).Term.hasPriorityOn(this.Term)) return false;
		else return true;
	else
		if(((eq3MixedNumber)eq).Left.hasPriorityOn(this.Left)) return false;
		else return true;
   }

   
   public eqBase NormeEq(boolean numeric) {
    return new eq3MixedNumber(theApplet,Left.NormeEq(numeric), Right.NormeEq(numeric), Term.NormeEq(numeric)); 
    }


 /**
  * Both parts must report is0(), Right must not exceed Term, and their truncated values must share
  * no factor above 1. For example, 2/4 gives an HCF of 2 and so false, while 3/4 gives true.
  */
 public boolean mixedNumberIsSimplest(){
		if(Term==null || Right==null ||! Term.is0() ||! Right.is0()) return false;
		if(Right.Eval(0,0,false)>Term.Eval(0,0,false)) return false;
		if(findHCF((int)Right.Eval(0,0,false),(int)Term.Eval(0,0,false))>1) return false;
		return true;
	}
	
/**
 * Euclid's algorithm. For example, 12 and 18 give 18%12=6, then 12%6=0, and the result is 6.
 */
protected int findHCF(int intA,int intB){
	//if both numbers are zero, hcf by definition is 1
	if(intA==0 && intB==0) return 1;
	if(intA==0) return intB;
	if(intB==0) return intA;
	//arrange numbers in descending order
	int numerator = 0;
	int denomenator = 0;
	if(intA>intB){
		numerator=intA;
		denomenator=intB;
	}else{
		numerator=intB;
		denomenator=intA;
	}
    int hcf=1; // hcf : highest common factor (plus grand commun diviseur)
	while(hcf!=0){ // keep looping until hcf=0
	hcf=numerator % denomenator;

	if(hcf==0){  // found hcf!
	return denomenator;
	}else{
		//shift denomenator and hcf to the left and divide again
		numerator=denomenator;
		denomenator=hcf;
	}
	}
	return 1;
 }
 
 /**
  * Returns true when the value is whole, when Term reports is0() and evaluates to 0, or when the
  * fraction is not in simplest form.
  */
 public boolean canSimplifyMore() {
	//if whole number
	if(Term!=null && Right!=null && Eval(0,0,false)==(int)Eval(0,0,false)) return true;
				
	//if zero denominator
	if(Term!=null && Term.is0() && Term.Eval(0,0,false)==0) return true;
	
	//if not whole number and is not simplest then return true
	if(mixedNumberIsSimplest()) return false;
	return true;
	}



    /**
     * When the Pack.removeFix check is true, the parent's vertical moves apply. Otherwise the
     * caret can go down only from Right to Term's right end and up only from Term to Right's right
     * end, and GoDown and GoUp return this in any other case.
     */
    protected boolean CanGoDown(eqBase O) { if(Pack.removeFix("fix0493")) return super.CanGoDown(O);
                    if(Right==null || !Right.HasSubEquation(O)) return false;
                                  return true; }
    protected boolean CanGoUp(eqBase O) {if(Pack.removeFix("fix0493")) return super.CanGoUp(O);
                    if(Term==null || !Term.HasSubEquation(O)) return false;
                                  return true; }
    protected eqBase GoDown(eqBase O) { if(Pack.removeFix("fix0493")) return super.GoDown(O);
                         if(Right==null||Term==null||!Right.HasSubEquation(O)) return this;
                         return Term.GetRightEndPar(); }
    protected eqBase GoUp(eqBase O) { if(Pack.removeFix("fix0493")) return super.GoUp(O);
                       if(Right==null||Term==null||!Term.HasSubEquation(O)) return this;
                       return Right.GetRightEndPar();
                       }


  } // end Class eq3MixedNumber
