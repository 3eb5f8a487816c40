/*
 * Unary minus node in the equation tree, which wraps one subterm held in Term. It computes the
 * value, turns into a complex number, writes the text forms and draws itself by passing each
 * request to Term and then negating or wrapping the result. ChangeTree rebuilds the tree around
 * the minus while it is edited. NormeEq pushes the minus inward during simplification. Atom
 * methods count and remove the minus using the character code of '-'. The editor state read from
 * theApplet (caret, drag flags, interval mode, sign width) steers editing and drawing.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1Neg extends eq1ClassicFn  {

	public eq1Neg(AnsEd the_Applet)
		{
		super(the_Applet);
		}
		
	public eq1Neg(AnsEd the_Applet, eqBase new_Term)
		{
		super(the_Applet,new_Term,"-");
		}
	
	public boolean isNeg() { return true; }
	
	public eqBase getClone()
		{
		return new eq1Neg(theApplet,Term.GetClone());
		}

	protected String TextName() { return "neg"; }	
	
	/**
	 * Kept separate from PriorityNumber, which returns 6 and is the one that hasPriorityOn
	 * compares.
	 */
	protected int PriorityNb() { return 15; }
	public int endsWithPeriod()
		{ return Term.endsWithPeriod();}

	public String EqToTreeString()
		{ return "neg("+Term.EqToTreeString()+")"; }

	public String EqToTree2String(int indent)
		{ return Spaces(indent)+"neg(\n"+Term.EqToTree2String(indent+4)+"\n"+Spaces(indent)+")"; }
	
	public String EqToLatex() 
        	{ return "-"+Term.EqToLatex(); } 
        	
	 public String EqToString(boolean latex)
		{ return  "\\neg;["+Term.EquationToString(latex)+"]"; }

// Chemistry
    public String getStringChemistry()
    	{ return "\\neg;["+Term.getStringChemistry()+"]"; }

	public double Eval(double x, double xc,boolean degree)
		{ 
		return (-Term.Eval(x,xc,degree)); 
		}
		
	public boolean isComplex()
		{
		return Term.isComplex();
		}
		
	public boolean isComplexPolar()
		{
		return Term.isComplexPolar();
		}
		
	/**
	 * Returns null when Term is not complex. Otherwise it builds a new eqComplex with both fields
	 * negated, so a term of 2+3i gives -2-3i. Errors from Term are passed through unchanged.
	 */
	public eqError toComplex()
		{
		if (Term.isComplex()==true)
			{
			eqError temp=Term.toComplex();
			if (temp.isError()==true) return temp;
			temp=new eqComplex(theApplet,
					   -((eqComplex)temp).Nb,
					   -((eqComplex)temp).I);
			return temp;
			}
		else return null;
		}
	/**
	 * The complex object returned by Term is changed in place rather than copied. Both fields are
	 * negated, then convertToExp is called on the result.
	 */
	public eqError toComplexPolar()
		{
		eqError temp=Term.toComplexPolar();
		if (temp.isError()==true) return temp;
		((eqComplex)temp).Nb=-((eqComplex)temp).Nb;	
		((eqComplex)temp).I=-((eqComplex)temp).I;
		((eqComplex)temp).convertToExp();
		return temp;
		}						
  	public eqBase EvalExpr(double x, double y)
	    // tries to Eval f(x) for a particular x (for graph or curve drawing)
	    // if not, returns the negation of the partly evaluated term
		{
		// A complex term is evaluated as a whole through toComplex, and that number is turned back
		// into an expression.
		if (Term.isComplex()==true)
			{
			return toComplex().toExpr().ChangeTree();
			}
		else
			{
			eqBase leq=Term.EvalExpr(x,y);
			if (leq.isRO()==true) return leq;
			else if (leq.isNb()==true) return new eq0Number(theApplet,-leq.Eval(x,y,true));
			else return new eq1Neg(theApplet,leq);
			}
		}	
		
	public String EqToStringInsert(String com1, String com2, boolean Latex)
        { 
		StringBuffer res=new StringBuffer();
		// When the caret sits on this node, a drag or new selection outputs only com2. At position
		// 0, com2 comes before this node's own text. Any other caret position outputs nothing.
		if (theApplet.theCaret==this)
	  		{
	  		if ( 	(theApplet.isNewSelection && theApplet.newCarDrag) 
			|| 	theApplet.Drag)
				{
				res.append(com2);
				}
			else if (PosCaret==0)
				{
				res.append(com2);
				res.append(EquationToString(Latex));
				}
			}
		else 
			{
			res.append("\\neg;");
			res.append("[");
			res.append(Term.EquationToStringInsert(com1, com2, Latex));
			res.append("]");
			}
	   return res.toString();
       } 
       
	public eqBase ChangeTree()
		{
		eqBase res=super.ChangeTree();
		if (res!=this) return res;
		// In interval mode, a minus over a closed parenthesis trades places with it. The
		// parenthesis becomes the parent and this node moves inside, holding the former content.
		if (theApplet.isIntervalMode==true && Term.isPar() && !((eq1Par)Term).isOpen())
			{
			eq1 resf1=(eq1)Term;
			Term=resf1.Term;
			resf1.Term=this;
			return resf1.ChangeTree();
			}
		else if (Term.isPos()==true)
			{
			// For -(+b), this node keeps an empty eq0Variable placeholder and becomes the left
			// side of a new 'r' node whose right side is b. The caret moves to the placeholder if
			// it was on the removed node and could not go left.
			eq2 res2=new eq2(theApplet,'r',this,((eq1Pos)Term).Term);
			eq0Variable temp=new eq0Variable(theApplet);
			if (theApplet.theCaret==Term && Term.CanGoLeftPar(theApplet.theCaret)==false)
				theApplet.theCaret=temp;		
			Term=temp;
			return res2;
			}
		else if (Term.isNeg()==true)
			{
			eq2 res2=new eq2(theApplet,'s',this,((eq1Neg)Term).Term);
			eq0Variable temp=new eq0Variable(theApplet);
			if (theApplet.theCaret==Term && Term.CanGoLeftPar(theApplet.theCaret)==false)
				theApplet.theCaret=temp;		
			Term=temp;
			return res2;
			}
		else if (Term.isMul()==true)
			{
			// For -(a*b), the product becomes the parent and the minus moves down onto its left
			// factor. That left branch is then reshaped again recursively.
			eq2 temp= (eq2) Term;
			Term=temp.Left;
			temp.Left=this;
			temp.Left=temp.Left.ChangeTree();
			return temp;
			}
		else return this;
		}

  	protected void CalcDrawEq(AnsEd the_Applet, Graphics g, int xBase, int yBase)
		{
		Term.CalcDrawEquation(the_Applet,g,xBase,yBase); 
		// The sign takes SIZEOP/2+3 pixels in short mode and SIZEOP+4 otherwise. With SIZEOP=10
		// that is 8 or 14, added to the term's width.
		if (the_Applet.isShortNeg) W=Term.W+(the_Applet.SIZEOP/2)+3;
		else W= Term.W+(the_Applet.SIZEOP)+3+1; 
		H=Term.H;
		BL=Term.BL;
		if (FD==null) FD=CalcDrawText(the_Applet,g,"a");
		Wop=W;Hop=H; 
		}
		

  	protected void DrawEq(AnsEd the_Applet, Graphics g, int X0, int Y0,int Xmax, int Ymax)
		{
		if (FD==null) FD=CalcDrawText(the_Applet,g,"a");
		Xop=X0;Yop=Y0+BL-FD.ascent;
		// align numbers on their decimal point
		if (the_Applet.alignDot==true && Term.isNb()==true)
			{
			String Sx=((eq0Number)Term).theAtom.toString();
			// This local FD hides the field of the same name for the rest of the block.
			ksFontDimension FD=CalcDrawText(the_Applet,g,"8888");
			if (Sx.indexOf('.')==-1)
				X=Xmax-(FD.width)-Term.W;
			else 
				{
				FD=CalcDrawText(the_Applet,g,Sx.substring(0,Sx.indexOf('.')));	
				X=Xmax-(FD.width)-(CalcDrawText(the_Applet,g,"8888").width);	
				}	
			X -= (the_Applet.SIZEOP/2) + 3;
			X0=X;
			Xop = X0;
			}
		if (the_Applet.isShortNeg==true)
  			{
	  	  		g.drawLine(X0+1,Y0+BL-(the_Applet.SIZEOP/2) -2,X0+(the_Applet.SIZEOP/2) +1,Y0+BL-(the_Applet.SIZEOP/2) -2);
  	  	  		Term.DrawEquation(the_Applet,g,X0+(the_Applet.SIZEOP/2)+3,Y0,Xmax,Ymax);
  	  		}
  	  	else
  	  		{
	  	  		g.drawLine(X0,Y0+BL-(the_Applet.SIZEOP/2) -2,X0+(the_Applet.SIZEOP),Y0+BL-(the_Applet.SIZEOP/2) -2);
  	  	  		Term.DrawEquation(the_Applet,g,X0+(the_Applet.SIZEOP)+3+1,Y0,Xmax,Ymax);
  	  		}
  	  }
	  	
  	/*************************** Atoms *************************/

public void CreateAtoms(Vector Latoms)
	{
	Latoms.addElement(new Integer('-'));
	Term.CreateAtoms(Latoms);
	}
	
public int NbOccurencesAtom(int x)
	{
	int res=0;
	if (x=='-') res=1;
	return res+Term.NbOccurencesAtom(x);
	}
	
public eqBase RemoveAtom(int x, int k)
	{
	// k picks which '-' atom to remove, counted down through this node and then Term. At k==1 this
	// node drops itself and returns its operand.
	if (x==((int)'-'))
		{
		if (k==1)
			{
			return Term;
			}
		else
			{
			Term=Term.RemoveAtom(x,k-1);
			return this;
			}
		}
	else
		{
		Term=Term.RemoveAtom(x,k);	
		return this;
		}
	} 

  	/************** Comparaison and Factory ********************************/
public boolean isSame(eqBase p)
	{
	if (p.isNeg()==true) return Term.isSame(((eq1)p).Term);
	else return false;
	}
	
public int PriorityNumber()
    { return 6; }

public boolean hasPriorityOn(eqBase p)
    {
    // A lower priority number loses and a higher one wins. On a tie with another one-operand node,
    // the operands are compared the other way round.
    if (p.PriorityNumber()<PriorityNumber()) return false;
    else if (p.PriorityNumber()>PriorityNumber()) return true;
    else if (p instanceof eq1 && ((eq1)p).Term.hasPriorityOn(Term)) return false; 
    else return true;
    }


	public eqBase NormeEq(boolean ExpandSquare)
	// return the polynomial simplification et "develop power"
		{
		eqBase temp1=Term.NormeEq(ExpandSquare);
		// A double negation cancels. -(a+b) becomes 'r'(-a,-b) and -(a-b) becomes 'r'(-a,b), and
		// each result is normalised again.
		if (temp1.isNeg()==true)
			{
			return ((eq1Neg)temp1).Term.NormeEq(ExpandSquare);
			}
		else if (temp1.isAdd()==true)
			{
			eq2 l=(eq2)temp1;
			return (new eq2(theApplet,'r',new eq1Neg(theApplet,l.Left),new eq1Neg(theApplet,l.Right))).NormeEq(ExpandSquare);
			}
		else if (temp1.isSub()==true)
			{
			eq2 l=(eq2)temp1;
			return (new eq2(theApplet,'r',new eq1Neg(theApplet,l.Left),l.Right)).NormeEq(ExpandSquare);
			}
			
		else if (ExpandSquare==true && temp1.isDiv() && ((eq2Div) temp1).Right!=null && ((eq2Div) temp1).Right.isAdd() && (		   (((eq2)(((eq2Div) temp1).Right)).Left!=null && ((eq2)(((eq2Div) temp1).Right)).Left.isNeg()) || ((eq2)(((eq2Div) temp1).Right)).Right!=null && ((eq2)(((eq2Div) temp1).Right)).Right.isNeg()) )
				{
				eq2 l=(eq2Div) temp1;
				return new eq2Div(theApplet,l.Left,(new eq1Neg(theApplet,l.Right)).NormeEq(ExpandSquare));
				} 
		else return (new eq1Neg(theApplet,temp1));
		}
		
	public String toString()
		{
		return "(-"+Term.toString()+")";
		}
		
	public String toProofString()
		{
		return "(neg("+Term.toProofString()+"))";
		}
		
public eqPaterns SearchForSamePatern(eqBase leq)
		{
		// A node that is not a negation gives an empty pattern set.
		eqPaterns Res=new eqPaterns();
		if (leq.isNeg()==true)
			{
			eq1 p=(eq1Neg) leq;
			Res=Term.SearchForPatern(p.Term);
			}
		return Res;
		}
public boolean fractionIsSimplest()
	{ 
	if (Term!=null && Term.isDiv()==true && !((eq2Div)Term).fractionIsSimplest(true)) return false;
	else return true;
	}
public boolean canSimplifyMore()
	{ 
	if (Term!=null && Term.canSimplifyMore()==true) return true;
	else if (fractionIsSimplest()) return false;
	else return true;
	}
public boolean fractionIsNegSimplest()
	{ 
	if (Term!=null && Term.isDiv()==true && !((eq2Div)Term).fractionIsNegSimplest(true)) return false;
	else return true;
	}

	public int getProductVal()
		{
		if (Term!=null) return Term.getProductVal(); 
		else return 1;
		}
		
	public boolean canCancelRoot(int n)
	// only an odd root can cancel a negative term
		{ 
		if (n%2!=0 && Term!=null && Term.canCancelRoot(n)==true) return true;
		else return false;	
		}		
	public boolean evenRootHasNeg(boolean isNeg)
		{
		// This node's own sign is ignored; the caller's flag is returned as it was given.
		return isNeg; 
		}
	public eqBase getPosEq()
		{
		// Returns the operand without its outer parentheses, dropping the sign. This node itself
		// is returned only if there is no operand.
		if (Term!=null) return Term.getParInside();
		else return this;
		}	
}
